/*
 * Alarm screen callbacks: confirm a save, show the alarm list, and remove an entry.
 */
package app.ui.contract;

import app.mvp.base.BaseView;

import com.briroria.lcdclock.entity.Alarm;

import java.util.List;

public interface AlarmView extends BaseView {
    void showSaved();
    void showAlarms(List<Alarm> alarms);
    /**
     * position is an index into the displayed list, not an alarm id.
     */
    void showRemoved(int position);
}
