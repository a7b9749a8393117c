/*
 * Creates and upgrades the app's single SQLite database file. It holds a shopping cart table, a
 * search record table and a user device table, each keyed by an autoincrement _id, with all other
 * columns stored as text. Callers get the shared instance through getInstance. That method fills
 * the static context before the first construction, and the no-argument constructor depends on
 * that order.
 */
package com.ralmevo.cloudinglighting.model.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralmevo.cloudinglighting.utils.UIUtils;

/**
 * 功能描述:(数据库Helper类)
 */

public class DBHelper extends SQLiteOpenHelper {

    public static final String TB_SHOPPING_CART = "tb_shopping_cart";
    public static final String TB_SEARCH = "tb_search_records";
    public static final String TB_USER_DEVICE = "user_device_table";

    public static final String DATABASE_NAME = "superapp.db";
    /**
     * Context passed to the superclass constructor; getInstance sets it on every call, and it must
     * already be set when the constructor runs.
     */
    private static Context APPLICATION_CONTEXT;
    /**
     * Single shared instance; it is created lazily on the first getInstance call and then returned
     * unchanged.
     */
    private static DBHelper helper;

    private static final int DATABASE_VERSION = 1;

    /**
     * 默认构造函数
     */
    public DBHelper() {
        super(APPLICATION_CONTEXT, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static void init(Context context){

    }


    /**
     * 获取DBHelper
     * <p>
     * 单例模式
     *
     * @return
     */
    public static DBHelper getInstance() {
        // Must run before the constructor below, because the constructor reads this static
        // context.
        APPLICATION_CONTEXT = UIUtils.getContext();
        if (helper == null) {
            helper = new DBHelper();
        }
        return helper;
    }

    /**
     * Runs when the database file has no tables yet and builds all three tables in one pass. A
     * table added here reaches existing installs only through onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TB_SHOPPING_CART = "create table " + TB_SHOPPING_CART + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_id text,"
                + "merchant_id text,"
                + "merchant_name text,"
                + "goods_id text,"
                + "goods_price text,"
                + "goods_name text,"
                + "goods_logo text,"
                + "goods_num text,"
                + "goods_spec text,"
                + "goods_stock text,"
                + "status text,"
                + "sku_id text" + ");";

        String CREATE_TB_SEARCH = "create table " + TB_SEARCH + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_id text,"
                + "time_stamp text,"
                + "word text" + ");";

        String CREATE_TB_USER_DEVICE_TABLE = "create table " + TB_USER_DEVICE + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_id text,"
                + "module text,"
                + "device_id text,"
                + "connect_type text,"
                + "device_type_id text,"
                + "device_pic_url text,"
                + "device_name text,"
                + "device_state text,"
                + "control_version text,"
                + "device_version text,"
                + "key_owner text,"
                + "key_device_type_name text,"
                + "is_parent_device text,"
                + "control_rl text"+ ");";

        db.execSQL(CREATE_TB_SHOPPING_CART);
        db.execSQL(CREATE_TB_SEARCH);
        db.execSQL(CREATE_TB_USER_DEVICE_TABLE);
    }

    /**
     * Runs when DATABASE_VERSION is raised above the stored version. It drops all three tables and
     * recreates them, so every cart item, search record and device row is lost, whatever the old
     * and new versions are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TB_SHOPPING_CART);
        db.execSQL("DROP TABLE IF EXISTS " + TB_SEARCH);
        db.execSQL("DROP TABLE IF EXISTS " + TB_USER_DEVICE);
        onCreate(db);

    }

    public void destroy() {
        // Closes the database the helper currently holds open; a later getReadableDatabase call
        // opens it again.
        getReadableDatabase().close();
    }


}
