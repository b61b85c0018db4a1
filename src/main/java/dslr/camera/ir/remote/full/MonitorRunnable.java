/*
 * Polls the fragment's sound meter on its handler every 100 ms and shows each reading. Once
 * readings have gone above the trigger level twice, it calls the fragment's panic instead of
 * posting itself again.
 */
package dslr.camera.ir.remote.full;

class MonitorRunnable implements Runnable {
    final NoiseTriggerFragment fragment;

    MonitorRunnable(NoiseTriggerFragment noiseTriggerFragment) {
        fragment = noiseTriggerFragment;
    }

    public void run() {
        double value = fragment.soundMeter.getAmplitude();
        fragment.showLevel( "monitoring...", value);
        if (value > fragment.triggerLevel) {
            fragment.triggerCount++;
            // The count is only reset in startMonitoring, so the two loud readings need not be
            // back to back.
            if (fragment.triggerCount > 1) {
                fragment.panic();
                return;
            }
        }
        fragment.handler.postDelayed(fragment.monitorRunnable, 100);
    }
}
