package app.timer;

import android.speech.tts.UtteranceProgressListener;

import com.briroria.lcdclock.service.HourlyAlarmService;

/**
 * Stops the owning service once speech finishes or fails; the start callback does nothing.
 */
public class SpeechDoneListener extends UtteranceProgressListener {
    public final HourlyAlarmService service;

    public SpeechDoneListener(HourlyAlarmService service) {
        this.service = service;
    }

    @Override
    public void onStart(String utteranceId) {
    }

    @Override
    public void onDone(String utteranceId) {
        service.stopSelf();
    }

    @Override
    public void onError(String utteranceId) {
        service.stopSelf();
    }
}
