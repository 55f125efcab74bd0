/*
 * Plays the game end to end through key presses and taps, checks its sounds through SoundPlayer's
 * last player, and paints every screen into an off-screen image. Boards are laid by Phone.board,
 * so a cell's kind is (column + 2 row) % 7 unless it is laid.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

/** A game played with keys and taps, its sound and its drawing. */
public class PlayTest extends Phone {
    static final int CELL = 26;

    @Test
    public void aSwapThatLinesUpThreePopsScoresAndRefills() throws Exception {
        play(0);
        // Swapping the 5 at (0,15) with the pattern 3 at (1,15) lines up three 5s in columns 1 to
        // 3.
        AnimatedSprite[][] gems = board(SPARE, "", "", "", "", "", "", "5.55");
        settle();
        AnimatedSprite moved = gems[0][15];
        BubbleScreen.cursorX = 0;
        BubbleScreen.cursorY = 15 * CELL;
        press(Canvas.FIRE);
        frames(1);
        // State 1 means a gem is picked, and state 2 means the swap is running.
        assertEquals(1, BubbleScreen.state);
        press(Canvas.RIGHT);
        frames(1);
        assertEquals(2, BubbleScreen.state);
        settle();
        // One run of three scores 15 points and adds to timer1.
        assertEquals(15, BubbleScreen.totalScore);
        assertTrue(BubbleScreen.timer1 > 0);
        assertNotSame(moved, gems[1][15]);
        // Column 2's pattern gem from row 14, (2 + 28) % 7 = 2, falls into the emptied bottom
        // cell.
        assertEquals(2, gems[2][15].kind);
        for (int i = 0; i < 8; i++) {
            for (int j = 8; j < 16; j++) {
                assertTrue(gems[i][j].kind >= 0);
            }
        }
        // The pop leaves at least three entries in the screen's effects list, and painting must
        // complete with them showing.
        assertTrue(((java.util.Vector<?>) get(MainCanvas.gameScreen, "effects")).size() >= 3);
        paint();
    }

    static Player lastSound() throws Exception {
        // SoundPlayer keeps its most recent Player in a static field, so a new object there means
        // a sound was started.
        return (Player) get(SoundPlayer.class, "player");
    }

    @Test
    public void soundOnPlaysPopsAndBombsSoundOffPlaysNothing() throws Exception {
        play(0);
        TitleScreen.soundOn = false;
        board(SPARE, "", "", "", "", "", "", "000");
        settle();
        Player before = lastSound();

        TitleScreen.soundOn = true;
        board(SPARE, "", "", "", "", "", "", "000");
        settle();
        assertNotSame(before, lastSound());
        // MMAPI durations are in microseconds: an ordinary pop plays for 0.1 s and a line-gem pop
        // for 0.2 s.
        assertEquals(100000, lastSound().getDuration());

        AnimatedSprite[][] gems = board(SPARE, "", "", "", "", "", "", "000");
        gems[1][15].animatingC = true;
        frames(1);
        assertEquals(200000, lastSound().getDuration());
        settle();
        assertSame(MainCanvas.gameScreen, MainCanvas.currentScreen);

        before = lastSound();
        TitleScreen.soundOn = false;
        board(SPARE, "", "", "", "", "", "", "000");
        settle();
        // With sound off no Player is made, so the field still holds the last one.
        assertSame(before, lastSound());
    }

