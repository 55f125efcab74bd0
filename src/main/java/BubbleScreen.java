/*
 * Runs one match-three board as a frame-driven state machine: update() advances it once per frame
 * and render() draws the result. The static bubbles grid has eight playing columns; rows 8 to 15
 * are shown and rows 0 to 7 wait above them. CheckRect measures same-kind runs, the scan in state
 * 5 pops and scores them, and RemoveBubble in state 4 moves emptied slots upward and refills the
 * top before scanning again. A swap passes from cursor and selection (states 0 and 1) through a
 * slide (2) to a match test that may slide it back (3). Points fill the timer bar, whose width
 * triggers the level sweep (state 6) or the time-out.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Board, cursor, score, level and icon counters are static, so a new instance reuses the same
 * bubbles array and carries on the same score, level and counters.
 */
public final class BubbleScreen extends Screen {

    /**
     * Board width in cells. bubbles has one extra column, index 8, whose kind CheckRect overwrites
     * with -1 so a rightward scan stops there.
     */
    private static int cols = 8;
    /**
     * Board height in cells: render never draws rows 0 to 7, rows 8 to 15 are the playing field,
     * and row 16 is a sentinel floor.
     */
    private static int rows = 16;
    /**
     * Pixel size of one cell, 18 or 26 as chosen by init; sprite positions are a cell index times
     * this.
     */
    static int cellSize;
    /**
     * Pixel position of the cursor cell, a multiple of cellSize; the movement code keeps cursorY
     * between row 8 and row 15.
     */
    static int cursorX = 0, cursorY;
    /**
     * Pixel position of the hint marker; shotY is nudged by swayTable while the marker shows.
     */
    private int shotX, shotY;
    /**
     * Frame counter for the cursor blink, cycling 1 to 6.
     */
    private int tick = 0;
    /**
     * Which of the two cursor frames in choiceIconImage is drawn.
     */
    private int choiceIcon = 0;
    private Random random;
    /**
     * Indexed [column][row]. A kind of -1 marks an empty cell; init fills columns 0 to 8 and rows
     * 0 to 16.
     */
    private static AnimatedSprite bubbles[][] = new AnimatedSprite[cols + 1][rows + 2];
    /**
     * Set during the level sweep to show the level banner; it also blocks the pause keys.
     */
    private boolean showStage = false;
    /**
     * True while the hint marker sways; update clears it after 24 frames.
     */
    private boolean showShotTarget = false;
    /**
     * One of these is 1 while that swap slides in state 2.
     */
    private int swapRight = 0, swapLeft = 0, swapDown = 0, swapUp = 0;
    /**
     * One of these is 1 while state 3 tests the finished swap and, if nothing matched, slides it
     * back.
     */
    private int swapRight2 = 0, swapLeft2 = 0, swapDown2 = 0, swapUp2 = 0;
    /**
     * Number of non-empty cells still DROPPING after the latest RemoveBubble pass; zero lets the
     * refill run.
     */
    private int counter = 0;
    /**
     * Frame state: 0 cursor, 1 cell selected, 2 swap slide, 3 swap test, 4 fall and refill, 5
     * match scan, 6 level sweep.
     */
    static int state;
    /**
     * Run extents of the cursor cell and its swap partner, taken in state 3 and read by Checktwo.
     */
    private Rect checkRect, checkRect2;
    /**
     * DROPPING counts summed over the frames of one fall; nonzero means something moved and a
     * refill is due.
     */
    private int dropTotal = 0;
    /**
     * combo counts consecutive scans that popped something, and multiplier scales their points; a
     * scan that pops nothing sets them back to 0 and 1.
     */
    private int combo = 0, multiplier = 1;
    /**
     * Cells matched in the current scan; emptied each time state 5 starts.
     */
    private Vector<AnimatedSprite> popped = new Vector<AnimatedSprite>();
    /**
     * From here to ttlon, each list holds Rect run extents. Lists filled in state 5 get one copy
     * per cell of a run, so a run of three adds three equal Rects; tvuong, tlon and ttlon are
     * filled by Checktwo. clearMatches empties them all.
     */
    private Vector<Rect> hang2 = new Vector<Rect>();
    private Vector<Rect> hang3 = new Vector<Rect>();
    private Vector<Rect> hang2freeze = new Vector<Rect>();
    private Vector<Rect> hang4 = new Vector<Rect>();
    private Vector<Rect> cot2 = new Vector<Rect>();
    private Vector<Rect> cot3 = new Vector<Rect>();
    private Vector<Rect> cot2freeze = new Vector<Rect>();
    private Vector<Rect> cot4 = new Vector<Rect>();
    private Vector<Rect> vuong2 = new Vector<Rect>();
    private Vector<Rect> vuong3 = new Vector<Rect>();
    private Vector<Rect> vgiua2 = new Vector<Rect>();
    private Vector<Rect> vgiua3 = new Vector<Rect>();
    private Vector<Rect> hang3freeze = new Vector<Rect>();
    private Vector<Rect> vgiua4 = new Vector<Rect>();
    private Vector<Rect> vgiua2freeze = new Vector<Rect>();
    private Vector<Rect> vgiua3freeze = new Vector<Rect>();
    private Vector<Rect> cot3freeze = new Vector<Rect>();
    private Vector<Rect> vgiua4freeze = new Vector<Rect>();
    private Vector<Rect> vuong2freeze = new Vector<Rect>();
    private Vector<Rect> vuong3freeze = new Vector<Rect>();
    private Vector<Rect> tvuong = new Vector<Rect>();
    private Vector<Rect> tlon = new Vector<Rect>();
    private Vector<Rect> ttlon = new Vector<Rect>();
    /**
     * Cells removed by a same-kind gem (animatingA), a 3x3 gem (animatingB) and a row-and-column
     * gem (animatingC); each cell adds 5 points before the multiplier.
     */
    private Vector<AnimatedSprite> colorCleared = new Vector<AnimatedSprite>();
    private Vector<AnimatedSprite> bombCleared = new Vector<AnimatedSprite>();
    private Vector<AnimatedSprite> lineCleared = new Vector<AnimatedSprite>();
    /**
     * ParticleSystem explosions made by addBang; sweep is the only code here that empties it.
     */
    private Vector effects = new Vector();
    /**
     * Displayed score; update moves it toward totalScore a few points per frame.
     */
    static int score;

    /**
     * Kind being wiped out by an animatingA gem.
     */
    private int breaker;
    /**
     * Top-left corner of the timer bar.
     */
    static int barX, barY;
    /**
     * lx and ly place the bonus text, with ly rising 2 pixels per drawn frame; lx2 is the y of the
     * game-over text in the board's translated coordinates.
     */
    private int lx, ly, lx2;
    /**
     * HUD layout from init: score label and value positions, timer bar size, level label row and
     * the right margin of the icon rows.
     */
    private int toax, toay, wid, heigh, level2y, toax2, toay2, rightMargin;

    /**
     * Current fill of the timer bar in pixels. Reaching the bar image width levels up; in timed
     * mode falling to 0 ends the game.
     */
    static int timer1;
    /**
     * Set when no move is left, or when keyDown[9] is seen in state 0; render then shows the
     * game-over text.
     */
    static boolean gameover = false;
    /**
     * Set when the timed-mode bar runs empty.
     */
    private boolean timeOver = false;

    /**
     * Mode flag set outside this class. Here it shows the icon rows, makes hints free of points
     * and turns a board with no moves into a reshuffle instead of game over.
     */
    static boolean free;
    /**
     * x of the level label and of its number, set each frame by update.
     */
    private int level2x, level2x2;
    /**
     * y of the first icon row.
     */
    private static int topY;
    /**
     * Anchor passed when drawing the score value.
     */
    private int alignMode;
    /**
     * Position of the next floating label; the draw helpers set it just before drawLabel.
     */
    private int labelX, labelY;
    /**
     * Three counters drawn as icons, 5 minus each value; checkLevelUp lowers them like digits,
     * borrowing from the next counter when one is 0.
     */
    static int life1 = 3, life2 = 4, life3 = 4;
    /**
     * Current level; state 6 raises it, and it sets the target score, the drain rate and the hint
     * cost.
     */
    static int level = 1;
    /**
     * Upward drift of row, column and corner labels, 2 pixels per drawn frame, reset by
     * clearMatches.
     */
    private int offsetY, colOffsetY, diagOffsetY;
    /**
     * While set in timed mode, the bar drains one pixel per frame for 10 frames.
     */
    private boolean hintPenalty;
    /**
     * Cells that findHints found able to make a match with one swap.
     */
    private Vector<AnimatedSprite> hints;
    /**
     * Neighbour offsets used by findHints; each one is zeroed where the neighbour would fall off
     * the board.
     */
    private int dRight1, dRight2, dLeft1, dLeft2, dUp1, dUp2, dDown1, dDown2;
    private int dRowOdd, dRowEven, dColA1, dColA2, dColB1, dColB2;
    private int dRowB1, dRowB2, dRowC1, dRowC2, dColC, dColD;
    /**
     * Speed handed to cells as they start to drop: 8, 11 or 14, depending on combo and special
     * clears.
     */
    private int dropSpeed;
    /**
     * Lets state 6 advance the level only on its first frame.
     */
    private boolean levelStart;
    /**
     * Points needed this level: level times 100.
     */
    static int targetScore;
    /**
     * Points gained since the level began; drives the bar in untimed mode.
     */
    static int timerFinal;
    /**
     * Score the display counts up to.
     */
    static int totalScore;
    /**
     * Points from the last scoring scan; at 30 or more, the displayed score counts up in steps of
     * 5.
     */
    private int gained;
    /**
     * Free-mode reshuffles of boards with no move; the count resets only when it reaches 20.
     */
    private int reshuffles;
    /**
     * Frame counters for the timed drain: currTime during a hint penalty, totalTime otherwise.
     */
    private int currTime;
    private int totalTime;
    /**
     * Vertical nudges for the hint marker: three frames up and three down, four times over. The
     * sum is 0, so shotY ends where it began.
     */
    private int[] swayTable;
    private int swayIndex;

