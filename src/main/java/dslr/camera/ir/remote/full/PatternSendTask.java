/*
 * Sends one frequency and pattern pair through the activity's irServices on a background thread,
 * ignoring any exception, then clears irBusy on the UI thread; transmit sets irServices before
 * executing it.
 */
package dslr.camera.ir.remote.full;

import android.os.AsyncTask;

import java.util.Map;

class PatternSendTask extends AsyncTask<Map.Entry<Integer, int[]>, Void, String>
{
    final MainActivity activity;

    PatternSendTask(MainActivity activity)
    {
        this.activity = activity;
    }

    protected String doInBackground(Map.Entry<Integer, int[]>... entries)
    {
        try
        {
            Map.Entry<Integer, int[]> entry = entries[0];
            activity.irServices.transmit(entry.getKey(), entry.getValue());
        }
        catch (Exception exception) { }
        return "Executed";
    }

    protected void onPostExecute(String result)
    {
        finishSend(result);
    }

    protected void finishSend(String result)
    {
        activity.irBusy = false;
    }
}
