/*
 * Counts down the wait before each shot, filling the main progress bar every 100 ms, then
 * decrements shotCount and sends the IR code. With the checkbox ticked and bulbMillis positive it
 * hands over to a BulbTimer; otherwise it ends the chain when no shots remain or starts a new
 * ShutterTimer and shows the remaining count on the button.
 */
package dslr.camera.ir.remote.full;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;

public class ShutterTimer extends CountDownTimer {
    final MainActivity activity;

    public ShutterTimer(MainActivity activity, float shutterMillis) {
        super((long) shutterMillis, 100);
        this.activity = activity;
    }

    @Override
    public void onFinish() {

        ProgressBar progress = (ProgressBar) this.activity.findViewById(R.id.progressBar1);
        progress.setProgress(100);
        // Decrementing before the send and the check means a shotCount of 1 fires exactly one
        // shot.
        this.activity.shotCount--;
        this.activity.transmit(false);

        CheckBox check = (CheckBox) this.activity.findViewById(R.id.checkBox1);

        if (check.isChecked() && this.activity.bulbMillis > 0) {
            this.activity.bulbTimer = new BulbTimer(this.activity, this.activity.bulbMillis);
            this.activity.bulbTimer.start();
        } else {
            Button startStopButton = (Button) this.activity.findViewById(R.id.button1);
            if (activity.shotCount < 1) {
                this.activity.running = false;
                startStopButton.setText("Start");
                progress.setVisibility(View.INVISIBLE);
            } else {
                this.activity.shutterTimer = new ShutterTimer(this.activity, this.activity.shutterMillis);
                this.activity.shutterTimer.start();
                startStopButton.setText("Stop (left: " + this.activity.shotCount + ")");
                progress.setProgress(0);
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        float remaining = millisUntilFinished / this.activity.shutterMillis;
        ProgressBar progress = (ProgressBar) this.activity.findViewById(R.id.progressBar1);
        // Example: 2000 ms left of 5000 gives 0.4, so the bar shows 60 and fills as time passes.
        progress.setProgress(100 - Math.round(remaining * 100f));
    }
}
