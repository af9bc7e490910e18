package app.ui.listener;

import b.e.a.a.a.d_2;

import com.briroria.lcdclock.view.SelectRingtoneActivity;

/**
 * Holds the activity; declares no methods of its own.
 */
public class RingtonePickerListener implements d_2.a_2 {
    public final SelectRingtoneActivity activity;

    public RingtonePickerListener(SelectRingtoneActivity activity) {
        this.activity = activity;
    }
}
