/*
 * In-game pause menu with four items stacked 20 pixels apart: resume, restart, view scores, and
 * save and quit. The items slide in from the left, and the cursor is drawn and keys are read only
 * once the text reaches the centre. The selection is held as a y coordinate and matched against
 * the item y values. Saving writes the same slot keys that ConfirmScreen reads, chosen by
 * BubbleScreen.free and ModeMenuScreen.timedMode.
 */
import javax.microedition.lcdui.Graphics;

public final class PauseMenuScreen extends Screen {
   /**
    * Static, so it is shared by all instances; the constructor resets it to -60 each time.
    */
   private static int textX;
   private static int cursorX;
   public static int selectedY;
   public static int firstItemY;
   public static int secondItemY;
   public static int thirdItemY;
   public static int lastItemY;
   private int slideSpeed;
   private boolean ready = false;
   private int frame;
   private int[] frameSequence;
   private int frameIndex;

   public PauseMenuScreen() {
      // Index 0 keeps the default 0. The animation shows frames 0 to 3 once and then holds frame 4
      // for 18 updates, 23 steps per cycle.
      int[] sequence = new int[23];
      sequence[1] = 1;
      sequence[2] = 2;
      sequence[3] = 3;
      sequence[4] = 4;
      sequence[5] = 4;
      sequence[6] = 4;
      sequence[7] = 4;
      sequence[8] = 4;
      sequence[9] = 4;
      sequence[10] = 4;
      sequence[11] = 4;
      sequence[12] = 4;
      sequence[13] = 4;
      sequence[14] = 4;
      sequence[15] = 4;
      sequence[16] = 4;
      sequence[17] = 4;
      sequence[18] = 4;
      sequence[19] = 4;
      sequence[20] = 4;
      sequence[21] = 4;
      sequence[22] = 4;
      this.frameSequence = sequence;
      // Chained assignment: with a height of 240 the items sit at 80, 100, 120 and 140.
      lastItemY = (thirdItemY = (secondItemY = (firstItemY = MainCanvas.screenHeight / 3) + 20) + 20) + 20;
      selectedY = firstItemY;
      textX = -60;
      Images.randomizeIcon();
      // Width 320 or more uses a quarter, 240 to 319 a fifth, and anything narrower an eighth; for
      // example, 240 gives 48.
      if(MainCanvas.screenWidth < 320) {
         if(MainCanvas.screenWidth >= 240) {
            cursorX = MainCanvas.screenWidth / 5;
         } else {
            cursorX = MainCanvas.screenWidth / 8;
         }
      } else {
         cursorX = MainCanvas.screenWidth / 4;
      }

   }

   public final void render(Graphics graphics) {
      graphics.drawImage(Images.bg2Image, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, 3);
      MainCanvas.hud.render(graphics);
      if(this.ready) {
         // Anchor 20 is TOP|LEFT, so the cursor image's top edge sits 3 pixels above the item
         // line. The animated frame is centred 4 pixels to the right of cursorX.
         graphics.drawImage(Images.icon5Image, cursorX, selectedY - 3, 20);
         graphics.drawRegion(Images.spriteSheet, 0, this.frame * 24, 24, 24, 0, cursorX + 4, selectedY, 3);
      }

      // Item rows use firstItemY plus multiples of 20, which equal the stored item y values.
      TextRenderer.mediumFont.drawString(graphics, "Ch\u01a1i ti\u1ebfp", textX, firstItemY, 3);
      TextRenderer.mediumFont.drawString(graphics, "Ch\u01a1i l\u1ea1i", textX, firstItemY + 20, 3);
      TextRenderer.mediumFont.drawString(graphics, "Xem \u0111i\u1ec3m", textX, firstItemY + 40, 3);
      TextRenderer.mediumFont.drawString(graphics, "L\u01b0u v\u00e0 tho\u00e1t", textX, firstItemY + 60, 3);
   }

