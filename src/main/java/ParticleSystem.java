/*
 * Builds a small burst of particles at a point, all sharing one sheet. The constructor gives each
 * of five particles a random transform, frame and gravity, then launches four of them in a fan.
 * Their horizontal speeds of ±1 and ±2 are shifted by spread, and their upward speeds of 6 and 9
 * are increased by drop. render draws all five, but the fifth has no position, so Particle.draw
 * skips it. Movement comes only from each Particle's update, reached through the package-visible
 * particles array.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ParticleSystem {
   Particle[] particles = new Particle[5];
   private int x;
   private int y;
   private int spread;
   private int drop;
   private Random random = new Random();

   public ParticleSystem(int x, int y, Image sheet, int spread, int drop) {
      this.spread = spread;
      this.drop = drop;
      this.x = x;
      this.y = y;

      for(int i = 0; i < 5; ++i) {
         this.particles[i] = new Particle();
         this.particles[i].sheet = sheet;
         // 0 to 5 are the first six Sprite transform codes; frame is 0 to 2.
         this.particles[i].transform = this.random.nextInt(6);
         this.particles[i].frame = this.random.nextInt(3);
         this.particles[i].gravity = randomInRange(1, 3);
      }

      // Negative y velocity is upward because update adds it to y. With spread 0 and drop 0 the
      // four velocities are (-1,-6), (1,-6), (-2,-9) and (2,-9).
      this.particles[0].setPosition(this.x, this.y, -1 + this.spread, -6 - this.drop);
      this.particles[1].setPosition(this.x, this.y, 1 + this.spread, -6 - this.drop);
      this.particles[2].setPosition(this.x, this.y, -2 + this.spread, -9 - this.drop);
      this.particles[3].setPosition(this.x, this.y, 2 + this.spread, -9 - this.drop);
   }

   /**
    * Keeps drawing nextInt(3) until the value is at least 1, so the result is 1 or 2.
    */
   private static int randomInRange(int min, int max) {
      int value = 0;
      Random generator = new Random();

      while(value < 1) {
         value = generator.nextInt(3);
      }

      return value;
   }

   public final void render(Graphics graphics) {
      for(int i = 0; i < 5; ++i) {
         this.particles[i].draw(graphics);
      }
   }
}
