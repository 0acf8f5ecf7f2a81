/*
 * Defines the table and column names once, for the database helper, provider, cursor and selection
 * to share.
 */
package com.eldevan.friendslocationTracker.provider.history;

import android.net.Uri;

/**
 * The stored location history: one table, one row per fix. Coordinates are text, date is in
 * milliseconds.
 */
public class HistoryContract {
    public static final String AUTHORITY = "com.eldevan.friendslocationTracker.provider";
    public static final String TABLE_NAME = "historytable";
    /**
     * Built from AUTHORITY and TABLE_NAME; LocationService inserts here and HistorySelection
     * deletes here.
     */
    public static final Uri contentUri = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

    public static final String _ID = "_id";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String ADDRESS = "address";
    public static final String DATE = "date";
}
