/*
 * Robolectric tests that go from the alarm list AlarmScreens opens, through the alarm editor, into
 * the ringtone picker, and check what the picker shows, plays and hands back. Setup keeps the
 * editor, the intent the editor started and the picker. That lets a test feed the picker's result
 * back into the editor with receiveResult and then read the editor's ringtone row. The tests cover
 * the checked and locked rows, choosing by tap, leaving by back or by the toolbar arrow, and the
 * unlock panel with and without a loaded ad.
 */
package com.briroria.lcdclock.view;

import static com.briroria.lcdclock.view.AlarmScreens.next;
import static com.briroria.lcdclock.view.AlarmScreens.openList;
import static com.briroria.lcdclock.view.AlarmScreens.stored;
import static com.briroria.lcdclock.view.AlarmScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ads.AdController;

import com.alarmclock.digitalclock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The ringtone picker as the alarm editor's ringtone row opens it. */
@RunWith(RobolectricTestRunner.class)
public class SelectRingtoneActivityTest {
    private EditAlarmActivity editor;
    private Intent pick;
    private SelectRingtoneActivity picker;

    @Before
    public void openPicker() throws Exception {
        AlarmScreens.fresh();
        MyAlarmActivity list = openList(1);
        AlarmScreens.row(list, R.id.recycler_view, 0).performClick();
        editor = next(list, EditAlarmActivity.class);
        editor.findViewById(R.id.alarm_setting_ringtone).performClick();
        // Peeking leaves the intent queued for next() to build the picker from, and keeping it
        // lets receiveResult later match the request the editor made.
        pick = shadowOf(editor).peekNextStartedActivity();
        picker = next(editor, SelectRingtoneActivity.class);
    }

    /**
     * Returns the item view at an adapter position in the picker's ringtone list, by way of
     * AlarmScreens.row.
     */
    private View row(int position) {
        return AlarmScreens.row(picker, R.id.recycler_ringtone, position);
    }

    /**
     * The returned tone's name shows as the value text inside the editor's ringtone row, so that
     * is what these tests compare.
     */
    private String ringtoneShown() {
        return ((TextView) editor.findViewById(R.id.alarm_setting_ringtone).findViewById(R.id.tv_alarm_setting_value))
                .getText().toString();
    }

    @Test
    public void listsTonesWithCurrentCheckedAndLaterOnesLocked() {
        // Ten tones, with the first one checked when nothing has been picked yet; the boundary
        // between open and locked lies between positions 4 and 5, and locked rows get the dark
        // background.
        assertEquals(10, picker.adapter.getItemCount());
        assertEquals("Morning", ((TextView) row(0).findViewById(R.id.tv_rt_name)).getText().toString());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.GONE, row(4).findViewById(R.id.iv_lock).getVisibility());
        assertEquals(View.VISIBLE, row(5).findViewById(R.id.iv_lock).getVisibility());
        assertEquals(Color.parseColor("#2a2a2a"), ((ColorDrawable) row(5).getBackground()).getColor());
    }

    @Test
    public void tappingOpenToneChecksAndPlaysItAndBackReturnsIt() {
        // A tap on an open row moves the check away from row 0 and plays that row's raw resource
        // through the picker's SoundPool.
        row(2).performClick();
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.iv_select).getVisibility());
        assertTrue(shadowOf(picker.soundPool).wasResourcePlayed(R.raw.a3));

        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        // The picker's result is handed to the editor by hand, using the intent kept in setup, so
        // the editor can update its row.
        shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Chime", ringtoneShown());
    }

    @Test
    public void toolbarArrowReturnsChosenToneWhichTheAlarmKeeps() throws Exception {
        row(1).performClick();
        AlarmScreens.find(picker.findViewById(R.id.toolbar), ImageButton.class).performClick();
        assertTrue(picker.isFinishing());
        // The picker reports a chosen tone with result code 1001 rather than RESULT_OK, and the
        // editor accepts that code.
        assertEquals(1001, shadowOf(picker).getResultCode());
        shadowOf(editor).receiveResult(pick, 1001, shadowOf(picker).getResultIntent());
        assertEquals("Sunrise", ringtoneShown());
        editor.findViewById(R.id.tv_alarm_save).performClick();
        // Saving stores the alarm asynchronously, so the test polls the first stored alarm until
        // its ringtone field holds the tone picked from row 1.
        waitFor(() -> "a2".equals(stored().get(0).getRingTong()));
    }

    @Test
    public void backWithoutChoiceKeepsTheTone() {
        // Back with no tap sets RESULT_CANCELED and no intent, so the editor has nothing to apply
        // and keeps its tone.
        picker.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent());
    }

    @Test
    public void lockedToneOpensUnlockPanelWhoseUnlockShowsTipsWithoutAd() {
        View panel = picker.findViewById(R.id.basic_frame);
        // A locked row only opens the unlock panel; the check stays on row 0 and nothing is
        // selected until the unlock succeeds.
        row(6).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_select).getVisibility());
        picker.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        row(7).performClick();
        Button unlock = picker.findViewById(R.id.btn_unlock);
        assertEquals("Watch a video to unlock", unlock.getText().toString());
        // With no ad loaded, unlock hides the panel and shows the loading-tips dialog in its
        // place.
        unlock.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        AlertDialog tips = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertEquals(picker.getString(R.string.ad_loading_tips),
                ((TextView) tips.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void unlockWithAdLoadedSelectsAndPlaysTheLockedTone() {
        // Firing the controller's load callback for the placement puts the picker on the ad-loaded
        // path before any row is tapped.
        AdController.getInstance().loadCallback.onAdLoad(AdController.PLACEMENT_ID);
        row(6).performClick();
        picker.findViewById(R.id.btn_unlock).performClick();
        assertEquals(View.GONE, picker.findViewById(R.id.basic_frame).getVisibility());
        assertEquals(View.VISIBLE, row(6).findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.iv_select).getVisibility());
        // The played sound and the name both come from selectedRingTone, so these checks prove
        // that the locked row's tone became the selection.
        assertTrue(shadowOf(picker.soundPool).wasResourcePlayed(picker.selectedRingTone.getRawId()));
        assertEquals(((TextView) row(6).findViewById(R.id.tv_rt_name)).getText().toString(),
                picker.selectedRingTone.getRingName());
    }
}
