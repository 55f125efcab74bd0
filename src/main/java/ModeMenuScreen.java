/*
 * Shows the mode menu: three options stacked 20 pixels apart from mid-height down, a cursor icon
 * with a looping sprite animation, and two soft-key labels. update moves the cursor between the
 * options, goes back to a new main menu, or on select records the mode in timedMode and
 * BubbleScreen.free. A mode with no save record resets the game fields and starts loading, while
 * one with a save opens a ConfirmScreen. The option positions, the cursor and the mode flags are
 * static, so other screens and tests read and set them directly.
 */
import javax.microedition.lcdui.Graphics;

public final class ModeMenuScreen extends Screen {
   static int cursorY;
   static int firstOptionY;
   static int secondOptionY;
   static int thirdOptionY;
   static boolean timedMode = false;
   private static boolean hasNormalSave = false;
   private static boolean hasTimedSave = false;
   private static boolean hasFunSave = false;
   private int iconX;
   private int frame;
   /**
    * Frame number per update: frames 0 to 4 once, then frame 4 held for 18 more updates, so one
    * cycle lasts 23 updates.
    */
   private int[] frameSequence;
   private int frameIndex;

   public ModeMenuScreen() {
      new FloatingIcons();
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
      // The options sit at half height and 20 and 40 pixels below it, so a 320-high screen gives
      // 160, 180 and 200; the cursor steps in update use the same 20.
      thirdOptionY = (secondOptionY = (firstOptionY = MainCanvas.screenHeight / 2) + 20) + 20;
      cursorY = firstOptionY;
      // The icon column scales with width: from 320 a quarter, from 240 to 319 a fifth (240 gives
      // 48), and narrower screens an eighth.
      if(MainCanvas.screenWidth < 320) {
         if(MainCanvas.screenWidth >= 240) {
            this.iconX = MainCanvas.screenWidth / 5;
         } else {
            this.iconX = MainCanvas.screenWidth / 8;
         }
      } else {
         this.iconX = MainCanvas.screenWidth / 4;
      }

      // A saved game of each mode is found by its record key. The flags are read only here, so a
      // save written later is seen only by a newly built menu.
      if(SaveData.loadString("s1") != null) {
         hasNormalSave = true;
      } else {
         hasNormalSave = false;
      }

      if(SaveData.loadString("s4") != null) {
         hasTimedSave = true;
      } else {
         hasTimedSave = false;
      }

      if(SaveData.loadString("s7") != null) {
         hasFunSave = true;
      } else {
         hasFunSave = false;
      }

   }

   public final void render(Graphics graphics) {
      // Anchor 3 centres the image both ways; the 20 used for the icon below is top-left.
      graphics.drawImage(Images.background, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, 3);
      MainCanvas.hud.render(graphics);
      TextRenderer.headingFont.drawString(graphics, "CH\u1eccN CH\u1ebe \u0110\u1ed8 CH\u01a0I", MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 4, 2);
      TextRenderer.menuFont.drawString(graphics, "B\u00ecnh th\u01b0\u1eddng", MainCanvas.screenWidth / 2, firstOptionY, 2);
      TextRenderer.menuFont.drawString(graphics, "T\u00ednh th\u1eddi gian", MainCanvas.screenWidth / 2, secondOptionY, 2);
      TextRenderer.menuFont.drawString(graphics, "Gi\u1ea3i tr\u00ed", MainCanvas.screenWidth / 2, thirdOptionY, 2);
      TextRenderer.menuFont.drawString(graphics, "Tr\u1edf l\u1ea1i", MainCanvas.screenWidth - 10, MainCanvas.screenHeight - 20, 1);
      TextRenderer.menuFont.drawString(graphics, "Ch\u1ecdn", 10, MainCanvas.screenHeight - 20, 0);
      graphics.drawImage(Images.icon1Image, this.iconX, cursorY - 6, 20);
      // Cuts 24×24 frame number frame from a vertical strip of the sprite sheet (frame 2 starts at
      // y 48) and centres it just right of the icon, on the cursor row.
      graphics.drawRegion(Images.spriteSheet, 0, this.frame * 24, 24, 24, 0, this.iconX + 4, cursorY, 3);
   }

