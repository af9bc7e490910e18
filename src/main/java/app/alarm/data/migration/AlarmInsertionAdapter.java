/*
 * Supplies Room with the insert SQL for an alarm and binds each Alarm field, in column order, to
 * its placeholder.
 */
package app.alarm.data.migration;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.briroria.lcdclock.entity.Alarm;

public class AlarmInsertionAdapter extends EntityInsertionAdapter {
    public AlarmInsertionAdapter(AlarmDaoImpl alarmDaoImpl, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new alarm with id 0 can be given a fresh id by
        // SQLite. With OR REPLACE, an alarm whose id already exists overwrites that row instead of
        // failing.
        return "INSERT OR REPLACE INTO `alarm`(`id`,`hour`,`minute`,`repeat`,`tag`,`ring_tong`,`is_remind_me_later`,`is_enable`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Object o) {
        Alarm value = (Alarm) o;
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getHour());
        stmt.bindLong(3, value.getMinute());
        stmt.bindLong(4, value.getRepeat());
        // A null tag or ring tone is stored as SQL NULL, because bindString cannot take null.
        if (value.getTag() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getTag());
        }
        if (value.getRingTong() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.getRingTong());
        }
        // Booleans are stored as 1 or 0; AlarmListCallable reads any non-zero value back as true.
        stmt.bindLong(7, value.isRemindMeLater() ? 1 : 0);
        stmt.bindLong(8, value.isEnable() ? 1 : 0);
    }
}
