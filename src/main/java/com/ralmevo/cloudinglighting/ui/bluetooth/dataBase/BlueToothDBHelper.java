/*
 * Opens the SQLite file bluetooth.db at schema version 1 and creates its one table of remembered
 * devices, where each row has an autoincrement id, a name and an address. getInstance returns the
 * same helper on every call after the first, so all repository calls share one open-helper.
 */
package com.ralmevo.cloudinglighting.ui.bluetooth.dataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BlueToothDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "bluetooth.db";

    /**
     * Created lazily by getInstance and then kept, so the context passed on the first call is the
     * one this helper holds.
     */
    private static BlueToothDBHelper blueToothDBHelper = null;

    /**
     * * 创建一个连接过的蓝牙设备表
     */
    private final String SQL_CREATE_BLUETOOTH_LIST = "create table if not exists connectedBluetoothTable(_id integer primary key autoincrement,name text,address text)";

    /**
     * Version 1 is passed here, so onUpgrade runs only if this number is raised.
     */
    public BlueToothDBHelper(Context context) {
        super(context, DB_NAME, null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The "if not exists" clause keeps this statement from failing when the table is already
        // there.
        db.execSQL(SQL_CREATE_BLUETOOTH_LIST);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static BlueToothDBHelper getInstance(Context context) {
        if (blueToothDBHelper == null) {
            blueToothDBHelper = new BlueToothDBHelper(context);
        }
        return blueToothDBHelper;
    }
}
