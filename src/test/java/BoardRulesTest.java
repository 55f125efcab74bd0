/*
 * Tests board rules on the live game screen: each test starts a mode through Phone.play, lays gems
 * with board, then steps update with frames and inspects the gems, scores and static BubbleScreen
 * fields. gems is indexed [column][row] with rows 8 to 15 on screen, and kind -1 marks an emptied
 * cell. Cells not laid follow (column + 2 row) % 7, which the worked numbers below use.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The rules of the board that the game rests on. */
public class BoardRulesTest extends Phone {
    /**
     * Must equal BubbleScreen.cellSize, since positions are compared with multiples of it.
     */
    static final int CELL = 26;

    @Test
    public void threeInARowOrColumnMatchTwoDoNotAtTheEdgesToo() throws Exception {
        play(0);
        // Column 0 gets 6s at rows 8 and 9, and the pattern gives (0 + 20) % 7 = 6 at row 10:
        // three down at the top edge. Row 15 ends in three 3s at the right edge. The pairs at row
        // 12 (columns 0 and 1) and in column 7 (rows 12 and 13, the first being (7 + 24) % 7 = 3)
        // must stay.
        AnimatedSprite[][] gems = board("6", "6", "", "", ".3", ".......3", "", ".....333");
        frames(1);
        for (int k = 0; k < 3; k++) {
            assertEquals(-1, gems[0][8 + k].kind);
            assertEquals(-1, gems[5 + k][15].kind);
        }
        assertEquals(3, gems[0][12].kind);
        assertEquals(3, gems[1][12].kind);
        assertEquals(3, gems[7][12].kind);
        assertEquals(3, gems[7][13].kind);
    }

    @Test
    public void theHintFindsTheOneMoveAndABoardWithoutMovesEndsOnlyANormalGame() throws Exception {
        BubbleScreen game = play(0);
        // The hint on key 1 marks column 0 of row 15, the 5 whose swap right lines up three 5s; 15
        // × 26 = 390.
        key(Canvas.KEY_NUM1);
        frames(1);
        assertEquals(Boolean.TRUE, get(game, "showShotTarget"));
        assertEquals(0, get(game, "shotX"));
        assertEquals(15 * CELL, get(game, "shotY"));

        // A board of only the pattern has no move: Normal mode ends, while Fun mode further down
        // lays new gems and keeps playing.
        board();
        frames(1);
        assertTrue(BubbleScreen.gameover);
        for (int i = 0; i < 600 && MainCanvas.currentScreen == game; i++) {
            frames(1);
        }
        assertSame(MainCanvas.gameOverScreen, MainCanvas.currentScreen);

        game = play(2);
        AnimatedSprite[][] gems = board();
        AnimatedSprite corner = gems[0][8];
        frames(1);
        assertFalse(BubbleScreen.gameover);
        assertNotSame(corner, gems[0][8]);
        frames(100);
        assertSame(game, MainCanvas.currentScreen);
    }

    @Test
    public void aSwapThatMatchesNothingSwapsBack() throws Exception {
        play(0);
        // Cells (4,12) and (5,12) hold (4 + 24) % 7 = 0 and 1, so swapping them lines up nothing;
        // SPARE keeps a move open elsewhere.
        AnimatedSprite[][] gems = board(SPARE, "", "", "", "", "", "", "5.55");
        settle();
        AnimatedSprite left = gems[4][12], right = gems[5][12];
        BubbleScreen.cursorX = 4 * CELL;
        BubbleScreen.cursorY = 12 * CELL;
        press(Canvas.FIRE);
        frames(1);
        press(Canvas.RIGHT);
        frames(1);
        // State 2 is the swap in progress; after settling both gems are back, and the left one is
        // at x 4 × 26 = 104.
        assertEquals(2, BubbleScreen.state);
        settle();
        assertSame(left, gems[4][12]);
        assertSame(right, gems[5][12]);
        assertEquals(4 * CELL, left.posX);
        assertEquals(0, BubbleScreen.totalScore);
    }

    @Test
    public void pointsFollowTheRunsShapeAndTheCombo() throws Exception {
        play(0);
        AnimatedSprite[][] gems = board(SPARE, "", "", "", "", "", "", "0000");
        // Four 0s score 20 and leave gems[1][15] as a line gem of the same colour.
        frames(1);
        assertEquals(20, BubbleScreen.totalScore);
        assertTrue(gems[1][15].animatingC);
        assertEquals(0, gems[1][15].kind);

        play(0);
        // The three 6s at row 15 pop, the 4s of row 14 fall beside the 4 in column 3, and that
        // second run counts double: 15 + 2 × 15 = 45.
        board(SPARE, "", "", "", "", "", ".44", "6664");
        settle();
        assertEquals(15 + 2 * 15, BubbleScreen.totalScore);
    }

