/*
 * Closes the dialog whenever any of its buttons is pressed, whichever button it is.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.briroria.lcdclock.view.SelectRingtoneActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(SelectRingtoneActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