    /**
     * Sets per-instance defaults, then lays out and fills the board through init.
     */
    public BubbleScreen()
    {

        offsetY = 0;
        int pathIds[] = new int[]{1, 2, 3, 4, 5, 6, 7};
        colOffsetY = 0;
        diagOffsetY = 0;
        hintPenalty = false;
        hints = new Vector<AnimatedSprite>();
        levelStart = true;
        speedX = 0;
        // These assignments run after the field initializers, so gameover() starts from ctn2 = 8,
        // the first visible row, and a bounce of 17.
        bounce = 17;
        ctn1 = 0;
        ctn2 = 8;
        sweepCol = 0;
        dem = 0;
        swayTable = new int[]{-2, -2, -2, 2, 2, 2, -2, -2, -2, 2, 2, 2, -2, -2, -2, 2, 2, 2, -2, -2, -2, 2, 2, 2};
        swayIndex = 0;

        // init ends by setting state 5, so the first update scans the fresh board.
        init();

    }


    /**
     * Chooses layout sizes from the screen width, starts the sound service, and fills the whole
     * static grid, sentinels included, with random kinds.
     */
    private void init() {

        // Starting label position only; the draw helpers overwrite labelX and labelY before each
        // label.
        labelX = 0 * cellSize + AnimatedSprite.offsetX + 7;
        labelY = 0 * cellSize + AnimatedSprite.offsetY;

        // Three layouts: under 240 pixels wide uses 18-pixel cells, 240 to 319 and 320 or more use
        // 26-pixel cells, and the widest one moves score, bar and icons to the right side.
        if (MainCanvas.screenWidth < 320) {
           if  (MainCanvas.screenWidth >=240)
            {
                 toax = 20;
            toay = 5;
            rightMargin = 30;
            cellSize = 26;
            // The bar sits one ninth of the screen height above the bottom, 6 pixels lower on the
            // middle layout.
            barY = MainCanvas.screenHeight - MainCanvas.screenHeight / 9 +6;
            topY = 10;
            }
           else
           {
                toax = 10; //vi tri dong chu dong diem
                toay = 4; //vi tri dong chu dong diem
                rightMargin = 20;
                cellSize = 18;
                barY = MainCanvas.screenHeight - MainCanvas.screenHeight / 9;

            topY = 2;
           }
            // Centres the bar on the width of the bar image.
            barX = (MainCanvas.screenWidth - Images.toolImage.getWidth()) / 2;
            wid = Images.toolImage.getWidth() + 1;
            heigh = 16;
            alignMode = 0;
            toay2 = toay;
            toax2 = toax + 45;

        } else {
            alignMode = 3;
            rightMargin = 30;
            level2y = 12;
            cellSize = 26;
            toax = MainCanvas.screenWidth - 68;
            toay = MainCanvas.screenHeight - MainCanvas.screenHeight / 4;
            barX = MainCanvas.screenWidth - 85;
            barY = MainCanvas.screenHeight - MainCanvas.screenHeight / 3;
            wid = 70;
            heigh = 16;
            toay2 = toay + 20;
            toax2 = toax + 20;
            topY = MainCanvas.screenHeight / 3;
        }
        lx2 = 0;
        // cellSize << 3 is 8 * cellSize, the top visible row.
        cursorY = (cellSize << 3);

        lx = 3 * cellSize; //vi tri dong chu Combo
        ly = 11 * cellSize; //vi tri dong va dong so combo

        SoundPlayer.startService();
        SoundPlayer.resume(50);

        // State 5 makes the first update scan and pop any runs left after the reroll below.
        state = 5;
        random = new Random();
        int i, j;
        // Inclusive bounds also fill column 8 and row 16, so CheckRect and the settle checks can
        // read them; each cell starts IDLE.
        for (i = 0; i <= cols; i++) {
            for (j = 0; j <= rows; j++) {
                bubbles[i][j] = new AnimatedSprite(i * cellSize, j * cellSize, abs(random.nextInt(7)));
                bubbles[i][j].mode = bubbles[i][j].IDLE;
            }
        }
        // Each visible cell that sits in a run of three gets one reroll. The new kind is not
        // checked again, so state 5 pops any run that remains.
        for (i = 0; i < cols; i++) {
            for (j = rows / 2; j < rows; j++) {
                if (isMatch(i, j) == true) {
                    bubbles[i][j].kind = abs(random.nextInt(7));

                }
            }
        }

    }

    /**
     * Draws in order: background and HUD, the timer bar clipped to timer1, the board shifted up
     * eight rows, cursor and hint, effects, floating score text and game-over text.
     */
    public final void render(Graphics g) {
        int i, j;
        g.setColor(0x000000);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        g.drawImage(Images.background, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, g.HCENTER | g.VCENTER);
        // Only the label wording differs between wide and narrow screens.
        if (MainCanvas.screenWidth >= 240) {
            TextRenderer.labelFont.drawLabel(g, "SCORE : ",toax, toay, 0);
            TextRenderer.valueFont.drawLabel(g, score + " ", toax2, toay2 -5, alignMode);
            TextRenderer.labelFont.drawLabel(g, "LEVEL : ", level2x, level2y, 1);
            TextRenderer.valueFont.drawLabel(g, level + "", level2x2, level2y - 5, 0);
        } else {
            TextRenderer.labelFont.drawLabel(g, "Score : ", toax, toay, 0);
            TextRenderer.valueFont.drawLabel(g, score + " ", toax2, toay2-5, alignMode);
            TextRenderer.labelFont.drawLabel(g, "Level : ", level2x, level2y, 1);
            TextRenderer.valueFont.drawLabel(g, level + "", level2x2, level2y - 5, 0);
        }

        // In free mode draws three icon rows. A counter at value v shows 5 - v icons, each 12
        // pixels further left; for example, life2 = 4 draws one icon at screenWidth - rightMargin
        // - 48.
        if (free) {
            for (i = life2; i < 5; i++) {
                g.drawImage(Images.bacImage, MainCanvas.screenWidth - rightMargin - (i * 12), topY, 0);
            }
            for (i = life1; i < 5; i++) {
                g.drawImage(Images.dongImage, MainCanvas.screenWidth - rightMargin - (i * 12), topY + 12, 0);
            }
            for (i = life3; i < 5; i++) {
                g.drawImage(Images.vangImage, MainCanvas.screenWidth - rightMargin - (i * 12), topY + 24, 0);
            }
        }
        g.setColor(0x034604); //Mau vien nen dong keo
        if (MainCanvas.screenWidth >= 240) {
            g.fillRoundRect(barX-2, barY-2, wid+2, heigh+2, 6, 6);
            g.setColor(0x000000);
            g.fillRect(barX, barY, wid - 2, heigh - 2); //Mau nen dong keo
            g.setColor(0x6A83AC);

            // Clipping to timer1 pixels shows only that much of the three green bands; timer1 = 40
            // shows the left 40 pixels.
            g.setClip(barX, barY, timer1, 30);
            g.setColor(0x15AF00);
            g.fillRect(barX, barY, Images.toolImage.getWidth()-1, 14);
            g.setColor(0x21FF03);
            g.fillRect(barX, barY, Images.toolImage.getWidth()-1, 7);
            g.setColor(0xD6FFD7);
            g.fillRect(barX, barY+2, Images.toolImage.getWidth()-1, 3);

        } else {
            // Narrow screens draw a 144-pixel double frame near the bottom and clip the fill to
            // timer1 in the same way.
            g.drawRect((MainCanvas.screenWidth - 144) / 2, MainCanvas.screenHeight - 10,
                    144, 5);
            g.drawRect((MainCanvas.screenWidth - 144) / 2-1, MainCanvas.screenHeight - 11,
                    146, 7);
            g.setClip((MainCanvas.screenWidth - 144) / 2+1, MainCanvas.screenHeight - 9, timer1, 3);
            g.setColor(0x15AF00);
            g.fillRect((MainCanvas.screenWidth - 144) / 2+1, MainCanvas.screenHeight - 8,
                    Images.toolImage.getWidth() - 1, 3);
        }

        // Widens the clip again so the board and labels are not cut by the bar clip.
        g.setClip(0, 0, 1000, 1000);
        // From here on, drawing uses board coordinates shifted up by 8 * cellSize, so row 8 lands
        // at the top. The banner below and the floor in gameover() add the same amount back.
        g.translate(0, -(cellSize << 3));
        for (i = 0; i < cols; i++) {
            for (j = rows / 2; j < rows; j++) {
                if (bubbles[i][j] != null) {
                    // Sprites in rows 8 to 15 whose posY is still at row 7 or above are skipped,
                    // so a cell arriving from the hidden rows appears only once it is below row 7.
                    if (bubbles[i][j].posY > cellSize*7)
                        bubbles[i][j].render(g);
                }
            }
        }


        // Centres the marker half a cell right of and half a cell above shotX, shotY.
        if (showShotTarget) {
            g.drawImage(Images.hintImage, shotX + AnimatedSprite.offsetX + AnimatedSprite.size / 2, shotY + AnimatedSprite.offsetY - AnimatedSprite.size / 2, g.HCENTER | g.VCENTER);
        }
        // The cursor is hidden during the level sweep; choiceIcon selects which sprite-sized row
        // of the icon strip is drawn.
        if (state != 6) {
            g.drawRegion(Images.choiceIconImage,
                             0, AnimatedSprite.size * choiceIcon,
                             AnimatedSprite.size, AnimatedSprite.size, 0,
                             cursorX + AnimatedSprite.offsetX,
                             cursorY + AnimatedSprite.offsetY, 0);
        }
        if (showStage) {
            
            // Adds 8 * cellSize back so the banner is centred on screen despite the translation.
            TextRenderer.valueFont.drawLabel(g, "LEVEL " + level, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2 + (cellSize << 3), g.HCENTER | g.VCENTER);
        }
        for (i = 0; i < effects.size(); i++) {
            ((ParticleSystem) (effects.elementAt(i))).render(g);
        }

        // Each label repeats once per stored Rect. The scan has already incremented combo, so the
        // first pop of a hang2 run shows +15.
        drawRowText(g, hang2, "+" + (15 * combo));
        drawRowText(g, hang3, "+" + (20 * combo));
        drawRowText(g, hang4, "+" + (25 * combo));
        drawColText(g, cot2, "+" + (15 * combo));
        drawColText(g, cot3, "+" + (20 * combo));
        drawColText(g, cot4, "+" + (25 * combo));
        drawDiagText(g, vuong2, "++" + (30 * combo));
        drawDiagText(g, vuong3, "++" + (45 * combo));
        drawDiagText(g, tvuong, "++" + (15 * combo));
        drawDiagText(g, tlon, "++" + (30 * combo));
        drawDiagText(g, ttlon, "++" + (60 * combo));
        // The bonus is 5 per specially cleared cell, times combo.
        drawBonusLine(g, colorCleared, "BONUS + " + (colorCleared.size() * 5 * combo));
        drawBonusLine(g, bombCleared, "BONUS +" + (bombCleared.size() * 5 * combo));
        drawBonusLine(g, lineCleared, "BONUS +" + (lineCleared.size() * 5 * combo));
        // Game-over text takes priority over time-over; both use the lx2 moved by gameover().
        if (gameover) {
            TextRenderer.bigFont.drawLabel(g, "KHÔNG THỂ DI CHUYỂN", MainCanvas.screenWidth / 2, lx2, g.HCENTER | g.VCENTER);
            TextRenderer.bigFont.drawLabel(g, "KẾT THÚC GAME", MainCanvas.screenWidth / 2, lx2 + 30, g.HCENTER | g.VCENTER);
        } else if (timeOver) {
            TextRenderer.bigFont.drawLabel(g, "HẾT THỜI GIAN", MainCanvas.screenWidth / 2, lx2, g.HCENTER | g.VCENTER);
            TextRenderer.bigFont.drawLabel(g, "KẾT THÚC GAME", MainCanvas.screenWidth / 2, lx2 + 30, g.HCENTER | g.VCENTER);
        }
    }

