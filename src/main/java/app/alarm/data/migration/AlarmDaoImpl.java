/*
 * Reads and writes alarm rows through a Room database for the Alarm entity. The constructor builds
 * one insertion adapter and two deletion-or-update adapters, each holding its own SQL and
 * parameter binding. Inserts and updates run inside a transaction. Reads are handed to
 * AlarmListCallable, which runs the query later, when the returned Maybe is subscribed.
 */
package app.alarm.data.migration;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;

import io.reactivex.Maybe;

import com.briroria.lcdclock.entity.Alarm;

import java.util.List;

public class AlarmDaoImpl implements AlarmDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertionAdapter;
    public final EntityDeletionOrUpdateAdapter deletionAdapter;
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * The adapters are built once here and reused for every call, so each compiled statement is
     * prepared by Room rather than per alarm.
     */
    public AlarmDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new AlarmInsertionAdapter(this, database);
        this.deletionAdapter = new AlarmDeletionAdapter(this, database);
        this.updateAdapter = new AlarmUpdateAdapter(this, database);
    }

    public long insertAlarm(Alarm alarm) {
        // beginTransaction comes before try and endTransaction sits in finally, so the transaction
        // ends even if the insert throws; it is marked successful only on success.
        this.database.beginTransaction();
        long id;
        try {
            id = this.insertionAdapter.insertAndReturnId(alarm);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return id;
    }

    /**
     * Follows the same transaction pattern as insertAlarm; the row count returned by handle is
     * ignored.
     */
    public void updateAlarm(Alarm alarm) {
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(alarm);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Nothing touches the database until subscription. The callable always returns a list, empty
     * when the table has no rows, so the Maybe emits a value rather than completing empty.
     */
    public Maybe<List<Alarm>> getAllAlarms() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from alarm", 0);
        AlarmListCallable callable = new AlarmListCallable(this, statement);
        return Maybe.fromCallable(callable);
    }
}
