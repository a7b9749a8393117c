/*
 * Stand-in for ActiveAndroid's query target (com.activeandroid.query.From), which is not served:
 * part of a small working replacement written from this app's calls. Runs a Select or Delete on a
 * Model class's table, rows in id order.
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final TableInfo mTable;
    private final boolean mDelete;

    From(Class<? extends Model> table, boolean delete) {
        mTable = TableInfo.of(table);
        mDelete = delete;
    }

    /** A Select's rows; a Delete removes all rows and returns null. */
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (mDelete) {
            db.delete(mTable.getTableName(), null, null);
            return null;
        }
        return query(db, null);
    }

    /** The first row of a Select, or null when the table is empty. */
    public <T extends Model> T executeSingle() {
        List<T> rows = query(ActiveAndroid.getDatabase(), "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query(SQLiteDatabase db, String limit) {
        List<T> rows = new ArrayList<>();
        Cursor cursor = db.query(mTable.getTableName(), null, null, null, null, null, TableInfo.ID, limit);
        try {
            while (cursor.moveToNext()) {
                rows.add((T) mTable.fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