    /** A row of three at the bottom left whose middle gem is special, popped. */
    static AnimatedSprite[][] popSpecial(String kind) throws Exception {
        play(0);
        AnimatedSprite[][] gems = board(SPARE, "", "", "", "", "", "", "000");
        set(gems[1][15], kind, Boolean.TRUE);
        frames(1);
        return gems;
    }

    @Test
    public void colourBombAndLineGemsClearMoreWhenTheyPop() throws Exception {
        AnimatedSprite[][] gems = popSpecial("animatingA");
        // With animatingA, the 0 at (5,8), from (5 + 16) % 7, goes too, while (1,8) keeps its 3.
        assertEquals("every gem of the colour", -1, gems[5][8].kind);
        assertEquals(3, gems[1][8].kind);

        gems = popSpecial("animatingB");
        assertEquals("the 3x3 block", -1, gems[0][13].kind);
        assertEquals(-1, gems[2][14].kind);
        // (3,13), outside the cleared block, keeps its pattern value (3 + 26) % 7 = 1.
        assertEquals(1, gems[3][13].kind);

        gems = popSpecial("animatingC");
        assertEquals("the column", -1, gems[1][8].kind);
        assertEquals("the row", -1, gems[7][15].kind);
        // With animatingC, column 1 and row 15 clear, while (2,9) keeps its (2 + 18) % 7 = 6.
        assertEquals(6, gems[2][9].kind);
    }

    @Test
    public void aFullBarStartsTheNextLevel() throws Exception {
        play(0);
        // With timerFinal at 90, one three-gem pop is enough to fill the bar; state 6 is waited
        // out while the level changes.
        BubbleScreen.timerFinal = 90;
        Object background = Images.background;
        AnimatedSprite[][] gems = board(SPARE, "", "", "", "", "", "", "000");
        for (int i = 0; i < 300 && (BubbleScreen.level == 1 || BubbleScreen.state == 6); i++) {
            frames(1);
        }
        assertEquals(2, BubbleScreen.level);
        assertEquals(0, BubbleScreen.timerFinal);
        assertEquals(0, BubbleScreen.timer1);
        // A new level swaps in another background image and refills the bottom row.
        assertNotSame(background, Images.background);
        for (int i = 0; i < 8; i++) {
            assertTrue(gems[i][15].kind >= 0);
        }
    }

    static void hint() {
        // Both score fields are set so the hint's cost shows in each.
        BubbleScreen.score = BubbleScreen.totalScore = 100;
        key(Canvas.KEY_NUM1);
        frames(1);
    }

    @Test
    public void theHintCosts25TimesTheLevelInNormalModeOnly() throws Exception {
        play(0);
        BubbleScreen.level = 2;
        // At level 2 a hint costs 2 × 25 = 50; the second hint below takes the other 50, bringing
        // both fields to 0.
        hint();
        assertEquals(50, BubbleScreen.totalScore);
        press(Canvas.FIRE);
        frames(1);
        key(Canvas.KEY_NUM1);
        frames(30);
        assertEquals(0, BubbleScreen.totalScore);
        assertEquals(0, BubbleScreen.score);

        // In Timed and Fun modes the hint is free.
        for (int mode = 1; mode <= 2; mode++) {
            play(mode);
            hint();
            assertEquals(100, BubbleScreen.totalScore);
        }
    }

    @Test
    public void timedModeDrainsTheBarAndEndsWhenItIsEmpty() throws Exception {
        BubbleScreen game = play(1);
        // timer1 goes from 2 to 1 within 30 frames; once it empties, the game ends as time over
        // rather than gameover, and the game-over screen shows.
        BubbleScreen.timer1 = 2;
        frames(30);
        assertEquals(1, BubbleScreen.timer1);
        for (int i = 0; i < 600 && MainCanvas.currentScreen == game; i++) {
            frames(1);
        }
        assertEquals(Boolean.TRUE, get(game, "timeOver"));
        assertFalse(BubbleScreen.gameover);
        assertSame(MainCanvas.gameOverScreen, MainCanvas.currentScreen);
    }
}
