/*
 * Alarm editor: operation 0 starts from a default alarm at the current time, operation 1 edits the
 * Alarm passed as a serializable extra, and any other value shows a message and closes. Each row's
 * listener writes straight into the single alarm field and refreshes its value text, so that
 * object is what gets saved. Save hands it to AlarmPresenter as an add or an update depending on
 * operation, and the presenter's showSaved callback closes the screen. The ringtone row
 * round-trips through SelectRingtoneActivity with request code 1002.
 */
package com.briroria.lcdclock.view;

import app.util.JsonHelper;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import app.ui.contract.AlarmView;
import app.alarm.presenter.AlarmPresenter;
import app.alarm.dialog.AlarmRepeatDialog;
import app.alarm.dialog.AlarmTagDialog;

import com.alarmclock.digitalclock.R;
import com.briroria.lcdclock.base.BaseActivity;
import com.briroria.lcdclock.entity.Alarm;
import com.briroria.lcdclock.entity.RingTone;

import java.util.Calendar;
import java.util.List;

/**
 * Edit Alarm Activity, receive 2 custom operations:<br/>
 * 0 (add alarm) and 1 (edit alarm)
 */
public class EditAlarmActivity extends BaseActivity implements AlarmView {

    public Toolbar toolbar;
    public TimePicker timePicker;
    public TextView repeatValueView;
    public TextView tagValueView;
    public TextView ringtoneValueView;

    /**
     * Mode read once from the intent; it decides both how alarm is built and which presenter call
     * Save makes.
     */
    public int operation;
    public app.ui.contract.AlarmPresenter presenter;
    /**
     * The alarm being edited, mutated in place by the time picker, dialogs, switch and ringtone
     * result.
     */
    public Alarm alarm;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            String ringToneRingName = data.getStringExtra("ringToneRingName");
            String ringToneFileName = data.getStringExtra("ringToneFileName");
            if (requestCode == 1002 && resultCode == 1001) {
                alarm.setRingTong(ringToneFileName);
                ringtoneValueView.setText(ringToneRingName);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alarm);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        String title = getResources().getString(R.string.add_alarm_title);
        getSupportActionBar().setTitle(title);

        presenter = new AlarmPresenter(this);

        Intent intent = getIntent();
        operation = intent.getIntExtra("operation", -1);
        switch (operation) {
            case 0:
                alarm = createDefaultAlarm();
                break;
            case 1:
                // A missing extra falls back to a default alarm, but operation stays 1, so Save
                // still calls updateAlarm.
                alarm = (Alarm) intent.getSerializableExtra("alarm");
                if (null == alarm) {
                    alarm = createDefaultAlarm();
                }
                break;
            default:
                Snackbar.make(toolbar, getString(R.string.error_message_invalid_operation), Snackbar.LENGTH_SHORT).show();
                finish();
                // finish() does not stop onCreate, so clearing alarm makes the check below return
                // before any view setup.
                alarm = null;
                break;
        }

        if (null == alarm) {
            finish();
            return;
        }

