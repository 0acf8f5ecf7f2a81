/*
 * Exposes the history table through a ContentProvider. Every call goes to the one table whatever
 * the uri path, so the uri matters only for notifications and for building the id that insert
 * returns. query registers its cursor on the uri, and insert, update and delete notify that uri.
 */
package com.eldevan.friendslocationTracker.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.eldevan.friendslocationTracker.provider.history.HistoryContract;

/**
 * Serves the history table at HistoryContract.contentUri. Every change notifies the uri, so
 * cursors loaded from it are reloaded.
 */
public class HistoryProvider extends ContentProvider {
    private static final String TABLE = HistoryContract.TABLE_NAME;
    private HistoryDatabaseHelper helper;

    @Override
    public boolean onCreate() {
        // Only the helper is created here. The database itself is opened on the first
        // getReadableDatabase or getWritableDatabase call.
        helper = new HistoryDatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + HistoryContract.AUTHORITY + "." + TABLE;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping or having clause is used. selection and selectionArgs are passed through as
        // given, for example the date < ? clause from HistorySelection.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The returned uri is the given uri with the new row id appended; for example, id 7 gives
        // the uri followed by /7. The notification is sent whatever the result.
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        // Notifies only when rows were actually removed, so a delete that matches nothing causes
        // no reload.
        if (count > 0) notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        if (count > 0) notifyChange(uri);
        return count;
    }

    private void notifyChange(Uri uri) {
        // A null observer means every observer registered on the uri is told.
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
