/* Stand-in for the support library's CursorLoader (obfuscated name j): the framework CursorLoader
 * queries off the main thread and reloads when the cursor's content changes. */
package android.support.v4.c;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;

public class j extends m<Cursor> {

    public j(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(new CursorLoader(context, uri, projection, selection, selectionArgs, sortOrder));
    }
}
