/*
 * Forwards a click on its view to the onUnlock callback of the listener held by the unlock
 * fragment.
 */
package app.ui.fragment;

import android.view.View;

public class UnlockClickListener implements View.OnClickListener {
    public final UnlockRingtoneFragment unlockFragment;

    public UnlockClickListener(UnlockRingtoneFragment unlockFragment) {
        this.unlockFragment = unlockFragment;
    }

    @Override
    public void onClick(View view) {
        UnlockRingtoneFragment.getListener(unlockFragment).onUnlock();
    }
}
