import javax.microedition.midlet.MIDletStateChangeException;

final class RegisterExitAction extends Action {
   private Assets user;

   RegisterExitAction(Assets user) {
      this.user = user;
   }

   public final void execute() {
      MainCanvas.regState = 1;
      SaveData.saveByte((new StringBuffer("reg")).append(this.user.regSuffix).toString(), MainCanvas.regState);

      try {
         GMidlet.instance.destroyApp(true);
      } catch (MIDletStateChangeException e) {
         e.printStackTrace();
      }

   }
}
