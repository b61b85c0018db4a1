/*
 * Wraps a MediaRecorder that records the microphone to /dev/null, so nothing is kept and only the
 * peak amplitude is read. start builds and starts the recorder once, stop releases it, and
 * getAmplitude gives 0 whenever no recorder is held.
 */
package dslr.camera.ir.remote.full;

import android.media.MediaRecorder;

import java.io.IOException;

public class SoundMeter {
    private MediaRecorder mRecorder = null;

    public boolean start() {

        // A second start while recording returns true and leaves the running recorder untouched.
        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile("/dev/null");
            try {
                // If prepare fails, the recorder is released and cleared so the next start builds
                // a fresh one, and this call returns false.
                mRecorder.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                mRecorder.release();
                mRecorder = null;
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                mRecorder.release();
                mRecorder = null;
                return false;
            }
            mRecorder.start();
        }
        return true;

    }

    public void stop() {
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * getMaxAmplitude gives the peak since its previous call, so each 100 ms poll sees only the
     * latest interval.
     */
    public double getAmplitude() {
        if (mRecorder != null)
            return (mRecorder.getMaxAmplitude());
        else
            return 0;

    }

}
