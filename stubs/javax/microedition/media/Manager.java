/*
 * Stand-in, not the game's code: a small replacement of MicroEmulator 2.0.4's
 * javax.microedition.media.Manager, written from the game's calls (SoundPlayer).
 * The host's own Manager matches the content type case-sensitively, so "audio/X-wav"
 * gets no player, and its WAV player answers getControl("VolumeControl") with null,
 * though MIDP 2.0 requires that control for sampled audio. This one plays the WAV
 * through javax.sound.sampled; where the machine has no audio line, start() throws
 * a MediaException. It stands before MicroEmulator's jar on the classpath.
 */
package javax.microedition.media;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;

public final class Manager {

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (!"audio/x-wav".equalsIgnoreCase(type)) {
            throw new MediaException("Unsupported content type: " + type);
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = stream.read(buffer)) > 0; ) {
            data.write(buffer, 0, n);
        }
        return new WavPlayer(data.toByteArray());
    }

    private static final class WavPlayer implements Player, VolumeControl {
        private final byte[] data;
        private final long duration;
        private Clip clip;
        private int state = REALIZED;
        private int loopCount = 1;
        private int level = 100;

        WavPlayer(byte[] data) throws IOException, MediaException {
            this.data = data;
            try {
                AudioInputStream audio = AudioSystem.getAudioInputStream(new ByteArrayInputStream(data));
                AudioFormat format = audio.getFormat();
                duration = (long) (audio.getFrameLength() * 1000000L / format.getFrameRate());
            } catch (javax.sound.sampled.UnsupportedAudioFileException e) {
                throw new MediaException(e.toString());
            }
        }

        public void start() throws MediaException {
            if (state == CLOSED) {
                throw new IllegalStateException("Player is closed");
            }
            try {
                if (clip == null) {
                    clip = AudioSystem.getClip();
                    clip.open(AudioSystem.getAudioInputStream(new ByteArrayInputStream(data)));
                    setLevel(level);
                }
                clip.loop(loopCount < 0 ? Clip.LOOP_CONTINUOUSLY : loopCount - 1);
                state = STARTED;
            } catch (Exception e) {
                throw new MediaException(e.toString());
            }
        }

        /**
         * On a closed player this sets the state to PREFETCHED, whereas MIDP's stop throws
         * IllegalStateException there.
         */
        public void stop() {
            if (clip != null) {
                clip.stop();
            }
            state = PREFETCHED;
        }

        public void close() {
            if (clip != null) {
                clip.close();
            }
            state = CLOSED;
        }

        public int getState() {
            return state;
        }

        /**
         * A count of 0 is accepted here, where MIDP throws IllegalArgumentException; start then
         * passes -1, which equals Clip.LOOP_CONTINUOUSLY.
         */
        public void setLoopCount(int count) {
            loopCount = count;
        }

        public long setMediaTime(long now) {
            if (clip != null) {
                clip.setMicrosecondPosition(now);
            }
            return now;
        }

        public long getDuration() {
            return duration;
        }

        public Control getControl(String name) {
            return name.endsWith("VolumeControl") ? this : null;
        }

        public int setLevel(int newLevel) {
            level = Math.max(0, Math.min(100, newLevel));
            if (clip != null && clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
                FloatControl gain = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
                float db = level == 0 ? gain.getMinimum() : (float) (20 * Math.log10(level / 100.0));
                gain.setValue(Math.max(gain.getMinimum(), db));
            }
            return level;
        }

        public int getLevel() {
            return level;
        }

        // Members below are not called by the game; bodies only as the interfaces require.
        public void realize() {
        }

        public void prefetch() {
        }

        public void deallocate() {
        }

        /**
         * This always returns TIME_UNKNOWN, where a MIDP player reports its position.
         */
        public long getMediaTime() {
            return TIME_UNKNOWN;
        }

        public String getContentType() {
            return "audio/x-wav";
        }

        /**
         * Listeners are dropped, so no END_OF_MEDIA or other player events are ever delivered,
         * unlike MIDP.
         */
        public void addPlayerListener(PlayerListener listener) {
        }

        public void removePlayerListener(PlayerListener listener) {
        }

        public Control[] getControls() {
            return new Control[] { this };
        }

        public void setMute(boolean mute) {
        }

        public boolean isMuted() {
            return false;
        }
    }
}
