/*
 * Reacts to a new selection on the stopwatch picker's first wheel, which holds 0 to 90. It stores
 * the chosen item's text in the fragment's hours field.
 */
package app.ui.fragment;

import com.zyyoona7.wheel.WheelView;

public class HourSelectListener implements WheelView.OnItemSelectedListener {
    public final StopwatchFragment stopwatch;
    public final WheelView hourWheel;
    public final WheelView minuteWheel;

    public HourSelectListener(StopwatchFragment stopwatch, WheelView hourWheel, WheelView minuteWheel) {
        this.stopwatch = stopwatch;
        this.hourWheel = hourWheel;
        this.minuteWheel = minuteWheel;
    }

    @Override
    public void onItemSelected(WheelView wheelView, Object data, int position) {
        StopwatchFragment.setHours(stopwatch,  String.valueOf(hourWheel.getData().get(position)));

        // When the first wheel reaches its last value, 90, the second wheel is moved back to its
        // first entry, 0, so the picker shows nothing beyond 90 and 0.
        if ("90".equals(StopwatchFragment.getHours(stopwatch))) {
            minuteWheel.setSelectedItemPosition(0);
        }
    }
}