    /**
     * Draws one value-font label at labelX, labelY plus the sprite offsets and a 7-pixel nudge.
     */
    private void drawLabel(Graphics g, String string) {

        TextRenderer.valueFont.drawLabel(g, "" + string, labelX + AnimatedSprite.offsetX + 7, labelY + AnimatedSprite.offsetY, 0);
    }

    /**
     * Places each run's label at its left column and middle row, raised by offsetY. Example:
     * cellSize 26, Rect left 2, top and bottom 10, offsetY 4 gives labelX 52 and labelY 256.
     */
    private void drawRowText(Graphics g, Vector runs, String text) {
        if (runs.size() > 0) {
            for (int i = 0; i < runs.size(); i++) {
                int beginX = ((Rect) runs.elementAt(i)).left;
                int top = ((Rect) runs.elementAt(i)).top;
                int bottom = ((Rect) runs.elementAt(i)).bottom;

                labelX = beginX * cellSize;
               labelY= ((top + bottom) / 2) * cellSize - offsetY;
                drawLabel(g, text);
            }
            // Rises once per frame for each non-empty list. hang2, hang3 and hang4 share offsetY,
            // so two non-empty lists rise 4 pixels a frame.
            offsetY += 2;
        }
    }

    /**
     * Places each label at the integer middle of left and right, on the run's top row, raised by
     * colOffsetY.
     */
    private void drawColText(Graphics g, Vector runs, String text) {
        if (runs.size() > 0) {
            for (int i = 0; i < runs.size(); i++) {
                int beginX = ((Rect) runs.elementAt(i)).left;
                int top = ((Rect) runs.elementAt(i)).top;
                int endX = ((Rect) runs.elementAt(i)).right;
                labelX = ((beginX + endX) / 2) * cellSize;
                labelY = top * cellSize - colOffsetY;

                drawLabel(g, text);
            }
            colOffsetY += 2;

        }
    }

    /**
     * Places each label at the run's right column and bottom row.
     */
    private void drawDiagText(Graphics g, Vector runs, String text) { //ve text o giua O
        if (runs.size() > 0) {
            for (int i = 0; i < runs.size(); i++) {
                int endX = ((Rect) runs.elementAt(i)).right;
                int bottom = ((Rect) runs.elementAt(i)).bottom;
                labelX = endX * cellSize;
                labelY = bottom * cellSize - diagOffsetY;
                drawLabel(g, text);
            }
            // All five corner lists share diagOffsetY, so their labels drift together.
            diagOffsetY += 2;
        }
    }

    /**
     * Draws one bonus line however many cells the list holds and lifts ly by 2 each frame;
     * RemoveBubble resets ly after the refill.
     */
    private void drawBonusLine(Graphics g, Vector cleared, String text) {
        if (cleared.size() > 0) {
            TextRenderer.valueFont.drawLabel(g, text + " ", lx + 23, ly + 45, 0); //Doc vi tri chu cong them bao nhieu diem 
            ly -= 2;
        }
    }

    /**
     * Move cursor with dirrection pad
     */
    private static void moveCursor() {
        // Each key flag is cleared on use, so one press moves one cell. The limits are columns 0
        // to 7 and rows 8 to 15, in pixels.
        if (MainCanvas.keyDown[6]) {
            MainCanvas.keyDown[6] = false;
            cursorX += cellSize;
            if (cursorX > (cols - 1) * cellSize) {
                cursorX = (cols - 1) * cellSize;
            }
        }
        if (MainCanvas.keyDown[4]) {
            MainCanvas.keyDown[4] = false;
            cursorX -= cellSize;
            if (cursorX < 0) {
                cursorX = 0;
            }
        }
        if (MainCanvas.keyDown[8]) {
            MainCanvas.keyDown[8] = false;
            cursorY += cellSize;
            if (cursorY > (rows - 1) * cellSize) {
                cursorY = (rows - 1) * cellSize;
            }
        }
        if (MainCanvas.keyDown[2]) {
            MainCanvas.keyDown[2] = false;
            cursorY -= cellSize;
            // Upward movement stops at row 8, so the hidden rows can never be selected.
            if (cursorY < (rows / 2) * cellSize) {
                cursorY = (rows / 2) * cellSize;
            }
        }

    }

