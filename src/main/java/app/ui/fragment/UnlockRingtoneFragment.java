/*
 * Shows an unlock prompt whose close image and unlock button report to the hosting activity's
 * UnlockListener through CloseClickListener and UnlockClickListener. The activity is captured in
 * onAttach. The button label is chosen in onCreateView from a hash comparison on a fixed string.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.alarmclock.digitalclock.R;

public class UnlockRingtoneFragment extends Fragment {
    public UnlockListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement UnlockListener, otherwise this cast throws
        // ClassCastException.
        listener = (UnlockListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_unlock_ringtone, null);
        ImageView closeImage = inflatedView.findViewById(R.id.iv_close);
        closeImage.setOnClickListener(new CloseClickListener(this));
        Button unlockButton = inflatedView.findViewById(R.id.btn_unlock);
        // Picks the button label from the unlock type by comparing its hash code
        int hashCode = "ALARM_UNLOCK_TYPE_AD".hashCode();
        int unlockType;
        // A hash equal to the second constant gives 1 and the video label. Any other hash gives
        // -1, which sets no text and keeps the label from the layout.
        if (hashCode != -2065346567 && hashCode == -1726743269) {
            unlockType = 1;
        } else {
            unlockType = -1;
        }
        if (unlockType != 0) {
            if (unlockType == 1) {
                unlockButton.setText(getString(R.string.watch_video_to_unlock));
            }
        } else {
            unlockButton.setText(getString(R.string.in_app_purchase_unlock));
        }
        unlockButton.setOnClickListener(new UnlockClickListener(this));
        return inflatedView;
    }

    public static UnlockRingtoneFragment.UnlockListener getListener(UnlockRingtoneFragment fragment) {
        return fragment.listener;
    }

    public interface UnlockListener {
        void onUnlock();

        void onClose();
    }
}
