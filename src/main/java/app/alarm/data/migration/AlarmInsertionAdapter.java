package app.alarm.data.migration;

import a.a.c.a.f_2;
import a.a.c.b.j;
import a.a.c.b.n;

import com.briroria.lcdclock.entity.Alarm;

public class AlarmInsertionAdapter extends j {
    public AlarmInsertionAdapter(AlarmDaoImpl alarmDaoImpl, n database) {
        super(database);
    }

    @Override
    public String c() {
        // nullif stores an id of 0 as NULL; on a conflict the existing row is replaced.
        return "INSERT OR REPLACE INTO `alarm`(`id`,`hour`,`minute`,`repeat`,`tag`,`ring_tong`,`is_remind_me_later`,`is_enable`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }

    /**
     * Indices 1 to 8 follow the column order above; booleans are written as 1 or 0.
     */
    @Override
    public void a(f_2 stmt, Object o) {
        Alarm value = (Alarm) o;
        stmt.a(1, (long) value.getId());
        stmt.a(2, (long) value.getHour());
        stmt.a(3, (long) value.getMinute());
        stmt.a(4, (long) value.getRepeat());
        if (value.getTag() == null) {
            stmt.a(5);
        } else {
            stmt.a(5, value.getTag());
        }
        if (value.getRingTong() == null) {
            stmt.a(6);
        } else {
            stmt.a(6, value.getRingTong());
        }
        stmt.a(7, (long) (value.isRemindMeLater() ? 1 : 0));
        stmt.a(8, (long) (value.isEnable() ? 1 : 0));
    }
}
