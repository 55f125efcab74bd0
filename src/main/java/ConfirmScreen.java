/*
 * Asks whether to resume a saved game before play begins. The constructor fixes two marker
 * positions from the screen width and starts with the marker on the left one. update moves the
 * marker between them, and on the confirm key it either restores BubbleScreen's level, scores and
 * timers from one of three saved slots or resets the state, then starts the game in both cases.
 * render draws the background, the HUD, the title, both labels and the marker image under the
 * chosen label.
 */
import javax.microedition.lcdui.Graphics;

public final class ConfirmScreen extends Screen {
   /**
    * Static and shared by all instances; each constructor resets it. It always equals yesX or noX,
    * and update decides by comparing it to those values.
    */
   static int selectedX;
   static int yesX;
   static int noX;

   public ConfirmScreen() {
      Images.randomizeIcon();
      // On a 240-wide screen yesX = 60 - 20 = 40 and noX = 240 - 60 - 30 = 150. These are the
      // marker's x values, offset from the label centres at a quarter and three quarters of the
      // width.
      yesX = MainCanvas.screenWidth / 4 - 20;
      noX = MainCanvas.screenWidth - MainCanvas.screenWidth / 4 - 30;
      // The marker starts on the resume option.
      selectedX = yesX;
   }

   public final void render(Graphics graphics) {
      graphics.setColor(0);
      graphics.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
      graphics.drawImage(Images.background, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, 3);
      MainCanvas.hud.render(graphics);
      TextRenderer.largeFont.drawString(graphics, "Ch\u01a1i ti\u1ebfp", MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 4, 3);
      TextRenderer.smallFont.drawString(graphics, "C\u00f3", MainCanvas.screenWidth / 4, MainCanvas.screenHeight / 2, 3);
      TextRenderer.smallFont.drawString(graphics, "Kh\u00f4ng", MainCanvas.screenWidth - MainCanvas.screenWidth / 4, MainCanvas.screenHeight / 2, 3);
      graphics.drawImage(Images.icon3Image, selectedX, MainCanvas.screenHeight / 2 + 8, 3);
   }

   public final void update() {
      MainCanvas.hud.update();
      super.handleInput();
      if(MainCanvas.keyDown[6]) {
         MainCanvas.keyDown[6] = false;
         selectedX = noX;
      }

      if(MainCanvas.keyDown[4]) {
         MainCanvas.keyDown[4] = false;
         selectedX = yesX;
      }

      if(MainCanvas.keyDown[5]) {
         MainCanvas.keyDown[5] = false;
         if(selectedX == yesX) {
            // Slot choice: BubbleScreen.free reads keys s7 to s12, which include the three life
            // values. Otherwise timed mode reads s4 to s6_3 and normal mode reads s1 to s3_3.
            // These are the keys that PauseMenuScreen writes.
            if(!BubbleScreen.free) {
               if(!ModeMenuScreen.timedMode) {
                  // Precondition: the slot must already be stored. loadString returns null for a
                  // missing record, and Integer.parseInt rejects null with a
                  // NumberFormatException.
                  BubbleScreen.level = Integer.parseInt(SaveData.loadString("s1"));
                  BubbleScreen.score = Integer.parseInt(SaveData.loadString("s2"));
                  BubbleScreen.timer1 = Integer.parseInt(SaveData.loadString("s3"));
                  BubbleScreen.timerFinal = Integer.parseInt(SaveData.loadString("s3_1"));
                  BubbleScreen.targetScore = Integer.parseInt(SaveData.loadString("s3_2"));
                  BubbleScreen.totalScore = Integer.parseInt(SaveData.loadString("s3_3"));
               } else {
                  BubbleScreen.level = Integer.parseInt(SaveData.loadString("s4"));
                  BubbleScreen.score = Integer.parseInt(SaveData.loadString("s5"));
                  BubbleScreen.timer1 = Integer.parseInt(SaveData.loadString("s6"));
                  BubbleScreen.timerFinal = Integer.parseInt(SaveData.loadString("s6_1"));
                  BubbleScreen.targetScore = Integer.parseInt(SaveData.loadString("s6_2"));
                  BubbleScreen.totalScore = Integer.parseInt(SaveData.loadString("s6_3"));
               }
            } else {
               BubbleScreen.level = Integer.parseInt(SaveData.loadString("s7"));
               BubbleScreen.score = Integer.parseInt(SaveData.loadString("s8"));
               BubbleScreen.timer1 = Integer.parseInt(SaveData.loadString("s9"));
               BubbleScreen.timerFinal = Integer.parseInt(SaveData.loadString("s9_1"));
               BubbleScreen.targetScore = Integer.parseInt(SaveData.loadString("s9_2"));
               BubbleScreen.totalScore = Integer.parseInt(SaveData.loadString("s9_3"));
               // Order matches the pause menu's save: s10 holds life2, s11 life1 and s12 life3. A
               // missing record loads as -1.
               BubbleScreen.life2 = SaveData.loadByte("s10");
               BubbleScreen.life1 = SaveData.loadByte("s11");
               BubbleScreen.life3 = SaveData.loadByte("s12");
            }

            ModeMenuScreen.startGame();
         }

         // This is a separate test rather than an else. The resume branch leaves selectedX at
         // yesX, so both branches never run on the same key press.
         if(selectedX == noX) {
            // The state is cleared before startGame, so a declined resume starts fresh and does
            // not keep values from an earlier game.
            ModeMenuScreen.resetGameState();
            ModeMenuScreen.startGame();
         }
      }

   }
}
