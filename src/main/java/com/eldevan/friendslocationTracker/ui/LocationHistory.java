/*
 * Shows the stored location history, newest first. A CursorLoader over the history content URI
 * feeds a HistoryAdapter. An empty-text view replaces the list when the cursor has no rows.
 * Tapping an entry opens HistoryViewMap with its coordinates, address and date.
 */
package com.eldevan.friendslocationTracker.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldevan.friendslocationTracker.R;
import com.eldevan.friendslocationTracker.adapter.HistoryAdapter;
import com.eldevan.friendslocationTracker.adapter.HistoryClickListener;
import com.eldevan.friendslocationTracker.provider.history.HistoryContract;

public class LocationHistory extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, HistoryClickListener {

    private static final String TAG = LocationHistory.class.getName();
    private RecyclerView recyclerView;
    private TextView emptyView;
    private HistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view);
        setAdContainer(R.id.rootViewGroup);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        emptyView = (TextView) findViewById(R.id.tvEmptyview);
        getSupportActionBar().setTitle("Location History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        emptyView.setText("No More History/Not yet Found");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no cursor, and the loader supplies one in onLoadFinished.
        adapter = new HistoryAdapter(LocationHistory.this, null);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        // Loader id 0 is reused by the loader manager across configuration changes, so the query
        // is not restarted.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // Loads the stored history, newest first
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null projection returns every column. The sort column is qualified with the
        // "historytable" table name, and descending _id puts the newest rows first.
        return new CursorLoader(this,
                HistoryContract.contentUri,
                null,
                null,
                null,
                "historytable._id DESC");
    }

    @Override
    public void onHistoryClick(double lat, double lang, String formattedAddress, String date) {
        // HistoryViewMap must read these exact extra keys, including "lattitude".
        startActivity(new Intent(this, HistoryViewMap.class).putExtra("lattitude", lat).putExtra("longitude", lang)
                .putExtra("address", formattedAddress).putExtra("date", date));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor when the loader resets so the adapter stops reading data the loader is
        // releasing.
        adapter.changeCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        adapter.changeCursor(data);
        // A cursor with zero rows hides the list and shows the empty message. Any rows reverse
        // that.
        if (data.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
