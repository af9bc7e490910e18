/*
 * Shows the alarm's repeat days as a multi-choice list and reports the choice as a bit mask. The
 * mask from the "repeat" argument is split into seven flags, with bit i mapped to item i of the
 * weekday array. Checkbox changes write back into that array, and SELECT rebuilds the mask from it
 * for RepeatSelectListener. CANCEL, or closing the dialog any other way, reports nothing.
 */
package app.alarm.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.annimon.stream.Stream;

import com.alarmclock.digitalclock.R;
import com.briroria.lcdclock.base.BaseApplication;

public class AlarmRepeatDialog extends DialogFragment {
    public RepeatSelectListener listener;
    /**
     * Index of the first checked day, scrolled into view when the dialog shows; it stays -1 when
     * no day bit is set.
     */
    public int scrollPosition = -1;
    public AlertDialog dialog;
    public int repeatMask = 0;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null && !arguments.isEmpty()) {
            // Bits above 0x40 are ignored here and lost on SELECT: 0x85 checks items 0 and 2 and
            // comes back as 5.
            repeatMask = arguments.getInt("repeat", 0);
        }
        // 初始化
        boolean[] checkedItems = new boolean[]{
                1 == (repeatMask & 0x01),
                2 == (repeatMask & 0x02),
                4 == (repeatMask & 0x04),
                8 == (repeatMask & 0x08),
                16 == (repeatMask & 0x10),
                32 == (repeatMask & 0x20),
                64 == (repeatMask & 0x40)
        };
        Stream.range(0, checkedItems.length).filter(index -> checkedItems[index]).findFirst().ifPresent(index -> scrollPosition = index);
        dialog = new AlertDialog.Builder(getContext(), R.style.AppTheme_Dialog)
                .setTitle(getResources().getString(R.string.add_alarm_repeat))
                .setMultiChoiceItems(BaseApplication.instance.getResources().getStringArray(R.array.all_alarm_repeat_Weekdays), checkedItems, (dialog, which, isChecked) -> {
                    // Edits the same array that the SELECT handler reads, so the reported mask
                    // matches the final checkbox state.
                    checkedItems[which] = isChecked;
                })
                .setPositiveButton("SELECT", (dialog, whichButton) -> {
                    if (listener != null) {
                        int repeat = (checkedItems[0] ? 1 : 0) |
                                (checkedItems[1] ? 2 : 0) |
                                (checkedItems[2] ? 4 : 0) |
                                (checkedItems[3] ? 8 : 0) |
                                (checkedItems[4] ? 16 : 0) |
                                (checkedItems[5] ? 32 : 0) |
                                (checkedItems[6] ? 64 : 0);
                        listener.onRepeatSelected(repeat);
                    }
                })
                .setNegativeButton("CANCEL", (dialog, whichButton) -> {
                })
                .create();
        // Scrolling and button colours are applied on show, because the dialog's list view and
        // buttons are available only once it is shown.
        dialog.setOnShowListener(d -> {
            dialog.getListView().smoothScrollToPosition(scrollPosition);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#07f7b0"));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#747474"));
        });
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared on destroy so the fragment no longer holds the host's listener.
        listener = null;
    }

    public interface RepeatSelectListener {
        void onRepeatSelected(int repeat);
    }
}
