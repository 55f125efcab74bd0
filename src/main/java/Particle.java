/*
 * A single falling sprite fragment. setPosition launches it with a velocity and activates it.
 * update moves it and adds gravity to the vertical speed each step. draw renders one 24x24 frame
 * from a sheet whose frames are stacked vertically. It draws and moves only after setPosition, and
 * it stops once y passes 1000.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Particle {
   private int x;
   private int y;
   private int velocityX;
   private int velocityY;
   private boolean alive;
   /**
    * The owner sets transform, frame, gravity and sheet before launch.
    */
   int transform;
   int frame;
   int gravity;
   Image sheet;

   public final void setPosition(int x, int y, int velocityX, int velocityY) {
      this.x = x;
      this.y = y;
      this.velocityX = velocityX;
      this.velocityY = velocityY;
      this.alive = true;
   }

   public final void draw(Graphics graphics) {
      if(this.alive) {
         // frame picks the row at frame * 24. The AnimatedSprite offsets shift the whole effect,
         // and anchor 0 is treated as TOP|LEFT.
         graphics.drawRegion(this.sheet, 0, this.frame * 24, 24, 24, this.transform, this.x + AnimatedSprite.offsetX, this.y + AnimatedSprite.offsetY, 0);
      }

   }

   public final void update() {
      if(this.alive) {
         this.x += this.velocityX;
         this.y += this.velocityY;
         this.velocityY += this.gravity;
         // Only y is checked, so a fragment that drifts off the side stays active until it has
         // fallen far enough.
         if(this.y > 1000) {
            this.alive = false;
         }

      }
   }
}
