/*
 * Creates the local SQLite database with a key/value table and a device table of name and address,
 * all columns TEXT; table names are public for queries elsewhere.
 */
package com.renvenex.xima.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SoloWheelOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "solowheel";
    private static final int DATABASE_VERSION = 1;
    public static final String APP_TABLE_NAME = "app";
    /**
     * KEY_WORD and KEY_DEFINITION are declared below, but as class-qualified compile-time
     * constants they are inlined here, giving the columns key and value.
     */
    private static final String APP_TABLE_CREATE =
            "CREATE TABLE " + APP_TABLE_NAME + " (" +
                    SoloWheelOpenHelper.KEY_WORD + " TEXT, " +
                    SoloWheelOpenHelper.KEY_DEFINITION + " TEXT);";


    private static final String KEY_WORD = "key";
    private static final String KEY_DEFINITION = "value";

    public static final String BLE_TABLE_NAME = "ble";
    private static final String BLE_DEVICE_TABLE_CREATE =
            "CREATE TABLE " + BLE_TABLE_NAME + " (" +
                    SoloWheelOpenHelper.DEVICE_NAME + " TEXT, " +
                    SoloWheelOpenHelper.DEVICE_ADDR + " TEXT);";

    private static final String DEVICE_NAME = "name";
    private static final String DEVICE_ADDR = "addr";

    public SoloWheelOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(APP_TABLE_CREATE);
        db.execSQL(BLE_DEVICE_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
