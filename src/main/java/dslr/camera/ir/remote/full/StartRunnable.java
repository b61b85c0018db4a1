/*
 * Starts monitoring on its fragment when run. The fragment removes it from the handler in
 * stopMonitoring.
 */
package dslr.camera.ir.remote.full;

class StartRunnable implements Runnable {
    final NoiseTriggerFragment fragment;

    StartRunnable(NoiseTriggerFragment noiseTriggerFragment) {
        fragment = noiseTriggerFragment;
    }

    @Override
    public void run() {
        fragment.startMonitoring();
    }
}
