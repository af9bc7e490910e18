/*
 * Confirms the ringtone choice. When a ringtone is selected, the activity returns result code 1001
 * with its ring name and file name as extras.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.briroria.lcdclock.view.SelectRingtoneActivity;

public class RingtoneConfirmClickListener implements View.OnClickListener {
    public final SelectRingtoneActivity activity;

    public RingtoneConfirmClickListener(SelectRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no selection no result is set here, so the caller receives whatever result the
        // activity already holds.
        if (SelectRingtoneActivity.getSelectedRingTone(activity) != null) {
            String ringName = SelectRingtoneActivity.getSelectedRingTone(activity).getRingName();
            String fileName = SelectRingtoneActivity.getSelectedRingTone(activity).getFileName();
            Intent data = new Intent();
            data.putExtra("ringToneRingName", ringName);
            data.putExtra("ringToneFileName", fileName);
            activity.setResult(1001, data);
        }
        // The activity finishes in both cases, so pressing confirm always leaves the picker.
        activity.finish();
    }
}
