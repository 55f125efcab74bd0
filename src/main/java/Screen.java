/*
 * Base for every screen: subclasses draw in render(), advance in update(), and may react to raw
 * key codes in onKey(), which MainCanvas calls before it maps a key. handleInput() turns one
 * pointer release into the same keyDown slots the keypad uses, so screens can treat a tap like a
 * key press. It checks which screen is current and hit-tests that screen's menu rows, buttons or
 * grid cells, reading their positions from static fields. Each menu needs two taps: the first
 * moves the selection to the tapped item and the second sets the fire slot.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Screen {

	public abstract void render(Graphics g);

	public abstract void update();
	
    /**
     * The default ignores keys; screens override it to see the key code before MainCanvas turns it
     * into a slot.
     */
    public void onKey(int keyCode){
    	
    }
    
     /**
      * Set by a first tap on the board. While it is set, a tap on a cell next to the cursor
      * becomes a swap direction instead of a new selection. It is static, so it stays set across
      * screens.
      */
     private static boolean tapArmed = false;
     
     /**
      * The release flag is cleared at once, so each release is handled by one call. A release
      * stays pending until the next call, and only the last pointer position is used.
      */
     public void handleInput() {
         if (!MainCanvas.pointerReleased) return;

         MainCanvas.pointerReleased = false;

         // Soft keys live only in the bottom 20 px: the left 40 px is slot 12, the right 40 px is
         // slot 13, and 10 px either side of the centre is fire.
         if (MainCanvas.pointerY < MainCanvas.screenHeight - 20) {
             // Bỏ qua nếu chạm ra ngoài vùng soft key, các việc khác (ví dụ highscore) sẽ check sau
         } else {
             // Soft keys
             if (MainCanvas.pointerX >= 0 && MainCanvas.pointerX <= 40)
                 MainCanvas.keyDown[12] = true;
             if (MainCanvas.pointerX <= MainCanvas.screenWidth && MainCanvas.pointerX >= MainCanvas.screenWidth - 40)
                 MainCanvas.keyDown[13] = true;
             if (MainCanvas.pointerX >= MainCanvas.screenWidth / 2 - 10 && MainCanvas.pointerX <= MainCanvas.screenWidth / 2 + 10) {
                 MainCanvas.keyDown[5] = true;
                 // The game-over screen also receives -5, the code MainCanvas maps to fire,
                 // through onKey.
                 if (MainCanvas.currentScreen == MainCanvas.gameOverScreen) {
                	 MainCanvas.gameOverScreen.onKey(-5);
                 }
             }
         }

         // Menu rows are hit only within the middle third of the width and within 12 px below each
         // row's y. On a 240 px screen x must lie strictly between 80 and 160. A tap at playItemY
         // + 5 selects that row, and a second tap there sets fire because cursorY now equals
         // playItemY.
         if (MainCanvas.currentScreen == MainCanvas.mainMenu) {
            if (MainCanvas.pointerX > MainCanvas.screenWidth / 3 && MainCanvas.pointerX < MainCanvas.screenWidth - MainCanvas.screenWidth / 3) {
                if (MainCanvas.pointerY >= MainMenuScreen.playItemY && MainCanvas.pointerY <= MainMenuScreen.playItemY + 12) {
                    if (MainMenuScreen.cursorY == MainMenuScreen.playItemY) {
                        MainCanvas.keyDown[5] = true;
                     } else {
                    	MainMenuScreen.cursorY = MainMenuScreen.playItemY;
                     }
                }
                if (MainCanvas.pointerY >= MainMenuScreen.helpItemY && MainCanvas.pointerY <= MainMenuScreen.helpItemY + 12) {
                    if (MainMenuScreen.cursorY == MainMenuScreen.helpItemY) {
                        MainCanvas.keyDown[5] = true;
                     } else {
                    	MainMenuScreen.cursorY = MainMenuScreen.helpItemY;
                     }
                }
                if (MainCanvas.pointerY >= MainMenuScreen.scoresItemY && MainCanvas.pointerY <= MainMenuScreen.scoresItemY + 12) {
                    if (MainMenuScreen.cursorY == MainMenuScreen.scoresItemY) {
                        MainCanvas.keyDown[5] = true;
                     } else {
                    	MainMenuScreen.cursorY = MainMenuScreen.scoresItemY;
                     }
                }
                if (MainCanvas.pointerY >= MainMenuScreen.moreGamesItemY && MainCanvas.pointerY <= MainMenuScreen.moreGamesItemY + 12) {
                    if (MainMenuScreen.cursorY == MainMenuScreen.moreGamesItemY) {
                        MainCanvas.keyDown[5] = true;
                     } else {
                    	MainMenuScreen.cursorY = MainMenuScreen.moreGamesItemY;
                     }
                }
                if (MainCanvas.pointerY >= MainMenuScreen.exitItemY && MainCanvas.pointerY <= MainMenuScreen.exitItemY + 12) {
                    if (MainMenuScreen.cursorY == MainMenuScreen.exitItemY) {
                        MainCanvas.keyDown[5] = true;
                     } else {
                    	MainMenuScreen.cursorY = MainMenuScreen.exitItemY;
                     }
                }
            }
         }

         // The three mode rows use the same middle-third, two-tap rule.
         if (MainCanvas.currentScreen == MainCanvas.modeMenu) {
             if (MainCanvas.pointerX > MainCanvas.screenWidth / 3 && MainCanvas.pointerX < MainCanvas.screenWidth - MainCanvas.screenWidth / 3) {
                 
            	 if (MainCanvas.pointerY >= ModeMenuScreen.firstOptionY && MainCanvas.pointerY <= ModeMenuScreen.firstOptionY + 12) {
                     if (ModeMenuScreen.cursorY == ModeMenuScreen.firstOptionY) {
                        MainCanvas.keyDown[5] = true;
                     } else {
                    	 ModeMenuScreen.cursorY = ModeMenuScreen.firstOptionY;
                     }
                }
                if (MainCanvas.pointerY >= ModeMenuScreen.secondOptionY && MainCanvas.pointerY <= ModeMenuScreen.secondOptionY + 12) {
                    if (ModeMenuScreen.cursorY == ModeMenuScreen.secondOptionY) {
                       MainCanvas.keyDown[5] = true;
                    } else {
                    	ModeMenuScreen.cursorY = ModeMenuScreen.secondOptionY;
                    }
               }
               if (MainCanvas.pointerY >= ModeMenuScreen.thirdOptionY && MainCanvas.pointerY <= ModeMenuScreen.thirdOptionY + 12) {
                   if (ModeMenuScreen.cursorY == ModeMenuScreen.thirdOptionY) {
                      MainCanvas.keyDown[5] = true;
                   } else {
                   	ModeMenuScreen.cursorY = ModeMenuScreen.thirdOptionY;
                   }
              }
            }
         }

         // Yes and No are 20 px targets centred a quarter and three quarters across, within 10 px
         // of the vertical middle; on a 240 px screen Yes spans x 50 to 70 and No spans 170 to
         // 190.
         if (MainCanvas.currentScreen == MainCanvas.confirmScreen && MainCanvas.pointerY >= MainCanvas.screenHeight / 2 - 10 && MainCanvas.pointerY <= MainCanvas.screenHeight / 2 + 10) {
             if (MainCanvas.pointerX >= MainCanvas.screenWidth / 4 - 10 && MainCanvas.pointerX <= MainCanvas.screenWidth / 4 + 10) {
                 if (ConfirmScreen.selectedX == ConfirmScreen.yesX) {
                     MainCanvas.keyDown[5] = true;
                  } else {
                 	ConfirmScreen.selectedX = ConfirmScreen.yesX;
                  }
             }
             if (MainCanvas.pointerX >= MainCanvas.screenWidth - MainCanvas.screenWidth / 4 - 10 && MainCanvas.pointerX <= MainCanvas.screenWidth - MainCanvas.screenWidth / 4 + 10) {
                 if (ConfirmScreen.selectedX == ConfirmScreen.noX) {
                     MainCanvas.keyDown[5] = true;
                  } else {
                 	ConfirmScreen.selectedX = ConfirmScreen.noX;
                  }
             }
         }

         // The four pause rows use the same two-tap rule, tracked in selectedY.
         if (MainCanvas.currentScreen == MainCanvas.pauseMenu && MainCanvas.pointerX > MainCanvas.screenWidth / 3 && MainCanvas.pointerX < MainCanvas.screenWidth - MainCanvas.screenWidth / 3) {
             if (MainCanvas.pointerY >= PauseMenuScreen.firstItemY && MainCanvas.pointerY <= PauseMenuScreen.firstItemY + 12) {
                 if (PauseMenuScreen.selectedY == PauseMenuScreen.firstItemY) {
                     MainCanvas.keyDown[5] = true;
                  } else {
                 	PauseMenuScreen.selectedY = PauseMenuScreen.firstItemY;
                  }
             }
            if (MainCanvas.pointerY >= PauseMenuScreen.secondItemY && MainCanvas.pointerY <= PauseMenuScreen.secondItemY + 12) {
                 if (PauseMenuScreen.selectedY == PauseMenuScreen.secondItemY) {
                    MainCanvas.keyDown[5] = true;
                  } else {
                 	PauseMenuScreen.selectedY = PauseMenuScreen.secondItemY;
                  }
             }
            if (MainCanvas.pointerY >= PauseMenuScreen.thirdItemY && MainCanvas.pointerY <= PauseMenuScreen.thirdItemY + 12) {
                 if (PauseMenuScreen.selectedY == PauseMenuScreen.thirdItemY) {
                    MainCanvas.keyDown[5] = true;
                  } else {
                 	PauseMenuScreen.selectedY = PauseMenuScreen.thirdItemY;
                  }
             }
            if (MainCanvas.pointerY >= PauseMenuScreen.lastItemY && MainCanvas.pointerY <= PauseMenuScreen.lastItemY + 12) {
                 if (PauseMenuScreen.selectedY == PauseMenuScreen.lastItemY) {
                    MainCanvas.keyDown[5] = true;
                  } else {
                 	PauseMenuScreen.selectedY = PauseMenuScreen.lastItemY;
                  }
             }
         }

         if (MainCanvas.currentScreen == MainCanvas.gameOverScreen) {
        	 // A tap inside the name field box, as wide as the field and one line tall, opens name
        	 // entry.
        	 if (MainCanvas.pointerX >= GameOverScreen.nameField.x && MainCanvas.pointerX <= GameOverScreen.nameField.x + GameOverScreen.nameField.width
        	     && MainCanvas.pointerY >= GameOverScreen.nameField.y && MainCanvas.pointerY <= GameOverScreen.nameField.y + GameOverScreen.nameField.lineHeight) {
        		 GameOverScreen.showNameInput();
            }
         }

         // Game screen
         if (MainCanvas.currentScreen == MainCanvas.gameScreen && (BubbleScreen.state == 0 || BubbleScreen.state == 1)) {
        	 
        	 // A toolbar tap sets slot 1, the slot the W key uses. The board takes taps only in
        	 // BubbleScreen states 0 and 1.
        	 if (MainCanvas.pointerX >= BubbleScreen.barX && MainCanvas.pointerX <= BubbleScreen.barX + Images.toolImage.getWidth()
        		     && MainCanvas.pointerY >= BubbleScreen.barY && MainCanvas.pointerY <= BubbleScreen.barY + Images.toolImage.getHeight()) {
             MainCanvas.keyDown[1] = true;
          }
     	 
             // Column and row come from the pixel offset from the grid origin divided by cellSize.
             // With cellSize 24 and origin 19,59, a tap at 80,130 is column 61/24 = 2 and row
             // 71/24 = 2.
             if (MainCanvas.pointerX > AnimatedSprite.offsetX && MainCanvas.pointerX < AnimatedSprite.offsetX + (BubbleScreen.cellSize << 3)
                 && MainCanvas.pointerY >= AnimatedSprite.offsetY && MainCanvas.pointerY < AnimatedSprite.offsetY + (BubbleScreen.cellSize << 3)) {
                 int moveX = (MainCanvas.pointerX - AnimatedSprite.offsetX) / BubbleScreen.cellSize;
                 int moveY = (MainCanvas.pointerY - AnimatedSprite.offsetY) / BubbleScreen.cellSize;

                 // A first tap arms the swap and falls through to move the cursor and press fire,
                 // which selects the cell.
                 if (!tapArmed) {
                     // Chạm lần đầu, chỉ chọn ô, không hoán đổi
                     tapArmed = true;
                  } else {
                 	 // Chạm lần 2, bắt đầu hoán đổi
                	 MainCanvas.keyDown[5] = false;
                	 
                 	 // cursorY is stored 8 cells (cellSize << 3) lower than the row it marks, so
                 	 // its row is (cursorY - 8 * cellSize) / cellSize. A second tap on the cell
                 	 // right of, left of, above or below the cursor sets slot 6, 4, 2 or 8,
                 	 // disarms and returns without moving the cursor. With the cursor at column 2,
                 	 // a tap at column 3 in the same row sets slot 6.
                 	 if (moveX == BubbleScreen.cursorX / BubbleScreen.cellSize + 1 && moveY == (BubbleScreen.cursorY - (BubbleScreen.cellSize << 3)) / BubbleScreen.cellSize) {
                 		 MainCanvas.keyDown[6] = true;
                 		 tapArmed = false;
                 		 return;
                 	 } else if (moveX == BubbleScreen.cursorX / BubbleScreen.cellSize - 1 && moveY == (BubbleScreen.cursorY - (BubbleScreen.cellSize << 3)) / BubbleScreen.cellSize) {
                 		 MainCanvas.keyDown[4] = true;
                 		 tapArmed = false;
                 		 return;
                 	 } else if (moveY == (BubbleScreen.cursorY - (BubbleScreen.cellSize << 3)) / BubbleScreen.cellSize - 1 && moveX == BubbleScreen.cursorX / BubbleScreen.cellSize) {
                 		 MainCanvas.keyDown[2] = true;
                 		 tapArmed = false;
                 		 return;
                 	 } else if (moveY == (BubbleScreen.cursorY - (BubbleScreen.cellSize << 3)) / BubbleScreen.cellSize + 1 && moveX == BubbleScreen.cursorX / BubbleScreen.cellSize) {
                 		 MainCanvas.keyDown[8] = true;
                 		 tapArmed = false;
                 		 return;
                 	 }
                  }

                 // Cập nhật cursor đến ô được chạm
                 BubbleScreen.cursorX = moveX * BubbleScreen.cellSize;
                 // The row is stored with the 8-cell offset: row 2 at cellSize 24 gives 48 + 192 =
                 // 240.
                 BubbleScreen.cursorY = moveY * BubbleScreen.cellSize + (BubbleScreen.cellSize << 3);
                 // Fire is set for a first tap and for a second tap that is not next to the
                 // cursor; in that second case tapArmed stays set.
                 MainCanvas.keyDown[5] = true;
  
         	}

             
         }

     }

}
