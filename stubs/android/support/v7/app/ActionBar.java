/* Stand-in for the support library's ActionBar: hands on to the framework ActionBar, if any. */
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setTitle(CharSequence title) {
        if (bar != null) bar.setTitle(title);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        if (bar != null) bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
