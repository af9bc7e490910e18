/*
 * Reacts to a new selection on the second wheel by storing the chosen item's text as the
 * fragment's minutes. It keeps that wheel at 0 while the first wheel shows 90.
 */
package app.ui.fragment;

import com.zyyoona7.wheel.WheelView;

public class MinuteSelectListener implements WheelView.OnItemSelectedListener {
    public final StopwatchFragment stopwatch;
    public final WheelView minuteWheel;
    public final WheelView hourWheel;

    public MinuteSelectListener(StopwatchFragment stopwatch, WheelView minuteWheel, WheelView hourWheel) {
        this.stopwatch = stopwatch;
        this.minuteWheel = minuteWheel;
        this.hourWheel = hourWheel;
    }

    @Override
    public void onItemSelected(WheelView wheelView, Object data, int position) {
        StopwatchFragment.setMinutes(stopwatch, String.valueOf(minuteWheel.getData().get(position)));

        // The wheels hold String items built with "" + i, so equals against "90" matches them. Any
        // pick made while the first wheel sits at 90 is snapped back to position 0.
        if ("90".equals(hourWheel.getSelectedItemData())) {
            minuteWheel.setSelectedItemPosition(0);
        }
    }
}
