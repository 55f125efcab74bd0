/*
 * Entry point. The constructor builds the game canvas and then shows either that canvas or an
 * expiry form, and startApp publishes the instance for other classes. A one-byte record keeps the
 * verdict: 1 means valid, 2 means expired, and -1 (no record) triggers a calendar check. Once a
 * launch is judged expired, 2 is stored, so later launches stay blocked whatever the clock says.
 */
import java.util.Calendar;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GMidlet extends MIDlet {
   public static MainCanvas gameCanvas;
   public static GMidlet instance;

   /**
    * Ends the MIDlet through the static instance; RegisterExitAction calls this.
    */
   protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
      ((MIDlet) instance).notifyDestroyed();
   }

   protected void pauseApp() {
   }

   protected void startApp() {
      // instance is only set here, so it is null until the platform calls startApp.
      instance = this;
   }

   public GMidlet() {
      gameCanvas = new MainCanvas();
      MainCanvas canvas = gameCanvas;
      GMidlet midlet = this;
      int state = SaveData.loadByte("nexpire");
      boolean expired = false;
      // Without a stored state the build is only valid within its release window
      if(state == -1) {
         Calendar.getInstance().getTime();
         // get(2) is Calendar.MONTH, counted from 0 to 11, and get(1) is Calendar.YEAR.
         int month = Calendar.getInstance().get(2);
         int year = Calendar.getInstance().get(1);
         // Only the two listed years pass. In the first of them, months with an index below 10 are
         // rejected.
         if(year >= 2010 && year <= 2011) {
            if(year == 2010 && month < 10) {
               expired = true;
            }

            if(year == 2011 && month > 11) {
               expired = true;
            }
         } else {
            expired = true;
         }
      }

      // A stored 2 stays expired without looking at the clock.
      if(state == 2) {
         expired = true;
      }

      if(expired) {
         SaveData.saveByte("nexpire", 2);
         Form form = new Form("Studio Games");
         Displayable displayable = form;
         form.append("Phien ban nay da het han. Xin download lai hoac vao website www.studio.example de download mien phi tro choi.");
         // Command type 4 is Command.SCREEN and 7 is Command.EXIT; DownloadCommandListener handles
         // both.
         displayable.addCommand(new Command("Download", 4, 1));
         displayable.addCommand(new Command("Exit", 7, 1));
         displayable.setCommandListener(new DownloadCommandListener(midlet));
         Display.getDisplay(midlet).setCurrent(displayable);
      } else {
         // Stamping 1 means the calendar is never checked again on later launches.
         SaveData.saveByte("nexpire", 1);
         Display.getDisplay(midlet).setCurrent(canvas);
         canvas.start2();
      }
   }
}
