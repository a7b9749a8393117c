/*
 * Stand-in for ActiveAndroid's model base (com.activeandroid.Model), which is not served: part of a
 * small working replacement written from this app's calls. A subclass (with a no-argument
 * constructor) is one row of its table; save writes it, delete removes it.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    final void setId(long id) {
        mId = id;
    }

    /** Inserts the row, or updates it when it was saved or loaded before; returns its id. */
    public final Long save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        TableInfo info = TableInfo.of(getClass());
        ContentValues values = info.toValues(this);
        if (mId == null) {
            mId = db.insertOrThrow(info.getTableName(), null, values);
        } else {
            values.put(TableInfo.ID, mId);
            db.insertWithOnConflict(info.getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        return mId;
    }

    public final void delete() {
        if (mId != null) {
            TableInfo info = TableInfo.of(getClass());
            ActiveAndroid.getDatabase().delete(info.getTableName(), TableInfo.ID + "=?", new String[]{String.valueOf(mId)});
            mId = null;
        }
    }
}
