/* Stand-in for the design library's TextInputLayout: a vertical LinearLayout holding the field,
 * with an error line below it. */
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {

    private TextView error;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the text below the field; null hides it. */
    public void setError(CharSequence text) {
        // Only null hides the line here; the real TextInputLayout also hides it on empty text and
        // tints the field.
        if (text == null) {
            if (error != null) error.setVisibility(GONE);
            return;
        }
        if (error == null) {
            error = new TextView(getContext());
            error.setTextColor(Color.RED);
            addView(error);
        }
        error.setText(text);
        error.setVisibility(VISIBLE);
    }
}
