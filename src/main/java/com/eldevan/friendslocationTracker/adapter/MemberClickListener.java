package com.eldevan.friendslocationTracker.adapter;

/**
 * Row callbacks from MemberAdapter. position is the value recorded when the row was last bound.
 */
public interface MemberClickListener {

    /**
     * on location click listener
     * @param position adapter position of the clicked member
     */
    void onLocationClick(int position);

    /**
     * on name click listener
     * @param position adapter position of the clicked member
     */
    void onNameClick(int position);
}
