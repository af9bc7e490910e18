/*
 * Runs a prepared alarm query and maps each cursor row into a new Alarm. AlarmDaoImpl wraps it in
 * a Maybe, so call runs on whatever thread subscribes.
 */
package app.alarm.data.migration;

import android.arch.persistence.room.RoomSQLiteQuery;

import android.database.Cursor;

import com.briroria.lcdclock.entity.Alarm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AlarmListCallable implements Callable<List<Alarm>> {
    public final AlarmDaoImpl database;
    public final RoomSQLiteQuery statement;

    public AlarmListCallable(AlarmDaoImpl alarmDaoImpl, RoomSQLiteQuery statement) {
        this.database = alarmDaoImpl;
        this.statement = statement;
    }

    @Override
    public List<Alarm> call() throws Exception {
        // Goes through the RoomDatabase held by the AlarmDaoImpl field, not through the DAO
        // itself.
        Cursor query = database.database.query(statement);
        try {
            // Column positions are looked up once, before the loop; a missing column throws here,
            // before any row is read.
            int columnIndexOrThrow = query.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("hour");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("minute");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("repeat");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("tag");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("ring_tong");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("is_remind_me_later");
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("is_enable");
            // The list is sized to the cursor's row count, so adding the rows never has to grow
            // it.
            List<Alarm> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                Alarm alarm = new Alarm();
                alarm.setId(query.getInt(columnIndexOrThrow));
                alarm.setHour(query.getInt(columnIndexOrThrow2));
                alarm.setMinute(query.getInt(columnIndexOrThrow3));
                alarm.setRepeat(query.getInt(columnIndexOrThrow4));
                alarm.setTag(query.getString(columnIndexOrThrow5));
                alarm.setRingTong(query.getString(columnIndexOrThrow6));
                // is_enable is true unless the stored value is exactly 0. For example, 1 gives
                // true and 0 gives false, which matches how is_remind_me_later is read on the line
                // below.
                boolean z = true;
                alarm.setRemindMeLater(query.getInt(columnIndexOrThrow7) != 0);
                if (query.getInt(columnIndexOrThrow8) == 0) {
                    z = false;
                }
                alarm.setEnable(z);
                arrayList.add(alarm);
            }
            return arrayList;
        } finally {
            // The cursor is closed even if reading a row throws.
            query.close();
        }
    }

    /**
     * statement.release() runs only when this object is collected, not after each call.
     */
    @Override
    public void finalize() {
        this.statement.release();
    }
}
