/*
 * Runs a shutter trigger driven by the microphone. The toggle button and the permission result
 * both call runCommand, which starts or stops a polling loop that MonitorRunnable runs on the
 * fragment's handler. The loop reads SoundMeter amplitudes and calls panic after the trigger level
 * has been passed twice. Panic calls the parent activity's transmit(false), then either stops or,
 * when the activity's repeat box is checked, re-arms. The flags, triggerLevel and triggerCount are
 * shared with the listener and runnable classes. The views that showLevel and stopMonitoring use
 * are looked up in onResume, so those methods depend on it having run.
 */
package dslr.camera.ir.remote.full;

import android.Manifest;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

public class NoiseTriggerFragment extends Fragment {

    
    SoundMeter soundMeter;
    ToggleButton toggleButton;
    /**
     * Records that the user asked for monitoring, so onResume restarts it after onPause has
     * stopped the loop. Only an explicit stop or a non-repeating panic clears it.
     */
    private boolean monitoring = false;
    /**
     * True while the loop is armed. runCommand starts only when this is false and stops only when
     * it is true, so a repeated start or stop does nothing.
     */
    private boolean triggered = false;
    int triggerCount = 0;

    /**
     * A reading must exceed this amplitude to count. onResume overwrites it from the saved
     * preference, and TriggerSeekListener overwrites it as the bar moves.
     */
    int triggerLevel = 8000;
    Handler handler = new Handler();
    private Runnable startRunnable = new StartRunnable(this);
    Runnable monitorRunnable = new MonitorRunnable(this);
    private TextView noiseLevelText;
    private double peakLevel;
    private ProgressBar levelMeter;
    public NoiseTriggerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        soundMeter = new SoundMeter();
        return inflater.inflate(R.layout.fragment_noise_trigger, container, false);
    }

    @Override
    public void onPause() {
        stopMonitoring();

        super.onPause();
    }

    public void onResume() {
        super.onResume();

        noiseLevelText = (TextView) getActivity().findViewById(R.id.noiselevel);
        levelMeter = (ProgressBar) getActivity().findViewById(R.id.levelMeter);
        // The filter multiplies by black and adds red, which turns the whole progress drawable
        // red.
        levelMeter.getProgressDrawable().setColorFilter(new LightingColorFilter(Color.BLACK, Color.RED));

        SeekBar seekBar = (SeekBar) getActivity().findViewById(R.id.triggerLevel);
        // The 0..8000 range matches the divisor in showLevel, so the bar and the meter share a
        // scale.
        seekBar.setMax(4000 * 2);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Restores the saved level, or 4000 if none was saved. The level is then read back from
        // the bar rather than from the preference.
        seekBar.setProgress(sharedPreferences.getInt("triggerLevel", 4000));
        triggerLevel = seekBar.getProgress();
        seekBar.setOnSeekBarChangeListener(new TriggerSeekListener(this));

        toggleButton = (ToggleButton) getActivity().findViewById(R.id.toggleButton1);
        toggleButton.setOnClickListener(new ToggleClickListener(this));

        // Re-arms monitoring that onPause stopped. onPause left triggered false, so the start
        // passes runCommand's check.
        if (monitoring) {
            toggleButton.setChecked(true);
            runCommand("start");
        }
    }

    public void requestAudioPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {


            }

            final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

            final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO_USE = 1;
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_REQUEST_RECORD_AUDIO_USE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // A grant starts monitoring straight away. A denial only shows a toast, and the
                // toggle keeps whatever state it has.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    runCommand("start");

                } else {

                    Toast.makeText(getActivity(), "Permission denied. Can't use the microphone or record audio to trigger the shutter.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Handles "start", "stop" and "panic". Without the microphone permission it requests it
     * instead, and a grant for request code 1 comes back through onRequestPermissionsResult as a
     * start.
     */
    public void runCommand(String value) {
        boolean canTrigger = (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
        if (canTrigger) {
            if ((value == "start") & !triggered) {
                monitoring = true;
                triggered = true;
                startMonitoring();
            } else if ((value == "stop") & triggered) {
                monitoring = false;
                triggered = false;
                stopMonitoring();
            } else if (value == "panic") panic();
        } else {
            requestAudioPermission();
        }
    }

    final void startMonitoring() {
        // Resetting the count makes each armed period need two fresh loud readings. The first poll
        // runs 100 ms after the recorder starts.
        triggerCount = 0;
        soundMeter.start();
        setActive(true);
        handler.postDelayed(monitorRunnable, 100);
    }

    private void stopMonitoring() {
        // MonitorRunnable continues only by reposting itself, so removing it here ends the loop.
        handler.removeCallbacks(startRunnable);
        handler.removeCallbacks(monitorRunnable);
        soundMeter.stop();
        showLevel("stopped...", 0);
        toggleButton.setChecked(false);
        setActive(false);
        // Clearing triggered lets a later start pass runCommand's check even when the stop came
        // from onPause or panic.
        triggered = false;
    }

    final void showLevel(String text, double value) {
        if (peakLevel < value) peakLevel = value;
        // The cast applies to value alone, then integer math scales it to a percentage: a reading
        // of 2000 gives 2000 * 100 / 8000 = 25.
        levelMeter.setProgress((int) value * 100 / (4000 * 2));
        noiseLevelText.setText("Trigger value: " + triggerLevel + ", current: " + value);
    }

    private void setActive(boolean active) {
    }

    /**
     * Reached from MonitorRunnable after the second loud reading, or from runCommand("panic").
     */
    final void panic() {
        MainActivity parentActivity = (MainActivity) getActivity();
        parentActivity.transmit(false);
        CheckBox checkBox = (CheckBox) parentActivity.findViewById(R.id.repeat);
        // Without repeat, monitoring is cleared so onResume will not restart it. With repeat, it
        // waits 100 ms and re-arms with a fresh count; the recorder keeps running because
        // SoundMeter.start skips setup when a recorder already exists.
        if (!checkBox.isChecked()) {
            monitoring = false;
            stopMonitoring();
        } else {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            startMonitoring();
        }
    }
}
