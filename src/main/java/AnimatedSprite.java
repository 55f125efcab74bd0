/*
 * Draws and moves one board piece: an icon picked by kind, an optional overlay animation played
 * from a vertical strip, and four particle effects whose sheet is also picked by kind. The
 * constructor also fixes the static cell size and grid origin that every piece and the touch code
 * in Screen read. update() steps the active frame tables, moves the piece according to mode and
 * advances the particles. render() then draws everything at posX/posY shifted by the shared grid
 * origin.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedSprite extends Screen {

	/**
	 * Pixel position relative to the grid origin; render() adds offsetX/offsetY, so 0,0 is the
	 * grid's top-left corner.
	 */
	int posX;
	int posY;

	private int baseX;
    private int baseY;
    private Image image;
    
    private int frameA = 0;
    private int frameB = 0;
    private int frameC = 0;
    private int frameD = 0;
    
    /**
     * Despite the names, mode 1 moves posY by speedX, which starts at -6, and mode 3 moves posY by
     * speedY; neither moves posX.
     */
    int speedY;
    int speedX;
    
    /**
     * Fall counter for mode 4: each update adds one and then moves posY down by it, so the drop
     * per frame is 1, 2, 3 and so on.
     */
    int tick;
    int mode;
    // modes of update(): still, hop and fall into a gap, shiver at game over, fly up and fall back at a level change
    static final int IDLE = 0, DROPPING = 1, FREEZING = 2, SWEEPING = 3, ALL = 4;
    /**
     * Picks the icon and particle sheet in render(). Kinds 0 to 6 each have their own icon, 7
     * draws no icon, and -1 draws no icon and leaves the particle sheets as they were.
     */
    int kind;
    /**
     * Static, so it is shared by all pieces and overwritten by each constructor: 24 on screens at
     * least 240 wide, else 16, matching the large or small icon set render() picks.
     */
    static int size;
    
	/**
	 * render() shows only the first set flag in the order A, B, C, while update() advances every
	 * set one.
	 */
	boolean animatingA = false;
	boolean animatingB = false;
	boolean animatingC = false;
    boolean animatingD = false;
    
	private boolean done = false;
	private Particle[] particles = new Particle[4];
    
    /**
     * Entry i is the strip frame shown after the i-th step; the tables wrap, so tableA's long run
     * of 4s holds the last frame before the strip restarts.
     */
    private int[] tableA;
    private int indexA;
    
    private int[] tableB;
    private int indexB;
    
    private int[] tableC;
    private int indexC;
    
    private int[] tableD = new int[] { -2, -2, -2, 2, 2, 2, -2, -2, -2, 2, 2, 2, -2, -2, -2, 2, 2, 2, -2, -2, -2, 2, 2, 2 };
    private int indexD = 0;
    
    /**
     * Horizontal nudges for the shiver; they sum to zero over one full cycle, so a piece that
     * shivers through whole cycles ends where it began.
     */
    private int[] tableE = new int[] { 0, -1, 1, 1, -1, -1, 1, 1, -1, -1, 1, 1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private int indexE = 0;
    
    /**
     * Screen position of the grid's top-left cell, static and recomputed by each constructor;
     * Screen.handleInput reads it to map taps to cells.
     */
    static int offsetX;
    static int offsetY;

    public AnimatedSprite(int x, int y, int kind) {
    	//frame of sp2Image 
        tableA = new int[] { 0, 1, 2, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 };
    	//frame of sp1Image
        tableB = new int[] { 0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2 };
        //frame of sp3Image
        tableC = new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 };
        
        if (MainCanvas.screenWidth >= 240) {
            size = 24;
        } else {
            size = 16;
        }
        
        // Centres a grid 8 cells square (size << 3) with a small margin. For 240x320: size 24,
        // grid 192, offsetX = (240-192-10)/2 = 19, offsetY = (320-192-10)/2 = 59. For 176x208:
        // size 16, grid 128, offsetX 19, offsetY 35 + 10 = 45. Screens 320 or wider pin the grid
        // 15 px from the left edge.
        if (MainCanvas.screenWidth >= 320) {
        	offsetX = 15;
        	offsetY = (MainCanvas.screenHeight - (size << 3) - 14) / 2;
        } else if (MainCanvas.screenWidth >= 240) {
        	offsetX = (MainCanvas.screenWidth - (size << 3) - 10) / 2;
        	offsetY = (MainCanvas.screenHeight - (size << 3) - 10) / 2;
        } else {
        	offsetX = (MainCanvas.screenWidth - (size << 3) - 10) / 2;
        	offsetY = (MainCanvas.screenHeight - (size << 3) - 10) / 2 + 10;
        }
        
        // Mode 1 hop: update() adds 2 before moving, so posY shifts by -4, -2, 0, 2, 4 and so on:
        // up 6 px over two frames, then down faster each frame.
        speedX = -6;
        speedY = 0;
        tick = 0;
        
        posX = x;
        posY = y;
        
        this.kind = kind;
        baseX = (posX + 19);
        baseY = (posY + 35);
        mode = 0;
        
        // Particles are created once; render() reassigns their sheets every frame.
        for (int c = 0; c < 4; c++) {
            this.particles[c] = new Particle();
        }
    }

    public final void render(Graphics g) {
        // The icon choice is repeated for each particle. The large or small icon set follows the
        // same 240 px width test that chose size.
        for (int i = 0; i < 4; i++) {
            if (this.kind == 0) {
                if (MainCanvas.screenWidth >= 240) {
                    this.image = Images.icon1Image;
                } else {
                    this.image = Images.ic1Image;
                }
                this.particles[i].sheet = Images.boom1Image;
            } else if (this.kind == 1) {
                if (MainCanvas.screenWidth >= 240) {
                    this.image = Images.icon2Image;
                } else {
                    this.image = Images.ic2Image;
                }
                this.particles[i].sheet = Images.boom2Image;
            } else if (this.kind == 2) {
                if (MainCanvas.screenWidth >= 240) {
                    this.image = Images.icon3Image;
                } else {
                    this.image = Images.ic3Image;
                }
                this.particles[i].sheet = Images.boom3Image;
            } else if (this.kind == 3) {
                if (MainCanvas.screenWidth >= 240) {
                    this.image = Images.icon4Image;
                } else {
                    this.image = Images.ic4Image;
                }
                this.particles[i].sheet = Images.boom4Image;
            } else if (this.kind == 4) {
                if (MainCanvas.screenWidth >= 240) {
                    this.image = Images.icon5Image;
                } else {
                    this.image = Images.ic5Image;
                }
                this.particles[i].sheet = Images.boom5Image;
            } else if (this.kind == 5) {
                if (MainCanvas.screenWidth >= 240) {
                    this.image = Images.icon6Image;
                } else {
                    this.image = Images.ic6Image;
                }
                this.particles[i].sheet = Images.boom6Image;
            } else if (this.kind == 6) {
                if (MainCanvas.screenWidth >= 240) {
                    this.image = Images.icon7Image;
                } else {
                    this.image = Images.ic7Image;
                }
                this.particles[i].sheet = Images.boom7Image;
            } else if (this.kind == 7) {
                this.image = null;
                this.particles[i].sheet = Images.boom7Image;
            }
        }

        // Kinds -1 and 7 have no icon. In the overlay strip, frame n starts at y = n * size, and
        // the A overlay sits 8 px above the icon.
        if (kind != -1 && kind != 7) {
            g.drawRegion(image, 0, 0 * size, size, size, 0, posX + offsetX, posY + offsetY, 0);
            if (animatingA) {
                g.drawRegion(Images.sp2Image, 0, frameA * size, size, size, 0, posX + offsetX, posY + offsetY - 8, 0);
            } else if (animatingB) {
                g.drawRegion(Images.sp1Image, 0, frameB * size, size, size, 0, posX + offsetX, posY + offsetY, 0);
            } else if (animatingC) {
                g.drawRegion(Images.sp3Image, 0, frameC * size, size, size, 0, posX + offsetX, posY + offsetY, 0);
            }
        }

        // Particles draw last, over the icon, for every kind.
        for (int i = 0; i < 4; i++) {
            particles[i].draw(g);
        }
    }

    public final void update() {
    	
        // Each active overlay moves one table step and wraps at the table length; tableB, with 11
        // entries, goes from index 10 back to 0.
        if (animatingA) {
            indexA++;
            if (indexA == tableA.length)
                indexA = 0;
            frameA = tableA[indexA];
        }
        if (animatingB) {
            indexB++;
            
            if (indexB == tableB.length)
                indexB = 0;

            frameB = tableB[indexB];
        }
        if (animatingC) {
            indexC++;
            
            if (indexC == tableC.length)
                indexC = 0;
            frameC = tableC[indexC];
        }
        
        // Mode 0 shivers only while an overlay plays, and mode 2 always shivers. Mode 3 rises
        // faster each frame (-2, -4, -6), and mode 5 drifts one pixel down and right per update.
        switch (mode) {
            case 0:
                if (animatingA || animatingB || animatingC) {
                    indexE++;
                    if (indexE == tableE.length)
                        indexE = 0;
                    posX += tableE[indexE];
                }
                break;
            case 1:
                speedX += 2;
                posY += speedX;
                break;
            case 2:
            	indexE++;
                if (indexE == tableE.length)
                    indexE = 0;
                posX += tableE[indexE];
                break;
            case 3:
                speedY -= 2;
                posY += speedY;
                break;
            case 4:
                tick++;
                posY += tick;
                break;
            case 5:
            	posX++;
            	posY++;
                break;
        }
        
        // Particles advance whatever the mode, so effects keep playing while the piece stands
        // still.
        for (int i = 0; i < 4; i++) {
            particles[i].update();
        }
        
    }

}
