/*
 * Shows a stopwatch screen that binds to StopWatchService and drives it from a play/pause button,
 * a restart button, a minute seek bar and a settings fragment opened from the menu.
 * StopWatchConnection and StopWatchSeekListener reach the activity's fields through the static
 * accessors below. selectedSeconds holds the starting time chosen by the seek bar listener or the
 * fragment. The fragment lives in basic_frame, whose visibility is switched each time the fragment
 * is added or removed. formatSeconds renders every displayed value as mm:ss.
 */
package com.briroria.lcdclock.view;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.lcd.core.callback.StopWatchView;
import app.ui.fragment.StopwatchFragment;
import app.ui.listener.StopWatchConnection;
import app.ui.listener.StopWatchSeekListener;
import app.util.ClockHelper;
import app.util.FontCache;

import com.alarmclock.digitalclock.R;
import com.briroria.lcdclock.base.BaseActivity;
import com.briroria.lcdclock.service.StopWatchService;

import java.util.Locale;

public class StopWatchActivity extends BaseActivity implements StopWatchView, StopwatchFragment.TimeListener{

    public TextView timeView;
    public ImageView pauseButton;
    public StopWatchService service;
    public SeekBar seekBar;
    /**
     * Upper bound of the seek bar, in whole minutes; onTimeChosen caps the bar position with its
     * own literal 30, so the two values must change together.
     */
    public int maxMinutes = 30;
    /**
     * Starting time in seconds, passed to startStopwatch when the service is idle.
     */
    public int selectedSeconds = 0;
    public StopwatchFragment settingsFragment;
    public FrameLayout fragmentFrame;
    /**
     * Created at field initialisation so that it already exists when onCreate passes it to
     * bindService.
     */
    public ServiceConnection serviceConnection = new StopWatchConnection(this);

    // Accessors used by the service connection and seek bar listener
    public static StopWatchService getService(StopWatchActivity activity) {
        return activity.service;
    }

    public static ImageView getPauseButton(StopWatchActivity activity) {
        return activity.pauseButton;
    }

    public static int getSelectedSeconds(StopWatchActivity activity) {
        return activity.selectedSeconds;
    }

    public static TextView getTimeView(StopWatchActivity activity) {
        return activity.timeView;
    }

    /**
     * Returns the assigned service so the caller can use the result directly.
     */
    public static StopWatchService setService(StopWatchActivity activity, StopWatchService service) {
        activity.service = service;
        return service;
    }

    public static String formatSecondsOf(StopWatchActivity activity, int seconds) {
        return activity.formatSeconds(seconds);
    }

    public static int setSelectedSeconds(StopWatchActivity activity, int seconds) {
        activity.selectedSeconds = seconds;
        return seconds;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_stop_watch);
        // Binding completes asynchronously, and service is set only when the connection calls
        // setService; the click handlers below dereference service directly.
        bindService(new Intent(this, StopWatchService.class), serviceConnection, BIND_AUTO_CREATE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(getString(R.string.stop_watch_title));
        fragmentFrame = (FrameLayout) findViewById(R.id.basic_frame);
        Typeface typeface = FontCache.loadFont("Digital-7Mono.ttf");
        timeView = (TextView) findViewById(R.id.tv_watch_time);
        timeView.setTypeface(typeface);
        ClockHelper.autoSizeText(timeView,100, 1000);

        seekBar = (SeekBar) findViewById(R.id.seek_bar_watch);
        // The bar position counts whole minutes, from 0 to maxMinutes.
        seekBar.setMax(maxMinutes);
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(new StopWatchSeekListener(this));

        pauseButton = (ImageView) findViewById(R.id.iv_watch_pause);
        pauseButton.setOnClickListener(v -> {
            // Service state codes: 0 starts from selectedSeconds, 3 resumes and 1 pauses; any
            // other state leaves the click without effect.
            int status = service.getState();
            switch (status){
                case 0:
                    service.startStopwatch(selectedSeconds);
                    break;
                case 3:
                    service.resumeStopwatch();
                    break;
                case 1:
                    service.pauseStopwatch();
                    break;
            }
        });

        ImageView restartButton = (ImageView) findViewById(R.id.iv_watch_restart);
        restartButton.setOnClickListener(v -> service.restartStopwatch());
    }

    /**
     * Shows the value as mm:ss. The bar is moved back to 0 only when the count reaches zero, with
     * animation on API 24 and later, where setProgress(int, boolean) exists.
     */
    public void updateDisplay(int seconds) {
        String str = formatSeconds(seconds);
        timeView.setText(str);
        if (seconds == 0) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                seekBar.setProgress(seconds, true);
            } else {
                seekBar.setProgress(seconds);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible settings fragment and only leaves the screen when no
        // fragment is shown.
        if (settingsFragment != null && settingsFragment.isVisible()){
            getSupportFragmentManager().beginTransaction().remove(settingsFragment).commit();
            fragmentFrame.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    // fragment回调
    @Override
    public void onTimeChosen(int seconds) {
        // Removes the fragment, hides its frame, then shows and immediately starts the chosen
        // time. For example, 125 seconds shows "02:05" and puts the bar at 2, while 2400 seconds
        // gives 40 minutes, which is capped to 30.
        if (settingsFragment == null){
            return;
        }
        getSupportFragmentManager().beginTransaction().remove(settingsFragment).commit();
        fragmentFrame.setVisibility(View.GONE);
        selectedSeconds = seconds;
        String str = formatSeconds(selectedSeconds);
        timeView.setText(str);
        int minutes = selectedSeconds/60;
        if (minutes > 30){
            minutes = 30;
        }
        service.startStopwatch(selectedSeconds);
        seekBar.setProgress(minutes);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_stopwatch, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.stop_watch) {
            // Opens the fragment with the remaining time if it is non-zero, otherwise with the
            // last selection.
            int seconds = service.getRemainSeconds();
            Bundle bundle = new Bundle();
            if (seconds!= 0){
                bundle.putInt("Seconds",  seconds);
            } else {
                bundle.putInt("Seconds",  selectedSeconds);
            }
            // Reuses a single fragment instance across menu taps, so only its arguments are
            // refreshed.
            if (settingsFragment == null) {
                settingsFragment = new StopwatchFragment();
            }
            settingsFragment.setArguments(bundle);
            // The fragment is added only once, and is then shown in a separate transaction.
            if (!settingsFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(R.id.basic_frame, settingsFragment).commit();
            }
            getSupportFragmentManager().beginTransaction().show(settingsFragment).commit();
            fragmentFrame.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds first, then detaches this activity as the listener and releases the service if a
        // connection was made.
        unbindService(serviceConnection);
        if (service != null){
            service.setListener(null);
            service.release();
        }
    }

    @Override
    public void onCancel() {
        // Closing through cancel leaves selectedSeconds and the service untouched.
        if (settingsFragment == null){
            return;
        }
        getSupportFragmentManager().beginTransaction().remove(settingsFragment).commit();
        fragmentFrame.setVisibility(View.GONE);
    }

    public final String formatSeconds(int seconds) {
        // Minutes are not wrapped into hours, so 3725 seconds gives 62 minutes and 5 seconds,
        // shown as "62:05"; Locale.ENGLISH keeps the digits in ASCII.
        int minutes = seconds / 60;
        int sec = seconds % 60;
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, sec);
    }
}
