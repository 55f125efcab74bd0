/*
 * Runs the animated main menu: a title drops in and bounces to rest, the five-item list slides in
 * from the right, and a cursor steps between rows 22 pixels apart. Each update tick handles keys,
 * moves the title, banner and list, steps two looping sprite animations, and may switch
 * MainCanvas.currentScreen or end the MIDlet. render then draws that state. The cursor and banner
 * sprites appear only after the title bounce has died out. Item positions and the cursor live in
 * static fields that the constructor resets.
 */
import javax.microedition.lcdui.Graphics;

public final class MainMenuScreen extends Screen {
   /**
    * Starts at -40, above the screen, and falls until it reaches a quarter of the screen height.
    */
   private static int titleY;
   /**
    * Always equals one item's y value, since it moves only in 22-pixel steps from playItemY and
    * wraps to playItemY or exitItemY; the select checks rely on that equality.
    */
   static int cursorY;
   static int playItemY;
   static int helpItemY;
   static int scoresItemY;
   static int moreGamesItemY;
   static int exitItemY;
   private int bannerX;
   /**
    * Set once the title bounce ends, and it gates the two sprite draws in render.
    */
   private boolean showCursor = false;
   /**
    * Cleared by GameOverScreen when the player confirms at game end.
    */
   static boolean gamePaused = false;
   private int menuX;
   /**
    * Becomes 3 more negative each tick until the list reaches mid-width.
    */
   private int menuSpeed;

   public MainMenuScreen() {
      this.cursorFrame = 0;
      this.bannerFrame = 0;
      this.titleSpeed = 0;
      this.bounceDamping = 17;
      // Cursor animation shows frames 0 to 3 once, then frame 4 for the remaining 28 ticks of a
      // 32-tick loop.
      int[] sequence = new int[32];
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
      sequence[23] = 4;
      sequence[24] = 4;
      sequence[25] = 4;
      sequence[26] = 4;
      sequence[27] = 4;
      sequence[28] = 4;
      sequence[29] = 4;
      sequence[30] = 4;
      sequence[31] = 4;
      this.cursorFrames = sequence;
      // The banner uses the same frames over a 27-tick loop, so it drifts out of step with the
      // cursor.
      sequence = new int[27];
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
      sequence[23] = 4;
      sequence[24] = 4;
      sequence[25] = 4;
      sequence[26] = 4;
      this.bannerFrames = sequence;
      // Holds -1 and 1 in pairs in entries 1 to 12 and zero in the rest.
      sequence = new int[23];
      sequence[1] = -1;
      sequence[2] = 1;
      sequence[3] = 1;
      sequence[4] = -1;
      sequence[5] = -1;
      sequence[6] = 1;
      sequence[7] = 1;
      sequence[8] = -1;
      sequence[9] = -1;
      sequence[10] = 1;
      sequence[11] = 1;
      sequence[12] = -1;
      this.menuDirections = sequence;
      this.pendingTick = 0;
      Images.randomizeSmallIcon();
      // Rows are 22 pixels apart, starting 20 pixels above mid-height. On a 320-pixel-high screen
      // the items sit at 140, 162, 184, 206 and 228.
      exitItemY = (moreGamesItemY = (scoresItemY = (helpItemY = (playItemY = MainCanvas.screenHeight / 2 - 20) + 22) + 22) + 22) + 22;
      cursorY = playItemY;
      titleY = -40;
      // menuX starts 50 pixels past the right edge, so the list slides in from off-screen.
      this.bannerX = MainCanvas.screenWidth - 50;
      this.menuX = MainCanvas.screenWidth + 50;
   }

   public final void render(Graphics graphics) {
		graphics.setColor(0x00);
		graphics.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
      graphics.drawImage(Images.menuBackground, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, 3);
      MainCanvas.hud.render(graphics);
      TextRenderer.logoFont.drawString(graphics, "DIAMOND PLANET", MainCanvas.screenWidth / 2, titleY, 3);
      // The icon sits 70 pixels left of the list and 6 pixels above the cursor row, anchored by
      // its top-left corner.
      graphics.drawImage(Images.icon1Image, this.menuX - 70, cursorY - 6, 20);
      if(this.showCursor) {
         // Frame n is the 24 by 24 region at y = n * 24 in the sprite sheet, so frames 0 to 4
         // cover its top 120 pixels.
         graphics.drawRegion(Images.spriteSheet, 0, this.cursorFrame * 24, 24, 24, 0, this.menuX - 70 + 4, cursorY, 3);
         graphics.drawRegion(Images.spriteSheet, 0, this.bannerFrame * 24, 24, 24, 0, this.bannerX, titleY + 5, 3);
      }

      TextRenderer.menuFont.drawString(graphics, "Ch\u01a1i Game", this.menuX, playItemY, 2);
      TextRenderer.menuFont.drawString(graphics, "H\u01b0\u1edbng d\u1eabn ch\u01a1i", this.menuX, helpItemY, 2);
      TextRenderer.menuFont.drawString(graphics, "Xem \u0111i\u1ec3m", this.menuX, scoresItemY, 2);
      TextRenderer.menuFont.drawString(graphics, "Game kh\u00e1c", this.menuX, moreGamesItemY, 2);
      TextRenderer.menuFont.drawString(graphics, "Tho\u00e1t", this.menuX, exitItemY, 2);
   }

