/*
 * Starts outside the release window and checks that an expiry Form is shown, that SaveData holds 2
 * under "nexpire", and that the canvas still exists. A MicroEmulator Message listener captures the
 * request that the Download command makes, polling up to 50 times at 20 ms for it. Download leaves
 * the MIDlet running, while Exit destroys it.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** Today is outside the release window, so the start shows the expiry notice. */
public class StartTest extends Phone {
    @Test
    public void outsideTheReleaseWindowTheStartShowsTheExpiryForm() throws Exception {
        Form form = (Form) shown(Form.class);
        assertEquals("Studio Games", form.getTitle());
        assertTrue(((StringItem) form.get(0)).getText().startsWith("Phien ban nay da het han."));
        assertEquals(2, SaveData.loadByte("nexpire"));
        assertNotNull(canvas);

        final StringBuffer requests = new StringBuffer();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                requests.append(title).append(text);
            }
        });
        command(form, "Download");
        for (int i = 0; i < 50 && requests.length() == 0; i++) {
            Thread.sleep(20);
        }
        assertTrue(requests.toString(), requests.toString().contains("http://wap.gamestudio.example/"));
        assertFalse(destroyed());

        command(form, "Exit");
        assertTrue(destroyed());
    }
}
