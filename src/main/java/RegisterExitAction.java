/*
 * Sets the registration state to 1, stores it under "reg" plus the screen's suffix, and then shuts
 * the MIDlet down through GMidlet.instance, which is only set once startApp has run.
 */
import javax.microedition.midlet.MIDletStateChangeException;

final class RegisterExitAction extends Action {
   private RegisterScreen screen;

   RegisterExitAction(RegisterScreen screen) {
      this.screen = screen;
   }

   public final void execute() {
      MainCanvas.regState = 1;
      SaveData.saveByte("reg" + this.screen.regSuffix, MainCanvas.regState);

      try {
         GMidlet.instance.destroyApp(true);
      } catch (MIDletStateChangeException e) {
         e.printStackTrace();
      }

   }
}
