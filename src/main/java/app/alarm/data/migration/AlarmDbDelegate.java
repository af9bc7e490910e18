package app.alarm.data.migration;

import a.a.c.b.b.a_2;
import a.a.c.b.o;

import android.database.Cursor;

import com.briroria.lcdclock.model.dao.AppDataBase_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Creates, drops and checks the alarm table. The check compares the schema declared in c with what
 * SQLite reports, and throws when they differ.
 */
public class AlarmDbDelegate extends o.a_2 {
    public final AppDataBase_Impl database;

    public AlarmDbDelegate(AppDataBase_Impl appDataBase, int i) {
        super(i);
        this.database = appDataBase;
    }

    /**
     * Creates the alarm table and records an identity hash row. IF NOT EXISTS and INSERT OR
     * REPLACE let this run on a database that already has them without failing or adding a second
     * row.
     */
    @Override
    public void a(a.a.c.a.b_2 db) {
        ((a.a.c.a.a.b_2) db).b.execSQL("CREATE TABLE IF NOT EXISTS `alarm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hour` INTEGER NOT NULL, `minute` INTEGER NOT NULL, `repeat` INTEGER NOT NULL, `tag` TEXT, `ring_tong` TEXT, `is_remind_me_later` INTEGER NOT NULL, `is_enable` INTEGER NOT NULL)");
        ((a.a.c.a.a.b_2) db).b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((a.a.c.a.a.b_2) db).b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f48720a4cef00ece89abe2015a23b314\")");
    }

    /**
     * Drops only the alarm table; room_master_table is left in place. IF EXISTS makes this a no-op
     * when the table is absent.
     */
    @Override
    public void b(a.a.c.a.b_2 db) {
        ((a.a.c.a.a.b_2) db).b.execSQL("DROP TABLE IF EXISTS `alarm`");
    }

    @Override
    public void c(a.a.c.a.b_2 db) {
        // These eight columns must match the CREATE TABLE in a column for column. The last
        // argument is the primary-key position: 1 for id and 0 for every other column.
        HashMap<String, a_2.a_3> hashMap = new HashMap<>(8);
        hashMap.put("id", new a_2.a_3("id", "INTEGER", true, 1));
        hashMap.put("hour", new a_2.a_3("hour", "INTEGER", true, 0));
        hashMap.put("minute", new a_2.a_3("minute", "INTEGER", true, 0));
        hashMap.put("repeat", new a_2.a_3("repeat", "INTEGER", true, 0));
        hashMap.put("tag", new a_2.a_3("tag", "TEXT", false, 0));
        hashMap.put("ring_tong", new a_2.a_3("ring_tong", "TEXT", false, 0));
        hashMap.put("is_remind_me_later", new a_2.a_3("is_remind_me_later", "INTEGER", true, 0));
        hashMap.put("is_enable", new a_2.a_3("is_enable", "INTEGER", true, 0));
        // The table declares no foreign keys or indices, so any found on disk fails the check.
        // Indices count only when all of them could be read.
        HashSet<a_2.b_2> foreignKeys = new HashSet<>(0);
        HashSet<a_2.d_2> indices = new HashSet<>(0);
        a_2 expected = new a_2("alarm", hashMap, foreignKeys, indices);

        // read the alarm table as it exists in the database
        a.a.c.a.a.b_2 frameworkDb = (a.a.c.a.a.b_2) db;
        Cursor columnCursor = frameworkDb.b(new StringBuilder().append("PRAGMA table_info(`").append("alarm").append("`)").toString());
        Map<String, a_2.a_3> columns = new HashMap<>();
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
                    // SQLite reports a 1-based position in the primary key and 0 for non-key
                    // columns, so id reads back as 1, as declared.
                    int primaryKeyPosition = columnCursor.getInt(pkIndex);
                    columns.put(name, new a_2.a_3(name, type, notNull, primaryKeyPosition));
                }
            }
        } finally {
            // Closed in finally so the cursor is released even when reading throws.
            columnCursor.close();
        }

        Set<a_2.b_2> foundForeignKeys = new HashSet<>();
        Cursor foreignKeyCursor = frameworkDb.b(new StringBuilder().append("PRAGMA foreign_key_list(`").append("alarm").append("`)").toString());
        try {
            int idIndex = foreignKeyCursor.getColumnIndex("id");
            int seqIndex = foreignKeyCursor.getColumnIndex("seq");
            int tableIndex = foreignKeyCursor.getColumnIndex("table");
            int onDeleteIndex = foreignKeyCursor.getColumnIndex("on_delete");
            int onUpdateIndex = foreignKeyCursor.getColumnIndex("on_update");
            // Entries whose field a equals a key's id supply that key's from column (c) and to
            // column (d).
            List<a_2.c_2> mappings = a_2.a(foreignKeyCursor);
            int count = foreignKeyCursor.getCount();
            // Rows are read by absolute position, so the loop does not depend on where the cursor
            // was left.
            for (int i = 0; i < count; i++) {
                foreignKeyCursor.moveToPosition(i);
                // the first row of each foreign key describes the whole key
                if (foreignKeyCursor.getInt(seqIndex) == 0) {
                    int id = foreignKeyCursor.getInt(idIndex);
                    List<String> fromColumns = new ArrayList<>();
                    List<String> toColumns = new ArrayList<>();
                    for (a_2.c_2 mapping : mappings) {
                        if (mapping.a == id) {
                            fromColumns.add(mapping.c);
                            toColumns.add(mapping.d);
                        }
                    }
                    // One entry per key id. It is built only on the seq 0 row, so a multi-column
                    // key is not added once per column.
                    foundForeignKeys.add(new a_2.b_2(foreignKeyCursor.getString(tableIndex), foreignKeyCursor.getString(onDeleteIndex),
                            foreignKeyCursor.getString(onUpdateIndex), fromColumns, toColumns));
                }
            }
        } finally {
            foreignKeyCursor.close();
        }

        Cursor indexCursor = frameworkDb.b(new StringBuilder().append("PRAGMA index_list(`").append("alarm").append("`)").toString());
        Set<a_2.d_2> foundIndices = null;
        try {
            int nameIndex = indexCursor.getColumnIndex("name");
            int originIndex = indexCursor.getColumnIndex("origin");
            int uniqueIndex = indexCursor.getColumnIndex("unique");
            if (nameIndex != -1 && originIndex != -1 && uniqueIndex != -1) {
                Set<a_2.d_2> readIndices = new HashSet<>();
                boolean complete = true;
                while (indexCursor.moveToNext()) {
                    // Origin "c" marks indices made by CREATE INDEX. Those created for UNIQUE or
                    // PRIMARY KEY constraints are skipped.
                    if (!"c".equals(indexCursor.getString(originIndex))) {
                        continue;
                    }
                    a_2.d_2 index = a_2.a(frameworkDb, indexCursor.getString(nameIndex), indexCursor.getInt(uniqueIndex) == 1);
                    if (index == null) {
                        complete = false;
                        break;
                    }
                    readIndices.add(index);
                }
                // indices stay unknown when one of them could not be read
                if (complete) {
                    foundIndices = readIndices;
                }
            }
        } finally {
            indexCursor.close();
        }

        a_2 found = new a_2("alarm", columns, foundForeignKeys, foundIndices);
        boolean matches;
        // An identity shortcut, then a class check, then three fields that must match exactly,
        // where both sides null counts as a match.
        if (expected == found) {
            matches = true;
        } else if (expected.getClass() != found.getClass()) {
            matches = false;
        } else if (expected.a != null ? !expected.a.equals(found.a) : found.a != null) {
            matches = false;
        } else if (expected.b_4 != null ? !expected.b_4.equals(found.b_4) : found.b_4 != null) {
            matches = false;
        } else if (expected.c != null ? !expected.c.equals(found.c) : found.c != null) {
            matches = false;
        } else if (expected.d != null && found.d != null) {
            // indices are compared only when both sides are known
            matches = expected.d.equals(found.d);
        } else {
            matches = true;
        }
        if (matches) {
            return;
        }
        // Both schema descriptions go into the message so the differing part can be seen.
        throw new IllegalStateException("Migration didn't properly handle alarm(com.briroria.lcdclock.entity.Alarm).\n"
                + " Expected:\n" + expected + "\n"
                + " Found:\n" + found);
    }
}
