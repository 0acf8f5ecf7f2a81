/*
 * Turns rows of a location-history cursor into list items. The base adapter moves the cursor to
 * each position and calls bindViewHolder, which wraps the row in a HistoryCursor. It then parses
 * the latitude and longitude strings, shows the address, coordinates and relative date, and caches
 * these values on the holder. Tapping an item sends the cached values and the shown date text to
 * the listener set through setListener. A row at a position higher than any animated before slides
 * up from below the screen.
 */
package com.eldevan.friendslocationTracker.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.eldevan.friendslocationTracker.R;
import com.eldevan.friendslocationTracker.model.LocationModel;
import com.eldevan.friendslocationTracker.provider.history.HistoryCursor;
import com.eldevan.friendslocationTracker.util.AppUtils;

public class HistoryAdapter extends CursorRecyclerAdapter {

    private String TAG = getClass().getName();
    private HistoryClickListener listener;
    private Cursor currentCursor = null;
    /**
     * Highest cursor position animated so far. Starting at -1 lets position 0 animate, and rows
     * rebound at or below it, for example when scrolling back up, stay still.
     */
    private int lastPosition = -1;
    private Context context;


    public HistoryAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        this.context = context;
    }


    private void runEnterAnimation(View view, Cursor cursor) {
        Log.e(TAG, "runEnterAnimation: position  " + cursor.getPosition());
        if (cursor.getPosition() > lastPosition) {
            lastPosition = cursor.getPosition();
            view.setTranslationY(AppUtils.getScreenHeight(context));
            view.animate()
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator(3.f))
                    .setDuration(700)
                    .start();
        }
    }


    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        // The base class's abstract signature takes a plain ViewHolder. The cast holds because
        // onCreateViewHolder only creates HistoryViewHolder instances.
        bindViewHolder((HistoryViewHolder) viewHolder, cursor);
    }

    public void bindViewHolder(final HistoryViewHolder viewHolder, final Cursor cursor) {


        HistoryCursor historyCursor = new HistoryCursor(cursor);
        LocationModel locationModel = new LocationModel();
        // Double.parseDouble throws NumberFormatException for a non-numeric stored string and
        // NullPointerException for a null one.
        locationModel.setLongitude(Double.parseDouble(historyCursor.getLongitude()));
        locationModel.setLatitude(Double.parseDouble(historyCursor.getLatitude()));
        viewHolder.address = historyCursor.getAddress();
        viewHolder.addressView.setText(viewHolder.address);
        viewHolder.locationView.setText(historyCursor.getLatitude() + "," + historyCursor.getLongitude());
        viewHolder.dateView.setText(AppUtils.getRelativeTime(historyCursor.getDate()));

        // Cached on the holder so onClick can report the values without the cursor, which by then
        // may point at another row.
        viewHolder.latitude = Double.parseDouble(historyCursor.getLatitude());

        viewHolder.longitude = Double.parseDouble(historyCursor.getLongitude());

        runEnterAnimation(viewHolder.itemView, cursor);

    }

    public void setListener(HistoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public HistoryAdapter.HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_list_item, parent, false);
        return new HistoryViewHolder(view);
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView locationView, addressView, dateView;
        public double latitude, longitude;
        public String address;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            addressView = (TextView) itemView.findViewById(R.id.tvAddress);
            locationView = (TextView) itemView.findViewById(R.id.tvLocation);
            dateView = (TextView) itemView.findViewById(R.id.tvDate);

            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {

            // The date passed on is the displayed relative-time text, not the stored value.
            listener.onHistoryClick(latitude, longitude, address, dateView.getText().toString());

        }
    }
}
