/*
 * Ringtone picker: it lists the ringtones from JsonHelper, preselects the one whose file name came
 * in the intent, and previews sounds through a five-stream SoundPool. Sound ids are cached per
 * resource id, so each file is loaded once per screen, and the previous preview stream is stopped
 * before a new one plays. Listener objects handle picking, load completion and toolbar taps
 * through the static accessors here. Back returns the selected ringtone's name and file name as
 * result 1001. A fragment in basic_frame can be shown over the list and is removed on unlock or
 * close.
 */
package com.briroria.lcdclock.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import app.ads.AdController;
import app.ui.listener.DismissClickListener;
import app.ui.listener.RingtoneConfirmClickListener;
import app.ui.listener.RingtoneListCallback;
import app.ui.listener.RingtoneLoadListener;
import app.ui.listener.RingtonePickerListener;
import app.alarm.adapter.RingtoneAdapter;
import app.ui.fragment.UnlockRingtoneFragment;
import app.util.JsonHelper;

import com.alarmclock.digitalclock.R;
import com.briroria.lcdclock.base.BaseActivity;
import com.briroria.lcdclock.entity.RingTone;

import java.util.Arrays;
import java.util.List;

/**
 * Select Ringtone Activity
 * @see SelectRingtoneActivity#loadAndPlay(SelectRingtoneActivity, int) Load and Play Ringtone
 */
public class SelectRingtoneActivity extends BaseActivity implements UnlockRingtoneFragment.UnlockListener {

    /**
     * Created in onCreate and released in onDestroy; all previews go through it.
     */
    public SoundPool soundPool;
    public RingtoneAdapter adapter;
    public List<RingTone> ringToneList;
    public RingTone ringTones[];
	public FrameLayout frameLayout;
	public UnlockRingtoneFragment ringToneFragment;
    public RingTone selectedRingTone;
    public Toolbar toolbar;
    // 上一次播放的实例ID
    public int playingStreamId = -1;
    // 已播放的铃音,  soundId
    public int loadId = 0;
    // 已加载铃音    fileIndex, soundId
    public SparseIntArray loadIds = new SparseIntArray(30);
    public int ringtoneIndex = 0;

    /**
     * Static accessors and setters let the listener classes read and change this activity's state;
     * each setter returns the value it stored.
     */
    public static RingTone getSelectedRingTone(SelectRingtoneActivity activity) {
        return activity.selectedRingTone;
    }

    public static int getRingtoneIndex(SelectRingtoneActivity activity) {
        return activity.ringtoneIndex;
    }

    public static int setPlayingStreamId(SelectRingtoneActivity activity, int playingStreamId) {
        activity.playingStreamId = playingStreamId;
        return playingStreamId;
    }

    public static RingtoneAdapter getAdapter(SelectRingtoneActivity activity) {
        return activity.adapter;
    }

    public static int getLoadId(SelectRingtoneActivity activity) {
        return activity.loadId;
    }

    public static int getPlayingStreamId(SelectRingtoneActivity activity) {
        return activity.playingStreamId;
    }

    public static void showLoadingTips(SelectRingtoneActivity activity) {
        activity.showLoadingTips();
    }

    public static RingTone setSelectedRingTone(SelectRingtoneActivity activity, RingTone ringTone) {
        activity.selectedRingTone = ringTone;
        return ringTone;
    }

