package app.ui.listener;

import android.view.View;

import app.alarm.adapter.RingtoneAdapter;

import b.e.a.a.a.d_2;

import com.alarmclock.digitalclock.R;
import com.briroria.lcdclock.entity.RingTone;
import com.briroria.lcdclock.view.SelectRingtoneActivity;

/**
 * A tap on a row stores its index; a row shown locked opens the unlock panel, any other row
 * becomes the selected one and plays once.
 */
public class RingtonePickerListener implements d_2.a_2 {
    public final SelectRingtoneActivity activity;

    public RingtonePickerListener(SelectRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d_2 adapter, View view, int position) {
        SelectRingtoneActivity.setRingtoneIndex(activity, position);
        if (view.findViewById(R.id.iv_lock).getVisibility() == View.VISIBLE) {
            SelectRingtoneActivity.showRingtoneFragment(activity);
            return;
        }
        final RingtoneAdapter ringtoneAdapter = SelectRingtoneActivity.getAdapter(activity);
        ringtoneAdapter.selectedPosition = position;
        ringtoneAdapter.notifyDataSetChanged();
        SelectRingtoneActivity.setSelectedRingTone(activity, (RingTone) ringtoneAdapter.getItem(position));
        SelectRingtoneActivity.loadAndPlay(activity, SelectRingtoneActivity.getSelectedRingTone(activity).getRawId());
    }
}
