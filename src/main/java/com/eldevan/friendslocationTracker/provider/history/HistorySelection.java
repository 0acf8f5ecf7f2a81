/*
 * Builds a where clause for history rows and deletes through the content resolver, so the provider
 * notifies observers.
 */
package com.eldevan.friendslocationTracker.provider.history;

import android.content.Context;

/**
 * Picks history rows; with nothing set it picks every row.
 */
public class HistorySelection {
    private String selection;
    private String[] args;

    /**
     * Selects the rows dated before the given time in milliseconds.
     */
    public HistorySelection setDate(long before) {
        // Replaces any earlier condition. The time is bound as an argument; for example, before =
        // 1000 gives date < ? with args {"1000"}.
        selection = HistoryContract.DATE + " < ?";
        args = new String[]{String.valueOf(before)};
        return this;
    }

    /**
     * Returns the number of rows deleted.
     */
    public int delete(Context context) {
        // If setDate was never called, selection and args are both null and every row is deleted.
        return context.getContentResolver().delete(HistoryContract.contentUri, selection, args);
    }
}