    public static int setRingtoneIndex(SelectRingtoneActivity activity, int ringtoneIndex) {
        activity.ringtoneIndex = ringtoneIndex;
        return ringtoneIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ringtone);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both branches build a pool of at most 5 simultaneous streams; the Builder exists
            // only from API 21.
            soundPool = new SoundPool.Builder().setMaxStreams(5).build();
        } else {
            soundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 5);
        }
        // Set before any load, so completions of sounds queued by loadAndPlay are reported.
        soundPool.setOnLoadCompleteListener(new RingtoneLoadListener(this));

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new RingtoneConfirmClickListener(this));
        String title = getResources().getString(R.string.add_alarm_ringtone);
        getSupportActionBar().setTitle(title);

        frameLayout = findViewById(R.id.basic_frame);

        ringTones = JsonHelper.getRingTones();
        ringToneList = Arrays.asList(ringTones);

        RecyclerView recyclerView = findViewById(R.id.recycler_ringtone);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new RingtoneAdapter();
        recyclerView.setAdapter(adapter);
        adapter.listener = new RingtonePickerListener(this);

        String ringToneFileName = getIntent().getStringExtra("ringToneFileName");
        String s = "initData: " + ringToneFileName;
        // Marks the first entry whose file name equals the passed one; with no match the adapter
        // keeps its default selection.
        for (int i = 0; i < ringToneList.size(); i++) {
            if (ringToneFileName.equals(ringToneList.get(i).getFileName())) {
                adapter.selectedPosition = i;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.setRingTones(ringToneList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees all loaded sounds and streams; the ids cached in loadIds mean nothing afterwards.
        soundPool.release();
    }

    /**
     * 加载/播放铃音 音频
     * @param fileIndex 铃音资源 ID
     */
    public static void loadAndPlay(SelectRingtoneActivity activity, int fileIndex) {
        // SparseIntArray returns 0 for a missing key and SoundPool load ids are non-zero, so 0
        // means this resource has not been queued yet. Example: the first call for a resource
        // loads it and stores the new id, and a second call reuses that id.
        int loadId = activity.loadIds.get(fileIndex);
        if (loadId == 0) {
            loadId = activity.soundPool.load(activity, fileIndex, 1);
            activity.loadIds.put(fileIndex, loadId);
        }
        activity.loadId = loadId;
        // -1 means nothing has played yet. Otherwise the earlier preview is stopped, so only one
        // plays at a time.
        if (activity.playingStreamId != -1) activity.soundPool.stop(activity.playingStreamId);
        // Full volume on both channels, priority 0, no loop, normal rate. A sound still loading
        // may not play yet, and then play returns 0.
        activity.playingStreamId = activity.soundPool.play(loadId, 1, 1, 0, 0, 1);
    }

    /**
     * 显示 UnlockRingtoneFragment
     */
    public static void showRingtoneFragment(SelectRingtoneActivity activity) {
        // Creates the fragment once and adds it to basic_frame only if it is not already added.
        // The synchronous commit keeps isAdded accurate for the next call.
        if(activity.ringToneFragment == null){
            activity.ringToneFragment = new UnlockRingtoneFragment();
        }
        if(!activity.ringToneFragment.isAdded()){
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.basic_frame, activity.ringToneFragment).commitNowAllowingStateLoss();
        }
        activity.getSupportFragmentManager().beginTransaction().show(activity.ringToneFragment).commitNowAllowingStateLoss();
        activity.frameLayout.setVisibility(View.VISIBLE);
    }

	/**
     * 显示播放铃音，广告加载中提示
     * 确定按钮
     * @see DismissClickListener
     */
    public final void showLoadingTips() {
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                .setMessage(R.string.ad_loading_tips)
                .setPositiveButton(R.string.ad_check, new DismissClickListener(this)).create();
        alertDialog.show();
        // The button exists only after show(), so its colour is set afterwards.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#07f7b0"));
    }


    @Override
    public void onUnlock() {
        // The unlock type is fixed to "ALARM_UNLOCK_TYPE_AD"
        int hashCode = "ALARM_UNLOCK_TYPE_AD".hashCode();
        int unlockType;
        // unlockType becomes 1 only when the hash of the fixed string equals the second constant,
        // otherwise -1. Value 1 registers RingtoneListCallback with AdController. Either way, the
        // fragment is then removed and the frame hidden, if the fragment was ever created.
        if (hashCode != -2065346567 && hashCode == -1726743269) {
            unlockType = 1;
        } else {
            unlockType = -1;
        }
        if (unlockType != 0) {
            if (unlockType == 1) {
                // 广告解锁
                AdController.getInstance().register(new RingtoneListCallback(this));
            }
        } else {
            // 去广告
            Intent intent = new Intent("com.briroria.lcdclock.purchase");
            startActivity(intent);
        }
        if(ringToneFragment == null){
            return;
        }
        getSupportFragmentManager().beginTransaction().remove(ringToneFragment).commitNowAllowingStateLoss();
        frameLayout.setVisibility(View.GONE);
    }

	/**
     * 返回铃音文件名
     * 和 铃音名称
     * 保存修改的铃音
     */
    @Override
    public void onBackPressed() {
        // A result is set only when a ringtone was picked. EditAlarmActivity applies it only for
        // result code 1001, so backing out without a pick keeps the old ringtone.
        if (selectedRingTone != null) {
            String ringName = selectedRingTone.getRingName();
            String fileName = selectedRingTone.getFileName();
            Intent intent = new Intent();
            intent.putExtra("ringToneRingName", ringName);
            intent.putExtra("ringToneFileName", fileName);
            setResult(1001, intent);
        }
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClose() {
        // Null when the unlock fragment was never shown; then there is nothing to remove.
        if(ringToneFragment == null){
            return;
        }
        getSupportFragmentManager().beginTransaction().remove(ringToneFragment).commitNowAllowingStateLoss();
        frameLayout.setVisibility(View.GONE);
    }
}
