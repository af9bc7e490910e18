/*
 * Lets the user pick a duration on two wheels drawn in a digital font, the first holding 0 to 90
 * and the second 0 to 59, and reports it to the hosting activity. The chosen texts live in the
 * hours and minutes fields. The wheel listeners update them through the static setters, and
 * SaveClickListener reads them to send first × 60 + second to onTimeChosen. CancelClickListener
 * calls onCancel. onAttach must run before any click, since the click listeners reach the host
 * only through the stored listener.
 */
package app.ui.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.ClockHelper;
import app.util.FontCache;

import com.alarmclock.digitalclock.R;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class StopwatchFragment extends Fragment {
    /**
     * Text of the first wheel's selected item, a number from 0 to 90; it is kept as text and
     * parsed on save.
     */
    public String hours;
    public String minutes;
    public TimeListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement TimeListener, otherwise this cast throws
        // ClassCastException.
        this.listener = (TimeListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_stopwatch, null);

        View rootView = view;
        Bundle extras = getArguments();
        // Arguments must be set. A missing Seconds key reads as 0 and starts both wheels at 0.
        int seconds = extras.getInt("Seconds");

        final WheelView wheelViewSec = rootView.findViewById(R.id.wheel_second);
        final WheelView wheelViewMin = rootView.findViewById(R.id.wheel_minute);

        Typeface typeface = FontCache.loadFont("Digital-7Mono.ttf");

        final TextView tvColon = rootView.findViewById(R.id.tv_colon);
        tvColon.setTypeface(typeface);
        ClockHelper.autoSizeText(tvColon, 100, 500);

        wheelViewSec.setTypeface(typeface);
        wheelViewMin.setTypeface(typeface);
        wheelViewSec.setTextAlign(1);
        TextView tvMin = rootView.findViewById(R.id.tv_min);
        tvMin.setTypeface(typeface);

        TextView tvSec = rootView.findViewById(R.id.tv_sec);
        tvSec.setTypeface(typeface);
        List list91 = new ArrayList();

        for (int i = 0; i < 91; i++) {
            list91.add("" + i);
        }

        wheelViewSec.setData(list91);
        List list60 = new ArrayList();

        for (int i = 0; i < 60; i++) {
            list60.add("" + i);
        }

        wheelViewMin.setData(list60);
        if (seconds != 0) {
            // Splits the total back into the two wheel positions; 125 gives 2 and 5. Totals of 91
            // × 60 = 5460 or more would index past the first wheel's data.
            int hour = seconds / 60, min = seconds % 60;
            wheelViewSec.setSelectedItemPosition(hour);
            wheelViewMin.setSelectedItemPosition(min);
            this.hours = String.valueOf(wheelViewSec.getData().get(hour));
            this.minutes = String.valueOf(wheelViewMin.getData().get(min));
        } else {
            // With no starting total both fields start as "0", so saving at once reports 0.
            this.hours = String.valueOf(wheelViewSec.getData().get(0));
            this.minutes = String.valueOf(wheelViewMin.getData().get(0));
        }
        wheelViewSec.setOnItemSelectedListener(new HourSelectListener(this, wheelViewSec, wheelViewMin));
        wheelViewMin.setOnItemSelectedListener(new MinuteSelectListener(this, wheelViewMin, wheelViewSec));
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new CancelClickListener(this));
        rootView.findViewById(R.id.tv_save).setOnClickListener(new SaveClickListener(this));
        return view;
    }

    /**
     * These static accessors let the listener classes in this package read and write the fields.
     * Each setter returns the value it stored.
     */
    public static String setHours(StopwatchFragment fragment, String hours) {
        fragment.hours = hours;
        return hours;
    }

    public static String getHours(StopwatchFragment fragment) {
        return fragment.hours;
    }

    public static String setMinutes(StopwatchFragment fragment, String minutes) {
        fragment.minutes = minutes;
        return minutes;
    }

    public static String getMinutes(StopwatchFragment fragment) {
        return fragment.minutes;
    }

    public static TimeListener getListener(StopwatchFragment fragment) {
        return fragment.listener;
    }

    /**
     * Implemented by the host activity; onTimeChosen receives first × 60 + second from the save
     * button.
     */
    public interface TimeListener {
        void onTimeChosen(int totalTime);

        void onCancel();
    }
}
