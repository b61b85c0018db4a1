/*
 * Turns touches on the shutter image into shutter signals. A press inside the image hides it, sets
 * the shared shutterPressed flag and schedules the activity's long-press runnable for one second
 * later. A release cancels pending work and, if the flag is still set, calls transmit(false) and
 * clears it.
 */
package dslr.camera.ir.remote.full;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class RemoteTouchListener implements View.OnTouchListener {
    final RemoteFragment fragment;
    final MainActivity activity;

    RemoteTouchListener(RemoteFragment remoteFragment, MainActivity mainActivity) {
        fragment = remoteFragment;
        activity = mainActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (MainActivity.isTouchOnImage((ImageView) v, event)) {
                    // A press outside the image sets nothing, so a later release sends no signal.
                    activity.handler.postDelayed(activity.longPressRunnable, 1000);

                    MainActivity.shutterPressed = true;
                    v.setVisibility(ImageView.INVISIBLE);
                    v.invalidate();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP: {
                // Passing null removes every pending callback and message on the activity's
                // handler, not only the long-press runnable. A release within one second therefore
                // keeps that runnable from running.
                activity.handler.removeCallbacksAndMessages(null);

                MainActivity parentActivity = (MainActivity) fragment.getActivity();
                if (MainActivity.shutterPressed) {
                    parentActivity.transmit(false);
                    MainActivity.shutterPressed = false;
                }
            }
            // releasing the button also shows it again
            case MotionEvent.ACTION_CANCEL: {
                v.setVisibility(ImageView.VISIBLE);
                v.invalidate();
                break;
            }
        }
        // Returning true consumes every event, which keeps MOVE, UP and CANCEL arriving after a
        // DOWN.
        return true;
    }

}
