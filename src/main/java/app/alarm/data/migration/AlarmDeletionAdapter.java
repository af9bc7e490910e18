package app.alarm.data.migration;

import a.a.c.a.f_2;
import a.a.c.b.i;
import a.a.c.b.n;

import com.briroria.lcdclock.entity.Alarm;

public class AlarmDeletionAdapter extends i {
    public AlarmDeletionAdapter(AlarmDaoImpl alarmDaoImpl, n database) {
        super(database);
    }

    @Override
    public String c() {
        return "DELETE FROM `alarm` WHERE `id` = ?";
    }

    @Override
    public void a(f_2 stmt, Object o) {
        // Only the id is bound; the other fields of the alarm are ignored.
        stmt.a(1, (long) ((Alarm) o).getId());
    }
}
