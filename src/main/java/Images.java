/*
 * Loads and holds the game's images as static fields that the screens read directly. The static
 * block runs once, when the class is first used, and decodes every resource up front. It picks
 * reduced variants when MainCanvas.screenWidth is below 240 or 320, so the width must be set
 * before that first use. The randomize methods swap the shared background and randomIcon fields on
 * demand, each drawing a fresh index into the shared randomIndex field.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;

public final class Images {
   /**
    * Overwritten by each randomize call, so it holds only the last draw.
    */
   private static int randomIndex;
   public static Image toolImage;
   public static Image tool2Image;
   public static Image choiceIconImage;
   public static Image icon1Image;
   public static Image icon2Image;
   public static Image icon3Image;
   public static Image icon4Image;
   public static Image icon5Image;
   public static Image icon6Image;
   public static Image icon7Image;
   public static Image ic1Image;
   public static Image ic2Image;
   public static Image ic3Image;
   public static Image ic4Image;
   public static Image ic5Image;
   public static Image ic6Image;
   public static Image ic7Image;
   public static Image sp2Image;
   public static Image sp1Image;
   public static Image sp3Image;
   public static Image boom1Image;
   public static Image boom2Image;
   public static Image boom3Image;
   public static Image boom4Image;
   public static Image boom5Image;
   public static Image boom6Image;
   public static Image boom7Image;
   public static Image hintImage;
   public static Image background;
   public static Image bg2Image;
   public static Image bg4Image;
   /**
    * Written by both randomizeIcon and randomizeSmallIcon, so it holds a large or a small icon
    * depending on which ran last.
    */
   public static Image randomIcon;
   public static Image dongImage;
   public static Image bacImage;
   public static Image vangImage;
   public static Image helpImage;
   public static Image menuBackground;
   public static Image spriteSheet;
   /**
    * A single generator shared by all three randomize methods.
    */
   private static Random random = new Random();

   public static void randomizeBackground() {
      // nextInt(4) gives 0 to 3, which abs leaves unchanged, and each value picks one of the files
      // below.
      randomIndex = abs(random.nextInt(4));

      // If loading fails, the exception is ignored and background keeps its previous image, which
      // starts as bg1.png from the static block.
      try {
         if(randomIndex == 0) {
            background = Image.createImage("/bg1.png");
         }

         if(randomIndex == 1) {
            background = Image.createImage("/bg2.png");
         }

         if(randomIndex == 2) {
            background = Image.createImage("/bg3.png");
         }

         if(randomIndex == 3) {
            background = Image.createImage("/bg3.png");
         }
      } catch (Exception e) {
         
      }

   }

   public static void randomizeIcon() {
      // Index 0 to 6 picks icon1.png to icon7.png, and on a load failure randomIcon keeps its
      // previous image.
      randomIndex = abs(random.nextInt(7));

      try {
         if(randomIndex == 0) {
            randomIcon = Image.createImage("/icon1.png");
         }

         if(randomIndex == 1) {
            randomIcon = Image.createImage("/icon2.png");
         }

         if(randomIndex == 2) {
            randomIcon = Image.createImage("/icon3.png");
         }

         if(randomIndex == 3) {
            randomIcon = Image.createImage("/icon4.png");
         }

         if(randomIndex == 4) {
            randomIcon = Image.createImage("/icon5.png");
         }

         if(randomIndex == 5) {
            randomIcon = Image.createImage("/icon6.png");
         }

         if(randomIndex == 6) {
            randomIcon = Image.createImage("/icon7.png");
         }
      } catch (Exception e) {
         
      }

   }

   public static void randomizeSmallIcon() {
      // Same draw as randomizeIcon but from the smaller ic1.png to ic7.png set; MainMenuScreen
      // calls this one when it is built.
      randomIndex = abs(random.nextInt(7));

      try {
         if(randomIndex == 0) {
            randomIcon = Image.createImage("/ic1.png");
         }

         if(randomIndex == 1) {
            randomIcon = Image.createImage("/ic2.png");
         }

         if(randomIndex == 2) {
            randomIcon = Image.createImage("/ic3.png");
         }

         if(randomIndex == 3) {
            randomIcon = Image.createImage("/ic4.png");
         }

         if(randomIndex == 4) {
            randomIcon = Image.createImage("/ic5.png");
         }

         if(randomIndex == 5) {
            randomIcon = Image.createImage("/ic6.png");
         }

         if(randomIndex == 6) {
            randomIcon = Image.createImage("/ic7.png");
         }
      } catch (Exception e) {
         
      }

   }

   static {
      // All loads share one try, so an IOException on any file stops the block there and every
      // field assigned after it stays null.
      try {
         toolImage = Image.createImage("/tool.png");
         hintImage = Image.createImage("/hint.png");
         // A width of 240 pixels splits full-size from reduced assets here and for the sp images
         // below.
         if(MainCanvas.screenWidth >= 240) {
            choiceIconImage = Image.createImage("/choice_icon.png");
         } else {
            choiceIconImage = Image.createImage("/choice_icon2.png");
         }

         // Overrides the toolImage loaded above, using tool2.png on screens narrower than 320
         // pixels.
         if(MainCanvas.screenWidth < 320) {
            toolImage = Image.createImage("/tool2.png");
         } else {
            toolImage = Image.createImage("/tool.png");
         }

         icon1Image = Image.createImage("/icon1.png");
         icon2Image = Image.createImage("/icon2.png");
         icon3Image = Image.createImage("/icon3.png");
         icon4Image = Image.createImage("/icon4.png");
         icon5Image = Image.createImage("/icon5.png");
         icon6Image = Image.createImage("/icon6.png");
         icon7Image = Image.createImage("/icon7.png");
         ic1Image = Image.createImage("/ic1.png");
         ic2Image = Image.createImage("/ic2.png");
         ic3Image = Image.createImage("/ic3.png");
         ic4Image = Image.createImage("/ic4.png");
         ic5Image = Image.createImage("/ic5.png");
         ic6Image = Image.createImage("/ic6.png");
         ic7Image = Image.createImage("/ic7.png");
         // The sp images use the _2 files on screens narrower than 240 pixels.
         if(MainCanvas.screenWidth >= 240) {
            sp2Image = Image.createImage("/sp2.png");
            sp1Image = Image.createImage("/sp1.png");
            sp3Image = Image.createImage("/sp3.png");
         } else {
            sp2Image = Image.createImage("/sp2_2.png");
            sp1Image = Image.createImage("/sp1_2.png");
            sp3Image = Image.createImage("/sp3_2.png");
         }

         boom1Image = Image.createImage("/boom1.png");
         boom2Image = Image.createImage("/boom2.png");
         boom3Image = Image.createImage("/boom3.png");
         boom4Image = Image.createImage("/boom4.png");
         boom5Image = Image.createImage("/boom5.png");
         boom6Image = Image.createImage("/boom6.png");
         boom7Image = Image.createImage("/boom7.png");
         // menuBackground and background are created separately from the same file, so
         // randomizeBackground changes only background and the menu keeps bg1.png.
         menuBackground = Image.createImage("/bg1.png");
         background = Image.createImage("/bg1.png");
         bg2Image = Image.createImage("/bg2.png");
         Image.createImage("/bg3.png");
         bg4Image = Image.createImage("/bg4.png");
         Image.createImage("/khung.png");
         tool2Image = Image.createImage("/tool2.png");
         dongImage = Image.createImage("/dong.png");
         bacImage = Image.createImage("/bac.png");
         vangImage = Image.createImage("/vang.png");
         Image.createImage("/moon.png");
         helpImage = Image.createImage("/help1.png");
         // spriteSheet always comes from the full-size sp2.png, whatever the width, and
         // MainMenuScreen cuts 24-pixel frames from it.
         spriteSheet = Image.createImage("/sp2.png");
      } catch (IOException e) {
          e.printStackTrace();
      }

   }

   /**
    * Returns value unchanged when positive and its negation otherwise, so 0 gives 0 and -5 gives
    * 5.
    */
   private static int abs(int value) {
       if(value > 0) {
           return value;
       }
       return -value;
   }
}
