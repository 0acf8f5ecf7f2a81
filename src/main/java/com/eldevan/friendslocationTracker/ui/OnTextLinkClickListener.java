/*
 * Callback that receives the view and the text of a link tapped within it.
 */
package com.eldevan.friendslocationTracker.ui;

import android.view.View;

public interface OnTextLinkClickListener {
    void onTextLinkClick(View textView, String clickedString);
}
