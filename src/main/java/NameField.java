/**
 * Collects typed text up to a limit. keyPressed appends each positive key code as a character
 * while the text is shorter than maxLength; maxLength stays 0, accepting nothing, until
 * setMaxLength is called. deleteLast drops the last character and ignores empty text.
 */
public final class NameField {
   int x;
   int y;
   int width;
   int lineHeight;
   StringBuffer text = new StringBuffer();
   private int maxLength;

   public final void setMaxLength(int maxLength) {
      this.maxLength = maxLength;
   }

   // A typed character arrives as its positive key code
   public final void keyPressed(int key) {
      if(key > 0 && this.text.length() < this.maxLength) {
         this.text.append((char)key);
      }
   }

   public final void deleteLast() {
      if(this.text.length() > 0) {
         this.text.setLength(this.text.length() - 1);
      }
   }

   public final String getText() {
      return this.text.toString();
   }
}
