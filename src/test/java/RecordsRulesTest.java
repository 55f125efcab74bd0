/*
 * Tests what the game writes to its record store through SaveData: the high-score table and names
 * for each mode, and one save slot per mode. gameOver opens a new GameOverScreen with a score,
 * types one letter by its key code and fires, without advancing a frame. Phone deletes every
 * record store after each test, so each test starts empty.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The rules of what the game keeps in its records: the top five and the save slots. */
public class RecordsRulesTest extends Phone {
    static void gameOver(int score, char name) {
        BubbleScreen.score = score;
        MainCanvas.currentScreen = MainCanvas.gameOverScreen = new GameOverScreen();
        key(name);
        press(Canvas.FIRE);
    }

    /**
     * Joins the five records from prefix + first to prefix + first + 4 with spaces; a missing
     * record prints as null.
     */
    static String table(String prefix, int first) {
        StringBuffer text = new StringBuffer();
        for (int i = first; i < first + 5; i++) {
            text.append(SaveData.loadString(prefix + i)).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void theTopFiveKeepTheHighestAndReplaceTheLowestPerMode() {
        ModeMenuScreen.timedMode = BubbleScreen.free = false;
        int[] scores = {50, 10, 40, 30, 20};
        for (int i = 0; i < 5; i++) {
            gameOver(scores[i], (char) ('a' + i));
        }
        assertEquals("50 10 40 30 20", table("sc", 1));
        assertEquals("a b c d e", table("n", 1));
        // The 60 replaces the lowest score, the 10 in slot 2, in place, since the table is not
        // sorted; its name goes to n2.
        gameOver(60, 'z');
        assertEquals("50 60 40 30 20", table("sc", 1));
        assertEquals("z", SaveData.loadString("n2"));
        gameOver(5, 'q');
        assertEquals("a lower score than all five is not kept", "50 60 40 30 20", table("sc", 1));
        assertEquals("a z c d e", table("n", 1));

        // Timed scores start at slot 6, so the Normal table is left alone.
        ModeMenuScreen.timedMode = true;
        gameOver(70, 'y');
        assertEquals("70", SaveData.loadString("sc6"));
        assertEquals("50 60 40 30 20", table("sc", 1));
    }

    @Test
    public void eachModeSavesToAndResumesFromItsOwnSlot() throws Exception {
        for (int mode = 0; mode < 3; mode++) {
            BubbleScreen game = play(mode);
            assertSame("no saved game of this mode yet", game, MainCanvas.currentScreen);
            BubbleScreen.level = 3 + mode;
            BubbleScreen.totalScore = 100 * (mode + 1);
            BubbleScreen.life1 = 1;
            BubbleScreen.life2 = 2;
            BubbleScreen.life3 = 3;
            // Pause menu item 3 saves the game to its mode's slot.
            pauseAndChoose(3);
        }
        for (int mode = 0; mode < 3; mode++) {
            MainCanvas.currentScreen = MainCanvas.modeMenu = new ModeMenuScreen();
            choose(mode);
            assertSame(MainCanvas.confirmScreen, MainCanvas.currentScreen);
            // These values are overwritten before resuming, so the asserts show values read back
            // from the slot.
            BubbleScreen.level = BubbleScreen.totalScore = BubbleScreen.life1 = BubbleScreen.life2 = BubbleScreen.life3 = 5;
            press(Canvas.FIRE);
            frames(1);
            assertEquals(3 + mode, BubbleScreen.level);
            assertEquals(100 * (mode + 1), BubbleScreen.totalScore);
        }
        // The Fun slot is loaded last, and it restores the three lives as 1, 2 and 3.
        assertEquals("the Fun slot keeps the medals", 123, BubbleScreen.life1 * 100 + BubbleScreen.life2 * 10 + BubbleScreen.life3);
    }
}
