/*
 * Plays a ringtone sample once the sound pool has finished loading it. Only the most recently
 * requested sample is played, and it replaces any stream already playing.
 */
package app.ui.listener;

import android.media.SoundPool;

import com.briroria.lcdclock.view.SelectRingtoneActivity;

public class RingtoneLoadListener implements SoundPool.OnLoadCompleteListener {
    public final SelectRingtoneActivity activity;

    public RingtoneLoadListener(SelectRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // A load that completes after a newer one was requested has a different id and is ignored,
        // so only the latest choice plays.
        if (SelectRingtoneActivity.getLoadId(activity) == sampleId) {
            // A stream id of -1 means nothing is playing, so there is nothing to stop.
            if (SelectRingtoneActivity.getPlayingStreamId(activity) != -1) {
                soundPool.stop(SelectRingtoneActivity.getPlayingStreamId(activity));
            }
            // Plays at full left and right volume, priority 0, with no repeat and normal rate, and
            // stores the stream id so the next load can stop it.
            SelectRingtoneActivity.setPlayingStreamId(activity, soundPool.play(sampleId, 1, 1, 0, 0, 1));
        }
    }
}
