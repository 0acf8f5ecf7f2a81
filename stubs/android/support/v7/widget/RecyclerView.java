/* Stand-in for the support library's RecyclerView: a vertical LinearLayout holding one bound
 * holder per item, rebuilt whenever the adapter is set or notifies a change. */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {

    private Adapter<?> adapter;
    private final List<ItemDecoration> decorations = new ArrayList<>();

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter<?> a) {
        if (adapter != null) adapter.view = null;
        adapter = a;
        if (a != null) a.view = this;
        rebuild();
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    /** The list is always vertical; the manager is not needed. */
    public void setLayoutManager(LayoutManager layout) {
    }

    /** A hint only. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** Changes are not animated. */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        invalidate();
    }

    /** Decorations draw beneath the items. */
    @Override
    protected void dispatchDraw(Canvas c) {
        for (ItemDecoration d : decorations) d.onDraw(c, this);
        super.dispatchDraw(c);
    }

    private void rebuild() {
        removeAllViews();
        if (adapter != null) fill(adapter);
    }

    private <VH extends ViewHolder> void fill(Adapter<VH> a) {
        for (int i = 0, n = a.getItemCount(); i < n; i++) {
            // Every item gets its own holder at once, always with view type 0; the real
            // RecyclerView makes holders only for visible items, reuses them and asks
            // getItemViewType.
            VH holder = a.onCreateViewHolder(this, 0);
            a.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    /** Makes and binds the holders of the items. */
    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView view;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** No stable ids unless overridden. */
        public long getItemId(int position) {
            return -1;
        }

        /** Rebuilds the list showing this adapter. */
        public final void notifyDataSetChanged() {
            // Rebuilds at once, making and binding new holders for every item; the real one
            // rebinds on its next layout pass.
            if (view != null) view.rebuild();
        }
    }

    /** One item's view. */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }

    /** Draws beneath the items. */
    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent) {
        }
    }

    public abstract static class ItemAnimator {
    }
}
