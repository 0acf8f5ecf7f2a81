package com.eldevan.friendslocationTracker.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;

/**
 * Adapts a Cursor to RecyclerView. Subclasses bind from a cursor that is already moved to the row.
 */
public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Context context;
    private boolean dataValid;
    private Cursor cursor;

    /**
     * Observes changes to the cursor's data
     */
    private DataSetObserver changeObserver;

    /**
     * Index of the `_id` column in the cursor
     */
    private int rowIdColumn;


    public CursorRecyclerAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
        this.dataValid = cursor != null;
        // getColumnIndex gives -1 when there is no _id column. swapCursor uses
        // getColumnIndexOrThrow instead.
        this.rowIdColumn = dataValid ? this.cursor.getColumnIndex("_id") : -1;

        this.changeObserver = new DataChangeObserver();
        // The observer lets changes and invalidations on the cursor flip dataValid and refresh the
        // list.
        if (this.cursor != null) this.cursor.registerDataSetObserver(changeObserver);
    }

    @Override
    public int getItemCount() {
        if (dataValid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }


    /**
     * Closes the previous cursor. Call swapCursor to keep it open. Passing the current cursor
     * closes nothing.
     */
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }


    @Override
    public void onBindViewHolder(VH h, int position) {
        if (!dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }

        // Fails when position is out of range, e.g. when the cursor's count changed without a
        // notify.
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        bindViewHolder(h, cursor);
    }

    public abstract void bindViewHolder(VH holder, Cursor cursor);

    @Override
    public long getItemId(int position) {
        // Returns 0 when there is no valid row at that position.
        long itemId = 0;
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            itemId = cursor.getLong(rowIdColumn);
        }
        return itemId;
    }


    /**
     * Swap in a new Cursor, returning the old Cursor.
     *
     * @param newCursor the new cursor to be used
     * @return the previously set Cursor, or null if there was not one.
     */
    public Cursor swapCursor(Cursor newCursor) {
        // Same cursor: nothing changes and nothing is notified. Null is returned so changeCursor
        // does not close a cursor still in use.
        if (newCursor == cursor) {
            return null;
        }

        Cursor oldCursor = cursor;

        if (oldCursor != null && changeObserver != null) {
            // Unregister first so the old cursor's changes no longer refresh this adapter.
            oldCursor.unregisterDataSetObserver(changeObserver);
        }

        cursor = newCursor;

        if (cursor != null) {
            if (changeObserver != null) {
                cursor.registerDataSetObserver(changeObserver);
            }

            // Throws if there is no _id column. By then the cursor field and observer have already
            // switched.
            rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
            dataValid = true;
            // The list is now invalidated and must be updated
            notifyDataSetChanged();
        } else {
            rowIdColumn = -1;
            dataValid = false;
            // The list is now invalidated and must be updated
            notifyDataSetChanged();
        }

        return oldCursor;
    }


    /**
     * After onInvalidated, getItemCount returns 0 until the cursor reports a change again.
     */
    private class DataChangeObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            dataValid = true;
            notifyDataSetChanged(); // The list is now invalidated and must be updated
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            dataValid = false;
            notifyDataSetChanged(); // The list is now invalidated and must be updated
        }
    }
}
