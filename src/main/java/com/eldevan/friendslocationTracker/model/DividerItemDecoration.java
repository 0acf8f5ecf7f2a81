/*
 * Reads the listDivider drawable from the context's theme once and, for a vertical list, paints it
 * as a strip below every visible child.
 */
package com.eldevan.friendslocationTracker.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider under each row of a vertical (orientation 1) list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        // Resolves against the context's theme. Index 0 is listDivider, the only attribute
        // requested, and the TypedArray is recycled right away.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // Any other orientation, or a theme with no divider, draws nothing.
        if (orientation != 1 || divider == null) return;
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strip starts at the child's bottom edge and is intrinsicHeight tall. For
            // example, bottom 120 and height 2 give a strip from 120 to 122 across the padded
            // width.
            int top = child.getBottom();
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}
