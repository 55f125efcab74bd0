/*
 * Drives the screens around a game through Phone's key, tap, frame and paint helpers and checks
 * where each step leaves MainCanvas.currentScreen. Tests often assign currentScreen or one of
 * MainCanvas's shared screen fields directly to start from a known screen, then compare with
 * assertSame. The results are also read from static flags on the screen classes and from the keys
 * that SaveData stores.
 */
import static org.junit.Assert.*;

import java.awt.Graphics2D;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/** The screens around a game, driven by their keys. */
public class ScreensTest extends Phone {
    @Test
    public void titleShowsTheLogoFor20FramesThenAsksForSound() {
        toTitle();
        frames(19);
        // After 19 frames the pixel at x=2 and mid-height is still 0, and the 20th frame makes it
        // nonzero, so the logo phase lasts exactly 20 frames.
        assertEquals(0, pixel(paint(), 2, MainCanvas.screenHeight / 2));
        frames(1);
        assertTrue(pixel(paint(), 2, MainCanvas.screenHeight / 2) != 0);

        // Left soft answers yes to the sound question, setting soundOn and opening the main menu.
        key(LEFT_SOFT);
        frames(1);
        assertTrue(TitleScreen.soundOn);
        assertTrue(MainCanvas.currentScreen instanceof MainMenuScreen);

        // The title is reached again so the question can be answered the other way; right soft
        // turns sound off and goes to the shared mainMenu instance, not a new one.
        toTitle();
        key(RIGHT_SOFT);
        frames(1);
        assertFalse(TitleScreen.soundOn);
        assertSame(MainCanvas.mainMenu, MainCanvas.currentScreen);
    }

    @Test
    public void helpTurnsFourPagesThenReturnsToTheTitle() {
        // The chained assignment puts one new HelpScreen in both fields, so assertSame can show
        // that the first presses stay on it.
        Screen help = MainCanvas.currentScreen = MainCanvas.helpScreen = new HelpScreen();
        // Three FIRE presses move through pages two to four without leaving help; the fourth press
        // leaves.
        for (int page = 0; page < 3; page++) {
            press(Canvas.FIRE);
            frames(1);
            assertSame(help, MainCanvas.currentScreen);
        }
        press(Canvas.FIRE);
        frames(1);
        assertSame(MainCanvas.titleScreen, MainCanvas.currentScreen);
        assertTrue(MainCanvas.currentScreen instanceof TitleScreen);
        // The title starts its logo phase again, so 20 frames pass before the pixel is lit.
        frames(20);
        assertTrue(pixel(paint(), 2, MainCanvas.screenHeight / 2) != 0);
    }

    @Test
    public void modeChoiceStartsEachModeFreshAndGoesBack() throws Exception {
        // The index given to play picks the mode: 1 gives timed mode, 2 gives free mode and 0
        // gives neither.
        play(1);
        assertTrue(ModeMenuScreen.timedMode);
        // The timer starts at half the tool image's width; for an 80 pixel wide image that is 40.
        assertEquals(Images.toolImage.getWidth() / 2, BubbleScreen.timer1);
        play(2);
        assertTrue(BubbleScreen.free);
        assertFalse(ModeMenuScreen.timedMode);
        // Level is set to 7 first, so the assertion that it reads 1 shows that starting a game
        // resets it.
        BubbleScreen.level = 7;
        BubbleScreen game = play(0);
        assertSame(game, MainCanvas.currentScreen);
        assertFalse(BubbleScreen.free || ModeMenuScreen.timedMode);
        assertEquals(1, BubbleScreen.level);

        MainCanvas.currentScreen = new ModeMenuScreen();
        key(RIGHT_SOFT);
        frames(1);
        assertTrue(MainCanvas.currentScreen instanceof MainMenuScreen);
    }

