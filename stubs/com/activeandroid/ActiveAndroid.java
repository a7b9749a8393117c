/*
 * Stand-in for ActiveAndroid (com.activeandroid), the SQLite object mapper, which is not served: a
 * small working replacement written from this app's calls. initialize opens the app's database
 * "Application.db" and makes one table for each registered Model class.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {
    private static final String DATABASE_NAME = "Application.db";
    private static SQLiteDatabase sDatabase;

    private ActiveAndroid() {
    }

    /** Opens the database (closing one opened before) and creates the tables it lacks. */
    public static synchronized void initialize(Configuration configuration) {
        dispose();
        SQLiteDatabase db = configuration.context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        for (Class<? extends Model> type : configuration.modelClasses) {
            db.execSQL(TableInfo.of(type).createTableSql());
        }
        sDatabase = db;
    }

    public static synchronized void dispose() {
        if (sDatabase != null) {
            sDatabase.close();
            sDatabase = null;
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null) {
            throw new IllegalStateException("ActiveAndroid.initialize has not been called");
        }
        return sDatabase;
    }
}
