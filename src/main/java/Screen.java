import javax.microedition.lcdui.Graphics;

public abstract class Screen {

	public abstract void render(Graphics g);

	public abstract void update();
	
    public void onKey(int keyCode){
    	
    }
    
     private static boolean tapArmed = false;
     
     public void handleInput() {
         if (!MainCanvas.pointerReleased) return;

         MainCanvas.pointerReleased = false;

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
                 if (MainCanvas.currentScreen == MainCanvas.dialogScreen) {
                	 MainCanvas.dialogScreen.onKey(-5);
                 }
             }
         }

         if (MainCanvas.currentScreen == MainCanvas.optionsMenu) {
            if (MainCanvas.pointerX > MainCanvas.screenWidth / 3 && MainCanvas.pointerX < MainCanvas.screenWidth - MainCanvas.screenWidth / 3) {
                if (MainCanvas.pointerY >= TitleScreen2.playItemY && MainCanvas.pointerY <= TitleScreen2.playItemY + 12) {
                    if (TitleScreen2.cursorY == TitleScreen2.playItemY) {
                        MainCanvas.keyDown[5] = true;
                     } else {
                    	TitleScreen2.cursorY = TitleScreen2.playItemY;
                     }
                }
                if (MainCanvas.pointerY >= TitleScreen2.helpItemY && MainCanvas.pointerY <= TitleScreen2.helpItemY + 12) {
                    if (TitleScreen2.cursorY == TitleScreen2.helpItemY) {
                        MainCanvas.keyDown[5] = true;
                     } else {
                    	TitleScreen2.cursorY = TitleScreen2.helpItemY;
                     }
                }
                if (MainCanvas.pointerY >= TitleScreen2.scoresItemY && MainCanvas.pointerY <= TitleScreen2.scoresItemY + 12) {
                    if (TitleScreen2.cursorY == TitleScreen2.scoresItemY) {
                        MainCanvas.keyDown[5] = true;
                     } else {
                    	TitleScreen2.cursorY = TitleScreen2.scoresItemY;
                     }
                }
                if (MainCanvas.pointerY >= TitleScreen2.moreGamesItemY && MainCanvas.pointerY <= TitleScreen2.moreGamesItemY + 12) {
                    if (TitleScreen2.cursorY == TitleScreen2.moreGamesItemY) {
                        MainCanvas.keyDown[5] = true;
                     } else {
                    	TitleScreen2.cursorY = TitleScreen2.moreGamesItemY;
                     }
                }
                if (MainCanvas.pointerY >= TitleScreen2.exitItemY && MainCanvas.pointerY <= TitleScreen2.exitItemY + 12) {
                    if (TitleScreen2.cursorY == TitleScreen2.exitItemY) {
                        MainCanvas.keyDown[5] = true;
                     } else {
                    	TitleScreen2.cursorY = TitleScreen2.exitItemY;
                     }
                }
            }
         }

         if (MainCanvas.currentScreen == MainCanvas.settingsMenu) {
             if (MainCanvas.pointerX > MainCanvas.screenWidth / 3 && MainCanvas.pointerX < MainCanvas.screenWidth - MainCanvas.screenWidth / 3) {
                 
            	 if (MainCanvas.pointerY >= MainMenuScreen.firstOptionY && MainCanvas.pointerY <= MainMenuScreen.firstOptionY + 12) {
                     if (MainMenuScreen.cursorY == MainMenuScreen.firstOptionY) {
                        MainCanvas.keyDown[5] = true;
                     } else {
                    	 MainMenuScreen.cursorY = MainMenuScreen.firstOptionY;
                     }
                }
                if (MainCanvas.pointerY >= MainMenuScreen.secondOptionY && MainCanvas.pointerY <= MainMenuScreen.secondOptionY + 12) {
                    if (MainMenuScreen.cursorY == MainMenuScreen.secondOptionY) {
                       MainCanvas.keyDown[5] = true;
                    } else {
                    	MainMenuScreen.cursorY = MainMenuScreen.secondOptionY;
                    }
               }
               if (MainCanvas.pointerY >= MainMenuScreen.thirdOptionY && MainCanvas.pointerY <= MainMenuScreen.thirdOptionY + 12) {
                   if (MainMenuScreen.cursorY == MainMenuScreen.thirdOptionY) {
                      MainCanvas.keyDown[5] = true;
                   } else {
                   	MainMenuScreen.cursorY = MainMenuScreen.thirdOptionY;
                   }
              }
            }
         }

         if (MainCanvas.currentScreen == MainCanvas.tileMenu && MainCanvas.pointerY >= MainCanvas.screenHeight / 2 - 10 && MainCanvas.pointerY <= MainCanvas.screenHeight / 2 + 10) {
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

         if (MainCanvas.currentScreen == MainCanvas.gridMenu && MainCanvas.pointerX > MainCanvas.screenWidth / 3 && MainCanvas.pointerX < MainCanvas.screenWidth - MainCanvas.screenWidth / 3) {
             if (MainCanvas.pointerY >= MenuScreen.firstItemY && MainCanvas.pointerY <= MenuScreen.firstItemY + 12) {
                 if (MenuScreen.selectedY == MenuScreen.firstItemY) {
                     MainCanvas.keyDown[5] = true;
                  } else {
                 	MenuScreen.selectedY = MenuScreen.firstItemY;
                  }
             }
            if (MainCanvas.pointerY >= MenuScreen.secondItemY && MainCanvas.pointerY <= MenuScreen.secondItemY + 12) {
                 if (MenuScreen.selectedY == MenuScreen.secondItemY) {
                    MainCanvas.keyDown[5] = true;
                  } else {
                 	MenuScreen.selectedY = MenuScreen.secondItemY;
                  }
             }
            if (MainCanvas.pointerY >= MenuScreen.thirdItemY && MainCanvas.pointerY <= MenuScreen.thirdItemY + 12) {
                 if (MenuScreen.selectedY == MenuScreen.thirdItemY) {
                    MainCanvas.keyDown[5] = true;
                  } else {
                 	MenuScreen.selectedY = MenuScreen.thirdItemY;
                  }
             }
            if (MainCanvas.pointerY >= MenuScreen.lastItemY && MainCanvas.pointerY <= MenuScreen.lastItemY + 12) {
                 if (MenuScreen.selectedY == MenuScreen.lastItemY) {
                    MainCanvas.keyDown[5] = true;
                  } else {
                 	MenuScreen.selectedY = MenuScreen.lastItemY;
                  }
             }
         }

         if (MainCanvas.currentScreen == MainCanvas.dialogScreen) {
        	 if (MainCanvas.pointerX >= HighScoreScreen2.menu.x && MainCanvas.pointerX <= HighScoreScreen2.menu.x + HighScoreScreen2.menu.width
        	     && MainCanvas.pointerY >= HighScoreScreen2.menu.y && MainCanvas.pointerY <= HighScoreScreen2.menu.y + HighScoreScreen2.menu.lineHeight) {
        		 HighScoreScreen2.showNameInput();
            }
         }

         // Game screen
         if (MainCanvas.currentScreen == MainCanvas.mainMenu && (BubbleScreen.state == 0 || BubbleScreen.state == 1)) {
        	 
        	 if (MainCanvas.pointerX >= BubbleScreen.x11 && MainCanvas.pointerX <= BubbleScreen.x11 + Images.toolImage.getWidth()
        		     && MainCanvas.pointerY >= BubbleScreen.y11 && MainCanvas.pointerY <= BubbleScreen.y11 + Images.toolImage.getHeight()) {
             MainCanvas.keyDown[1] = true;
          }
     	 
             if (MainCanvas.pointerX > AnimatedSprite.offsetX && MainCanvas.pointerX < AnimatedSprite.offsetX + (BubbleScreen.cellSize << 3)
                 && MainCanvas.pointerY >= AnimatedSprite.offsetY && MainCanvas.pointerY < AnimatedSprite.offsetY + (BubbleScreen.cellSize << 3)) {
                 int moveX = (MainCanvas.pointerX - AnimatedSprite.offsetX) / BubbleScreen.cellSize;
                 int moveY = (MainCanvas.pointerY - AnimatedSprite.offsetY) / BubbleScreen.cellSize;

                 if (!tapArmed) {
                     // Chạm lần đầu, chỉ chọn ô, không hoán đổi
                     tapArmed = true;
                  } else {
                 	 // Chạm lần 2, bắt đầu hoán đổi
                	 MainCanvas.keyDown[5] = false;
                	 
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
                 BubbleScreen.cursorY = moveY * BubbleScreen.cellSize + (BubbleScreen.cellSize << 3);
                 MainCanvas.keyDown[5] = true;
  
         	}

             
         }

     }

}
