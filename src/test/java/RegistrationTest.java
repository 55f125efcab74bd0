import static org.junit.Assert.*;

import org.junit.Test;

/** Unregistered, the canvas opens on the registration screen; registering flips the next start. */
public class RegistrationTest extends Phone {
    @Test
    public void registeringRecordsItClosesTheMidletAndTheNextStartOpensTheTitle() throws Exception {
        assertTrue(MainCanvas.currentScreen instanceof RegisterScreen);
        paint();
        frames(3);
        // Before any key is pressed, the midlet stays up.
        assertFalse(destroyed());

        key(LEFT_SOFT);
        frames(1);
        assertEquals(1, MainCanvas.regState);
        assertTrue(destroyed());

        // A new canvas reads the recorded registration and opens on the title.
        new MainCanvas();
        assertTrue(MainCanvas.currentScreen instanceof TitleScreen);
    }
}
