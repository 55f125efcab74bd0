/*
 * Pairs a system font with a colour for each text style the screens use, all built once as static
 * constants behind a private constructor. Both public drawing methods go through draw, which sets
 * the font and colour on the Graphics on every call, so one style never inherits another's colour.
 * drawLabel draws the text twice to give it a black shadow.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// The game's fonts: a device font and a colour each
public final class TextRenderer {
   static final TextRenderer logoFont = new TextRenderer(Font.STYLE_BOLD, Font.SIZE_LARGE, 0xFFE000);
   static final TextRenderer titleFont = new TextRenderer(Font.STYLE_BOLD, Font.SIZE_LARGE, 0xFFE000);
   static final TextRenderer headingFont = new TextRenderer(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xFFE000);
   static final TextRenderer menuFont = new TextRenderer(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xFFFFFF);
   static final TextRenderer mediumFont = new TextRenderer(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xFFFFFF);
   static final TextRenderer largeFont = new TextRenderer(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xFFFFFF);
   static final TextRenderer smallFont = new TextRenderer(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xFFFFFF);
   static final TextRenderer statusFont = new TextRenderer(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xFFFFFF);
   static final TextRenderer softKeyFont = new TextRenderer(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xFFFFFF);
   static final TextRenderer inputFont = new TextRenderer(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xFFFFFF);
   static final TextRenderer labelFont = new TextRenderer(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xFFFFFF);
   static final TextRenderer valueFont = new TextRenderer(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xFFE000);
   static final TextRenderer bigFont = new TextRenderer(Font.STYLE_BOLD, Font.SIZE_LARGE, 0xFF4040);
   private final Font font;
   private final int color;

   private TextRenderer(int style, int size, int color) {
      this.font = Font.getFont(Font.FACE_SYSTEM, style, size);
      this.color = color;
   }

   // anchor: 0 left, 1 right, 2 centred across, 3 centred across and down
   public final void drawString(Graphics graphics, String text, int x, int y, int anchor) {
      this.draw(graphics, text, x, y, anchor, this.color);
   }

   // A label stands over the board, so it gets a dark shadow
   public final void drawLabel(Graphics graphics, String text, int x, int y, int anchor) {
      // The black copy, one pixel down and right, is drawn first so the coloured text is painted
      // over it.
      this.draw(graphics, text, x + 1, y + 1, anchor, 0);
      this.draw(graphics, text, x, y, anchor, this.color);
   }

   private void draw(Graphics graphics, String text, int x, int y, int anchor, int color) {
      graphics.setFont(this.font);
      graphics.setColor(color);
      // MIDP's drawString does not accept VCENTER, so for anchor 3 y moves up by half the font
      // height and the text is drawn from TOP; with a 20-pixel font, y 160 becomes 150.
      if(anchor == 3) {
         y -= this.font.getHeight() / 2;
      }

      // Any anchor other than 0 or 1, including 2 and 3, centres the text across.
      graphics.drawString(text, x, y, Graphics.TOP | (anchor == 0 ? Graphics.LEFT : anchor == 1 ? Graphics.RIGHT : Graphics.HCENTER));
   }

   public final int getHeight() {
      return this.font.getHeight();
   }
}
