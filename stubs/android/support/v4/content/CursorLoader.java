/* Stand-in for the support library's CursorLoader: the framework CursorLoader queries off the main
 * thread and reloads when the cursor's content changes. */
package android.support.v4.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Offers none of the support CursorLoader's own methods, such as setUri.
 */
public class CursorLoader extends Loader<Cursor> {

    public CursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(new android.content.CursorLoader(context, uri, projection, selection, selectionArgs, sortOrder));
    }
}
