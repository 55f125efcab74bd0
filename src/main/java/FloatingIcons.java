/*
 * Scrolls four decorative icons from left to right at fixed heights. Each image is taken from
 * Images.randomIcon straight after a randomize call, so each assignment depends on the call just
 * before it setting that shared field. update moves each icon by its own speed, and once an icon
 * passes the right edge it restarts at x 0 with a new random speed and image. render only draws.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FloatingIcons {
   private Image icon1;
   private Image icon2;
   private Image icon3;
   private Image icon4;
   private int iconX1;
   private int iconX2;
   private int iconX3;
   private int iconX4;
   private int offset;
   /**
    * Pixels moved per update; each speed is replaced when its icon wraps.
    */
   private int speed1 = 4;
   private int speed2 = 6;
   private int speed3 = 5;
   private int speed4 = 7;

   public FloatingIcons() {
      Images.randomizeSmallIcon();
      this.icon1 = Images.randomIcon;
      Images.randomizeIcon();
      this.icon2 = Images.randomIcon;
      Images.randomizeSmallIcon();
      this.icon3 = Images.randomIcon;
      Images.randomizeIcon();
      this.icon4 = Images.randomIcon;
      this.offset -= -50;
      this.iconX1 = 10;
      this.iconX2 = 30;
      this.iconX3 = 10;
      this.iconX4 = 30;
   }

   public final void render(Graphics graphics) {
      graphics.drawImage(this.icon1, this.iconX1, 10, 3);
      graphics.drawImage(this.icon2, this.iconX2, MainCanvas.screenHeight / 4 - 20, 3);
      graphics.drawImage(this.icon3, this.iconX3, MainCanvas.screenHeight / 4 + 40, 3);
      graphics.drawImage(this.icon4, this.iconX4, MainCanvas.screenHeight - MainCanvas.screenHeight / 5, 3);
   }

   /**
    * Keeps drawing nextInt(bound) until the value reaches min, so the result lies in min to bound
    * - 1. For example, (5, 7) gives 5 or 6. min must be below bound or the loop never ends.
    */
   private static int randomBetween(int min, int bound) {
      int value = 0;
      Random generator = new Random();

      while(value < min) {
         value = generator.nextInt(bound);
      }

      return value;
   }

   public final void update() {
      this.iconX1 += this.speed1;
      this.iconX2 += this.speed2;
      this.iconX3 += this.speed3;
      this.iconX4 += this.speed4;
      // Drawing is centred, so an icon is half off the right edge before it wraps back to 0.
      if(this.iconX1 > MainCanvas.screenWidth) {
         this.iconX1 = 0;
         // The new speed is 5 or 6. The other icons draw from 4 to 6, 5 to 7 and 5 to 8.
         this.speed1 = randomBetween(5, 7);
         Images.randomizeSmallIcon();
         this.icon1 = Images.randomIcon;
      }

      if(this.iconX2 > MainCanvas.screenWidth) {
         this.speed2 = randomBetween(4, 7);
         this.iconX2 = 0;
         Images.randomizeIcon();
         this.icon2 = Images.randomIcon;
      }

      if(this.iconX3 > MainCanvas.screenWidth) {
         this.iconX3 = 0;
         this.speed3 = randomBetween(5, 8);
         Images.randomizeSmallIcon();
         this.icon3 = Images.randomIcon;
      }

      if(this.iconX4 > MainCanvas.screenWidth) {
         this.speed4 = randomBetween(5, 9);
         this.iconX4 = 0;
         Images.randomizeIcon();
         this.icon4 = Images.randomIcon;
      }

   }
}