   private int titleSpeed;

   private int bounceDamping;

   public final void update() {
      // Base input handling runs before this screen's own key checks below.
      this.handleInput();
      MainCanvas.hud.update();
      // Gravity is 3 per tick. On reaching a quarter of the height the title is clamped and thrown
      // back up at the current damping, which then drops by 4. Damping goes 17, 13, 9, 5, 1, so
      // the fifth landing takes it to -3; the check below pins it to 0 and shows the sprites, and
      // later landings bounce at speed 0, so the title rests.
      this.titleSpeed += 3;
      titleY += this.titleSpeed;
      if(titleY > MainCanvas.screenHeight / 4) {
         titleY = MainCanvas.screenHeight / 4;
         this.titleSpeed = -this.bounceDamping;
         this.bounceDamping -= 4;
      }

      if(this.bounceDamping < 0) {
         this.bounceDamping = 0;
         this.showCursor = true;
      }

      // Moves 2 pixels per tick and jumps back from mid-width + 50 to mid-width - 50, looping over
      // 100 pixels. On screens wider than 200 pixels the starting value is past that bound, so the
      // first tick resets it.
      this.bannerX += 2;
      if(this.bannerX > MainCanvas.screenWidth / 2 + 50) {
         this.bannerX = MainCanvas.screenWidth / 2 - 50;
      }

      // Speeds left by 3 more each tick. Once past mid-width the list is clamped there and the
      // speed reset, and because each later tick only reaches -3 before clamping again, the list
      // stays centred.
      this.menuSpeed -= 3;
      this.menuX += this.menuSpeed;
      if(this.menuX < MainCanvas.screenWidth / 2) {
         this.menuX = MainCanvas.screenWidth / 2;
         this.menuSpeed = 0;
      }

      this.menuX += this.menuDirections[0];
      // These key indexes are cleared every tick, so a press on them never carries over.
      MainCanvas.keyDown[12] = false;
      MainCanvas.keyDown[13] = false;
      MainCanvas.keyDown[4] = false;
      MainCanvas.keyDown[6] = false;
      // Stepping down from exitItemY (playItemY + 88) gives playItemY + 110, which exceeds
      // playItemY + 100 and wraps to the top row.
      if(MainCanvas.keyDown[8]) {
         MainCanvas.keyDown[8] = false;
         cursorY += 22;
         if(cursorY > playItemY + 100) {
            cursorY = playItemY;
         }
      }

      if(MainCanvas.keyDown[2]) {
         MainCanvas.keyDown[2] = false;
         cursorY -= 22;
         // Stepping up from playItemY wraps to the last item.
         if(cursorY < playItemY) {
            cursorY = exitItemY;
         }
      }

      if(MainCanvas.keyDown[3]) {
         MainCanvas.keyDown[3] = false;
      }

      if(MainCanvas.keyDown[5]) {
         MainCanvas.keyDown[5] = false;
         // Each item has its own check, so only the row equal to cursorY acts, and a new screen
         // object is built on every selection.
         if(cursorY == playItemY) {
            MainCanvas.currentScreen = MainCanvas.modeMenu = new ModeMenuScreen();
         }

         if(cursorY == helpItemY) {
            MainCanvas.currentScreen = MainCanvas.helpScreen = new HelpScreen();
         }

         if(cursorY == scoresItemY) {
            MainCanvas.currentScreen = MainCanvas.highScoreScreen = new HighScoreScreen();
         }

         if(cursorY == moreGamesItemY) {
            try {
               // If the platform request throws, the exception is printed and notifyDestroyed is
               // skipped, so the MIDlet keeps running.
               GMidlet.instance.platformRequest("http://wap.gamestudio.example");
               GMidlet.instance.notifyDestroyed();
            } catch (Exception e) {
                e.printStackTrace();
            }
         }

         if(cursorY == exitItemY) {
            GMidlet.instance.notifyDestroyed();
         }
      }

      // The index is advanced and wrapped before the frame is read, so the first tick shows entry
      // 1.
      this.cursorFrameIndex++;
      if(this.cursorFrameIndex == this.cursorFrames.length) {
         this.cursorFrameIndex = 0;
      }

      this.cursorFrame = this.cursorFrames[this.cursorFrameIndex];
      this.bannerFrameIndex++;
      if(this.bannerFrameIndex == this.bannerFrames.length) {
         this.bannerFrameIndex = 0;
      }

      this.bannerFrame = this.bannerFrames[this.bannerFrameIndex];
   }

   private int cursorFrame;

   private int bannerFrame;

   private int[] cursorFrames;

   private int cursorFrameIndex;

   private int[] bannerFrames;

   private int bannerFrameIndex;

   private int[] menuDirections;

   private int pendingTick;
}
