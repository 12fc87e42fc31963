/*
 * Base for table access classes: the subclass fills allColumns at construction, open() builds a
 * new helper and writable db, and close() releases it, so queries belong between the two calls.
 */
package com.renvenex.xima.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

abstract class DataSourceBase {

    SQLiteDatabase db;
    Context context;
    String[] allColumns;
    SoloWheelOpenHelper dbHelper;

    public DataSourceBase(Context context){
        setAllColumns();
        this.context = context;
    }

    public void open() throws SQLException {
        dbHelper = new SoloWheelOpenHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    abstract void setAllColumns();
}
