/*
 * Wraps a cursor from a history query and reads columns by name, looking up each index on every
 * call; callers move the cursor first and then call the getters.
 */
package com.eldevan.friendslocationTracker.provider.history;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Reads the history columns of the row the wrapped cursor is on.
 */
public class HistoryCursor extends CursorWrapper {

    public HistoryCursor(Cursor cursor) {
        super(cursor);
    }

    public String getLatitude() {
        // getColumnIndexOrThrow throws IllegalArgumentException if the query's projection left the
        // column out.
        return getString(getColumnIndexOrThrow(HistoryContract.LATITUDE));
    }

    public String getLongitude() {
        return getString(getColumnIndexOrThrow(HistoryContract.LONGITUDE));
    }

    public String getAddress() {
        return getString(getColumnIndexOrThrow(HistoryContract.ADDRESS));
    }

    public long getDate() {
        // Read as a long because the column is INTEGER milliseconds.
        return getLong(getColumnIndexOrThrow(HistoryContract.DATE));
    }
}