        timePicker = findViewById(R.id.time_picker);
        // setHour and setMinute exist from API 23; older releases need setCurrentHour and
        // setCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(alarm.getHour());
            timePicker.setMinute(alarm.getMinute());
        } else {
            timePicker.setCurrentHour(alarm.getHour());
            timePicker.setCurrentMinute(alarm.getMinute());
        }
        // Each wheel change is copied into alarm at once; Save does not read the picker again.
        timePicker.setOnTimeChangedListener((tp, h, m) -> {
            alarm.setHour(h);
            alarm.setMinute(m);
        });

        View repeatView = findViewById(R.id.alarm_setting_repeat);
        TextView tvRepeatLabel = repeatView.findViewById(R.id.tv_alarm_setting_label);
        repeatValueView = repeatView.findViewById(R.id.tv_alarm_setting_value);
        ImageView ivRepeatMore = repeatView.findViewById(R.id.iv_alarm_setting_more);
        tvRepeatLabel.setText(getResources().getString(R.string.add_alarm_repeat));
        repeatValueView.setText(JsonHelper.repeatToText(alarm.getRepeat()));

        // A new dialog is built on each click with the current repeat value in its arguments. Its
        // listener stores the chosen value and redraws the summary text.
        repeatView.setOnClickListener(v -> {
            AlarmRepeatDialog alarmRepeatDialog = new AlarmRepeatDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("repeat", alarm.getRepeat());
            alarmRepeatDialog.setArguments(bundle);
            alarmRepeatDialog.listener = repeat -> {
                alarm.setRepeat(repeat);
                repeatValueView.setText(JsonHelper.repeatToText(alarm.getRepeat()));
            };
            alarmRepeatDialog.show(getSupportFragmentManager(), "AlarmRepeatDialog");
        });

        View tagView = findViewById(R.id.alarm_setting_tag);
        TextView tvTagLabel = tagView.findViewById(R.id.tv_alarm_setting_label);
        tagValueView = tagView.findViewById(R.id.tv_alarm_setting_value);
        ImageView ivTagMore = tagView.findViewById(R.id.iv_alarm_setting_more);
        tvTagLabel.setText(getResources().getString(R.string.add_alarm_tag));
        tagValueView.setText(alarm.getTag());

        // Same pattern as repeat: the current tag goes in as an argument, and the callback writes
        // the new tag back and shows it.
        tagView.setOnClickListener(v -> {
            AlarmTagDialog alarmTagDialog = new AlarmTagDialog();
            Bundle bundle = new Bundle();
            bundle.putString("tag", alarm.getTag());
            alarmTagDialog.setArguments(bundle);
            alarmTagDialog.listener = tag -> {
                alarm.setTag(tag);
                tagValueView.setText(tag);
            };
            alarmTagDialog.show(getSupportFragmentManager(), "AlarmTagDialog");
        });

        View ringtoneView = findViewById(R.id.alarm_setting_ringtone);
        TextView tvRingtoneLabel = ringtoneView.findViewById(R.id.tv_alarm_setting_label);
        ringtoneValueView = ringtoneView.findViewById(R.id.tv_alarm_setting_value);
        ImageView ivRingtoneMore = ringtoneView.findViewById(R.id.iv_alarm_setting_more);
        tvRingtoneLabel.setText(getResources().getString(R.string.add_alarm_ringtone));
        String ringToneFileName = alarm.getRingTong();
        // Looks up the display name for the stored file name; if no ringtone matches, the value
        // text stays empty.
        RingTone ringTone = JsonHelper.findRingTone(ringToneFileName);
        String tagStr = "";
        if (ringTone != null) {
            tagStr = ringTone.getRingName();
        }
        ringtoneValueView.setText(tagStr);
        ringtoneView.setOnClickListener(v -> {
            Intent it = new Intent(EditAlarmActivity.this, SelectRingtoneActivity.class);
            it.putExtra("ringToneFileName", alarm.getRingTong());
            // Request code 1002 must match the check in onActivityResult for the pick to be
            // applied.
            EditAlarmActivity.this.startActivityForResult(it, 1002);
        });

        View remindView = findViewById(R.id.alarm_setting_remind);
        TextView tvRemindLabel = remindView.findViewById(R.id.tv_alarm_setting_label);
        TextView tvRemindValue = remindView.findViewById(R.id.tv_alarm_setting_value);
        ImageView ivRemindMore = remindView.findViewById(R.id.iv_alarm_setting_more);
        Switch switchRemind = remindView.findViewById(R.id.switch_alarm_setting);
        // The remind row swaps its arrow for a switch that mirrors remind-me-later and writes back
        // on every toggle.
        ivRemindMore.setVisibility(View.GONE);
        switchRemind.setVisibility(View.VISIBLE);
        switchRemind.setChecked(alarm.isRemindMeLater());
        switchRemind.setOnCheckedChangeListener((buttonView, isChecked) -> alarm.setRemindMeLater(isChecked));
        tvRemindLabel.setText(getResources().getString(R.string.add_alarm_remind));

        TextView tvSave = findViewById(R.id.tv_alarm_save);
        // Operation 0 adds and 1 updates; other values never get here because onCreate already
        // returned. The presenter field has the contract type, hence the casts.
        tvSave.setOnClickListener(v -> {
            switch (operation) {
                case 0:
                    ((AlarmPresenter) presenter).addAlarm(alarm);
                    break;
                case 1:
                    ((AlarmPresenter) presenter).updateAlarm(alarm);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Builds the starting alarm from the current local time. For example, created at 14:37 it
     * rings at 14:37, with repeat 0, the name from resources, ringtone file "a1", remind-me-later
     * on and enabled.
     */
    public final Alarm createDefaultAlarm() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        return Alarm.builder()
                .hour(hour)
                .minute(minute)
                .repeat(0)
                .tag(getString(R.string.alarm_name))
                .ringTong("a1")
                .isRemindMeLater(true)
                .isEnable(true)
                .build();
    }


    @Override
    public void showSaved() {
        // For this view, showSaved closes the editor. The other two AlarmView callbacks are not
        // expected here and throw.
        finish();
    }

    @Override
    public void showRemoved(int position) {
        throw new UnsupportedOperationException("operation not allowed");
    }

    @Override
    public void showAlarms(List<Alarm> alarms) {
        throw new UnsupportedOperationException("operation not allowed");
    }

    @Override
    public void showToast(String msg, Integer duration, Boolean isSuccess) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
