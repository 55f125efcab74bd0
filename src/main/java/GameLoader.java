final class GameLoader implements Runnable {
   public final void run() {
      try {
         MainCanvas.mainMenu = (new BubbleScreen());
      } catch (Exception e) {
          e.printStackTrace();
      }

   }
}