   public static void startGame() {
      (new Thread(new GameLoader())).start();
      MainCanvas.currentScreen = MainCanvas.loadingScreen;
   }

   public static void resetGameState() {
      // The reset is chosen by BubbleScreen.free and timedMode, so both must be set before the
      // call. Fun sets the three life fields to 5, 4 and 5, Timed starts timer1 at half the tool
      // image's width, and Normal zeroes it.
      if(!BubbleScreen.free) {
         if(!timedMode) {
            BubbleScreen.level = 1;
            BubbleScreen.score = 0;
            BubbleScreen.timer1 = 0;
            BubbleScreen.timerFinal = 0;
            BubbleScreen.totalScore = 0;
            BubbleScreen.gameover = false;
         } else {
            BubbleScreen.level = 1;
            BubbleScreen.score = 0;
            BubbleScreen.timer1 = Images.toolImage.getWidth() / 2;
            BubbleScreen.timerFinal = 0;
            BubbleScreen.totalScore = 0;
            BubbleScreen.gameover = false;
         }
      } else {
         BubbleScreen.level = 1;
         BubbleScreen.score = 0;
         BubbleScreen.timer1 = 0;
         BubbleScreen.timerFinal = 0;
         BubbleScreen.gameover = false;
         BubbleScreen.totalScore = 0;
         BubbleScreen.life2 = 4;
         BubbleScreen.life1 = 5;
         BubbleScreen.life3 = 5;
      }

   }

   public final void update() {
      MainCanvas.hud.update();
      ++this.frameIndex;
      if(this.frameIndex == this.frameSequence.length) {
         this.frameIndex = 0;
      }

      this.frame = this.frameSequence[this.frameIndex];
      super.handleInput();
      // Each key flag is cleared once handled, so one press moves or selects only once.
      if(MainCanvas.keyDown[8]) {
         MainCanvas.keyDown[8] = false;
         cursorY += 20;
         // The cursor clamps instead of wrapping: down from the third option stays on the third.
         if(cursorY > thirdOptionY) {
            cursorY = thirdOptionY;
         }
      }

      if(MainCanvas.keyDown[2]) {
         MainCanvas.keyDown[2] = false;
         cursorY -= 20;
         if(cursorY < firstOptionY) {
            cursorY = firstOptionY;
         }
      }

      // Key 13 replaces the main menu with a fresh one and shows it.
      if(MainCanvas.keyDown[13]) {
         MainCanvas.keyDown[13] = false;
         MainCanvas.currentScreen = MainCanvas.mainMenu = new MainMenuScreen();
      }

      if(MainCanvas.keyDown[5] || MainCanvas.keyDown[12]) {
         MainCanvas.keyDown[5] = false;
         MainCanvas.keyDown[12] = false;
         // The constructor and the clamped 20-pixel steps keep cursorY on one of the three option
         // values, so exactly one of these tests matches.
         if(cursorY == firstOptionY) {
            // The LoadingScreen is made before either path, because startGame shows
            // MainCanvas.loadingScreen and the confirm screen leads to it too.
            MainCanvas.loadingScreen = new LoadingScreen();
            timedMode = false;
            resetGameState();
            BubbleScreen.free = false;
            if(!hasNormalSave) {
               // resetGameState reads free, so this second call runs with free now false, whatever
               // the earlier call saw.
               resetGameState();
               startGame();
            } else {
               MainCanvas.currentScreen = MainCanvas.confirmScreen = new ConfirmScreen();
            }
         }

         if(cursorY == secondOptionY) {
            MainCanvas.loadingScreen = new LoadingScreen();
            timedMode = true;
            BubbleScreen.free = false;
            if(!hasTimedSave) {
               resetGameState();
               startGame();
            } else {
               MainCanvas.currentScreen = MainCanvas.confirmScreen = new ConfirmScreen();
            }
         }

         if(cursorY == thirdOptionY) {
            MainCanvas.loadingScreen = new LoadingScreen();
            timedMode = false;
            // Setting free makes resetGameState take its lives branch.
            BubbleScreen.free = true;
            if(!hasFunSave) {
               resetGameState();
               startGame();
            } else {
               timedMode = false;
               MainCanvas.currentScreen = MainCanvas.confirmScreen = new ConfirmScreen();
            }
         }
      }

   }
}
