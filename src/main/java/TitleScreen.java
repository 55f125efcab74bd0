/*
 * Shows a logo for the first 20 updates, about 0.8 s at the canvas's 40 ms loop, then a title that
 * drops in and bounces above a sound prompt. Either soft key picks sound on or off and replaces
 * this screen with a new main menu, and this works while the logo is showing too.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TitleScreen extends Screen {
    private int frameCount = 0;
    public static boolean soundOn = false;
    private Image logo;
    private boolean started = false;
    private int textVelocity = 0; // Vận tốc của chữ
    /**
     * Each landing sends the text up at this speed, then the speed is cut by 4.
     */
    private int bounceDamping = 17; // Giá trị giảm nhẹ mỗi lần vượt
    private int textY; // Vị trí Y hiện tại của chữ

    public TitleScreen() {
        try {
            this.logo = Image.createImage("/logo.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void render(Graphics g) {
        if (!this.started) {
            g.setColor(0);
            g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            g.drawImage(this.logo, MainCanvas.screenWidth / 2, MainCanvas.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            g.drawImage(Images.bg4Image, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            
            TextRenderer.titleFont.drawString(g, "DIAMOND PLANET", MainCanvas.screenWidth / 2, textY, 3);
            
            MainCanvas.hud.render(g);

            TextRenderer.menuFont.drawString(g, "Bật âm thanh ?", MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, 3);
            TextRenderer.menuFont.drawString(g, "Có", 10, MainCanvas.screenHeight - 15, 0);
            TextRenderer.menuFont.drawString(g, "Không", MainCanvas.screenWidth - 10, MainCanvas.screenHeight - 15, 1);
        }
    }

    /**
     * Maps a tap on the left 20 px of the bottom band to the left soft key.
     */
    public final void handleInput() {
        if (!MainCanvas.pointerReleased || MainCanvas.pointerY < MainCanvas.screenHeight - 20 || MainCanvas.pointerX < 0 || MainCanvas.pointerX > 20) {
            return;
        }
        MainCanvas.keyDown[12] = true;
    }
    public final void update() {
		if (started) {
            // The text falls with gravity 3 and is clamped at a quarter of the height. With height
            // 320 it reaches 84 on the 7th update, is clamped to 80 and rises at 17. Later bounces
            // use 13, 9, 5 and 1; once the damping goes negative, the velocity after clamping is
            // positive, so the text stays at 80.
            this.textVelocity += 3;
            this.textY += textVelocity;

            if (textY > MainCanvas.screenHeight / 4) {
                this.textY = MainCanvas.screenHeight / 4;
                this.textVelocity = - this.bounceDamping;
                this.bounceDamping -= 4;
            }
        }
        // Base tap handling runs first; clearing every direction and fire slot afterwards leaves
        // only the soft keys able to act here.
        super.handleInput();
        MainCanvas.hud.update();
        
        MainCanvas.keyDown[5] = false;
        MainCanvas.keyDown[2] = false;
        MainCanvas.keyDown[4] = false;
        MainCanvas.keyDown[8] = false;
        MainCanvas.keyDown[6] = false;
        MainCanvas.keyDown[5] = false;
        
        
        if (MainCanvas.keyDown[12]) {
        	MainCanvas.keyDown[12]= false;
            soundOn = true;
            MainCanvas.currentScreen = MainCanvas.mainMenu = new MainMenuScreen();

        }
        if (MainCanvas.keyDown[13]) {
        	MainCanvas.keyDown[13]= false;
            soundOn = false;
            MainCanvas.currentScreen = MainCanvas.mainMenu = new MainMenuScreen();
        }
        
        // started is set on the 20th update; frameCount keeps counting, but the test matches only
        // once.
        if (++frameCount == 20) {
            this.started = true;
        }
    }
}
