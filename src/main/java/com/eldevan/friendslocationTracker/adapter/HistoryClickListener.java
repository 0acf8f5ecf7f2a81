/*
 * Callback receiving a tapped history item's coordinates, address and shown date.
 */
package com.eldevan.friendslocationTracker.adapter;

public interface HistoryClickListener {

    void onHistoryClick(double lat, double lng, String location, String date);
}
