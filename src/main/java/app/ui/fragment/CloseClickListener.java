/*
 * Forwards a click on its view to the onClose callback of the listener held by the unlock
 * fragment.
 */
package app.ui.fragment;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final UnlockRingtoneFragment unlockFragment;

    public CloseClickListener(UnlockRingtoneFragment unlockFragment) {
        this.unlockFragment = unlockFragment;
    }

    @Override
    public void onClick(View view) {
        UnlockRingtoneFragment.getListener(unlockFragment).onClose();
    }
}
