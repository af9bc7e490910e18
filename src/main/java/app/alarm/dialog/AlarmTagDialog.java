/*
 * Asks for an alarm tag in a single-line text field prefilled from the "tag" argument. On SELECT
 * it passes the typed text to TagSelectListener; CANCEL reports nothing, and empty text is passed
 * through as it is.
 */
package app.alarm.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.widget.EditText;

import com.alarmclock.digitalclock.R;

public class AlarmTagDialog extends DialogFragment {
    public TagSelectListener listener;
    /**
     * Stays empty when no arguments are given, so the field starts blank.
     */
    public String tag = "";
    public AlertDialog dialog;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null && !arguments.isEmpty()) {
            tag = arguments.getString("tag", "");
        }
        EditText input = new EditText(getContext());
        input.setSingleLine(true);
        input.setMaxLines(1);
        // Typing stops at 20 characters.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        input.setText(tag);
        // Puts the cursor after the prefilled text, so typing appends to it.
        input.setSelection(tag.length());
        input.setTextColor(Color.parseColor("#6e6e6e"));

        dialog = new AlertDialog.Builder(getActivity(), R.style.AppTheme_Dialog)
                .setTitle(getResources().getString(R.string.add_alarm_tag_title))
                .setView(input)
                .setPositiveButton("SELECT", (dialog, whichButton) -> {
                    if (listener != null) {
                        listener.onTagSelected(input.getText().toString());
                    }
                })
                .setNegativeButton("CANCEL", (dialog, whichButton) -> {
                })
                .create();
        dialog.setOnShowListener(d -> {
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

    public interface TagSelectListener {
        void onTagSelected(String tag);
    }
}
