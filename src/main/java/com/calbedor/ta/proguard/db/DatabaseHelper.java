/*
 * Opens the SQLite database file through SQLiteOpenHelper. When the file is first created, it
 * builds one table with an autoincrement _id key and a TEXT column named data.
 */
package com.calbedor.ta.proguard.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class DatabaseHelper extends SQLiteOpenHelper implements BaseColumns {
    private static final int DB_VERSION = 1;

    private static final String DB_NAME = "ta_data_20180323.db";
    private static final String DATA_TABLE = "data_20180323";

    public DatabaseHelper(Context context) {
        // SQLiteOpenHelper runs onCreate only when this file does not yet exist. Raising
        // DB_VERSION makes it call onUpgrade instead.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(DATA_TABLE, db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void createTable(String tableName, SQLiteDatabase db) {
        // A null database means no table is created, and nothing is reported.
        if (db == null) {
            return;
        }

        String SQL_CREATE_DATA_TABLE = "CREATE TABLE " + tableName + " (" +
                _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + "data" +
                " TEXT)";

        db.execSQL(SQL_CREATE_DATA_TABLE);
    }
}
