/*
 * Times the bulb hold that follows a ShutterTimer shot, emptying a red bar every 100 ms, then
 * sends the IR code again through MainActivity.transmit. Afterwards it ends the chain or starts
 * the next ShutterTimer, using the shared shotCount, running, shutterMillis and shutterTimer
 * fields of the activity.
 */
package dslr.camera.ir.remote.full;

import android.graphics.LightingColorFilter;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

public class BulbTimer extends CountDownTimer {
    final MainActivity activity;

    public BulbTimer(MainActivity activity, float bulbMillis) {
        super((long) bulbMillis, 100);
        this.activity = activity;
    }

    @Override
    public void onFinish() {

        ProgressBar progress = (ProgressBar) this.activity.findViewById(R.id.progressBar1);
        ProgressBar progressbulb = (ProgressBar) this.activity.findViewById(R.id.progressBarBulb);
        progress.setProgress(100);
        this.activity.transmit(false);
        Button startStopButton = (Button) this.activity.findViewById(R.id.button1);
        // ShutterTimer already decremented shotCount before starting this bulb, so below 1 ends
        // the chain here; otherwise the next shot comes after a fresh shutterMillis wait.
        if (activity.shotCount < 1) {
            this.activity.running = false;
            startStopButton.setText("Start");
            progress.setVisibility(View.INVISIBLE);
            progressbulb.setVisibility(View.INVISIBLE);
        } else {
            this.activity.shutterTimer = new ShutterTimer(this.activity, this.activity.shutterMillis);
            this.activity.shutterTimer.start();
            startStopButton.setText("Stop (left: " + this.activity.shotCount + ")");
            progress.setProgress(0);
            progressbulb.setProgress(100);
            progressbulb.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Reads the activity's bulbMillis, not the constructor value; e.g. 7500 ms left of 30000
        // gives 0.25 and progress 25, so this bar empties while the main bar fills.
        float remaining = millisUntilFinished / this.activity.bulbMillis;
        ProgressBar progress = (ProgressBar) this.activity.findViewById(R.id.progressBarBulb);
        progress.setVisibility(View.VISIBLE);
        progress.setProgress(Math.round(remaining * 100f));
        progress.getProgressDrawable().setColorFilter(new LightingColorFilter(0xFF000000, 0xffff0000));
    }
}
