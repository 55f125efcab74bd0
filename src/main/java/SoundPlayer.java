/*
 * Static sound helper. play() loads a WAV resource into one shared Player, replacing any previous
 * one, and resume() restarts that player and turns on later sounds. startService() also starts a
 * thread that, every 50 ms, starts whichever player from a one-slot array is queued by index.
 */
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer implements Runnable {
    private static Thread musicThread;
    private static boolean running;
    private static int volume;
    private static Player[] players;
    private static Player player;
    /**
     * Index into players for the thread to start, where -1 means nothing is queued. It is reset
     * after a start or when volume is 0; a MediaException leaves it queued for the next pass.
     */
    private static int queuedIndex = -1;
    private static SoundPlayer instance;

    public static void startService() {
        if (instance == null) {
            players = new Player[1];
            instance = new SoundPlayer();
            running = true;
            musicThread = new Thread(instance);
            musicThread.start();
        }
    }

    public static void play(String resource) {
        if (player != null) {
            int state = player.getState();
            if (state == Player.STARTED) {
                try {
                    player.stop();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            }
            player.close();
        }

        try {
            // The resource is looked up through String's class, so names must begin with '/' to be
            // read from the jar root. While volume is still 0, its default before resume(), the
            // player is created but never started.
            player = Manager.createPlayer("".getClass().getResourceAsStream(resource), "audio/X-wav");
            player.setLoopCount(1);
            if (volume <= 0) {
                return;
            }
            player.start();
            ((VolumeControl) player.getControl("VolumeControl")).setLevel(volume * 20);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    public static void resume(int index) {
    	if (player != null) {
    		int state = player.getState();
			if (state != Player.CLOSED) {
	            try {
	            	player.start();
	            	VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
	            	vc.setLevel(1000);					
				} catch (MediaException e) {
					e.printStackTrace();
				}

		      
			}		
		}
    	// Set after the restart, so from now on play() starts its sounds.
    	volume = 50;

    }
    
    /**
     * The thread polls rather than waits, so a queued sound can start up to 50 ms late.
     */
    public final void run() {
        while (running) {
            if (queuedIndex > -1 && queuedIndex < players.length) {
                try {
                    if (volume > 0) {
                        ((VolumeControl) players[queuedIndex].getControl("VolumeControl")).setLevel(volume * 20);
                        players[queuedIndex].setMediaTime(0L);
                        players[queuedIndex].start();
                    }
                    queuedIndex = -1;
                } catch (MediaException e) {}
            }
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
            }
        }
    }
}
