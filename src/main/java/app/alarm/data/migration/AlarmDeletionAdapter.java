/*
 * Supplies Room with the SQL and binding that delete one alarm row, matched by its id.
 */
package app.alarm.data.migration;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.briroria.lcdclock.entity.Alarm;

public class AlarmDeletionAdapter extends EntityDeletionOrUpdateAdapter {
    public AlarmDeletionAdapter(AlarmDaoImpl alarmDaoImpl, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `alarm` WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Object o) {
        // Only the id fills the single placeholder; an alarm whose id matches no row deletes
        // nothing.
        stmt.bindLong(1, ((Alarm) o).getId());
    }
}