    @Test
    public void loadingFillsTheBarWhileTheGameIsBuilt() throws Exception {
        BubbleScreen old = MainCanvas.gameScreen;
        MainCanvas.loadingScreen = new LoadingScreen();
        ModeMenuScreen.startGame();
        assertSame(MainCanvas.loadingScreen, MainCanvas.currentScreen);
        // The game is rebuilt while this loop polls up to 200 times at 10 ms, about 2 seconds,
        // until gameScreen no longer holds the old instance.
        for (int i = 0; i < 200 && MainCanvas.gameScreen == old; i++) {
            Thread.sleep(10);
        }
        // After 16 frames and a paint the loading screen is still showing; the 17th frame switches
        // to the new game.
        frames(16);
        paint();
        assertSame(MainCanvas.loadingScreen, MainCanvas.currentScreen);
        frames(1);
        assertNotSame(old, MainCanvas.currentScreen);
        assertSame(MainCanvas.gameScreen, MainCanvas.currentScreen);
    }

    @Test
    public void pauseMenuContinuesRestartsShowsScoresAndSaves() throws Exception {
        BubbleScreen game = play(0);
        // pauseAndChoose picks a pause menu item: 0 continues, 1 restarts, 2 shows high scores and
        // 3 saves.
        pauseAndChoose(0);
        assertSame(game, MainCanvas.currentScreen);

        pauseAndChoose(2);
        assertTrue(MainCanvas.currentScreen instanceof HighScoreScreen);
        // While the game is paused, left soft on the high score screen returns to the shared pause
        // menu.
        key(LEFT_SOFT);
        frames(1);
        assertSame(MainCanvas.pauseMenu, MainCanvas.currentScreen);

        MainCanvas.currentScreen = game;
        // Values that are not the starting ones make the reset to level 1 and score 0 visible
        // after a restart.
        BubbleScreen.level = 4;
        BubbleScreen.totalScore = 900;
        pauseAndChoose(1);
        frames(1);
        assertSame(MainCanvas.loadingScreen, MainCanvas.currentScreen);
        assertEquals(1, BubbleScreen.level);
        assertEquals(0, BubbleScreen.totalScore);
        loaded(game);
        assertNotSame(game, MainCanvas.currentScreen);

        BubbleScreen.level = 3;
        BubbleScreen.totalScore = 450;
        // Saving stores the level under "s1" and the total score under "s3_" plus the level, so
        // level 3 gives key "s3_3" holding "450".
        pauseAndChoose(3);
        assertEquals("3", SaveData.loadString("s1"));
        assertEquals("450", SaveData.loadString("s3_3"));
        assertTrue(MainCanvas.currentScreen instanceof TitleScreen);
        assertFalse(MainMenuScreen.gamePaused);
    }

    @Test
    public void resumeQuestionLoadsTheSavedGameOrStartsAfresh() throws Exception {
        play(0);
        BubbleScreen.level = 5;
        BubbleScreen.score = BubbleScreen.totalScore = 700;
        BubbleScreen.timerFinal = 60;
        pauseAndChoose(3);

        MainCanvas.currentScreen = MainCanvas.modeMenu = new ModeMenuScreen();
        // A saved game exists, so FIRE on the mode menu opens the confirm screen before any game
        // starts.
        press(Canvas.FIRE);
        frames(1);
        assertSame(MainCanvas.confirmScreen, MainCanvas.currentScreen);
        // Level is set back to 1 so that reading 5 afterwards proves the saved game was loaded.
        BubbleScreen.level = 1;
        press(Canvas.FIRE);
        frames(1);
        assertSame(MainCanvas.loadingScreen, MainCanvas.currentScreen);
        assertEquals(5, BubbleScreen.level);
        assertEquals(700, BubbleScreen.totalScore);
        assertEquals(60, BubbleScreen.timerFinal);

        MainCanvas.currentScreen = MainCanvas.confirmScreen = new ConfirmScreen();
        // RIGHT moves to the other answer, and FIRE then starts afresh at level 1 with score 0.
        press(Canvas.RIGHT);
        press(Canvas.FIRE);
        frames(1);
        assertSame(MainCanvas.loadingScreen, MainCanvas.currentScreen);
        assertEquals(1, BubbleScreen.level);
        assertEquals(0, BubbleScreen.totalScore);
    }

