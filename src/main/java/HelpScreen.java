/*
 * Shows four pages of help text one at a time, each dropping in with a bounce. Each update adds
 * gravity to textY until the text passes an eighth of the screen height, then sends it back up
 * with a bounce that shrinks each time. The confirm key either moves to the next page and restarts
 * the animation or, on the last page, returns to a new TitleScreen.
 */
import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends Screen {
   private String[] rulesPage = new String[]{"S\u1eafp x\u1ebfp c\u00e1c vi\u00ean", "kim c\u01b0\u01a1ng c\u00f9ng m\u00e0u,", "\u00edt nh\u1ea5t 3 vi\u00ean theo", "h\u00e0ng ngang ho\u1eb7c d\u1ecdc", "\u0111\u1ec3 l\u1ea5y \u0111i\u1ec3m."};
   private String[] bonusPage = new String[]{"C\u00e1c kim c\u01b0\u01a1ng bonus", "xu\u1ea5t hi\u1ec7n khi :", "", "*  S\u1eafp x\u1ebfp tr\u00ean 4 vi\u00ean.", "*  S\u1eafp x\u1ebfp h\u00e0ng ngang", "v\u00e0 h\u00e0ng d\u1ecdc c\u00f9ng l\u00fac.", "*  Combo li\u00ean t\u1ee5c tr\u00ean 2 l\u1ea7n."};
   private String[] keysPage = new String[]{"C\u00e1c ph\u00edm :", "* Ph\u00edm s\u1ed1 5 (ph\u00edm FIRE)", "\u0111\u1ec3 ch\u1ecdn kim c\u01b0\u01a1ng.", "* C\u00e1c ph\u00edm l\u00ean(2),xu\u1ed1ng(8),qua", "l\u1ea1i(4,6) \u0111\u1ec3 di chuy\u1ec3n.", "* Ph\u00edm s\u1ed1 1 \u0111\u1ed1i v\u1edbi m\u00e0n", "h\u00ecnh th\u01b0\u1eddng ho\u1eb7c click v\u00e0o", "thanh \u0111i\u1ec3m \u0111\u1ed1i v\u1edbi m\u00e0n", "h\u00ecnh c\u1ea3m \u1ee9ng \u0111\u1ec3 g\u1ee3i \u00fd."};
   private String[] notesPage = new String[]{"L\u01b0u \u00fd :", "", "* Khi c\u00f3 g\u1ee3i \u00fd b\u1ea1n s\u1ebd m\u1ea5t", "m\u1ed9t s\u1ed1 \u0111i\u1ec3m \u0111\u1ed1i v\u1edbi ch\u1ebf", "\u0111\u1ed9 th\u01b0\u1eddng v\u00e0 m\u1ed9t kho\u1ea3ng", "th\u1eddi gian \u0111\u1ed1i v\u1edbi ch\u1ebf \u0111\u1ed9", "th\u1eddi gian."};
   /**
    * The order here sets the page index, so notesPage at index 3 is the last page.
    */
   private String[][] pages = new String[][]{this.rulesPage, this.bonusPage, this.keysPage, this.notesPage};
   private String buttonLabel = "Ti\u1ebfp";
   private int page = 0;
   private int textY;
   private int speed = 0;
   private int bounce = 15;

   public HelpScreen() {
      // Each page starts 30 pixels above the top edge and falls into place.
      this.textY = -30;
   }

   public final void render(Graphics graphics) {
      graphics.drawImage(Images.background, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, 3);
      MainCanvas.hud.render(graphics);
      TextRenderer.smallFont.drawString(graphics, this.buttonLabel, MainCanvas.screenWidth / 2, MainCanvas.screenHeight - 20, 3);

      for(int line = 0; line < this.pages[this.page].length; ++line) {
         // Lines are 15 pixels apart, measured from the animated textY.
         TextRenderer.largeFont.drawString(graphics, this.pages[this.page][line], MainCanvas.screenWidth / 2, this.textY + line * 15, 3);
      }

      if(this.page < 1) {
         // Only the first page shows the image, placed below its text. With a screen height of 320
         // it sits at 40 + 5 * 20 + 20 = 160.
         graphics.drawImage(Images.helpImage, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 8 + this.rulesPage.length * 20 + 20, 3);
      }

   }

   public final void update() {
      MainCanvas.hud.update();
      super.handleInput();
      // Gravity of 3 per update: starting from -30, speed runs 3, 6, 9 and so on.
      this.speed += 3;
      this.textY += this.speed;
      if(this.textY > MainCanvas.screenHeight / 8) {
         this.textY = MainCanvas.screenHeight / 8;
         this.speed = -this.bounce;
         // bounce goes 15, 11, 7, 3, -1. Once it is negative the reflected speed points downward,
         // so the text is clamped to the rest line every update and stays there.
         this.bounce -= 4;
      }

      if(MainCanvas.keyDown[5]) {
         MainCanvas.keyDown[5] = false;
         if(this.page < this.pages.length - 1) {
            this.page++;
            this.textY = -30;
            // Later pages bounce from 20 instead of the first page's 15.
            this.bounce = 20;
            this.speed = 0;
            // Index 3 is the last page, so the button label changes as that page appears; the next
            // press goes to the title.
            if(this.page == 3) {
               this.buttonLabel = "Menu";
            }
         } else {
            MainCanvas.currentScreen = MainCanvas.titleScreen = new TitleScreen();
         }
      }
   }
}