    /**
     * Collects the cells that can form a match with a single swap.
     */
    private void findHints() {

        // For each visible cell, builds neighbour offsets, looks up the neighbours and tests
        // sixteen shapes in which moving the cell one step lines it up with two cells of its kind.
        int i, j;
        for (i = 0; i < cols; i++) {
            for (j = rows / 2; j < rows; j++) {

                // Offsets drop to 0 near an edge so the lookups stay inside the array. A zero
                // offset makes the neighbour the cell itself, and the guard in the test below then
                // skips that shape. Example: at column 2, left1 and left2 are cur itself, and the
                // i >= 3 guard leaves the left shape untested.
                if (i < 3) {
                    dLeft2 = 0;
                    dLeft1 = 0;
                } else {
                    dLeft1 = 2;
                    dLeft2 = 3;
                }
                if (i > 4) {
                    dRight2 = 0;
                    dRight1 = 0;
                } else {
                    dRight1 = 2;
                    dRight2 = 3;
                }
                if (j < 11) {
                    dUp2 = 0;
                    dUp1 = 0;
                } else {
                    dUp1 = 2;
                    dUp2 = 3;
                }
                if (j > 12) {
                    dDown2 = 0;
                    dDown1 = 0;
                } else {
                    dDown1 = 2;
                    dDown2 = 3;
                }
                // dRowOdd and dRowEven select columns i + 1 and i - 1, zeroed at the right and
                // left edges.
                if (i == 7) {
                    dRowOdd = 0;
                } else {
                    dRowOdd = 1;
                }
                // dColA2 and dColB2 reach two rows up or down only when that row stays within 8 to
                // 15.
                if (j < 10) {
                    dColA1 = 1;
                    dColA2 = 0;
                } else {
                    dColA1 = 1;
                    dColA2 = 2;
                }
                if (j > 13) {
                    dColB1 = 1;
                    dColB2 = 0;
                } else {
                    dColB1 = 1;
                    dColB2 = 2;
                }
                if (i == 0) {
                    dRowEven = 0;
                } else {
                    dRowEven = 1;
                }
                // dColC and dColD step one row down or up; they are zeroed on row 15 and on row 8.
                if (j == 15) {
                    dColC = 0;
                } else {
                    dColC = 1;
                }

                // dRowB and dRowC reach one and two columns right and left, for the shapes in the
                // row below or above. The far step, and at column 0 the near left step, drops to
                // 0.
                if (i > 5) {
                    dRowB1 = 1;
                    dRowB2 = 0;
                } else {
                    dRowB1 = 1;
                    dRowB2 = 2;
                }
                if (i == 1) {
                    dRowC1 = 1;
                    dRowC2 = 0;
                } else if (i == 0) {
                    dRowC2 = 0;
                    dRowC1 = 0;
                } else {
                    dRowC1 = 1;
                    dRowC2 = 2;
                }
                if (j <= 8) {
                    dColD = 0;
                } else {
                    dColD = 1;
                }
                // Each name gives the neighbour's place relative to cur once the offsets apply.
                AnimatedSprite cur = bubbles[i][j];
                AnimatedSprite right1 = bubbles[i + dRight1][j];
                AnimatedSprite right2 = bubbles[i + dRight2][j];
                AnimatedSprite left1 = bubbles[i - dLeft1][j];
                AnimatedSprite left2 = bubbles[i - dLeft2][j];
                AnimatedSprite down1 = bubbles[i][j + dDown1];
                AnimatedSprite down2 = bubbles[i][j + dDown2];
                AnimatedSprite up1 = bubbles[i][j - dUp1];
                AnimatedSprite up2 = bubbles[i][j - dUp2];
                AnimatedSprite nextUp1 = bubbles[i + dRowOdd][j - dColA1];
                AnimatedSprite nextUp2 = bubbles[i + dRowOdd][j - dColA2];
                AnimatedSprite nextDown1 = bubbles[i + dRowOdd][j + dColB1];
                AnimatedSprite nextDown2 = bubbles[i + dRowOdd][j + dColB2];
                AnimatedSprite prevUp1 = bubbles[i - dRowEven][j - dColA1];
                AnimatedSprite prevUp2 = bubbles[i - dRowEven][j - dColA2];
                AnimatedSprite prevDown1 = bubbles[i - dRowEven][j + dColB1];
                AnimatedSprite prevDown2 = bubbles[i - dRowEven][j + dColB2];
                AnimatedSprite belowRight1 = bubbles[i + dRowB1][j + dColC];
                AnimatedSprite belowRight2 = bubbles[i + dRowB2][j + dColC];
                AnimatedSprite belowLeft1 = bubbles[i - dRowC1][j + dColC];
                AnimatedSprite belowLeft2 = bubbles[i - dRowC2][j + dColC];
                AnimatedSprite aboveRight1 = bubbles[i + dRowB1][j - dColD];
                AnimatedSprite aboveRight2 = bubbles[i + dRowB2][j - dColD];
                AnimatedSprite aboveLeft1 = bubbles[i - dRowC1][j - dColD];
                AnimatedSprite aboveLeft2 = bubbles[i - dRowC2][j - dColD];

                // Each clause pairs a bounds guard with one shape: two matching cells two and
                // three steps away along the row or column; two matching cells stacked in the next
                // or previous column, above, below or around cur's row; or two matching cells side
                // by side, or one on each side, in the row below or above.
                if ((i <= 4
                        && cur.kind == right1.kind
                        && right1.kind == right2.kind)
                        || (i >= 3
                        && cur.kind == left1.kind
                        && left1.kind == left2.kind)
                        || (j <= 12
                        && cur.kind == down1.kind
                        && down1.kind == down2.kind)
                        || (j >= 11
                        && cur.kind == up1.kind
                        && up1.kind == up2.kind)
                        || (i <= 6
                        && j >= 10
                        && cur.kind == nextUp1.kind
                        && nextUp1.kind == nextUp2.kind)
                        || (i <= 6
                        && j <= 13
                        && cur.kind == nextDown1.kind
                        && nextDown1.kind == nextDown2.kind)
                        || (i <= 6
                        && j <= 14
                        && j >= 9
                        && cur.kind == nextUp1.kind
                        && nextUp1.kind == nextDown1.kind)
                        || (i >= 1
                        && j >= 10
                        && cur.kind == prevUp1.kind
                        && prevUp1.kind == prevUp2.kind)
                        || (i >= 1
                        && j <= 13
                        && cur.kind == prevDown1.kind
                        && prevDown1.kind == prevDown2.kind)
                        || (i >= 1
                        && j <= 14
                        && j >= 9
                        && cur.kind == prevUp1.kind
                        && prevUp1.kind == prevDown1.kind)
                        || (j <= 14
                        && i <= 5
                        && cur.kind == belowRight1.kind
                        && belowRight1.kind == belowRight2.kind)
                        || (j <= 14
                        && i >= 2
                        && cur.kind == belowLeft1.kind
                        && belowLeft1.kind == belowLeft2.kind)
                        || (j <= 14
                        && i >= 1
                        && i <= 6
                        && cur.kind == belowRight1.kind
                        && belowRight1.kind == belowLeft1.kind)
                        || (j >= 9
                        && i <= 5
                        && cur.kind == aboveRight1.kind
                        && aboveRight1.kind == aboveRight2.kind)
                        || (j >= 9
                        && i >= 2
                        && cur.kind == aboveLeft1.kind
                        && aboveLeft1.kind == aboveLeft2.kind)
                        || (j >= 9
                        && i >= 1
                        && i <= 6
                        && cur.kind == aboveRight1.kind
                        && aboveRight1.kind == aboveLeft1.kind)) {
                    // The shapes are joined in one condition, so a cell is added at most once per
                    // call.
                    hints.addElement(bubbles[i][j]);
                }

            }
        }
    }

    /**
     * Returns the extent of the same-kind run through (cx, jy):
     * left/right columns and top/bottom rows.
     */
    private static Rect CheckRect(int cx, int jy) {
        // Scans four ways from (cx, jy) until the kind changes. A direction that never meets a
        // different kind leaves that side of r as new Rect() set it.
        int lef1 = 0;
        int rig1 = 0;
        int up1 = 0;
        int down1 = 0;
        Rect r = new Rect();
        // left is the first column of the run: kinds 3,5,5,5 in columns 0 to 3, scanned from
        // column 3, stop at column 0 and give left 1.
        for (int i = cx; i >= 0; i--) {
            Rect temp = r;
            if (bubbles[i][jy].kind != bubbles[cx][jy].kind) {
                lef1 = i + 1;
                temp.left = lef1;
                break;
            }
        }
        for (int i = cx; i <= cols; i++) {
            // Writes -1 into column 8 of this row, which changes the shared grid; for a non-empty
            // start cell the scan stops there at the latest.
            bubbles[8][jy].kind = -1;
            Rect temp = r;
            if (bubbles[i][jy].kind != bubbles[cx][jy].kind) {
                rig1 = i - 1;
                temp.right = rig1;
                break;
            }
        }

        // Stops before row 0. A found top above row 8 is raised to 8, so vertical extents do not
        // reach into the hidden rows.
        for (int j = jy; j > 0; j--) {
            Rect temp = r;
            if (bubbles[cx][j].kind != bubbles[cx][jy].kind) {
                up1 = j + 1;
                temp.top = up1;
                if (temp.top < 8) {
                    temp.top = 8;
                }
                break;
            }
        }
        for (int j = jy; j <= rows; j++) {
            // Row 16 of this column gets -1, so a non-empty run ends by row 15.
            bubbles[cx][16].kind = -1;
            Rect temp = r;
            if (bubbles[cx][j].kind != bubbles[cx][jy].kind) {
                down1 = j - 1;
                temp.bottom = down1;
                break;
            }
        }
        // right - left and bottom - top come out as 2 for a run of three; isMatch and the state 5
        // scan rely on that.
        return r;
    }

    /**
     * Classifies a swap where both swapped cells form a match.
     */
    private void Checktwo() {

        // Called after a swap in which at least one cell matched; files checkRect2 in one list
        // according to how long the two runs are.
        int width1 = checkRect.right - checkRect.left;
        int height1 = checkRect.bottom - checkRect.top;
        int width2 = checkRect2.right - checkRect2.left;
        int height2 = checkRect2.bottom - checkRect2.top;

        // Both runs exactly three long, in either orientation: tvuong.
        if ((width1 == 2 && width2 == 2)
                || (width1 == 2 && height2 == 2)
                || (height1 == 2 && width2 == 2)
                || (height1 == 2 && height2 == 2)) {
            tvuong.addElement(checkRect2);
            return;
        }
        // One run exactly three and the other longer: tlon.
        if ((width1 == 2 && width2 > 2)
                || (width1 > 2 && width2 == 2)
                || (height1 == 2 && width2 > 2)
                || (height1 > 2 && width2 == 2)
                || (width1 == 2 && height2 > 2)
                || (width1 > 2 && height2 == 2)
                || (height1 == 2 && height2 > 2)
                || (height1 > 2 && height2 == 2)) {
            tlon.addElement(checkRect2);
            return;
        }
        // Both runs longer than three: ttlon. If either cell has no run of three, none of the
        // lists grows.
        if ((width1 > 2 && width2 > 2)
                || (width1 > 2 && height2 > 2)
                || (height1 > 2 && width2 > 2)
                || (height1 > 2 && height2 > 2)) {
            ttlon.addElement(checkRect2);
        }
    }

    private void RemoveBubble() {
        // Runs once per frame in state 4. It lifts each empty slot one row by swapping it with the
        // cell above, which is set DROPPING, and settles cells that reached the cell below. Once
        // nothing is dropping, it refills rows 0 to 7 and returns to state 5.
        int i, j;
        // Recounted each pass; only cells still DROPPING at the end of this pass count.
        counter = 0;
        for (i = 0; i < cols; i++) {
            // Starts at row 1 because an empty slot swaps with row j - 1; rows run to 15 and read
            // row 16 as the floor.
            for (j = 1; j < rows; j++) {
                if (bubbles[i][j].kind == -1) {
                    // The speed is 8 when combo is 0 or when no same-kind or 3x3 clear happened;
                    // otherwise it is 11 for combo 1 and 14 for higher combos.
                    if (colorCleared.size() == 0 && bombCleared.size() == 0 || combo == 0) {
                        dropSpeed = 8;
                    } else if (combo == 1) {
                        dropSpeed = 11;
                    } else if (combo >= 2 || colorCleared.size() > 0 || bombCleared.size() > 0) {
                        dropSpeed = 14;
                    }
                    // The cell above gets the negated speed and the DROPPING mode; moving its
                    // sprite is left to AnimatedSprite.update.
                    bubbles[i][j - 1].speedX = -dropSpeed;
                    bubbles[i][j - 1].mode = bubbles[i][j - 1].DROPPING;
                    AnimatedSprite aTemp = bubbles[i][j];
                    // Only array slots swap, not pixel positions, so an empty slot rises one row
                    // per pass: a gap at row 12 reaches row 0 after twelve passes.
                    bubbles[i][j] = bubbles[i][j - 1];
                    bubbles[i][j - 1] = aTemp;
                }
                else if (bubbles[i][j].posY > bubbles[i][j + 1].posY - cellSize && bubbles[i][j].speedX > 0) {
                    bubbles[i][j].posY = bubbles[i][j + 1].posY - cellSize;
                    bubbles[i][j].speedX = 0;
                    bubbles[i][j].mode = bubbles[i][j].IDLE;
                }
                if (bubbles[i][j].kind != -1) {
                    if (bubbles[i][j].mode == bubbles[i][j].DROPPING) {
                        counter++;
                        dropTotal++;
                    }
                }
            }
        }

        // dropTotal > 0 means some cell dropped since the last refill; the refill waits for a pass
        // in which counter is 0.
        if (dropTotal > 0) {
            if (counter == 0) {
                // refill the hidden upper half
                for (i = 0; i < cols; i++) {
                    for (j = 0; j < rows / 2; j++) {
                        if (bubbles[i][j].kind == -1) {
                            // Empty hidden slots get fresh random sprites at their grid position.
                            bubbles[i][j] = new AnimatedSprite(i * cellSize, j * cellSize, random.nextInt(7));
                        } else {
                            // A filled hidden cell whose CheckRect spans more than one cell gets a
                            // new random kind.
                            Rect rect = CheckRect(i, j);
                            int dx = rect.right - rect.left;
                            int dy = rect.bottom - rect.top;
                            if (dx >= 1 || dy >= 1) {
                                bubbles[i][j].kind = random.nextInt(7);
                            }
                        }
                    }
                }
            } else {
                // Cells are still dropping; wait for the next frame.
                return;
            }
            dropTotal = 0;
            // Resets the bonus text height and clears all run lists; state 5 then rescans for
            // cascades.
            ly = 11 * cellSize;
            clearMatches();
            state = 5;
        }
    }

