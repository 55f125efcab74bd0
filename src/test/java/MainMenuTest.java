/*
 * Tests the main menu: up from the top wraps to the exit item and down wraps back. Items 0 to 2
 * open the mode, help and high-score screens, and items 3 and 4 end the MIDlet, which is checked
 * through MicroEmulator's destroyed flag.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** The main menu's cursor wraps and each item opens its screen; the last two close the game. */
public class MainMenuTest extends Phone {
    static Screen menuItem(int downs) {
        MainCanvas.currentScreen = MainCanvas.mainMenu = new MainMenuScreen();
        return choose(downs);
    }

    @Test
    public void theCursorWrapsAndFireOpensEachItem() throws Exception {
        MainCanvas.currentScreen = MainCanvas.mainMenu = new MainMenuScreen();
        press(Canvas.UP);
        frames(1);
        assertEquals(MainMenuScreen.exitItemY, MainMenuScreen.cursorY);
        press(Canvas.DOWN);
        frames(1);
        assertEquals(MainMenuScreen.playItemY, MainMenuScreen.cursorY);

        assertTrue(menuItem(0) instanceof ModeMenuScreen);
        assertTrue(menuItem(1) instanceof HelpScreen);
        assertTrue(menuItem(2) instanceof HighScoreScreen);
        assertFalse(destroyed());

        final StringBuffer requests = new StringBuffer();
        // Item 3's request is caught through MicroEmulator's message listener, which appends each
        // message text.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                requests.append(text);
            }
        });
        menuItem(3);
        assertTrue(destroyed());
        // Polls for up to 50 × 20 ms = 1 s, since the message may arrive after menuItem returns.
        for (int i = 0; i < 50 && requests.length() == 0; i++) {
            Thread.sleep(20);
        }
        assertTrue(requests.toString(), requests.toString().contains("http://wap.gamestudio.example"));

        // Clears the destroyed flag so that item 4 has to set it again on its own.
        destroyedFlag().setBoolean(GMidlet.instance, false);
        menuItem(4);
        assertTrue(destroyed());
    }
}
