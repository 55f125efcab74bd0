import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.BeforeClass;

/** Starts MicroEmulator without a display once per test class and drives the game's canvas. */
public abstract class Phone {
    static MainCanvas canvas;

    @BeforeClass
    public static void startHost() throws Exception {
        // The emulator starts once per JVM, and later classes reuse GMidlet.instance. The wait is
        // up to 100*50 ms.
        if (GMidlet.instance == null) {
            // Records live in memory only; deleteRecords empties them after each test.
            org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory",
                    "--device", "org/microemu/device/large/device.xml", "GMidlet"});
            for (int i = 0; GMidlet.instance == null && i < 100; i++) {
                Thread.sleep(50);
            }
        }
        canvas = GMidlet.gameCanvas;
    }

    @After
    public void deleteRecords() throws Exception {
        String[] stores = RecordStore.listRecordStores();
        for (int i = 0; stores != null && i < stores.length; i++) {
            RecordStore.deleteRecordStore(stores[i]);
        }
        // Drops keys left unconsumed so they cannot act in the next test.
        MainCanvas.clearKeys();
    }

    /**
     * Turns a game action into this device's key code.
     */
    static void press(int gameAction) {
        key(canvas.getKeyCode(gameAction));
    }

    /**
     * Press and release back to back, as one tap of the key.
     */
    static void key(int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }

    /**
     * Soft-key codes on this device; GameOverScreen deletes a character on -7.
     */
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /**
     * Only update runs, without painting or timing. A screen switch takes effect from the next
     * frame.
     */
    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            MainCanvas.currentScreen.update();
        }
    }

    static Image paint() {
        Image image = Image.createImage(MainCanvas.screenWidth, MainCanvas.screenHeight);
        canvas.paint(image.getGraphics());
        return image;
    }

    static void tap(int x, int y) {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
    }

    static Screen toTitle() {
        return MainCanvas.currentScreen = MainCanvas.titleScreen = new TitleScreen();
    }

    /** MicroEmulator's own record that the MIDlet called notifyDestroyed. */
    static Field destroyedFlag() throws Exception {
        Field field = MIDlet.class.getDeclaredField("destroyed");
        field.setAccessible(true);
        return field;
    }

    static boolean destroyed() throws Exception {
        return destroyedFlag().getBoolean(GMidlet.instance);
    }

    @SuppressWarnings("unchecked")
    static Vector<Object> commands(Displayable displayable) throws Exception {
        // getCommands is not public, so it is reached by reflection.
        Method method = Displayable.class.getDeclaredMethod("getCommands");
        method.setAccessible(true);
        return (Vector<Object>) method.invoke(displayable);
    }

    /** The displayable that the MIDlet shows, once it is of the given type. */
    static Displayable shown(Class<?> type) throws Exception {
        Displayable current = null;
        // Polls up to 100*20 ms, because the MIDlet may switch displays on another thread.
        for (int i = 0; i < 100 && !type.isInstance(current = Display.getDisplay(GMidlet.instance).getCurrent()); i++) {
            Thread.sleep(20);
        }
        return current;
    }

    /** Runs a displayable's command the way the device does: through its listener. */
    static void command(Displayable displayable, String label) throws Exception {
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        listener.setAccessible(true);
        for (Object command : commands(displayable)) {
            if (((Command) command).getLabel().equals(label)) {
                ((CommandListener) listener.invoke(displayable)).commandAction((Command) command, displayable);
            }
        }
    }

    /** Plays a mode (0 Normal, 1 Timed, 2 Fun) chosen on the mode menu, on a board with one move. */
    static BubbleScreen play(int mode) throws Exception {
        MainCanvas.currentScreen = MainCanvas.modeMenu = new ModeMenuScreen();
        // Captured before choosing, so loaded can tell when the loader thread has replaced the
        // game screen.
        BubbleScreen old = MainCanvas.gameScreen;
        choose(mode);
        loaded(old);
        board(ONE_MOVE);
        settle();
        return MainCanvas.gameScreen;
    }

    /** On the current menu: down the given number of times, then fire. */
    static Screen choose(int downs) {
        for (int i = 0; i < downs; i++) {
            press(Canvas.DOWN);
            frames(1);
        }
        press(Canvas.FIRE);
        frames(1);
        return MainCanvas.currentScreen;
    }

    /** Opens the pause menu with a soft key and, once it has slid in, chooses an item. */
    static void pauseAndChoose(int downs) {
        key(LEFT_SOFT);
        frames(15);
        choose(downs);
    }

    /** Waits for the game loader's thread, then fills the loading bar. */
    static void loaded(BubbleScreen old) throws Exception {
        // Waits up to 200*10 ms for the loader thread to install a new game screen.
        for (int i = 0; i < 200 && MainCanvas.gameScreen == old; i++) {
            Thread.sleep(10);
        }
        frames(17);
    }

    /**
     * Lays the gems: rows 8 (top) to 15 (bottom) as digits, '.' (or nothing) keeping the pattern
     * (column + 2 row) % 7 that fills the rest and lines up nothing. Then lets the game look at the board.
     */
    static AnimatedSprite[][] board(String... rows) throws Exception {
        // Indexed [column][row]: 8 columns and 16 rows, with rows 0 to 7 always the pattern.
        AnimatedSprite[][] gems = (AnimatedSprite[][]) get(BubbleScreen.class, "bubbles");
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 16; j++) {
                char c = j < 8 || j - 8 >= rows.length || i >= rows[j - 8].length() ? '.' : rows[j - 8].charAt(i);
                // Neighbours differ by 1 across and 2 down in the pattern, so no three match.
                // Column 0 rows 8 to 10 give 2, 4 and 6.
                gems[i][j] = new AnimatedSprite(i * BubbleScreen.cellSize, j * BubbleScreen.cellSize, c == '.' ? (i + 2 * j) % 7 : c - '0');
            }
        }
        BubbleScreen.state = 5;
        return gems;
    }

    /** One move only: the 5 at column 0 of the bottom row swapped right lines up three. */
    static final String[] ONE_MOVE = {"", "", "", "", "", "", "", "5.55"};

    /** A move at the top right that a pop at the bottom left leaves standing, so the game goes on. */
    static final String SPARE = "....2.22";

    /** Updates the game until it waits for the player again. */
    static void settle() {
        frames(1);
        // Gives up after 300 frames so a test cannot hang.
        for (int i = 0; i < 300 && BubbleScreen.state != 0; i++) {
            frames(1);
        }
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte so colours compare as 0xRRGGBB.
        return rgb[0] & 0xFFFFFF;
    }

    static Object get(Object owner, String name) throws Exception {
        Field field = field(owner, name);
        // A Class as owner means a static field.
        return field.get(owner instanceof Class ? null : owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner instanceof Class ? null : owner, value);
    }

    private static Field field(Object owner, String name) throws Exception {
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
