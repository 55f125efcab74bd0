/*
 * Shows a loading bar that fills from left to right, then hands over to the game screen. Each
 * update widens the reveal by 20 px, and render() clips three stacked colour bands to that width.
 */
import javax.microedition.lcdui.Graphics;

public final class LoadingScreen extends Screen implements Runnable {
    private int progress = 0;
    private int barX = (MainCanvas.screenWidth - Images.tool2Image.getWidth()) / 2;
    private int barY = MainCanvas.screenHeight / 2 - 15;

    public LoadingScreen() {
    	
    	Images.tool2Image.getWidth();
    	
    }

    public final void render(Graphics g) {
    	g.drawImage(Images.bg4Image, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
    	
        // The clip is reset before the text, so the label is never cut.
        g.setClip((MainCanvas.screenWidth - Images.tool2Image.getWidth()) / 2 - 1, MainCanvas.screenHeight / 2 - 15, this.progress, 30);

        g.setColor(0x15AF00);
        g.fillRect(barX, barY, Images.tool2Image.getWidth(), 14);
        
        g.setColor(0x21FF03);
        g.fillRect(barX, barY, Images.tool2Image.getWidth(), 7);
        
        g.setColor(0xD6FFD7);
        g.fillRect(barX, barY + 2, Images.tool2Image.getWidth(), 3);
        
        
        g.setColor(0xFFFFFF);
        g.setClip(0, 0, 1000, 1000);
        
        TextRenderer.statusFont.drawString(g, "Loading...", MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2 + 25, 3);
    }

    public final void update() {
        // The switch happens once progress reaches screenWidth + 100, which takes 17 updates on a
        // 240 px wide screen.
        this.progress += 20;
        if (this.progress >= MainCanvas.screenWidth + 100) {
            MainCanvas.currentScreen = MainCanvas.gameScreen;
        }
        // Keeps soft key, fire and slot 1 presses made while loading from acting on the game.
        MainCanvas.keyDown[12] = false;
        MainCanvas.keyDown[13] = false;
        MainCanvas.keyDown[5] = false;
        MainCanvas.keyDown[1] = false;
    }

    public final void run() {
	} 
}