    @Test
    public void gameOverTakesANameAndStoresItWithTheScore() throws Exception {
        // With neither timed nor free mode set, the score belongs in the normal table, slot 1.
        ModeMenuScreen.timedMode = BubbleScreen.free = false;
        BubbleScreen.score = 120;
        // A saved game under "s1" is present so that its removal after the score is stored can be
        // checked.
        SaveData.saveString("s1", "3");
        MainMenuScreen.gamePaused = true;
        MainCanvas.currentScreen = MainCanvas.gameOverScreen = new GameOverScreen();
        // Six letters are typed but the field keeps only the first five; right soft then removes
        // the last one.
        for (char c : "abcghi".toCharArray()) {
            key(c);
        }
        assertEquals("abcgh", GameOverScreen.nameField.getText());
        key(RIGHT_SOFT);
        assertEquals("abcg", GameOverScreen.nameField.getText());

        // Tapping inside the field opens a TextBox: Cancel keeps the old text, Ok copies the typed
        // text, and both return to the canvas.
        tap(GameOverScreen.nameField.x + 5, GameOverScreen.nameField.y + 5);
        frames(1);
        TextBox box = (TextBox) shown(TextBox.class);
        box.setString("Lan");
        command(box, "Cancel");
        assertEquals("abcg", GameOverScreen.nameField.getText());
        assertSame(canvas, shown(MainCanvas.class));
        tap(GameOverScreen.nameField.x + 5, GameOverScreen.nameField.y + 5);
        frames(1);
        box = (TextBox) shown(TextBox.class);
        box.setString("Lan");
        command(box, "Ok");
        assertEquals("Lan", GameOverScreen.nameField.getText());
        assertSame(canvas, shown(MainCanvas.class));

        press(Canvas.FIRE);
        assertEquals("Lan", SaveData.loadString("n1"));
        assertEquals("120", SaveData.loadString("sc1"));
        assertNull(SaveData.loadString("s1"));
        assertFalse(MainMenuScreen.gamePaused);
        assertSame(MainCanvas.highScoreScreen, MainCanvas.currentScreen);
    }

    @Test
    public void highScoresShowBothTablesHighestFirstAndGoBack() throws Exception {
        // Slots sc1 to sc5 and n1 to n5 form the normal table and sc6 to sc10 the timed table,
        // filled out of order here.
        String[] normal = {"30", "90", "10", "70", "50"}, names = {"An", "Bao", "Chi", "Dan", "Em"};
        for (int i = 0; i < 5; i++) {
            SaveData.saveString("sc" + (i + 1), normal[i]);
            SaveData.saveString("n" + (i + 1), names[i]);
            SaveData.saveString("sc" + (i + 6), String.valueOf(i));
            SaveData.saveString("n" + (i + 6), "t" + i);
        }
        HighScoreScreen scores = new HighScoreScreen();
        MainCanvas.currentScreen = scores;
        for (int i = 0; i < 5; i++) {
            paint();
        }
        assertArrayEquals(new String[] {"90", "70", "50", "30", "10"}, (String[]) get(scores, "normalScores"));
        assertArrayEquals(new String[] {"4", "3", "2", "1", "0"}, (String[]) get(scores, "timedScores"));
        final StringBuffer drawn = new StringBuffer();
        J2SEMutableImage image = new J2SEMutableImage(MainCanvas.screenWidth, MainCanvas.screenHeight);
        // The overridden drawString records each text instead of drawing it, so the order of the
        // rows can be checked.
        scores.render(new J2SEDisplayGraphics((Graphics2D) image.getImage().getGraphics(), image) {
            public void drawString(String text, int x, int y, int anchor) {
                drawn.append(text).append(' ');
            }
        });
        // Each row shows the normal name and score and then the timed ones, highest first: "Bao
        // 90" pairs with "t4 4".
        assertTrue(drawn.toString(), drawn.toString().contains("Bao 90 t4 4 Dan 70 t3 3 Em 50 t2 2 An 30 t1 1 Chi 10 t0 0"));

        // gamePaused decides where left soft goes: false opens the title, true the pause menu.
        MainMenuScreen.gamePaused = false;
        key(LEFT_SOFT);
        frames(1);
        assertTrue(MainCanvas.currentScreen instanceof TitleScreen);
        MainCanvas.currentScreen = new HighScoreScreen();
        MainMenuScreen.gamePaused = true;
        key(LEFT_SOFT);
        frames(1);
        assertSame(MainCanvas.pauseMenu, MainCanvas.currentScreen);
    }
}
