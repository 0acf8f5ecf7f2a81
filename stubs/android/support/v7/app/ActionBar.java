/* Stand-in for the support library's ActionBar: hands on to the framework ActionBar, if any. */
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar a;

    ActionBar(android.app.ActionBar bar) {
        a = bar;
    }

    /** setTitle */
    public void a(CharSequence title) {
        if (a != null) a.setTitle(title);
    }

    /** setDisplayHomeAsUpEnabled */
    public void a(boolean showHomeAsUp) {
        if (a != null) a.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
