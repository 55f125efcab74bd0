/*
 * Shows the end-of-game screen and, once the player confirms, records their name and score in a
 * five-row table kept in SaveData, with separate rows for normal and timed mode. Confirmation
 * comes through keyDown[5] in update or key code -5 in onKey. Either way it runs saveName,
 * saveScore and clearSavedGame in that order, clears MainMenuScreen.gamePaused and switches to a
 * new HighScoreScreen. saveScore uses the playerName that saveName stores, so the two calls must
 * keep that order. Typed keys go to the shared static nameField, and showNameInput offers a system
 * TextBox as another way to enter the name.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class GameOverScreen extends Screen {
   /**
    * Static, so each new GameOverScreen replaces the field for every reader.
    */
   static NameField nameField;
   private String[] names;

   /**
    * Index i here and in the matching score key array name the same table row, so a name and a
    * score at one index belong together.
    */
   private String[] normalNameKeys;

   private String[] timedNameKeys;
   /**
    * Starts as the literal "0" in every slot, and saveScore overwrites each slot with the stored
    * value it reads.
    */
   private String[] scores;
   private String[] normalScoreKeys;
   private String[] timedScoreKeys;
   private String playerName;

   public GameOverScreen() {
      this.names = new String[]{"", "", "", "", ""};
      this.normalNameKeys = new String[]{"n1", "n2", "n3", "n4", "n5"};
      // Timed mode uses its own keys, so the two modes never share rows.
      this.timedNameKeys = new String[]{"n6", "n7", "n8", "n9", "n10"};
      this.scores = new String[]{"0", "0", "0", "0", "0"};
      this.normalScoreKeys = new String[]{"sc1", "sc2", "sc3", "sc4", "sc5"};
      this.timedScoreKeys = new String[]{"sc6", "sc7", "sc8", "sc9", "sc10"};
      nameField = new NameField();
      nameField.x = MainCanvas.screenWidth / 3;
      nameField.y = MainCanvas.screenHeight / 2;
      nameField.width = MainCanvas.screenWidth / 3;
      // Rows are four pixels taller than the input font, and the five-character limit matches the
      // TextBox in showNameInput.
      nameField.lineHeight = TextRenderer.inputFont.getHeight() + 4;
      nameField.setMaxLength(5);
   }

   public final void render(Graphics graphics) {
		// Clears to black first, because the centred background image may not cover the whole
		// screen.
		graphics.setColor(0);
		graphics.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
      graphics.drawImage(Images.background, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, 3);
      TextRenderer.titleFont.drawString(graphics, "K\u1ebeT TH\u00daC GAME", MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 3, 3);
      TextRenderer.softKeyFont.drawString(graphics, "Ti\u1ebfp", MainCanvas.screenWidth / 2, MainCanvas.screenHeight - 20, 3);
   }

   public final void update() {
      // Key index 5 is consumed and all other keys are cleared before saving, so no pressed state
      // carries over into the next screen.
      if(MainCanvas.keyDown[5]) {
         MainCanvas.keyDown[5] = false;
         MainCanvas.clearKeys();
         this.saveName();
         this.saveScore();
         clearSavedGame();
         MainMenuScreen.gamePaused = false;
         MainCanvas.currentScreen = MainCanvas.highScoreScreen = new HighScoreScreen();
      }

      // Base Screen input handling runs on every tick, whether or not the screen switched above.
      super.handleInput();
   }

   private void saveName() {
      // Clears key index 9 before reading the text, and the name is taken exactly as the field
      // holds it.
      MainCanvas.keyDown[9] = false;
      this.playerName = nameField.getText();

      // Fills the first row whose name key has no stored value and stops. If all five rows already
      // hold names, nothing is written here, and the name is stored only if saveScore replaces a
      // row.
      for(int i = 0; i < 5; ++i) {
         if(!ModeMenuScreen.timedMode) {
            this.names[i] = SaveData.loadString(this.normalNameKeys[i]);
            if(this.names[i] == null) {
               SaveData.saveString(this.normalNameKeys[i], this.playerName);
               return;
            }
         } else {
            this.names[i] = SaveData.loadString(this.timedNameKeys[i]);
            if(this.names[i] == null) {
               SaveData.saveString(this.timedNameKeys[i], this.playerName);
               return;
            }
         }
      }

   }

   private static int minScore(String[] scoreValues) {
      // Slot 0 must parse, since a failure there propagates, while slots 1 to 4 that fail to parse
      // are skipped. Example: 50, 20, x, 20, 90 gives 20.
      int min = Integer.parseInt(scoreValues[0]);

      for(int i = 1; i < 5; ++i) {
         try {
            if(Integer.parseInt(scoreValues[i]) < min) {
               min = Integer.parseInt(scoreValues[i]);
            }
         } catch (Exception e) {
            
         }
      }

      return min;
   }

   private void saveScore() {
      // Reads the score the game screen left in its static field.
      int score = BubbleScreen.score;

      // A row with no stored score takes the new score outright, whatever its value.
      for(int i = 0; i < 5; ++i) {
         if(!ModeMenuScreen.timedMode) {
            this.scores[i] = SaveData.loadString(this.normalScoreKeys[i]);
            if(this.scores[i] == null) {
               SaveData.saveString(this.normalScoreKeys[i], String.valueOf(score));
               return;
            }
         } else {
            this.scores[i] = SaveData.loadString(this.timedScoreKeys[i]);
            if(this.scores[i] == null) {
               SaveData.saveString(this.timedScoreKeys[i], String.valueOf(score));
               return;
            }
         }
      }

      // Identity check: only the initial "0" literal counts as a slot that was not read
      if(this.scores[4] != "0") {
         int minimum = minScore(this.scores);

         for(int i = 0; i < 5; ++i) {
            // Replaces only the first row holding the lowest score, and only when the new score is
            // strictly higher. Example: stored 50, 20, 80, 20, 90 with a score of 30 rewrites row
            // 1 with 30 and the player's name, while a score of 20 changes nothing.
            if(Integer.parseInt(this.scores[i]) <= minimum && minimum < score) {
               if(!ModeMenuScreen.timedMode) {
                  SaveData.saveString(this.normalScoreKeys[i], String.valueOf(score));
                  SaveData.saveString(this.normalNameKeys[i], this.playerName);
                  return;
               }

               SaveData.saveString(this.timedScoreKeys[i], String.valueOf(score));
               SaveData.saveString(this.timedNameKeys[i], this.playerName);
               return;
            }
         }
      }
   }

   public static void showNameInput() {
      // The TextBox allows at most five characters of any kind, matching nameField, and its Ok and
      // Cancel commands go to a NameInputListener built around this box.
      TextBox box = new TextBox("Your name", "", 5, TextField.ANY);
      box.addCommand(new Command("Ok", Command.OK, 1));
      box.addCommand(new Command("Cancel", Command.CANCEL, 1));
      box.setCommandListener(new NameInputListener(box));
      Display.getDisplay(GMidlet.instance).setCurrent(box);
   }

   private static void clearSavedGame() {
      // Free games leave stored data alone. Otherwise the six keys of the current mode's saved
      // game are blanked with empty strings rather than removed.
      if(!BubbleScreen.free) {
         if(!ModeMenuScreen.timedMode) {
            SaveData.saveString("s1", "");
            SaveData.saveString("s2", "");
            SaveData.saveString("s3", "");
            SaveData.saveString("s3_1", "");
            SaveData.saveString("s3_2", "");
            SaveData.saveString("s3_3", "");
         } else {
            SaveData.saveString("s4", "");
            SaveData.saveString("s5", "");
            SaveData.saveString("s6", "");
            SaveData.saveString("s6_1", "");
            SaveData.saveString("s6_2", "");
            SaveData.saveString("s6_3", "");
         }
      }

   }

   public final void onKey(int key) {
      // Every key, including -5 and -7, reaches the name field before the checks below.
      nameField.keyPressed(key);
      // Key code -5 runs the same save and screen switch as keyDown[5] does in update.
      if(key == -5) {
         MainCanvas.clearKeys();
         this.saveName();
         this.saveScore();
         clearSavedGame();
         MainMenuScreen.gamePaused = false;
         MainCanvas.currentScreen = MainCanvas.highScoreScreen = new HighScoreScreen();
      }

      // Key code -7 removes the field's last character.
      if(key == -7) {
			nameField.deleteLast();
      }

   }
}
