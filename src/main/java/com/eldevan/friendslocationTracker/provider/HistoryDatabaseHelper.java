/*
 * Opens the history database file at version 1; SQLiteOpenHelper calls onCreate once, when the
 * file does not yet exist.
 */
package com.eldevan.friendslocationTracker.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldevan.friendslocationTracker.provider.history.HistoryContract;

/**
 * Opens the history database, creating its one table on first use.
 */
public class HistoryDatabaseHelper extends SQLiteOpenHelper {

    public HistoryDatabaseHelper(Context context) {
        // A null factory means default cursors. onUpgrade runs only if the version number here is
        // raised.
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names come from HistoryContract, so the provider, cursor and selection all use
        // the same names; _id is the row id column Android cursor adapters expect.
        db.execSQL("CREATE TABLE " + HistoryContract.TABLE_NAME + " ("
                + HistoryContract._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + HistoryContract.LATITUDE + " TEXT, "
                + HistoryContract.LONGITUDE + " TEXT, "
                + HistoryContract.ADDRESS + " TEXT, "
                + HistoryContract.DATE + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
