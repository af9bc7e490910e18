package app.alarm.data.migration;

import a.a.c.a.f_2;
import a.a.c.b.i;
import a.a.c.b.n;

import com.briroria.lcdclock.entity.Alarm;

public class AlarmUpdateAdapter extends i {
    public AlarmUpdateAdapter(AlarmDaoImpl alarmDaoImpl, n database) {
        super(database);
    }

    @Override
    public String c() {
        // The ninth placeholder is the WHERE id; on a constraint conflict the statement aborts.
        return "UPDATE OR ABORT `alarm` SET `id` = ?,`hour` = ?,`minute` = ?,`repeat` = ?,`tag` = ?,`ring_tong` = ?,`is_remind_me_later` = ?,`is_enable` = ? WHERE `id` = ?";
    }

    /**
     * Index 9 repeats the id, so the row keeps its key; 1 to 8 match the SET order.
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
        stmt.a(9, (long) value.getId());
    }
}
