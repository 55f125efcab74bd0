/*
 * Full-screen canvas that owns the game loop and the input state the screens share. The
 * constructor records the screen size before building any screen, then picks the register or title
 * screen from a saved byte. start2() runs a thread that calls currentScreen.update() and repaint()
 * every 40 ms, and paint() hands drawing to currentScreen.render(). Key and pointer callbacks only
 * write static fields, which screens read and clear in their update().
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas implements Runnable {
    public static int screenWidth;
    public static int screenHeight;
    private boolean running = false;
    /**
     * Slots follow a phone keypad: 2 up, 4 left, 6 right, 8 down, 5 fire, digits at their own
     * number, 10 star, 11 pound, 12 left soft key, 13 right soft key. Screen.handleInput also sets
     * keyDown slots for taps.
     */
    static boolean[] keyDown = new boolean[14];
    private static boolean[] keyEdge = new boolean[14];

    public static Screen currentScreen;
    public static BubbleScreen gameScreen;
    public static MainMenuScreen mainMenu;
    public static LoadingScreen loadingScreen;
    public static ModeMenuScreen modeMenu;
    public static PauseMenuScreen pauseMenu;
    public static GameOverScreen gameOverScreen;
    public static HighScoreScreen highScoreScreen;
    public static ConfirmScreen confirmScreen;
    public static HelpScreen helpScreen;

    public static TitleScreen titleScreen;

    public static FloatingIcons hud;
    public static boolean pointerReleased;
    public static int pointerX;
    public static int pointerY;

    /**
     * Only the value 1 starts at the title screen; any other value opens the register screen.
     */
    public static int regState = 0;
    private static RegisterScreen registerScreen;

    public MainCanvas() {
        // Full-screen mode is set first, so the size read next covers the area the game draws on.
        this.setFullScreenMode(true);
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        titleScreen = new TitleScreen();
        registerScreen = new RegisterScreen();
        // Kiểm tra trạng thái đăng ký
        regState = SaveData.loadByte("reg" + registerScreen.regSuffix);
        if (regState == 1) {
            currentScreen = titleScreen;
        } else {
            currentScreen = registerScreen;
        }
        // LoadingScreen reads screenWidth in its field initialisers, so it must be built after the
        // size is stored.
        loadingScreen = new LoadingScreen();
        hud = new FloatingIcons();
    }

    public final void start2() {
        new Thread(this).start();
    }
    protected final void paint(Graphics g) {
        // Clearing to black first means a screen that draws only part of the display leaves no
        // trace of the previous frame.
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        currentScreen.render(g);
    }

    public final void run() {
        running = true;
        while (running) {
            currentScreen.update();
            repaint();
            try {
                // A 40 ms sleep per pass allows at most 25 updates a second; the time spent in
                // update and repaint adds to each pass.
                Thread.sleep(40);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    //Cảm ứng
    protected final void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    protected final void pointerPressed(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    protected final void pointerReleased(int x, int y) {
        pointerReleased = true;
        pointerX = x;
        pointerY = y;
    }


    protected final void keyPressed(int keyCode) {
        // The current screen sees the raw key code before it is mapped to a slot. Letters are
        // checked before game actions, so on a keyboard D/E/F/S/X act as fire, up, right, left and
        // down, and W sets slot 1.
        currentScreen.onKey(keyCode);
        switch (keyCode) {
            case 'D':
            case 'd':
                keyDown[5] = true;
                keyEdge[5] = true;
                return;
            case 'E':
            case 'e':
                keyDown[2] = true;
                keyEdge[2] = true;
                return;
            case 'F':
            case 'f':
                keyDown[6] = true;
                keyEdge[6] = true;
                return;
            case 'S':
            case 's':
                keyDown[4] = true;
                keyEdge[4] = true;
                return;
            case 'W':
            case 'w':
                keyDown[1] = true;
                keyEdge[1] = true;
                return;
            case 'X':
            case 'x':
                keyDown[8] = true;
                keyEdge[8] = true;
                return;
        }

        int gameAction = getGameAction(keyCode);

        switch (gameAction) {
            case UP:
                keyDown[2] = true;
                keyEdge[2] = true;
                return;
            case LEFT:
                keyDown[4] = true;
                keyEdge[4] = true;
                return;
            case RIGHT:
                keyDown[6] = true;
                keyEdge[6] = true;
                return;
            case DOWN:
                keyDown[8] = true;
                keyEdge[8] = true;
                return;
            case FIRE:
                keyDown[5] = true;
                keyEdge[5] = true;
                return;
        }

        // Alternative soft key codes are mapped to -6 (left) and -7 (right)
        if (keyCode == -21)
            keyCode = -6;
        else if (keyCode == -22)
            keyCode = -7;

        // The number key constants equal their character codes, so keyCode - '0' gives slots 0 to
        // 9, and KEY_NUM7 lands in slot 7. Star and pound set only their edge flag.
        switch (keyCode) {
            case KEY_NUM1:
            case KEY_NUM2:
            case KEY_NUM3:
            case KEY_NUM4:
            case KEY_NUM5:
            case KEY_NUM6:
            case KEY_NUM7:
            case KEY_NUM8:
            case KEY_NUM9:
            case KEY_NUM0:
                keyDown[keyCode - '0'] = true;
                keyEdge[keyCode - '0'] = true;
                return;
            case KEY_STAR:
                keyEdge[10] = true;
                return;
            case KEY_POUND:
                keyEdge[11] = true;
                return;
            case -21:
            case -6:
                keyDown[12] = true;
                keyEdge[12] = true;
                return;
            case -22:
            case -7:
                keyDown[13] = true;
                keyEdge[13] = true;
                return;
            case -5:
                keyDown[5] = true;
                keyEdge[5] = true;
                return;
        }

        gameAction = this.getGameAction(keyCode);

        switch (gameAction) {
            case UP:
                keyDown[2] = true;
                keyEdge[2] = true;
                return;
            case LEFT:
                keyDown[4] = true;
                keyEdge[4] = true;
                return;
            case RIGHT:
                keyDown[6] = true;
                keyEdge[6] = true;
                return;
            case DOWN:
                keyDown[8] = true;
                keyEdge[8] = true;
                return;
            case FIRE:
                keyDown[5] = true;
                keyEdge[5] = true;
                return;
        }
    }

    protected final void keyReleased(int keyCode) {
        // Release clears both flags for letter keys but only the edge flag for game actions.
        // keyDown for those, and for digit and soft keys, stays set until a screen clears it.
        switch (keyCode) {
            case 'D':
            case 'd':
                keyDown[5] = false;
                keyEdge[5] = false;
                return;
            case 'E':
            case 'e':
                keyDown[2] = false;
                keyEdge[2] = false;
                return;
            case 'F':
            case 'f':
                keyDown[6] = false;
                keyEdge[6] = false;
                return;
            case 'S':
            case 's':
                keyDown[4] = false;
                keyEdge[4] = false;
                return;
            case 'W':
            case 'w':
                keyDown[1] = false;
                keyEdge[1] = false;
                return;
            case 'X':
            case 'x':
                keyDown[8] = false;
                keyEdge[8] = false;
                return;
        }

        switch (this.getGameAction(keyCode)) {
            case UP:
                keyEdge[2] = false;
                return;
            case LEFT:
                keyEdge[4] = false;
                return;
            case RIGHT:
                keyEdge[6] = false;
                return;
            case DOWN:
                keyEdge[8] = false;
                return;
            case FIRE:
                keyEdge[5] = false;
                return;
        }
    }

    /**
     * Both arrays have 14 slots, so one loop resets them together.
     */
    protected static void clearKeys() {
        for (int i = 0; i < keyDown.length; i++) {
            keyDown[i] = false;
            keyEdge[i] = false;
        }
    }

}
