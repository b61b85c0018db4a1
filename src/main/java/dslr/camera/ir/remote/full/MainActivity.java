/*
 * Hosts the four-page tabbed UI and drives the IR remote: transmit picks a code from codes by
 * selectedModel, starts sound and vibration feedback, and hands the send to IrSendTask or
 * PatternSendTask depending on the platform level. Volume keys and the timer chain both end in
 * transmit; irBusy is set before a key-driven send and cleared by the send task when it finishes.
 * startStop seeds shutterMillis, bulbMillis, shotCount and running, which ShutterTimer and
 * BulbTimer then read and update as they hand off to each other. Ad display is gated by times kept
 * in preferences.
 */
package dslr.camera.ir.remote.full;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.util.Devices;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.util.IServices;
import com.mopub.mobileads.util.Services;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends FragmentActivity implements ActionBar.TabListener {

    private SectionsAdapter pagerAdapter;

    SharedPreferences prefs;
    Context appContext;

    ViewPager pager;
    private MoPubView adView;
    private MoPubInterstitial interstitial;

    IServices irServices;

    /**
     * Key into codes; for a second shot transmit first tries this key plus "_2S".
     */
    String selectedModel = "canon rc-5";
    /**
     * Wait before each shot in milliseconds; startStop converts it from seconds and both timers
     * reuse it to restart the chain.
     */
    float shutterMillis = 0;
    /**
     * Bulb hold in milliseconds; zero makes ShutterTimer skip the bulb phase, and BulbTimer.onTick
     * divides by it.
     */
    float bulbMillis = 0;
    /**
     * Shots still to take; ShutterTimer decrements it per shot and both timers end the chain once
     * it is below 1.
     */
    int shotCount = 1;
    /**
     * Chooses between starting and cancelling in startStop; the timers clear it when the last shot
     * is done.
     */
    boolean running = false;
    /**
     * Each onFinish replaces shutterTimer with a new instance, so startStop cancels whichever
     * timer is current; bulbTimer stays null until the first bulb phase.
     */
    ShutterTimer shutterTimer;
    BulbTimer bulbTimer;

    MediaPlayer beepPlayer;
    Vibrator vibrator;

    // IR codes per camera model: carrier frequency, then pulse lengths in carrier cycles.
    // Entries ending in "_2S" are used for the second shot when present.
    Map<String, String> codes = new HashMap<String, String>();

    /**
     * Fills codes at construction, so every model key is present before any lifecycle callback or
     * send.
     */
    public MainActivity() {
        codes.put("canon rc-5", "32800,16,241,16,160");
        codes.put("canon rc-5_2S", "32800,16,170,16,160");
        codes.put("canon rc-6", "32768,1,425,15,240,15,1310,15,240");
        codes.put("canon rc-6_2S", "32768,1,425,15,170,15,1310,15,170");
        codes.put("fuji", "38000,346,173,22,63,22,63,22,21,22,63,22,21,22,21,22,63,22,63,22,21,22,21,22,21,22,21,22,63,22,63,22,21,22,21,22,63,22,21,22,21,22,21,22,21,22,21,22,21,22,63,22,21,22,63,22,63,22,63,22,63,22,63,22,63,22,21,22,1576,346,85,22,200");
        codes.put("minolta", "38000,146,73,18,18,18,18,18,55,18,18,18,55,18,55,18,18,18,18,18,18,18,55,18,18,18,55,18,18,18,18,18,55,18,55,18,55,18,18,18,18,18,18,18,18,18,18,18,55,18,18,18,55,18,18,18,18,18,18,18,18,18,18,18,18,18,18,18,150");
        codes.put("nikon", "38000,77,1070,15,61,16,138,15,2430,77,1070,15,61,16,138,15,150");
        codes.put("olympus", "40000,346,173,24,24,24,64,24,64,24,24,24,24,24,24,24,24,24,64,24,64,24,64,24,24,24,64,24,64,24,64,24,24,24,24,24,64,24,24,24,24,24,24,24,24,24,24,24,24,24,24,24,24,24,64,24,64,24,64,24,64,24,64,24,64,24,64,24,400");
        codes.put("pentax", "38000,500,115,38,38,38,38,38,38,38,38,38,38,38,38,38,38");
        codes.put("sony", "40000,96,24,48,24,24,24,48,24,48,24,24,24,48,24,24,24,24,24,48,24,24,24,48,24,48,24,48,24,24,24,24,24,24,24,48,24,48,24,48,24,48,500,96,24,48,24,24,24,48,24,48,24,24,24,48,24,24,24,24,24,48,24,24,24,48,24,48,24,48,24,24,24,24,24,24,24,48,24,48,24,48,24,48,500,96,24,48,24,24,24,48,24,48,24,24,24,48,24,24,24,24,24,48,24,24,24,48,24,48,24,48,24,24,24,24,24,24,24,48,24,48,24,48,24,48,5000");
        codes.put("sony_2S", "40000,96,25,48,25,48,25,48,25,24,25,48,25,48,25,24,25,24,25,48,25,24,25,48,25,48,25,48,25,24,25,24,25,24,25,48,25,48,25,48,25,48,465,96,25,48,25,48,25,48,25,24,25,48,25,48,25,24,25,24,25,48,25,24,25,48,25,48,25,48,25,24,25,24,25,24,25,48,25,48,25,48,25,48,465,96,25,48,25,48,25,48,25,24,25,48,25,48,25,24,25,24,25,48,25,24,25,48,25,48,25,48,25,24,25,24,25,24,25,48,25,48,25,48,25,48,465,96,25,48,25,48,25,48,25,24,25,48,25,48,25,24,25,24,25,48,25,24,25,48,25,48,25,48,25,24,25,24,25,24,25,48,25,48,25,48,25,48,465,96,25,48,25,48,25,48,25,24,25,48,25,48,25,24,25,24,25,48,25,24,25,48,25,48,25,48,25,24,25,24,25,24,25,48,25,48,25,48,25,48");
    }
    /**
     * Set by the first BACK press and cleared by a runnable posted for two seconds later; a second
     * press inside that window exits.
     */
    boolean backPressedOnce = false;

    @Override
    protected void onResume() {
        super.onResume();

        // "mInterstitial" defaults to 0, so with no show recorded the check passes; interstitial
        // stays null unless loadInterstitial created it.
        if (interstitial != null
                && new Date().after(new Date(prefs.getLong("mInterstitial", 0)))) {

            // A ready ad is shown now; otherwise a load starts so a later resume can show it.
            if (interstitial.isReady()) {
                interstitial.show();
            } else {
                interstitial.load();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A ready interstitial takes the BACK press instead of exiting, and backPressedOnce is
        // left unchanged.
        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
        } else if (backPressedOnce) {
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, "Click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2 * 1000);
        }
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // longPressRunnable casts appContext back to MainActivity, so it relies on this
        // assignment.
        appContext = this;

        vibrator = (Vibrator) getSystemService(Activity.VIBRATOR_SERVICE);

        // Any failure here is ignored and may leave beepPlayer null; transmit starts it only
        // inside a try, and onDestroy checks for null.
        try {
            beepPlayer = MediaPlayer.create(this, R.raw.beep);
            beepPlayer.setVolume(0.3f, 0.3f);
        } catch (Exception ex) {
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);

        setContentView(R.layout.activity_main);

        final ActionBar actionBar = getActionBar();

        // Specify that we will be displaying tabs in the action bar.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Create the adapter that will return a fragment for each of the
        // primary sections of the activity.
        pagerAdapter = new SectionsAdapter(this, getFragmentManager());

        // Set up the ViewPager with the sections adapter.
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // When swiping between different app sections, select the corresponding tab.
                actionBar.setSelectedNavigationItem(position);
            }
        });

        // For each of the sections in the app, add a tab to the action bar.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // Create a tab with text corresponding to the page title defined by the adapter.
            // Also specify this Activity object, which implements the TabListener interface, as the
            // listener for when this tab is selected.
            actionBar.addTab(actionBar.newTab()
                    .setText(pagerAdapter.getPageTitle(i))
                    .setTabListener(this));
        }
        // Read once at creation: the screen stays on by default, and disable_rotate (default
        // false) picks NOSENSOR over SENSOR orientation.
        pager.setKeepScreenOn(prefs.getBoolean("screen_on", true));
        setRequestedOrientation(prefs.getBoolean("disable_rotate", false) ?
                ActivityInfo.SCREEN_ORIENTATION_NOSENSOR : ActivityInfo.SCREEN_ORIENTATION_SENSOR);


        // The about dialog appears only while "app_22" is unset; the flag is committed first and
        // the dialog shown afterwards.
        if (!prefs.getBoolean("app_22", false)) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("app_22", true);
            editor.commit();

            showAboutDialog(this);
        }

        adView = (MoPubView) findViewById(R.id.adview);
        adView.setAdUnitId(getString(R.string.mopubAdId));
        adView.loadAd();


        // On first run "s" is 0, so it becomes now plus 1000 * 3600 = 3,600,000 ms, one hour.
        if (prefs.getLong("s", 0) < 1) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("s", new Date().getTime() + (1000 * 3600));
            editor.commit();
        }

        // Interstitials are set up only on a creation at least an hour after that first run;
        // loadInterstitial adds its own time check.
        if (new Date(prefs.getLong("s", 0)).before(new Date())) {
            loadInterstitial();
        }

        // Undoes the blackout menu action: restores title, home icon and tab navigation and hides
        // the srcblack overlay.
        final Button btnblack = (Button) findViewById(R.id.btnblack);
        btnblack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
                findViewById(R.id.srcblack).setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // adView is destroyed without a check; interstitial and beepPlayer are checked since
        // either may be null.
        adView.destroy();

        if (interstitial != null) {
            interstitial.destroy();
        }

        if (beepPlayer != null) {
            beepPlayer.release();
        }

        super.onDestroy();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                this.pager.setCurrentItem(4);
                break;
            // Toggles on srcblack's visibility: when hidden, title and home icon go away,
            // navigation switches from tabs to list mode and the overlay shows; otherwise the same
            // steps run in reverse, as btnblack's listener does.
            case R.id.action_blackout:
                final ActionBar actionBar = getActionBar();
                if (findViewById(R.id.srcblack).getVisibility() == View.GONE) {
                    actionBar.setDisplayShowTitleEnabled(false);
                    actionBar.setDisplayShowHomeEnabled(false);
                    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
                    findViewById(R.id.srcblack).setVisibility(View.VISIBLE);
                } else {
                    actionBar.setDisplayShowTitleEnabled(true);
                    actionBar.setDisplayShowHomeEnabled(true);
                    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
                    findViewById(R.id.srcblack).setVisibility(View.GONE);
                }
                break;
            case R.id.action_about:
                showAboutDialog(this);
                break;
            default:
                break;
        }

        // Every item, including unknown ones, is reported as handled.
        return true;
    }

    /**
     * Tabs and pages share indices; onPageSelected in onCreate keeps the other direction in step.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // When the tab is selected, switch to the corresponding page in the ViewPager.
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean handled = false;
        int action = event.getAction();
        // Both volume keys are consumed for every action, so they never reach the default volume
        // handling; only ACTION_DOWN sends, and irBusy drops repeats or presses that arrive while
        // a send is still running.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN && !irBusy) {
                    irBusy = true;
                    transmit(false);
                }
                handled = true;
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN && !irBusy) {
                    irBusy = true;
                    transmit(false);
                }
                handled = true;
                break;

            default:
                // Any other key goes through normal dispatch.
                handled = super.dispatchKeyEvent(event);
                break;
        }
        return handled;
    }


    public void startStop(View view) {
        Button startStopButton = (Button) view.findViewById(R.id.button1);
        ProgressBar progress = (ProgressBar) findViewById(R.id.progressBar1);
        TextView shutterTextBox = (TextView) findViewById(R.id.editText1);
        try {
            // Input is in seconds, so "2.5" becomes 2500 ms; empty or non-numeric text falls back
            // to 100 ms.
            shutterMillis = Float.parseFloat(String.valueOf(shutterTextBox.getText()));
            shutterMillis *= 1000f;
        } catch (NumberFormatException nfe) {
            shutterMillis = 100;
        }
        TextView bulbTextBox = (TextView) findViewById(R.id.editText0);

        try {
            // Empty or non-numeric bulb text gives 0, which makes ShutterTimer skip the bulb
            // phase.
            bulbMillis = Float.parseFloat(String.valueOf(bulbTextBox.getText()));
            bulbMillis *= 1000f;
        } catch (NumberFormatException nfe) {
            bulbMillis = 0;
        }

        // Stopping cancels the current shutter timer and, if one was ever created, the bulb timer.
        if (running) {
            shutterTimer.cancel();
            if (bulbTimer != null) {
                bulbTimer.cancel();
            }

            running = false;
            findViewById(R.id.progressBarBulb).setVisibility(View.INVISIBLE);
            progress.setVisibility(View.INVISIBLE);
            startStopButton.setText("Start");
        } else {
            TextView countTextBox = (TextView) findViewById(R.id.editText2);
            try {
                // Re-read only on start; bad text gives one shot. A value of 0 or less still fires
                // one shot, since ShutterTimer decrements and sends before it checks the count.
                shotCount = Integer.parseInt(String.valueOf(countTextBox.getText()));
            } catch (NumberFormatException nfe) {
                shotCount = 1;
            }
            // The first shot fires when this timer ends, shutterMillis from now, not at once.
            shutterTimer = new ShutterTimer(this, shutterMillis);
            shutterTimer.start();
            progress.setVisibility(View.VISIBLE);
            progress.setIndeterminate(false);
            progress.setProgress(0);
            startStopButton.setText("Stop");
            running = true;
        }
    }

    /**
     * Maps the touch through the inverse image matrix into drawable coordinates, then accepts it
     * only when bounds.bottom / x lies in (2.2, 7) and bounds.right / y in (1.2, 5). Example:
     * bounds 1000 by 1000 and a mapped point (250, 400) give ratios 4 and 2.5, so it returns true.
     * A mapped coordinate of 0 makes its ratio infinite or NaN, and the test fails.
     */
    static boolean isTouchOnImage(ImageView imageView, MotionEvent event) {
        Matrix inverse = new Matrix();
        // get the matrix that is currently set to the image view
        imageView.getImageMatrix().invert(inverse);

        // make a copy of the event location
        float[] location = new float[2];
        location[0] = event.getX();
        location[1] = event.getY();

        // actually map the location from the view to the image placement
        inverse.mapPoints(location);
        // cast to ints
        int x = (int) location[0];
        int y = (int) location[1];

        // ratios of the drawable bounds to the touch location
        float prop1 = (float) imageView.getDrawable().getBounds().bottom / x;
        float prop2 = (float) imageView.getDrawable().getBounds().right / y;

        return (prop1 > 2.2 && prop1 < 7f) && (prop2 > 1.2 && prop2 < 5);

    }


    /**
     * Static, so shared by every instance of the activity.
     */
    static boolean shutterPressed = false;
    final Handler handler = new Handler();
    /**
     * When run it clears shutterPressed and sends the second-shot code; it reaches the activity
     * through appContext, so it must not run before onCreate.
     */
    Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            shutterPressed = false;
            ((MainActivity) appContext).transmit(true);
        }
    };

    /**
     * Set only by dispatchKeyEvent and cleared in onPostExecute of IrSendTask and PatternSendTask;
     * timer-driven sends leave it alone.
     */
    boolean irBusy = false;

    public void transmit(boolean secondShot) {
        // Feedback runs on its own background task and does not hold up the send; any exception
        // there, such as from a null beepPlayer, is swallowed.
        new AsyncTask<Void, Void, Boolean>() {

            protected Boolean doInBackground(Void... objs) {
                try {
                    // Sound is off unless enabled; vibration is on unless disabled and the device
                    // has a vibrator.
                    if (prefs.getBoolean("sound", false)) {
                        beepPlayer.start();
                    }
                    if (vibrator.hasVibrator() && prefs.getBoolean("vibrate", true)) {

                        if (secondShot) {
                            // Android vibrate patterns alternate off and on durations, so this
                            // gives two 50 ms buzzes, each after a 100 ms pause, played once since
                            // repeat is -1.
                            vibrator.vibrate(new long[]{100, 50, 100, 50}, -1);

                        } else {
                            vibrator.vibrate(50);
                        }
                    }
                } catch (Exception ex) {
                }
                return true;
            }

        }.execute();

        String useModel = selectedModel;
        // Example: "canon rc-5" becomes "canon rc-5_2S" for a second shot, while "nikon" has no
        // such entry and keeps its own code.
        if (secondShot && codes.get(selectedModel + "_2S") != null) {
            useModel = selectedModel + "_2S";
        }

        // Before KitKat the raw code string goes to the "irda" service. From KitKat on, a parsed
        // pattern goes through irServices, and carrierCycles and irServices are set once, on
        // first use.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            new IrSendTask(this).execute(codes.get(useModel));
        } else {
            // Must happen before parseCode below, which unboxes carrierCycles.
            if (carrierCycles == null) {
                carrierCycles = Devices.takesCarrierCycles(this.getApplicationContext());
            }
            if (irServices == null) {
                irServices = new Services(this);
            }

            // The entry goes in as the single vararg that PatternSendTask reads as entries[0].
            new PatternSendTask(this).execute(parseCode(codes.get(useModel)));
        }
    }

    /**
     * Boxed so that null means not yet determined.
     */
    private Boolean carrierCycles = null;

    /**
     * Returns the single entry mapping frequency to pattern, and carrierCycles must already be
     * set. Any parse error leaves the map empty, so next() throws NoSuchElementException.
     */
    private Map.Entry<Integer, int[]> parseCode(String code) {
        Map<Integer, int[]> pattern = new HashMap<Integer, int[]>();
        try {
            // output[0] is the frequency and each later element one pulse length, so data has
            // output.length - 1 entries.
            String[] output = code.split(",");
            int frequency = Integer.parseInt(output[0]);


            // When the device takes carrier cycles the values stay as they are.
            if (carrierCycles) {
                // Example: "32800,16,241,16,160" yields frequency 32800 and data {16, 241, 16,
                // 160}.
                int[] data = new int[output.length - 1];
                for (int i = 1; i < output.length; i++) {
                    data[i - 1] = Integer.parseInt(output[i]);
                }
                pattern.put(frequency, data);
            } else {
                // convert carrier cycles to microseconds
                int[] data = new int[output.length - 1];
                for (int i = 1; i < output.length; i++) {
                    // Multiplying as long avoids int overflow for counts like 5000 in the sony
                    // code: 5000 * 1,000,000 is 5,000,000,000. For 16 at 32800 this gives
                    // 16,000,000 / 32800 = 487 after truncation.
                    long fixed = Long.parseLong(output[i]) * 1000000L;
                    data[i - 1] = (int) (fixed / frequency);
                }
                pattern.put(frequency, data);
            }
        } catch (Exception e) {
        }
        return pattern.entrySet().iterator().next();
    }


    /**
     * Uses the target's window token, so the target must be attached to a window.
     */
    public static void hideKeyboard(EditText target) {
        InputMethodManager imm = (InputMethodManager) target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    /**
     * Focus is requested first because the input method shows for the focused view.
     */
    public static void focusEditText(EditText target) {
        target.requestFocus();
        InputMethodManager imm = (InputMethodManager) target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Builds a cancelable dialog around the inflated about layout; Close and a BACK press both
     * dismiss it.
     */
    public static void showAboutDialog(Activity activity) {
        final LayoutInflater inflater = activity.getLayoutInflater();
        final View view = inflater.inflate(R.layout.about, null, false);

        final TextView credits = (TextView) view.findViewById(R.id.about_credits);
        credits.setTextColor(credits.getTextColors().getDefaultColor());

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.drawable.ic_launcher).setTitle(R.string.app_name).setView(view)
                .setCancelable(true).setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    private void loadInterstitial() {
        // interstitials are only created from this fixed date on
        Date dateMax = new Date();
        dateMax.setTime(1473393600000L);
        // Before that moment interstitial stays null, so onResume and onBackPressed never show an
        // ad; loading itself happens in onResume.
        if (!new Date().before(dateMax)) {
            interstitial = new MoPubInterstitial(this, "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
            interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {

                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                }

                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                }

                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    // do not show another interstitial for a while
                    SharedPreferences.Editor editor = prefs.edit();
                    // 1000 * 100 ms is 100 seconds, the time onResume compares against.
                    editor.putLong("mInterstitial", new Date().getTime() + (1000 * 100));
                    editor.commit();
                }

                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                }

                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                }
            });
        }
    }
}
