/*
 * setTextWithLinks looks for each fixed phrase in the text and attaches a ClickableSpan to every
 * occurrence; a tap passes the view and the phrase to the listener set on this view.
 */
package com.eldevan.friendslocationTracker.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView whose link phrases report taps to an OnTextLinkClickListener. Taps reach the spans
 * only with a LinkMovementMethod, which the callers set.
 */
public class LinkEnabledTextView extends TextView {
    /**
     * Matching is exact and case-sensitive, including the trailing full stop.
     */
    private static final String[] LINKS = {"create group", "join group", "Privacy Policy."};
    private OnTextLinkClickListener listener;

    public LinkEnabledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextLinkClickListener(OnTextLinkClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sets text with every occurrence of a link phrase made clickable; a tap reports the phrase.
     */
    public void setTextWithLinks(String text) {
        SpannableString spannable = new SpannableString(text);
        for (final String link : LINKS) {
            // Each search resumes after the previous match, so matches never overlap. For example,
            // "join group or join group" gets spans at 0 to 10 and 14 to 24.
            for (int i = text.indexOf(link); i >= 0; i = text.indexOf(link, i + link.length())) {
                // With SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted at either edge of the phrase
                // is not added to the span.
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // listener is read when the tap happens, so a listener set after
                        // setTextWithLinks still gets the taps.
                        listener.onTextLinkClick(widget, link);
                    }
                }, i, i + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Setting the SpannableString keeps the spans attached.
        setText(spannable);
    }
}
