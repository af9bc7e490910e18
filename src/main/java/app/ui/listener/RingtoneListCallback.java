/*
 * Reacts to the reward ad shown for a locked ringtone. The row index comes from the index that
 * RingtonePickerListener stored before it opened the unlock panel.
 */
package app.ui.listener;

import app.ads.AdController;
import app.alarm.adapter.RingtoneAdapter;

import com.briroria.lcdclock.entity.RingTone;
import com.briroria.lcdclock.view.SelectRingtoneActivity;

public class RingtoneListCallback implements AdController.AdCallback {
    public final SelectRingtoneActivity activity;

    public RingtoneListCallback(SelectRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewarded() {
        // Selects and refreshes the adapter first, so the list highlights the unlocked row before
        // playback starts.
        final RingtoneAdapter adapter1 = SelectRingtoneActivity.getAdapter(activity);
        adapter1.selectedPosition = SelectRingtoneActivity.getRingtoneIndex(activity);
        adapter1.notifyDataSetChanged();
        SelectRingtoneActivity.setSelectedRingTone(activity,
                (RingTone) SelectRingtoneActivity.getAdapter(activity).getItem(SelectRingtoneActivity.getRingtoneIndex(activity)));
        // Plays the newly selected ringtone through the activity's usual load-and-play path.
        SelectRingtoneActivity.loadAndPlay(activity, SelectRingtoneActivity.getSelectedRingTone(activity).getRawId());
    }

    @Override
    public void onUnavailable() {
        // When no ad can be shown, the user gets loading tips and the selection stays unchanged.
        SelectRingtoneActivity.showLoadingTips(activity);
    }

    @Override
    public void onDismissed() {
        // do nothing
    }
}
