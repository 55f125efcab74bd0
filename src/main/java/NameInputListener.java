/*
 * Listens to a TextBox's commands. The command labelled exactly "Ok" replaces the text of
 * GameOverScreen's name field with the box's string. Every command, that one included, then shows
 * the game canvas again.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

final class NameInputListener implements CommandListener {
   private final TextBox box;

   NameInputListener(TextBox box) {
      this.box = box;
   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command.getLabel().equals("Ok")) {
         GameOverScreen.nameField.text = new StringBuffer(this.box.getString());
      }

      // This runs for any label, so any other command keeps the old name and just returns to the
      // game.
      Display.getDisplay(GMidlet.instance).setCurrent(GMidlet.gameCanvas);
   }
}