    /**
     * Empties every run, bonus and hint list and resets the three label drift offsets; called
     * before each rescan and on level-up.
     */
    private void clearMatches() {
        hang2.removeAllElements();
        cot2.removeAllElements();
        hang3.removeAllElements();
        cot3.removeAllElements();
        hang4.removeAllElements();
        cot4.removeAllElements();
        hang2freeze.removeAllElements();
        cot2freeze.removeAllElements();
        vuong2.removeAllElements();
        vuong3.removeAllElements();
        vgiua2.removeAllElements();
        vgiua2freeze.removeAllElements();
        vgiua3.removeAllElements();
        vgiua3freeze.removeAllElements();
        vgiua4.removeAllElements();
        vgiua4freeze.removeAllElements();
        hang3freeze.removeAllElements();
        cot3freeze.removeAllElements();
        vuong2freeze.removeAllElements();
        vuong3freeze.removeAllElements();
        tvuong.removeAllElements();
        tlon.removeAllElements();
        ttlon.removeAllElements();
        colorCleared.removeAllElements();
        bombCleared.removeAllElements();
        lineCleared.removeAllElements();
        hints.removeAllElements();
        offsetY = 0;
        colOffsetY = 0;
        diagOffsetY = 0;
    }

    private boolean isMatch(int i, int j) {
        // True when the cell lies in a run of at least three in its row or column. Because
        // CheckRect writes the sentinels, each call also rewrites them.
        Rect rect = CheckRect(i, j);
        int dx = rect.right - rect.left;
        int dy = rect.bottom - rect.top;
        if (dx < 2 && dy < 2) {
            return false;
        }
        return true;
    }

    /**
     * Plain absolute value; every caller passes a Random.nextInt(n) result, which is already
     * between 0 and n - 1.
     */
    private static int abs(int x) {
        if (x > 0) {
            return x;
        }
        return -x;
    }

    /**
     * Spawns a ParticleSystem at the cell's pixel position, using the explosion image for kind 0
     * to 6; an empty cell (-1) spawns nothing. The last two arguments are random values in 0..1
     * and 0..3.
     */
    private void addBang(int i, int j) {
        if (bubbles[i][j].kind == 0) {
            effects.addElement(new ParticleSystem(i * cellSize, j * cellSize, Images.boom1Image, abs(random.nextInt(2)), abs(random.nextInt(4))));
        } else if (bubbles[i][j].kind == 1) {
            effects.addElement(new ParticleSystem(i * cellSize, j * cellSize, Images.boom2Image, abs(random.nextInt(2)), abs(random.nextInt(4))));
        } else if (bubbles[i][j].kind == 2) {
            effects.addElement(new ParticleSystem(i * cellSize, j * cellSize, Images.boom3Image, abs(random.nextInt(2)), abs(random.nextInt(4))));
        } else if (bubbles[i][j].kind == 3) {
            effects.addElement(new ParticleSystem(i * cellSize, j * cellSize, Images.boom4Image, abs(random.nextInt(2)), abs(random.nextInt(4))));
        } else if (bubbles[i][j].kind == 4) {
            effects.addElement(new ParticleSystem(i * cellSize, j * cellSize, Images.boom5Image, abs(random.nextInt(2)), abs(random.nextInt(4))));
        } else if (bubbles[i][j].kind == 5) {
            effects.addElement(new ParticleSystem(i * cellSize, j * cellSize, Images.boom6Image, abs(random.nextInt(2)), abs(random.nextInt(4))));
        } else if (bubbles[i][j].kind == 6) {
            effects.addElement(new ParticleSystem(i * cellSize, j * cellSize, Images.boom7Image, abs(random.nextInt(2)), abs(random.nextInt(4))));
        }
    }

    /**
     * Replaces every cell of rows 0 to 15 with a new random sprite and redraws a kind once if it
     * completes a run; any run still left is popped by the state 5 scan.
     */
    private void newBoard() {
        int i, j;
        for (i = 0; i < cols; i++) {
            for (j = 0; j < rows; j++) {
                bubbles[i][j] = new AnimatedSprite(i * cellSize, j * cellSize, abs(random.nextInt(7)));
                // At this point isMatch sees new cells above and to the left and old cells below
                // and to the right.
                if (isMatch(i, j) == true) {
                    bubbles[i][j] = new AnimatedSprite(i * cellSize, j * cellSize, abs(random.nextInt(7)));
                }
            }
        }
    }
    /**
     * ctn1 and ctn2 are the column and row of the next cell gameover() freezes.
     */
    private int ctn2 = 0;
    private int ctn1 = 0;
    /**
     * Vertical speed of the game-over text.
     */
    private int speedX;
    /**
     * Calls counted after the text stops bouncing.
     */
    private int delay;

    /**
     * Advances the ending by one step per call: freezes one more cell, moves the text, and after
     * the text settles waits 60 calls before switching screens.
     */
    private void gameover() {
        // Cells freeze left to right along each row, from row 8 to 15, then wrap back to row 8.
        bubbles[ctn1][ctn2].mode = bubbles[ctn1][ctn2].FREEZING;
        ctn1++;
        if (ctn1 > 7) {
            ctn1 = 0;
            ctn2++;
            if (ctn2 > 15) {
                ctn2 = 8;
            }
        }

        // bouncing game over text
        speedX += 3;
        // speedX grows by 3 per call like gravity. The floor is screenHeight / 3 + 8 * cellSize,
        // which after render's translation is one third of the way down the screen.
        lx2 += speedX;
        if (lx2 > (MainCanvas.screenHeight / 3 + (cellSize << 3))) {
            lx2 = MainCanvas.screenHeight / 3 + (cellSize << 3);
            // Each landing rebounds with the current bounce, which runs 17, 13, 9, 5, 1 and is -3
            // after the fifth landing.
            speedX = -bounce;
            bounce -= 4;
        }
        // From then on delay counts calls; on the 60th, a new GameOverScreen is stored as both
        // MainCanvas.gameOverScreen and currentScreen.
        if (bounce <= 0) {
            delay++;
            if (delay == 60) {
                delay = 0;
                MainCanvas.currentScreen = MainCanvas.gameOverScreen = new GameOverScreen();
            }
        }
    }
    /**
     * bounce is the rebound speed, dem the frame count of the level sweep, sweepCol the column the
     * sweep marks next.
     */
    private int bounce = 17;
    private int dem = 0;
    private int sweepCol;

    /**
     * Runs the 91-frame level transition of state 6. Frames 1 to 29 mark one column per frame and
     * reroll it from frame 16; frames 30 to 91 resolve runs and settle positions. Then the bar is
     * reset and state 5 takes over.
     */
    private void sweep() {


        dem++;


        // Effects are dropped on every sweep frame, so none from the old level carry over.
        effects.removeAllElements();
        if (dem < 30) {

            for (int j = 0; j < rows; j++) {
                // sweepCol advances one column per frame and wraps at 8, so the 29 frames cross
                // the board more than three times.
                bubbles[sweepCol][j].mode = bubbles[sweepCol][j].SWEEPING;
                // From frame 16, each row of the column gets a new kind and loses its special
                // flags, and timer1 drops by 2 per row: 32 per frame.
                if (dem > 15) {
                    bubbles[sweepCol][j].kind = abs(random.nextInt(7));
                    bubbles[sweepCol][j].animatingA = false;
                    bubbles[sweepCol][j].animatingB = false;
                    bubbles[sweepCol][j].animatingC = false;
                    showStage = true;
                    timer1 -= 2;
                }
                // randomizeBackground is called once for each row on frame 29.
                if (dem == 29) {
                    Images.randomizeBackground();
                }
            }
            sweepCol++;
            if (sweepCol == 8) {
                sweepCol = 0;
            }


        } else {
            // Bottom-up pass: rerolls any cell that sits in a run and turns non-IDLE cells to ALL.
            // A cell whose posY passed one cell above its lower neighbour is snapped back to rest
            // with tick and speedY zeroed.
            for (int i = cols - 1; i >= 0; i--) {
                for (int j = rows - 1; j >= 0; j--) {
                    if (isMatch(i, j)) {
                        bubbles[i][j].kind = abs(random.nextInt(7));
                    }

                    if (bubbles[i][j].mode != bubbles[i][j].IDLE) {
                        bubbles[i][j].mode = bubbles[i][j].ALL;
                    }
                    if (bubbles[i][j].posY > bubbles[i][j + 1].posY - cellSize) {
                        bubbles[i][j].posY = bubbles[i][j + 1].posY - cellSize;
                        bubbles[i][j].tick = 0;
                        bubbles[i][j].speedY = 0;
                        bubbles[i][j].mode = bubbles[i][j].IDLE;
                    }
                }
            }
        }


        // After frame 91 the sweep counters reset. Untimed mode empties the bar along with
        // timerFinal; timed mode starts at half the bar image width.
        if (dem > 90) {
            timerFinal = 0;
            sweepCol = 0;
            dem = 0;
            showStage = false;
            if (!ModeMenuScreen.timedMode) {
                timer1 = 0;
            } else {
                timer1 = Images.toolImage.getWidth() / 2;
            }
            state = 5;
        }
    }

