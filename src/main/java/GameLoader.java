/**
 * Builds a BubbleScreen into MainCanvas.gameScreen and prints the stack trace of any exception.
 */
final class GameLoader implements Runnable {
   public final void run() {
      try {
         MainCanvas.gameScreen = new BubbleScreen();
      } catch (Exception e) {
          e.printStackTrace();
      }

   }
}
