/*
 * Presenter for the alarm list. It reads alarms through the Room DAO and runs enable, disable,
 * update, insert and delete as RxJava Completables on the io scheduler. Each change is mirrored to
 * AlarmManager by setting or cancelling an exact broadcast to AlarmReceiver. The PendingIntent
 * request code is the alarm id, so setting and cancelling the same alarm address the same pending
 * broadcast; the alarm travels as JSON in the "alarm" extra. The database writes run
 * asynchronously, while the system-alarm and view calls run at once on the caller's thread, except
 * in addAlarm, where scheduling must wait for the inserted id.
 */
package app.alarm.presenter;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.alarm.data.migration.AlarmDao;
import app.alarm.data.migration.AlarmDaoImpl;
import app.config.ApiFactory;
import app.mvp.base.BasePresenter;
import app.ui.contract.AlarmView;

import com.annimon.stream.Stream;

import com.alarmclock.digitalclock.R;
import com.blankj.utilcode.util.SPUtils;
import com.briroria.lcdclock.base.BaseApplication;
import com.briroria.lcdclock.entity.Alarm;
import com.briroria.lcdclock.model.dao.AppDataBase;
import com.briroria.lcdclock.receiver.AlarmReceiver;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AlarmPresenter extends BasePresenter<AlarmView> implements app.ui.contract.AlarmPresenter {
    /**
     * Filled lazily by setSystemAlarm or cancelSystemAlarm; if the service lookup returns null,
     * both methods do nothing.
     */
    public AlarmManager alarmManager;

    public AlarmPresenter(AlarmView alarmView) {
        super(alarmView);
    }

    public void loadAlarms() {
        AlarmDaoImpl alarmDaoImpl = (AlarmDaoImpl) AppDataBase.getInstance().getDao();
        AlarmDao alarmDao = alarmDaoImpl;
        // Both the query and the map run on io because the map may insert a row; only the
        // resulting list moves to the main thread for showAlarms.
        addDisposable(alarmDaoImpl.getAllAlarms().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(list -> {
            // the first time the list is empty, a default alarm is stored once
            if (list.size() == 0) {
                SPUtils spUtils = SPUtils.getInstance("com.alarmclock.digitalclock");
                // The preference flag makes the default alarm a one-time seed: once it is set, an
                // empty table stays empty instead of getting a new default.
                if (spUtils.getBoolean("isAlarmInit", false)) {
                    return list;
                }
                // The default is 07:00, disabled, with remind-me-later on, ring tone "a1" and
                // repeat stored as 31.
                Alarm alarm = Alarm.builder().isEnable(false).isRemindMeLater(true).ringTong("a1")
                        .tag(BaseApplication.instance.getString(R.string.alarm_name_init)).repeat(31).minute(0).hour(7).build();
                // The row id returned by the insert is narrowed to int, because the id also serves
                // as the PendingIntent request code.
                alarm.setId((int) ((AlarmDaoImpl) alarmDao).insertAlarm(alarm));
                // The flag is written only after the insert has returned.
                spUtils.put("isAlarmInit", true);
                return Stream.of(alarm).toList();
            }
            return list;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(view::showAlarms));
    }

    public void disableAlarm(Alarm alarm) {
        Completable.fromAction(() -> {
            // The entity is changed inside the action on the io thread, so the caller's object may
            // still show the old flag right after this method returns.
            alarm.setEnable(false);
            ((AlarmDaoImpl) AppDataBase.getInstance().getDao()).updateAlarm(alarm);
        }).subscribeOn(Schedulers.io()).subscribe();
        // Cancels at once, without waiting for the database write.
        cancelSystemAlarm(alarm);
    }

    public void enableAlarm(Alarm alarm) {
        Completable.fromAction(() -> {
            alarm.setEnable(true);
            ((AlarmDaoImpl) AppDataBase.getInstance().getDao()).updateAlarm(alarm);
        }).subscribeOn(Schedulers.io()).subscribe();
        setSystemAlarm(alarm);
    }

    /**
     * AlarmManager.cancel matches pending broadcasts by intent target and request code, not by
     * extras, so the freshly serialized JSON does not need to equal the scheduled one.
     */
    public final void cancelSystemAlarm(Alarm alarm) {
        Application application = BaseApplication.instance;
        if (this.alarmManager == null) {
            this.alarmManager = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        }
        if (this.alarmManager != null) {
            Intent intent = new Intent(application, AlarmReceiver.class);
            intent.putExtra("alarm", ApiFactory.getGson().toJson(alarm));
            PendingIntent broadcast = PendingIntent.getBroadcast(application, alarm.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                // Exceptions from cancel are swallowed.
                this.alarmManager.cancel(broadcast);
            } catch (Exception e) {
            }
        }
    }

    public final void setSystemAlarm(Alarm alarm) {
        Application application = BaseApplication.instance;
        if (this.alarmManager == null) {
            this.alarmManager = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        }
        if (this.alarmManager != null) {
            Intent intent = new Intent(application, AlarmReceiver.class);
            intent.putExtra("alarm", ApiFactory.getGson().toJson(alarm));
            // Uses the same request code as cancelSystemAlarm, so a later cancel reaches this
            // alarm, and setting the same id again replaces the earlier schedule.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(application, alarm.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            long weekUpTime = alarm.getWeekUpTime();
            // The date is formatted only when the info level is loggable.
            if (Log.isLoggable("AlarmPresenter", Log.INFO)) {
                DateFormat dateTimeInstance = SimpleDateFormat.getDateTimeInstance();
                Date date = new Date(weekUpTime);
                new StringBuilder().append("setSystemAlarm: alarm week up time: ").append(dateTimeInstance.format(date)).toString();
            }
            // weekUpTime is wall-clock milliseconds and the device is woken.
            this.alarmManager.setExact(AlarmManager.RTC_WAKEUP, weekUpTime, pendingIntent);
        }
    }

    public void updateAlarm(Alarm alarm) {
        Completable.fromAction(() -> {
            // Saving an edit always enables the alarm, whatever its previous state.
            alarm.setEnable(true);
            ((AlarmDaoImpl) AppDataBase.getInstance().getDao()).updateAlarm(alarm);
        }).subscribeOn(Schedulers.io()).subscribe();
        // Scheduled at once from the caller's object, in parallel with the database write.
        setSystemAlarm(alarm);
        this.view.showSaved();
    }

    public void addAlarm(Alarm alarm) {
        Completable.fromAction(() -> {
            // Scheduling happens inside the action because the request code needs the id produced
            // by the insert.
            alarm.setId((int) ((AlarmDaoImpl) AppDataBase.getInstance().getDao()).insertAlarm(alarm));
            setSystemAlarm(alarm);
        }).subscribeOn(Schedulers.io()).subscribe();
        // showSaved runs before the insert has finished.
        this.view.showSaved();
    }

    public void removeAlarm(Alarm alarm, int position) {
        Completable.fromAction(() -> {
            AlarmDaoImpl alarmDaoImpl = (AlarmDaoImpl) AppDataBase.getInstance().getDao();
            // The delete runs in an explicit transaction; it commits only if
            // setTransactionSuccessful is reached.
            alarmDaoImpl.database.beginTransaction();
            // endTransaction runs in finally even when the delete throws.
            try {
                // The deletion adapter removes the row whose primary key matches the alarm's id.
                alarmDaoImpl.deletionAdapter.handle(alarm);
                alarmDaoImpl.database.setTransactionSuccessful();
            } finally {
                alarmDaoImpl.database.endTransaction();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
        // The system alarm is cancelled right away, independent of the delete's outcome.
        cancelSystemAlarm(alarm);
        // position is passed to the view unchanged.
        this.view.showRemoved(position);
    }
}
