/*
 * Shows two five-entry high-score tables, normal and timed, filled from stored records. The
 * constructor copies each stored name and score over a placeholder when its record exists. render
 * sorts both tables by score and draws them, while update bounces the header down, slides the left
 * table in from the left and the right table in from the right, and handles the back key. Names
 * and scores are parallel arrays that are always swapped together, so each name stays with its
 * score.
 */
import javax.microedition.lcdui.Graphics;

public final class HighScoreScreen extends Screen {
   /**
    * Score column x of the normal table; its names are drawn columnWidth to the left of it. It
    * starts off-screen to the left.
    */
   private int leftColumnX = -30;
   /**
    * Starts beyond the right edge and slides left.
    */
   private int rightColumnX = MainCanvas.screenWidth + 100;
   private int leftSpeed = 0;
   private int rightSpeed = 0;
   private int headerY = 0;
   private int headerSpeed = 0;
   private String[] normalNames = new String[]{"---", "---", "---", "---", "---"};
   private String[] timedNames = new String[]{"---", "---", "---", "---", "---"};
   /**
    * Record keys parallel to the arrays: normal entries use n1 to n5 and sc1 to sc5, timed entries
    * use n6 to n10 and sc6 to sc10.
    */
   private String[] normalNameKeys = new String[]{"n1", "n2", "n3", "n4", "n5"};
   private String[] timedNameKeys = new String[]{"n6", "n7", "n8", "n9", "n10"};
   private String[] normalScores = new String[]{"0", "0", "0", "0", "0"};
   private String[] timedScores = new String[]{"0", "0", "0", "0", "0"};
   private String[] normalScoreKeys = new String[]{"sc1", "sc2", "sc3", "sc4", "sc5"};
   private String[] timedScoreKeys = new String[]{"sc6", "sc7", "sc8", "sc9", "sc10"};
   private int columnWidth;
   private int bounce = 17;

   public HighScoreScreen() {
      for(int i = 0; i < 5; ++i) {
         // A missing record leaves the placeholder, so an empty store shows dashes and zero
         // scores.
         if(SaveData.loadString(this.normalNameKeys[i]) != null) {
            this.normalNames[i] = SaveData.loadString(this.normalNameKeys[i]);
         }

         if(SaveData.loadString(this.normalScoreKeys[i]) != null) {
            this.normalScores[i] = SaveData.loadString(this.normalScoreKeys[i]);
         }

         if(SaveData.loadString(this.timedNameKeys[i]) != null) {
            this.timedNames[i] = SaveData.loadString(this.timedNameKeys[i]);
         }

         if(SaveData.loadString(this.timedScoreKeys[i]) != null) {
            this.timedScores[i] = SaveData.loadString(this.timedScoreKeys[i]);
         }
      }

      // Wider screens get a wider gap between the name and score columns.
      if(MainCanvas.screenWidth >= 320) {
         this.columnWidth = 100;
      } else {
         this.columnWidth = 70;
      }

   }

