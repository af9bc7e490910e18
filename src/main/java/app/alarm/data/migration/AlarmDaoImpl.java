package app.alarm.data.migration;

import a.a.c.a.a.g;
import a.a.c.a.f_2;
import a.a.c.b.i;
import a.a.c.b.j;
import a.a.c.b.n;
import a.a.c.b.p;

import app.alarm.data.RxHooks;

import c.b.h_2;

import com.briroria.lcdclock.entity.Alarm;

import java.util.List;

public class AlarmDaoImpl implements AlarmDao {
    public final n database;
    public final j insertionAdapter;
    public final i deletionAdapter;
    public final i updateAdapter;

    /**
     * All three adapters share the one database object passed in here.
     */
    public AlarmDaoImpl(n database) {
        this.database = database;
        this.insertionAdapter = new AlarmInsertionAdapter(this, database);
        this.deletionAdapter = new AlarmDeletionAdapter(this, database);
        this.updateAdapter = new AlarmUpdateAdapter(this, database);
    }

    public long insertAlarm(Alarm alarm) {
        // b() comes before try and d() sits in finally, so d() runs even if the insert throws; i()
        // is reached only on success.
        this.database.b();
        long id;
        try {
            j adapter = this.insertionAdapter;
            f_2 stmt = adapter.a();
            try {
                adapter.a(stmt, alarm);
                id = ((g) stmt).b.executeInsert();
            } catch (Throwable e) {
                adapter.a(stmt);
                throw e;
            }
            // hand the shared statement back to the adapter
            if (stmt == adapter.c) {
                adapter.a.set(false);
            }
            this.database.i();
        } finally {
            this.database.d();
        }
        return id;
    }

    public void updateAlarm(Alarm alarm) {
        this.database.b();
        try {
            this.updateAdapter.a(alarm);
            this.database.i();
        } finally {
            this.database.d();
        }
    }

    public h_2<List<Alarm>> getAllAlarms() {
        // A new statement and callable are built per call; the query takes no arguments.
        p statement = p.a("select * from alarm", 0);
        AlarmListCallable callable = new AlarmListCallable(this, statement);
        c.b.e.b.b_2.a(callable, "callable is null");
        return RxHooks.onAssembly((h_2) new c.b.e.e.c.c_2(callable));
    }
}
