/*
 * Supplies Room with the SQL that overwrites every column of one alarm row and binds the Alarm
 * fields to it.
 */
package app.alarm.data.migration;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.briroria.lcdclock.entity.Alarm;

public class AlarmUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public AlarmUpdateAdapter(AlarmDaoImpl alarmDaoImpl, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // OR ABORT makes a constraint violation abort the statement with an error, rather than
        // replace or skip rows.
        return "UPDATE OR ABORT `alarm` SET `id` = ?,`hour` = ?,`minute` = ?,`repeat` = ?,`tag` = ?,`ring_tong` = ?,`is_remind_me_later` = ?,`is_enable` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Object o) {
        Alarm value = (Alarm) o;
        // The id is bound twice, to placeholder 1 for SET and placeholder 9 for WHERE. An alarm
        // with id 5 therefore runs SET id = 5 ... WHERE id = 5, so the id never changes.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getHour());
        stmt.bindLong(3, value.getMinute());
        stmt.bindLong(4, value.getRepeat());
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
        // Booleans are written as 1 or 0, in the same form the insertion adapter uses.
        stmt.bindLong(7, value.isRemindMeLater() ? 1 : 0);
        stmt.bindLong(8, value.isEnable() ? 1 : 0);
        stmt.bindLong(9, value.getId());
    }
}
