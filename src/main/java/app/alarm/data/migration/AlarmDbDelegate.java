package app.alarm.data.migration;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import android.database.Cursor;

import com.briroria.lcdclock.model.dao.AppDataBase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Creates, drops and checks the alarm table. The check compares the schema declared in
 * validateMigration with what SQLite reports, and throws when they differ.
 */
public class AlarmDbDelegate extends RoomOpenHelper.Delegate {
    /**
     * The owning database object; the only use here is forwarding onOpen to it.
     */
    public final AppDataBase_Impl database;

    /**
     * The int is handed unchanged to RoomOpenHelper.Delegate as its version.
     */
    public AlarmDbDelegate(AppDataBase_Impl appDataBase, int i) {
        super(i);
        this.database = appDataBase;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // The column types and NOT NULL flags here must stay in step with the expected columns in
        // validateMigration, since both describe the same table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `alarm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hour` INTEGER NOT NULL, `minute` INTEGER NOT NULL, `repeat` INTEGER NOT NULL, `tag` TEXT, `ring_tong` TEXT, `is_remind_me_later` INTEGER NOT NULL, `is_enable` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single identity row, so running the creation again overwrites
        // the row instead of adding one.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f48720a4cef00ece89abe2015a23b314\")");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Room's master table is left in place; only the alarm table is removed.
        db.execSQL("DROP TABLE IF EXISTS `alarm`");
    }

    /**
     * Nothing extra is done after the tables are created.
     */
    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        database.onOpen(db);
    }

    @Override
    public void validateMigration(SupportSQLiteDatabase db) {
        HashMap<String, TableInfo.Column> expectedColumns = new HashMap<>(8);
        // The third argument is the not-null flag and the last is the 1-based primary-key
        // position; id is the only key column with position 1, and every other column uses 0.
        expectedColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        expectedColumns.put("hour", new TableInfo.Column("hour", "INTEGER", true, 0));
        expectedColumns.put("minute", new TableInfo.Column("minute", "INTEGER", true, 0));
        expectedColumns.put("repeat", new TableInfo.Column("repeat", "INTEGER", true, 0));
        // tag and ring_tong are the only nullable columns, matching the two TEXT columns declared
        // without NOT NULL in createAllTables.
        expectedColumns.put("tag", new TableInfo.Column("tag", "TEXT", false, 0));
        expectedColumns.put("ring_tong", new TableInfo.Column("ring_tong", "TEXT", false, 0));
        expectedColumns.put("is_remind_me_later", new TableInfo.Column("is_remind_me_later", "INTEGER", true, 0));
        expectedColumns.put("is_enable", new TableInfo.Column("is_enable", "INTEGER", true, 0));
        // Both sets are empty because the table declares no foreign keys or indices, so any
        // foreign key found on disk fails the check.
        HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> indices = new HashSet<>(0);
        TableInfo expected = new TableInfo("alarm", expectedColumns, foreignKeys, indices);

        // read the alarm table as it exists in the database
        Cursor columnCursor = db.query(new StringBuilder().append("PRAGMA table_info(`").append("alarm").append("`)").toString());
        Map<String, TableInfo.Column> columns = new HashMap<>();
        try {
            if (columnCursor.getColumnCount() > 0) {
                int nameIndex = columnCursor.getColumnIndex("name");
                int typeIndex = columnCursor.getColumnIndex("type");
                int notNullIndex = columnCursor.getColumnIndex("notnull");
                int pkIndex = columnCursor.getColumnIndex("pk");
                while (columnCursor.moveToNext()) {
                    String name = columnCursor.getString(nameIndex);
                    String type = columnCursor.getString(typeIndex);
                    boolean notNull = columnCursor.getInt(notNullIndex) != 0;
                    // pk is the column's position in the primary key, or 0 when it is not part of
                    // it; for example, id reports 1, matching the expected column.
                    int primaryKeyPosition = columnCursor.getInt(pkIndex);
                    columns.put(name, new TableInfo.Column(name, type, notNull, primaryKeyPosition));
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if a read from it throws.
            columnCursor.close();
        }

        // foreign keys and indices as TableInfo reads them
        TableInfo onDisk = TableInfo.read(db, "alarm");
        Set<TableInfo.ForeignKey> foundForeignKeys = onDisk.foreignKeys;
        Set<TableInfo.Index> foundIndices = onDisk.indices;

        TableInfo found = new TableInfo("alarm", columns, foundForeignKeys, foundIndices);
        boolean matches;
        // This is a reference shortcut; two freshly built objects are never the same instance, so
        // the later branches decide.
        if (expected == found) {
            matches = true;
        } else if (expected.getClass() != found.getClass()) {
            matches = false;
        } else if (expected.name != null ? !expected.name.equals(found.name) : found.name != null) {
            matches = false;
        } else if (expected.columns != null ? !expected.columns.equals(found.columns) : found.columns != null) {
            matches = false;
        } else if (expected.foreignKeys != null ? !expected.foreignKeys.equals(found.foreignKeys) : found.foreignKeys != null) {
            matches = false;
        } else if (expected.indices != null && found.indices != null) {
            // indices are compared only when both sides are known
            matches = expected.indices.equals(found.indices);
        } else {
            // Reached when either index set is null; the indices are then skipped and the table
            // passes.
            matches = true;
        }
        if (matches) {
            return;
        }
        // The message prints both TableInfo objects, so the differing column, key or index can be
        // read from the log.
        throw new IllegalStateException("Migration didn't properly handle alarm(com.briroria.lcdclock.entity.Alarm).\n"
                + " Expected:\n" + expected + "\n"
                + " Found:\n" + found);
    }
}
