/*
 * Reads and writes rows of connectedBluetoothTable through the shared BlueToothDBHelper and maps
 * each row to a MyBluetoothDevice built from its name and address columns. Each method fetches the
 * writable database itself, so the calls need no setup order. save and query close the database
 * when they finish, while delete and update leave it open. delete and update find rows by address,
 * but save inserts without checking for that address. MainFragment.refresh_connection therefore
 * searches query results before it saves.
 */
package com.ralmevo.cloudinglighting.ui.bluetooth.dataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.ralmevo.cloudinglighting.bean.MyBluetoothDevice;

import java.util.ArrayList;
import java.util.List;

public class BluetoothRepository {

    private Context context;

    /**
     * Reused result list: query clears it, refills it and returns this same object. A list
     * returned by an earlier call therefore changes on the next query.
     */
    List<MyBluetoothDevice> mlist = new ArrayList<MyBluetoothDevice>();

    public BluetoothRepository(Context context) {
        this.context = context;

    }

    //保存连接上设备信息
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void saveBluetoothDevice(MyBluetoothDevice device){

        BlueToothDBHelper dbHelper = BlueToothDBHelper.getInstance(context);
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // The single insert is wrapped in a transaction, so it is committed only after
        // setTransactionSuccessful has run.
        database.beginTransaction();
        database.execSQL("insert into connectedBluetoothTable (name,address) values(?,?)",
                new Object[]{device.getName(),device.getAddress()});
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();

    }

    //删除连接的设备
    public void deleteBluetoothDevice(String address){

        BlueToothDBHelper dbHelper = BlueToothDBHelper.getInstance(context);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String whereClause = "address=?";
        String[] whereArgs = {address};
        // Removes every row whose address matches. If one address was saved more than once, all of
        // those rows go.
        database.delete("connectedBluetoothTable", whereClause, whereArgs);
    }

    //修改设备的名称
    public void updateBluetoothDevice(String address,String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        BlueToothDBHelper dbHelper = BlueToothDBHelper.getInstance(context);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String whereClause = "address=?";
        String[] whereArgs = {address};
        // Renames every row with this address. Nothing changes when no row matches.
        database.update("connectedBluetoothTable", values, whereClause, whereArgs);

    }

    //查询所有连接过的蓝牙设备信息
    public List<MyBluetoothDevice> query() {

        mlist.clear();
        BlueToothDBHelper dbHelper = BlueToothDBHelper.getInstance(context);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // There is no ORDER BY, so rows come back in whatever order SQLite returns. MainFragment
        // treats each position in this list as a tab index.
        Cursor cursor = database.rawQuery("select *from connectedBluetoothTable", null);
        Log.e("BluetoothRepository","cursor.getCount():" + cursor.getCount());
        // The cursor starts before the first row, so an empty table gives an empty list.
        while(cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String address = cursor.getString(cursor.getColumnIndex("address"));
            MyBluetoothDevice myBluetoothDevice = new MyBluetoothDevice(name,address);
            mlist.add(myBluetoothDevice);
        }
        cursor.close();
        database.close();
        return mlist;
    }
}