    @Test
    public void tapsWorkTheSoftKeysMenusResumeQuestionBoardAndBar() throws Exception {
        int width = MainCanvas.screenWidth, height = MainCanvas.screenHeight;
        toTitle();
        // The point (10, height - 5) lands on the title screen's left soft-key area.
        tap(10, height - 5);
        frames(1);
        assertTrue(MainCanvas.currentScreen instanceof MainMenuScreen);

        // On menus the first tap on an item only moves the cursor there; a second tap on it opens
        // it.
        tap(width / 2, MainMenuScreen.helpItemY + 5);
        frames(1);
        assertEquals(MainMenuScreen.helpItemY, MainMenuScreen.cursorY);
        assertSame(MainCanvas.mainMenu, MainCanvas.currentScreen);
        tap(width / 2, MainMenuScreen.helpItemY + 5);
        frames(1);
        assertTrue(MainCanvas.currentScreen instanceof HelpScreen);

        MainCanvas.currentScreen = MainCanvas.confirmScreen = new ConfirmScreen();
        MainCanvas.loadingScreen = new LoadingScreen();
        // A quarter of the width in from the right edge is the confirm screen's second choice,
        // noX. The loading screen is assigned first because the second tap goes to it.
        tap(width - width / 4, height / 2);
        frames(1);
        assertEquals(ConfirmScreen.noX, ConfirmScreen.selectedX);
        BubbleScreen old = MainCanvas.gameScreen;
        tap(width - width / 4, height / 2);
        frames(1);
        assertSame(MainCanvas.loadingScreen, MainCanvas.currentScreen);
        loaded(old);

        board(SPARE, "", "", "", "", "", "", "5.55");
        settle();
        // Centre of the bottom-left cell: the rows 8 to 15 start at offsetY, so row 15 is 7 cells
        // down.
        int x = AnimatedSprite.offsetX + CELL / 2, y = AnimatedSprite.offsetY + 7 * CELL + CELL / 2;
        tap(x, y);
        frames(1);
        assertEquals(1, BubbleScreen.state);
        assertEquals(15 * CELL, BubbleScreen.cursorY);
        tap(x + CELL, y);
        frames(1);
        assertEquals(2, BubbleScreen.state);
        settle();
        assertEquals(15, BubbleScreen.totalScore);

        BubbleScreen.score = BubbleScreen.totalScore = 100;
        // Tapping the bar asks for a hint at level 1: 100 - 25 = 75.
        tap(BubbleScreen.barX + 5, BubbleScreen.barY + 5);
        frames(1);
        assertEquals(75, BubbleScreen.totalScore);

        tap(x, y);
        frames(1);
        assertEquals(1, BubbleScreen.state);
        // The pause menu needs 15 frames to slide in before its items take taps; a tap on the
        // third item then selects it without leaving the menu.
        key(LEFT_SOFT);
        frames(15);
        tap(width / 2, PauseMenuScreen.thirdItemY + 5);
        frames(1);
        assertTrue(MainCanvas.currentScreen instanceof PauseMenuScreen);
        assertEquals(PauseMenuScreen.thirdItemY, PauseMenuScreen.selectedY);
    }

    @Test
    public void everyScreenDrawsItsTextsImagesAndFloatingGems() throws Exception {
        play(0);
        frames(5);
        // The pixel at x 2, mid-height, is not black once something is drawn there; each screen
        // first gets 25 frames to animate.
        assertTrue(pixel(paint(), 2, MainCanvas.screenHeight / 2) != 0);
        Screen[] screens = {new RegisterScreen(), new TitleScreen(), new MainMenuScreen(), new HelpScreen(), new ModeMenuScreen(),
                new ConfirmScreen(), new LoadingScreen(), new PauseMenuScreen(), new GameOverScreen(), new HighScoreScreen()};
        for (Screen screen : screens) {
            MainCanvas.currentScreen = screen;
            frames(25);
            assertTrue(screen.toString(), pixel(paint(), 2, MainCanvas.screenHeight / 2) != 0);
        }
        // Kind 7 lies outside the pattern's 0 to 6, and its sprite must still render.
        new AnimatedSprite(0, 0, 7).render(paint().getGraphics());
        MainCanvas.currentScreen = new MainMenuScreen();
        // MainCanvas.hud holds the floating icons that menus update; its first icon's x must
        // change after one menu frame.
        Field first = FloatingIcons.class.getDeclaredField("iconX1");
        first.setAccessible(true);
        int x = first.getInt(MainCanvas.hud);
        frames(1);
        assertTrue(first.getInt(MainCanvas.hud) != x);
    }
}