   public final void render(Graphics graphics) {
      // One bubble-sort pass per frame; the tables settle over successive frames
      for(int i = 0; i < 4; ++i) {
         // Scores are compared as integers, so each stored score must parse. For example, 10, 50,
         // 30 becomes 50, 10, 30 at i=0 and 50, 30, 10 at i=1.
         if(Integer.parseInt(this.normalScores[i]) < Integer.parseInt(this.normalScores[i + 1])) {
            String score = this.normalScores[i];
            this.normalScores[i] = this.normalScores[i + 1];
            this.normalScores[i + 1] = score;
            String name = this.normalNames[i];
            this.normalNames[i] = this.normalNames[i + 1];
            this.normalNames[i + 1] = name;
         }

         if(Integer.parseInt(this.timedScores[i]) < Integer.parseInt(this.timedScores[i + 1])) {
            String score = this.timedScores[i];
            this.timedScores[i] = this.timedScores[i + 1];
            this.timedScores[i + 1] = score;
            String name = this.timedNames[i];
            this.timedNames[i] = this.timedNames[i + 1];
            this.timedNames[i + 1] = name;
         }
      }

      graphics.setColor(0);
      graphics.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
      graphics.drawImage(Images.background, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, 3);
      MainCanvas.hud.render(graphics);
      TextRenderer.smallFont.drawString(graphics, "B\u00ecnh th\u01b0\u1eddng", MainCanvas.screenWidth / 10, MainCanvas.screenHeight / 8, 0);
      TextRenderer.smallFont.drawString(graphics, "T\u00ednh th\u1eddi gian", MainCanvas.screenWidth - MainCanvas.screenWidth / 10, MainCanvas.screenHeight / 8, 1);
      TextRenderer.largeFont.drawString(graphics, "T\u00ean", MainCanvas.screenWidth / 18, this.headerY, 0);
      TextRenderer.largeFont.drawString(graphics, "\u0110i\u1ec3m", MainCanvas.screenWidth / 18 + this.columnWidth, this.headerY, 1);
      TextRenderer.largeFont.drawString(graphics, "T\u00ean", MainCanvas.screenWidth - MainCanvas.screenWidth / 18 - this.columnWidth, this.headerY, 0);
      TextRenderer.largeFont.drawString(graphics, "\u0110i\u1ec3m", MainCanvas.screenWidth - MainCanvas.screenWidth / 18, this.headerY, 1);
      TextRenderer.smallFont.drawString(graphics, "Tr\u1edf l\u1ea1i", 10, MainCanvas.screenHeight - 20, 0);

      for(int i = 0; i < 5; ++i) {
         // Rows are 20 pixels apart, starting 30 pixels below a quarter of the screen height.
         TextRenderer.smallFont.drawString(graphics, this.normalNames[i], this.leftColumnX - this.columnWidth, MainCanvas.screenHeight / 4 + 30 + i * 20, 0);
         TextRenderer.smallFont.drawString(graphics, this.normalScores[i], this.leftColumnX, MainCanvas.screenHeight / 4 + 30 + i * 20, 1);
         TextRenderer.smallFont.drawString(graphics, this.timedNames[i], this.rightColumnX - this.columnWidth, MainCanvas.screenHeight / 4 + 30 + i * 20, 0);
         TextRenderer.smallFont.drawString(graphics, this.timedScores[i], this.rightColumnX, MainCanvas.screenHeight / 4 + 30 + i * 20, 1);
      }
   }

   public final void update() {
      MainCanvas.hud.update();
      super.handleInput();
      // Key 13 is consumed every update, so it does nothing here.
      MainCanvas.keyDown[13] = false;
      if(MainCanvas.keyDown[12]) {
         MainCanvas.keyDown[12] = false;
         // When the game is paused this returns to a new pause menu; otherwise it goes to the
         // title.
         if(MainMenuScreen.gamePaused) {
            MainCanvas.currentScreen = MainCanvas.pauseMenu = new PauseMenuScreen();
         } else {
            MainCanvas.currentScreen = MainCanvas.titleScreen = new TitleScreen();
         }
      }

      // Same gravity bounce as the help text, but it rests at a quarter of the height. bounce runs
      // 17, 13, 9, 5, 1.
      this.headerSpeed += 3;
      this.headerY += this.headerSpeed;
      if(this.headerY > MainCanvas.screenHeight / 4) {
         this.headerY = MainCanvas.screenHeight / 4;
         this.headerSpeed = -this.bounce;
         this.bounce -= 4;
      }

      // Clamping to 0 stops a negative bounce from producing a downward speed, so the header
      // settles with zero speed.
      if(this.bounce < 0) {
         this.bounce = 0;
      }

      // Both columns speed up by 2 per update until they reach their targets.
      this.leftSpeed += 2;
      this.rightSpeed += 2;
      this.leftColumnX += this.leftSpeed;
      this.rightColumnX -= this.rightSpeed;
      // On a 240-wide screen with columnWidth 70, the left column stops at 13 + 70 = 83 and the
      // right at 240 - 13 = 227.
      if(this.leftColumnX > MainCanvas.screenWidth / 18 + this.columnWidth) {
         this.leftColumnX = MainCanvas.screenWidth / 18 + this.columnWidth;
         this.leftSpeed = 0;
      }

      if(this.rightColumnX < MainCanvas.screenWidth - MainCanvas.screenWidth / 18) {
         this.rightColumnX = MainCanvas.screenWidth - MainCanvas.screenWidth / 18;
         this.rightSpeed = 0;
      }
   }
}
