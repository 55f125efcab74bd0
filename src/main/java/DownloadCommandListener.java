/*
 * Handles commands for the given MIDlet: one labelled Download asks the platform to open a web
 * address, and any other command ends the MIDlet.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

final class DownloadCommandListener implements CommandListener {
   private final MIDlet midlet;

   DownloadCommandListener(MIDlet midlet) {
      this.midlet = midlet;
   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command.getLabel().equals("Download")) {
         try {
            // A ConnectionNotFoundException is ignored, so the MIDlet keeps running.
            this.midlet.platformRequest("http://wap.gamestudio.example/");
         } catch (ConnectionNotFoundException e) {
            
         }
      } else {
         this.midlet.notifyDestroyed();
      }
   }
}
