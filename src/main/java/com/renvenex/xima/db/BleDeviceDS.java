package com.renvenex.xima.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Data source for the ble table. Each public method opens a new helper and closes it before
 * returning.
 */
public class BleDeviceDS extends DataSourceBase {
    public BleDeviceDS(Context context) {
        super(context);
    }

    @Override
    void setAllColumns() {
        allColumns = new String[]{"name", "addr"};
    }

    /**
     * Returns the addr of the first row with this name, or an empty string when no row matches.
     */
    public String getBleDeviceAddrBy(String name) {
        String result;
        open();
        Cursor cursor = db.query(
                SoloWheelOpenHelper.BLE_TABLE_NAME,  // The table to query
                allColumns,       // The columns to return
                "name" + "=?",                           // The columns for the WHERE clause
                new String[]{name},                       // The values for the WHERE clause
                null,                                    // don't group the rows
                null,                                    // don't filter by row groups
                null                                     // The sort order
        );
        if (cursor.moveToFirst()) {
            result = new String(cursor.getString(cursor.getColumnIndex("addr")));
            cursor.close();
            close();
        } else {
            cursor.close();
            close();
            result = "";
        }
        return result;
    }

    /**
     * True when at least one row has this addr. The count is read before close.
     */
    public boolean exist(String addr) {
        open();
        Cursor cursor = db.query(
                SoloWheelOpenHelper.BLE_TABLE_NAME,  // The table to query
                allColumns,       // The columns to return
                "addr" + "=?",                           // The columns for the WHERE clause
                new String[]{addr},                       // The values for the WHERE clause
                null,                                    // don't group the rows
                null,                                    // don't filter by row groups
                null                                     // The sort order
        );

        int count = cursor.getCount();

        cursor.close();
        close();
        return count > 0;
    }

    /**
     * insertOrThrow raises SQLException instead of returning -1. The table has no unique
     * constraint, so a repeated name/addr pair is stored as another row.
     */
    public void insert(String name, String addr) {
        open();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("addr", addr);

        db.insertOrThrow(SoloWheelOpenHelper.BLE_TABLE_NAME, null, values);

        close();
    }

    /**
     * Returns every stored device. The table sets no sort order, and an empty table gives an empty
     * list.
     */
    public ArrayList<BleDevice> getBleDevices() {

        open();

        ArrayList<BleDevice> devices = new ArrayList<>();
        Cursor cursor = db.query(
                SoloWheelOpenHelper.BLE_TABLE_NAME,  // The table to query
                allColumns,                               // The columns to return
                null,                                     // The columns for the WHERE clause
                null,                                     // The values for the WHERE clause
                null,                                     // don't group the rows
                null,                                     // don't filter by row groups
                null                                 // The sort order
        );

        if (cursor.moveToFirst()) {
            do {
                BleDevice bleDevice = new BleDevice(
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("addr")));

                devices.add(bleDevice);
            } while (cursor.moveToNext());
        }

        cursor.close();
        close();

        return devices;

    }

    /**
     * Deletes every row with this addr. An addr that matches nothing deletes nothing.
     */
    public void deleteBy(String addr) {
        open();

        String selection = "addr" + "=?";
            // Specify arguments in placeholder order.
            String[] selectionArgs = { addr };
            // Issue SQL statement.
            db.delete(SoloWheelOpenHelper.BLE_TABLE_NAME, selection, selectionArgs);

        close();
    }
}
