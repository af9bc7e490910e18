/*
 * Long-press handler for one alarm row that keeps the listener, alarm and position given at bind
 * time and hands them to AlarmAdapter.onItemLongClick, returning its result, which is always true.
 */
package app.alarm.adapter;

import android.view.View;

import com.briroria.lcdclock.entity.Alarm;

public final class AlarmLongClickListener implements View.OnLongClickListener {
    private final AlarmAdapter.AlarmActionListener listener;
    private final Alarm alarm;
    private final int position;

    public AlarmLongClickListener(AlarmAdapter.AlarmActionListener listener, Alarm alarm, int position) {
        this.listener = listener;
        this.alarm = alarm;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        return AlarmAdapter.onItemLongClick(listener, alarm, position, view);
    }
}