   public final void update() {
      MainCanvas.hud.update();
      super.handleInput();
      // Keys 12 and 13 are consumed every update, so they do nothing on this screen.
      MainCanvas.keyDown[12] = false;
      MainCanvas.keyDown[13] = false;
      this.frameIndex++;
      if(this.frameIndex == this.frameSequence.length) {
         this.frameIndex = 0;
      }

      this.frame = this.frameSequence[this.frameIndex];
      // Menu text slides in from the left before input is accepted
      if(!this.ready) {
         this.slideSpeed += 3;
         // The slide speeds up by 3 per update: from -60 the text moves to -57, -51, -42 and so on
         // until it passes the centre.
         if((textX += this.slideSpeed) > MainCanvas.screenWidth / 2) {
            textX = MainCanvas.screenWidth / 2;
            this.slideSpeed = 0;
            this.ready = true;
            selectedY = firstItemY;
         }
      }

      if(this.ready) {
         if(MainCanvas.keyDown[8]) {
            MainCanvas.keyDown[8] = false;
            // Moves one item down, clamped at the last item; the next block moves up and is
            // clamped at the first.
            if((selectedY += 20) > lastItemY) {
               selectedY = lastItemY;
            }
         }

         if(MainCanvas.keyDown[2]) {
            MainCanvas.keyDown[2] = false;
            if((selectedY -= 20) < firstItemY) {
               selectedY = firstItemY;
            }
         }

         // Consumed without any action.
         if(MainCanvas.keyDown[3]) {
            MainCanvas.keyDown[3] = false;
         }

         if(MainCanvas.keyDown[5]) {
            MainCanvas.keyDown[5] = false;
            if(selectedY == firstItemY) {
               // Returns to the existing game screen object, so the game in progress continues.
               MainCanvas.currentScreen = MainCanvas.gameScreen;
            }

            if(selectedY == secondItemY) {
               // Restart always begins at level 1. A fresh LoadingScreen is created before the
               // state is reset.
               BubbleScreen.level = 1;
               MainCanvas.loadingScreen = new LoadingScreen();
               ModeMenuScreen.resetGameState();
               ModeMenuScreen.startGame();
            }

            if(selectedY == thirdItemY) {
               MainCanvas.currentScreen = MainCanvas.highScoreScreen = new HighScoreScreen();
            }

            if(selectedY == lastItemY) {
               // HighScoreScreen returns to this menu only while gamePaused is set. Clearing it
               // here sends later score views back to the title.
               MainMenuScreen.gamePaused = false;
               if(!BubbleScreen.free) {
                  if(!ModeMenuScreen.timedMode) {
                     // Each value is stored as decimal text for ConfirmScreen to parse. Wrapping
                     // it in a StringBuffer gives the same text as String.valueOf.
                     SaveData.saveString("s1", new StringBuffer(String.valueOf(BubbleScreen.level)).toString());
                     SaveData.saveString("s2", new StringBuffer(String.valueOf(BubbleScreen.score)).toString());
                     SaveData.saveString("s3", new StringBuffer(String.valueOf(BubbleScreen.timer1)).toString());
                     SaveData.saveString("s3_1", new StringBuffer(String.valueOf(BubbleScreen.timerFinal)).toString());
                     SaveData.saveString("s3_2", new StringBuffer(String.valueOf(BubbleScreen.targetScore)).toString());
                     SaveData.saveString("s3_3", new StringBuffer(String.valueOf(BubbleScreen.totalScore)).toString());
                  } else {
                     SaveData.saveString("s4", new StringBuffer(String.valueOf(BubbleScreen.level)).toString());
                     SaveData.saveString("s5", new StringBuffer(String.valueOf(BubbleScreen.score)).toString());
                     SaveData.saveString("s6", new StringBuffer(String.valueOf(BubbleScreen.timer1)).toString());
                     SaveData.saveString("s6_1", new StringBuffer(String.valueOf(BubbleScreen.timerFinal)).toString());
                     SaveData.saveString("s6_2", new StringBuffer(String.valueOf(BubbleScreen.targetScore)).toString());
                     SaveData.saveString("s6_3", new StringBuffer(String.valueOf(BubbleScreen.totalScore)).toString());
                  }
               } else {
                  SaveData.saveString("s7", new StringBuffer(String.valueOf(BubbleScreen.level)).toString());
                  SaveData.saveString("s8", new StringBuffer(String.valueOf(BubbleScreen.score)).toString());
                  SaveData.saveString("s9", new StringBuffer(String.valueOf(BubbleScreen.timer1)).toString());
                  SaveData.saveString("s9_1", new StringBuffer(String.valueOf(BubbleScreen.timerFinal)).toString());
                  SaveData.saveString("s9_2", new StringBuffer(String.valueOf(BubbleScreen.targetScore)).toString());
                  SaveData.saveString("s9_3", new StringBuffer(String.valueOf(BubbleScreen.totalScore)).toString());
                  // The lives are written as single bytes in the order ConfirmScreen reads them
                  // back.
                  SaveData.saveByte("s10", BubbleScreen.life2);
                  SaveData.saveByte("s11", BubbleScreen.life1);
                  SaveData.saveByte("s12", BubbleScreen.life3);
               }

               MainCanvas.currentScreen = MainCanvas.titleScreen = new TitleScreen();
            }
         }
      }
   }
}
