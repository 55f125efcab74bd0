/*
 * Draws the background, a title and one soft-key label. Each update first runs Screen's shared
 * input handling, then on key 12 clears the flag and runs a new RegisterExitAction given this
 * screen.
 */
import javax.microedition.lcdui.Graphics;

// The registration screen: shown until the record "reg" + regSuffix holds 1
public final class RegisterScreen extends Screen {
   String regSuffix = "diamond";

   public final void render(Graphics graphics) {
      graphics.drawImage(Images.background, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, 3);
      TextRenderer.titleFont.drawString(graphics, "DIAMOND PLANET", MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 4, 3);
      TextRenderer.softKeyFont.drawString(graphics, "\u0110\u0103ng k\u00fd", 10, MainCanvas.screenHeight - 20, 0);
   }

   public final void update() {
      super.handleInput();
      if(MainCanvas.keyDown[12]) {
         MainCanvas.keyDown[12] = false;
         new RegisterExitAction(this).execute();
      }
   }
}
