/*
 * Sends a raw IR code string off the UI thread by reflectively calling write_irsend on the "irda"
 * system service. doInBackground stores the outcome in success, which onPostExecute reads on the
 * UI thread to show an error toast; irBusy is cleared either way.
 */
package dslr.camera.ir.remote.full;

import android.os.AsyncTask;
import android.widget.Toast;

class IrSendTask extends AsyncTask<String, Void, String> {
    final MainActivity activity;

    IrSendTask(MainActivity activity) {
        this.activity = activity;
    }

    private boolean success;

    protected String doInBackground(String... patterns) {
        // With no such service this is null, and the NullPointerException from getClass below is
        // caught and counts as failure.
        Object irsend = activity.getSystemService("irda");
        try {
            irsend.getClass().getMethod("write_irsend", String.class).invoke(irsend, patterns[0]);
            success = true;
        } catch (Exception e) {
            success = false;
        }
        return "Executed";
    }

    protected void onPostExecute(String result) {
        finishSend(result);
    }

    protected void finishSend(String result) {
        if (!success)
            Toast.makeText(activity.getApplicationContext(), "Error transmitting IR data! Do you have Samsung phone/tablet with IR blaster?", Toast.LENGTH_LONG).show();
        activity.irBusy = false;
    }
}