    /**
     * Called in states 0 and 1. When the bar is full, it updates the icon counters, flags a level
     * start, clears the run lists and moves to the sweep state.
     */
    private void checkLevelUp() {
        if (timer1 >= Images.toolImage.getWidth()) {
            // life2 counts down first. At 0 it wraps to 5 and takes one from life1, which in turn
            // borrows from life3: life2 0 with life1 3 becomes life2 5 with life1 2. When all
            // three are 0, all become 5.
            if (life2 != 0) {
                life2--;
            } else {
                if (life1 != 0) {
                    life2 = 5;
                    life1--;
                } else {
                    if (life3 != 0) {
                        life1 = 5;
                        life3--;
                    } else {
                        if (life3 <= 0) {
                            life2 = 5;
                            life1 = 5;
                            life3 = 5;
                        }
                    }
                }
            }
            levelStart = true;
            state = 6;
            clearMatches();
        }
    }

    /**
     * Runs one frame: pause keys, score counting, hint sway, HUD positions, effects, timed drain,
     * sprite updates and cursor blink, then the step for the current state.
     */
    public final void update() {
        // Pause is refused while the level banner shows; both key flags are cleared so the pause
        // is not triggered twice.
        if (!showStage && (MainCanvas.keyDown[12] || MainCanvas.keyDown[13])) {
            MainCanvas.keyDown[12] = false;
            MainCanvas.keyDown[13] = false;
            MainMenuScreen.gamePaused = true;
            MainCanvas.currentScreen = MainCanvas.pauseMenu = new PauseMenuScreen();
        }
        super.handleInput();
        labelY--;
        // Example: score 100, totalScore 163 after gaining 63. The display climbs 5 per frame to
        // 165 in 13 frames, and the next frame clamps it to 163. After a gain under 30 it climbs
        // by 1.
        if (score < totalScore) {
            if (gained < 30) {
                score += 1;
            } else {
                score += 5;
            }

        } else if (score > totalScore) {
            score = totalScore;
        }
        // swayIndex is advanced before use, so frames read entries 1 to 23 and then 0; the 24th
        // frame hides the marker.
        if (showShotTarget) {
            swayIndex++;
            if (swayIndex == 24) {
                swayIndex = 0;
                showShotTarget = false;
            }
            shotY += swayTable[swayIndex];
        }
        super.handleInput();

        // The level label sits top right on narrow screens, beside the score in free mode, and top
        // right at y 12 on the widest layout.
        if (MainCanvas.screenWidth < 320) {
            if (!free) {
                level2y = toay;
                level2x = MainCanvas.screenWidth - 32; //Vi tri dong level
                level2x2 = MainCanvas.screenWidth - 28; //vi tri sô level
            } else {
                level2y = toay + 15;
                level2x = toax + 42;
                level2x2 = toax + 46;
            }
        } else {
            level2x = MainCanvas.screenWidth - 30; //Vi tri dong level
            level2x2 = MainCanvas.screenWidth - 26; //vi tri sô level
            level2y = 12;
        }



        // Advances particles 0 to 4 of every effect.
        for (int i = 0; i < effects.size(); i++) {
            ParticleSystem psTemp = (ParticleSystem) effects.elementAt(i);
            for (int j = 0; j < 5; j++) {
                psTemp.particles[j].update();
            }
        }

        // Timed drain: one pixel every 30 - level frames, so every 27 frames at level 3. While
        // hintPenalty is set, it is one pixel per frame for 10 frames instead.
        if (ModeMenuScreen.timedMode) {
            if (!hintPenalty) {
                totalTime++;
                if (totalTime == 30 - level) {
                    totalTime = 0;
                    timer1--;
                }

            } else {
                currTime++;
                timer1--;
                if (currTime == 10) {
                    currTime = 0;
                    hintPenalty = false;
                }
            }
        }
        // Updates all 128 sprites of rows 0 to 15, hidden ones included, so cells coming from the
        // hidden rows keep moving.
        for (int i = 0; i < cols; i++) {
            for (int j = 0; j < rows; j++) {
                if (bubbles[i][j] != null) {
                    bubbles[i][j].update();
                }
            }
        }
        // tick runs 1 to 6, giving frame 0 for two frames and frame 1 for four; in state 1 the
        // cursor shows frame 0 steadily.
        if (state != 1) {
            tick++;
            if (tick >= 0 && tick < 3) {
                choiceIcon = 0;
            } else {
                choiceIcon = 1;
            }
            if (tick == 6) {
                tick = 0;
            }

        } else {
            choiceIcon = 0;
        }
        switch (state) {
            // Cursor state: hint key, movement, selection with keyDown[5], quit with keyDown[9],
            // plus the level-up and time-out checks.
            case 0:
                checkLevelUp();
                if (ModeMenuScreen.timedMode) {
                    if (timer1 <= 0) {
                        timeOver = true;
                        gameover();
                    }
                }
                // Hint: in untimed, non-free play it costs 25 * level points from both scores, 50
                // at level 2, and both are set to 0 if score falls below 0. It sets hintPenalty
                // every time and shows a marker only if none is showing and hints is non-empty.
                if (MainCanvas.keyDown[1]) {
                    MainCanvas.keyDown[1] = false;
                    if (!ModeMenuScreen.timedMode && !free) {
                        score -= 25 * level;
                        totalScore -= 25 * level;
                        if (score < 0) {
                            totalScore = 0;
                            score = 0;
                        }
                    }
                    hintPenalty = true;
                    if (!showShotTarget) {
                        if (hints.size() != 0) {
                            showShotTarget = true;
                            int index = random.nextInt(hints.size());
                            // The marker goes to the pixel position of a random cell left in hints
                            // by the last scan.
                            shotX = hints.elementAt(index).posX;
                            shotY = hints.elementAt(index).posY;
                        }
                    }
                }
                // Same movement rules as moveCursor, written inline.
                if (MainCanvas.keyDown[6]) {
                    MainCanvas.keyDown[6] = false;
                    cursorX += cellSize;
                    if (cursorX > (cols - 1) * cellSize) {
                        cursorX = (cols - 1) * cellSize;
                    }
                }
                if (MainCanvas.keyDown[4]) {
                    MainCanvas.keyDown[4] = false;
                    cursorX -= cellSize;
                    if (cursorX < 0) {
                        cursorX = 0;
                    }
                }
                if (MainCanvas.keyDown[8]) {
                    MainCanvas.keyDown[8] = false;
                    cursorY += cellSize;
                    if (cursorY > (rows - 1) * cellSize) {
                        cursorY = (rows - 1) * cellSize;
                    }
                }
                if (MainCanvas.keyDown[2]) {
                    MainCanvas.keyDown[2] = false;
                    cursorY -= cellSize;
                    if (cursorY < (rows / 2) * cellSize) {
                        cursorY = (rows / 2) * cellSize;
                    }
                }
                if (MainCanvas.keyDown[5]) {
                    MainCanvas.keyDown[5] = false;
                    state = 1;
                }
                // Sets the game-over flag and runs one gameover() step.
                if (MainCanvas.keyDown[9]) {
                    gameover = true;
                    gameover();
                }
                break;
            // Selected state: a direction key picks the partner cell and starts the slide, or
            // deselects (state 0) when the partner would be outside columns 0 to 7 or rows 8 to
            // 15.
            case 1:
                checkLevelUp();
                // Exceptions thrown by the key handling are caught and discarded.
                try {
                    if (MainCanvas.keyDown[1]) {
                        MainCanvas.keyDown[1] = false;
                        if (!ModeMenuScreen.timedMode && !free) {
                            score -= 25 * level;
                            totalScore -= 25 * level;
                            if (score < 0) {
                                totalScore = 0;
                                score = 0;
                            }
                        }
                        hintPenalty = true;
                        if (!showShotTarget) {
                            if (hints.size() != 0) {
                                showShotTarget = true;
                                int index = random.nextInt(hints.size());
                                shotX = hints.elementAt(index).posX;
                                shotY = hints.elementAt(index).posY;

                            }
                        }
                    }

                    if (MainCanvas.keyDown[6]) {
                        MainCanvas.keyDown[6] = false;
                        if ((cursorX / cellSize) < (cols - 1)) {
                            swapRight = 1;
                            state = 2;
                        } else {
                            state = 0;
                        }
                    }
                    if (MainCanvas.keyDown[4]) {
                        MainCanvas.keyDown[4] = false;
                        if ((cursorX / cellSize) > 0) {
                            swapLeft = 1;
                            state = 2;
                        } else {
                            state = 0;
                        }
                    }
                    if (MainCanvas.keyDown[8]) {
                        MainCanvas.keyDown[8] = false;
                        if ((cursorY / cellSize) < (rows - 1)) {
                            swapDown = 1;
                            state = 2;
                        } else {
                            state = 0;
                        }
                    }
                    if (MainCanvas.keyDown[2]) {
                        MainCanvas.keyDown[2] = false;
                        // The cursor row must be below row 8 to swap up, so row 8 never swaps with
                        // hidden row 7.
                        if ((cursorY / cellSize) > (rows / 2)) {
                            swapUp = 1;
                            state = 2;
                        } else {
                            state = 0;
                        }
                    }
                } catch (Exception e) {
                }
                if (ModeMenuScreen.timedMode) {
                    if (timer1 <= 0) {
                        timeOver = true;
                        gameover();
                    }
                }

                break;
            // Slides both sprites 5 pixels a frame toward each other's cell. Once the moving one
            // passes the target, both are snapped, their array slots are swapped, and state 3
            // tests the result. From rest with cellSize 26 this takes six frames, since 5 × 6 = 30
            // > 26.
            case 2: //Animation sap bong
                if (swapRight == 1) {
                    int x = cursorX + cellSize;
                    int tempx = cursorX;
                    int col1 = cursorX / cellSize;
                    int col2 = col1 + 1;
                    int row = cursorY / cellSize;
                    bubbles[col1][row].posX += 5;
                    bubbles[col2][row].posX -= 5;
                    if (bubbles[col1][row].posX > x) {
                        bubbles[col1][row].posX = x;
                        bubbles[col2][row].posX = tempx;
                        // Swapping slots only after the slide keeps each sprite's pixel position
                        // in step with its array index.
                        AnimatedSprite aTemp = bubbles[col1][row];
                        bubbles[col1][row] = bubbles[col2][row];
                        bubbles[col2][row] = aTemp;
                        swapRight = 0;
                        swapRight2 = 1;
                        state = 3;
                    }
                } else if (swapLeft == 1) {
                    int x = cursorX - cellSize;
                    int tempx = cursorX;
                    int col1 = cursorX / cellSize;
                    int col2 = col1 - 1;
                    int row = cursorY / cellSize;
                    bubbles[col1][row].posX -= 5;
                    bubbles[col2][row].posX += 5;
                    if (bubbles[col1][row].posX < x) {
                        bubbles[col1][row].posX = x;
                        bubbles[col2][row].posX = tempx;
                        AnimatedSprite aTemp = bubbles[col1][row];
                        bubbles[col1][row] = bubbles[col2][row];
                        bubbles[col2][row] = aTemp;
                        swapLeft = 0;
                        swapLeft2 = 1;
                        state = 3;
                    }
                } else if (swapDown == 1) {
                    // The vertical slides mirror the horizontal ones, using posY and row indexes.
                    int y = cursorY + cellSize;
                    int tempy = cursorY;
                    int col = cursorX / cellSize;
                    int row2 = cursorY / cellSize;
                    int row1 = row2 + 1;
                    bubbles[col][row2].posY += 5;
                    bubbles[col][row1].posY -= 5;
                    if (bubbles[col][row2].posY > y) {
                        bubbles[col][row2].posY = y;
                        bubbles[col][row1].posY = tempy;
                        AnimatedSprite aTemp = bubbles[col][row2];
                        bubbles[col][row2] = bubbles[col][row1];
                        bubbles[col][row1] = aTemp;
                        swapDown = 0;
                        swapDown2 = 1;
                        state = 3;
                    }
                } else if (swapUp == 1) {
                    int y = cursorY - cellSize;
                    int tempy = cursorY;
                    int col = cursorX / cellSize;
                    int row2 = cursorY / cellSize;
                    int row1 = row2 - 1;
                    bubbles[col][row2].posY -= 5;
                    bubbles[col][row1].posY += 5;
                    if (bubbles[col][row2].posY < y) {
                        bubbles[col][row2].posY = y;
                        bubbles[col][row1].posY = tempy;
                        AnimatedSprite aTemp = bubbles[col][row2];
                        bubbles[col][row2] = bubbles[col][row1];
                        bubbles[col][row1] = aTemp;
                        swapUp = 0;
                        swapUp2 = 1;
                        state = 3;
                    }
                }
                break;
            case 3: //Doc gia tri vi tri con bong khi trao doi o
                if (swapRight2 == 1) {
                    popped.removeAllElements();
                    int x = cursorX + cellSize;
                    int tempx = cursorX;
                    int col1 = cursorX / cellSize;
                    int col2 = col1 + 1;
                    int row = cursorY / cellSize;
                    // Measures both cells after the swap. Runs under three for both means the swap
                    // is undone; otherwise Checktwo files the shape.
                    checkRect = CheckRect(col1, row);
                    checkRect2 = CheckRect(col2, row);
                    {
                        int dx = checkRect2.right - checkRect2.left;
                        int dy = checkRect2.bottom - checkRect2.top;
                        int dx2 = checkRect.right - checkRect.left;
                        int dy2 = checkRect.bottom - checkRect.top;

                        if ((dx < 2 && dy < 2) && (dx2 < 2 && dy2 < 2)) {
                            // no match: swap back
                            bubbles[col1][row].posX += 10;
                            bubbles[col2][row].posX -= 10;
                            // The slide back moves 10 pixels a frame, three frames for a 26-pixel
                            // cell. Swapping the slots again restores the original order, and the
                            // cursor returns to state 0.
                            if (bubbles[col1][row].posX > x) {
                                bubbles[col1][row].posX = x;
                                bubbles[col2][row].posX = tempx;
                                AnimatedSprite aTemp = bubbles[col1][row];
                                bubbles[col1][row] = bubbles[col2][row];
                                bubbles[col2][row] = aTemp;
                                swapRight2 = 0;
                                state = 0;
                            }
                        } else {
                            // Checktwo records the two-run shape. The later state = 5 is the value
                            // that stands, so the scan runs on the next frame.
                            Checktwo();
                            state = 4;
                            swapRight2 = 0;
                            state = 5;
                        }
                    }
                } else if (swapLeft2 == 1) {
                    int x = cursorX - cellSize;
                    int tempx = cursorX;
                    int col1 = cursorX / cellSize;
                    int col2 = col1 - 1;
                    int row = cursorY / cellSize;
                    checkRect = CheckRect(col1, row);
                    checkRect2 = CheckRect(col2, row);
                    int dx = checkRect2.right - checkRect2.left;
                    int dy = checkRect2.bottom - checkRect2.top;
                    int dx2 = checkRect.right - checkRect.left;
                    int dy2 = checkRect.bottom - checkRect.top;
                    if ((dx < 2 && dy < 2) && (dx2 < 2 && dy2 < 2)) {

                        bubbles[col1][row].posX -= 10;
                        bubbles[col2][row].posX += 10;
                        if (bubbles[col1][row].posX < x) {
                            bubbles[col1][row].posX = x;
                            bubbles[col2][row].posX = tempx;
                            AnimatedSprite aTemp = bubbles[col1][row];
                            bubbles[col1][row] = bubbles[col2][row];
                            bubbles[col2][row] = aTemp;
                            swapLeft2 = 0;
                            state = 0;
                        }
                    } else {
                        Checktwo();
                        state = 4;
                        swapLeft2 = 0;
                        state = 5;
                    }
                } else if (swapDown2 == 1) {
                    int y = cursorY + cellSize;
                    int tempy = cursorY;
                    int col = cursorX / cellSize;
                    int row2 = cursorY / cellSize;
                    int row1 = row2 + 1;
                    checkRect = CheckRect(col, row2);
                    checkRect2 = CheckRect(col, row1);

                    int dx = checkRect2.right - checkRect2.left;
                    int dy = checkRect2.bottom - checkRect2.top;
                    int dx2 = checkRect.right - checkRect.left;
                    int dy2 = checkRect.bottom - checkRect.top;
                    if ((dx < 2 && dy < 2) && (dx2 < 2 && dy2 < 2)) {
                        bubbles[col][row2].posY += 10;
                        bubbles[col][row1].posY -= 10;
                        if (bubbles[col][row2].posY > y) {
                            bubbles[col][row2].posY = y;
                            bubbles[col][row1].posY = tempy;
                            AnimatedSprite aTemp = bubbles[col][row2];
                            bubbles[col][row2] = bubbles[col][row1];
                            bubbles[col][row1] = aTemp;
                            swapDown2 = 0;
                            state = 0;
                        }
                    } else {
                        Checktwo();
                        state = 4;
                        swapDown2 = 0;
                        state = 5;
                    }
                } else if (swapUp2 == 1) {
                    int y = cursorY - cellSize;
                    int tempy = cursorY;
                    int col = cursorX / cellSize;
                    int row2 = cursorY / cellSize;
                    int row1 = row2 - 1;
                    checkRect = CheckRect(col, row2);
                    checkRect2 = CheckRect(col, row1);
                    {

                        int dx = checkRect2.right - checkRect2.left;
                        int dy = checkRect2.bottom - checkRect2.top;
                        int dx2 = checkRect.right - checkRect.left;
                        int dy2 = checkRect.bottom - checkRect.top;
                        if ((dx < 2 && dy < 2) && (dx2 < 2 && dy2 < 2)) {

                            bubbles[col][row2].posY -= 10;
                            bubbles[col][row1].posY += 10;
                            if (bubbles[col][row2].posY < y) {
                                bubbles[col][row2].posY = y;
                                bubbles[col][row1].posY = tempy;
                                AnimatedSprite aTemp = bubbles[col][row2];
                                bubbles[col][row2] = bubbles[col][row1];
                                bubbles[col][row1] = aTemp;
                                swapUp2 = 0;
                                state = 0;
                            }
                        } else {
                            Checktwo();
                            state = 4;
                            swapUp2 = 0;
                            state = 5;
                        }
                    }
                }
                break;
            case 4: //Chay text tim con bong nao kha ke, roi no Keo khi no kha ke
                // The cursor can still move while cells fall; RemoveBubble switches to state 5
                // once the fall is over.
                moveCursor();
                RemoveBubble();
                break;
            // Match scan: creates line gems, collects popped cells, classifies runs, fires popped
            // special gems, plants new specials in row 7, and scores; then it goes to state 4 or
            // checks whether any move is left.
            case 5:
                popped.removeAllElements();
                hints.removeAllElements();
                if (level > 0) {
                    // the middle cell of a straight run of four or more becomes a line bomb
                    for (int x = 0; x < cols; x++) {
                        for (int y = rows / 2; y < rows; y++) {
                            Rect r = CheckRect(x, y);
                            int width = r.right - r.left;
                            int height = r.bottom - r.top;
                            // Integer midpoint of the run: a run in columns 2 to 5 of row 12 has
                            // width 3 and height 0, and marks cell (3, 12).
                            int xx = (r.right + r.left) / 2;
                            int yy = (r.bottom + r.top) / 2;
                            // animatingD spares that cell in the pop loop just below, so it
                            // survives this scan as a line gem; the animatingC test keeps an
                            // existing gem from being marked again.
                            if (((width >= 3 && height < 1) || (width < 1 && height >= 3)) && !bubbles[xx][yy].animatingC) {
                                bubbles[xx][yy].animatingC = true;
                                bubbles[xx][yy].animatingD = true;
                            }
                        }
                    }
                }

                for (int i = 0; i < cols; i++) {
                    for (int j = rows / 2; j < rows; j++) {
                        // Cells already empty (-1) are skipped. A cell flagged animatingD has the
                        // flag cleared instead of being popped.
                        if (bubbles[i][j].kind != -1 && isMatch(i, j)) {
                            if (bubbles[i][j].animatingD) {
                                bubbles[i][j].animatingD = false;
                            } else {
                                popped.addElement(bubbles[i][j]);
                                addBang(i, j);
                            }

                        }
                        // Every visible cell adds its own copy of its run extent, so the lists
                        // count cells, not runs; the gained formula divides by run length to undo
                        // this.
                        Rect rect = CheckRect(i, j);
                        int dx = rect.right - rect.left;
                        int dy = rect.bottom - rect.top;
                        if (dx == 2 && dy == 2) {
                            vuong2.addElement(rect);
                        }
                        if (dx > 2 && dy > 2) {
                            vuong3.addElement(rect);
                        }

                        if (dx == 2 && dy == 0) {
                            hang2.addElement(rect);
                        }
                        if (dx == 0 && dy == 2) {
                            cot2.addElement(rect);
                        }
                        if (dx == 3 && dy == 0) {
                            hang3.addElement(rect);
                        }
                        if (dx == 0 && dy == 3) {
                            cot3.addElement(rect);
                        }
                        if (dx == 4 && dy == 0) {
                            hang4.addElement(rect);
                        }
                        if (dx == 0 && dy == 4) {
                            cot4.addElement(rect);
                        }
                        // The vgiua lists take straight runs whose cross extent is under 2. A cell
                        // at the joint of two three-runs has dx and dy both 2 and goes to vuong2
                        // and vuong2freeze instead.
                        if (dx == 2 && dy < 2) {
                            vgiua2.addElement(rect);
                        }
                        if (dx < 2 && dy == 2) {
                            vgiua2freeze.addElement(rect);
                        }
                        if (dx == 3 && dy < 2) {
                            vgiua3.addElement(rect);
                        }
                        if (dx < 2 && dy == 3) {
                            vgiua3freeze.addElement(rect);
                        }
                        if (dx == 4 && dy < 2) {
                            vgiua4.addElement(rect);
                        }
                        if (dx < 2 && dy == 4) {
                            vgiua4freeze.addElement(rect);
                        }
                        if (dx == 2 && dy == 2) {
                            vuong2freeze.addElement(rect);
                        }
                        if (dx > 2 && dy > 2) {
                            vuong3freeze.addElement(rect);

                        }
                    }
                }
                // Plain popped cells are just emptied. A popped special keeps its kind until its
                // own clear marks it -1, together with the area it reaches.
                for (int i = 0; i < popped.size(); i++) {
                    if (popped.elementAt(i).animatingA || popped.elementAt(i).animatingC || popped.elementAt(i).animatingB) {
                        // removes every bubble of the same kind
                        if (popped.elementAt(i).animatingA) {
                            // Every visible cell of the gem's kind is recorded, exploded and
                            // emptied, the gem itself included.
                            breaker = popped.elementAt(i).kind;
                            for (int j = 0; j < cols; j++) {
                                for (int k = rows / 2; k < rows; k++) {
                                    if (bubbles[j][k].kind == breaker) {
                                        colorCleared.addElement(bubbles[j][k]);
                                        addBang(j, k);
                                        bubbles[j][k].kind = -1;
                                    }

                                }
                            }
                        }
                        // removes the surrounding 3x3 block
                        if (popped.elementAt(i).animatingB) {
                            // Adding half a cell before dividing rounds to the nearest column:
                            // posX 79 with cellSize 26 gives (79 + 13) / 26 = 3.
                            int beginX = (popped.elementAt(i).posX + cellSize / 2) / cellSize; // a special gem shakes a pixel either way
                            int beginY = popped.elementAt(i).posY / cellSize;
                            // Clamping the centre to columns 1 to 6 and rows 9 to 14 keeps the 3x3
                            // block inside columns 0 to 7 and rows 8 to 15.
                            if (beginX < 1) {
                                beginX = 1;
                            }
                            if (beginX > 6) {
                                beginX = 6;
                            }
                            if (beginY < 9) {
                                beginY = 9;
                            }
                            if (beginY > 14) {
                                beginY = 14;
                            }
                            for (int j = beginX - 1; j <= beginX + 1; j++) {
                                for (int k = beginY - 1; k <= beginY + 1; k++) {
                                    bombCleared.addElement(bubbles[j][k]);
                                    addBang(j, k);
                                    bubbles[j][k].kind = -1;
                                }
                            }
                        }

                        // removes the whole row and column
                        if (popped.elementAt(i).animatingC) {
                            int beginX = (popped.elementAt(i).posX + cellSize / 2) / cellSize; // a special gem shakes a pixel either way
                            int beginY = popped.elementAt(i).posY / cellSize;
                            // Clears all eight cells of the gem's row, then the visible rows 8 to
                            // 15 of its column.
                            for (int j = 0; j < cols; j++) {
                                lineCleared.addElement(bubbles[j][beginY]);
                                addBang(j, beginY);
                                bubbles[j][beginY].kind = -1;
                            }
                            for (int j = rows / 2; j < rows; j++) {
                                lineCleared.addElement(bubbles[beginX][j]);
                                addBang(beginX, j);
                                bubbles[beginX][j].kind = -1;
                            }
                        }
                    } else {
                        // RemoveBubble in state 4 moves emptied slots up and refills them.
                        popped.elementAt(i).kind = -1;
                    }
                }
                if (level > 0) {
                    // Plants a same-kind gem in a random column 0 to 6 of hidden row 7, which
                    // moves into view as cells below it empty. This happens after a combo above 2,
                    // any run crossing (vuong2freeze, vuong3freeze) or any two-run swap (tvuong,
                    // tlon, ttlon).
                    if (combo > 2 || vuong2freeze.size() > 0 || vuong3freeze.size() > 0 || tvuong.size() > 0 || tlon.size() > 0 || ttlon.size() > 0) {
                        bubbles[random.nextInt(7)][7].animatingA = true;
                    }
                }
                if (level > 0 && combo > 1) {
                    int buttons = 2;
                    int kscore = 0;
                    {
                        Random rand = new Random();
                        // Draws from 0 to 4 until the value is at least 2, so the 3x3 gem goes to
                        // column 2, 3 or 4 of row 7.
                        while (kscore < buttons) {
                            kscore = rand.nextInt(5);
                        }
                        bubbles[kscore][7].animatingB = true;
                    }
                }
                // With sound on, plays the second sound when any special clear happened and the
                // first sound otherwise.
                if (popped.size() > 0) {
                    if (TitleScreen.soundOn) {
                        if (colorCleared.size() > 0 || bombCleared.size() > 0 || lineCleared.size() > 0) {
                            SoundPlayer.play("/2.wav");
                        } else {
                            SoundPlayer.play("/1.wav");
                        }
                    }
                    counter = 0;
                    // Per-cell lists are divided by run length: a lone horizontal three puts three
                    // Rects in vgiua2 and scores 3 / 3 × 15 = 15. Crossing and two-run entries
                    // count one each, and each specially cleared cell adds 5.
                    gained = (vgiua2.size() / 3) * 15 + (vgiua2freeze.size() / 3) * 15 + (vgiua3.size() / 4) * 20 + (vgiua3freeze.size() / 4) * 20 + (vgiua4.size() / 5) * 25 + (vgiua4freeze.size() / 5) * 25 + vuong2freeze.size() * 30 + vuong3freeze.size() * 45 + tvuong.size() * 15 + tlon.size() * 45 + ttlon.size() * 60 + colorCleared.size() * 5 + bombCleared.size() * 5 + lineCleared.size() * 5;
                    // multiplier grows with each cascade, so the same run of three scores 15, then
                    // 30 in the next scan, then 45.
                    gained *= multiplier;
                    totalScore += gained;
                    timerFinal += gained;
                    targetScore = level * 100;

                    if (!ModeMenuScreen.timedMode) {
                        // The untimed bar shows progress toward level * 100: with a 120-pixel bar
                        // image, 50 points at level 1 give 120 * 50 / 100 = 60.
                        timer1 = Images.toolImage.getWidth() * timerFinal / targetScore;
                    } else {
                        // Timed mode adds a share of the points instead: a third below level 5, a
                        // quarter below level 10, a fifth from then on.
                        if (level >= 1 && level < 5) {
                            timer1 += gained / 3;
                        } else if (level >= 5 && level < 10) {
                            timer1 += gained / 4;
                        } else {
                            timer1 += gained / 5;
                        }

                    }

                    // State 4 lets cells fall, and its refill returns here for cascades.
                    multiplier++;
                    combo++;
                    state = 4; //Chuyen text case4 keo ke
                } else if (popped.size() == 0) {
                    combo = 0;
                    multiplier = 1;
                    findHints();
                    if (hints.size() == 0) {
                        // With no move left, non-free play ends; state stays 5, so the next frame
                        // repeats this scan.
                        if (!free) {
                            gameover = true;
                            gameover();
                        } else {
                            // Free mode reshuffles with newBoard and rescans on the next frame.
                            // When the count reaches 20, it resets and play returns to state 0.
                            reshuffles++;
                            if (reshuffles < 20) {
                                newBoard();
                            } else {
                                reshuffles = 0;
                                state = 0;
                            }
                        }
                    } else {
                        state = 0;
                    }
                }
                // The cursor can move on scan frames too.
                moveCursor();
                break;
            case 6:
                // level advances only on the first sweep frame; checkLevelUp sets levelStart again
                // for the next level.
                if (levelStart) {
                    levelStart = false;
                    combo = 0;
                    multiplier = 1;
                    level++;
                }
                sweep();
                break;
        }
    }
}
