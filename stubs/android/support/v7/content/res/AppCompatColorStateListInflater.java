/* Stand-in for the support library's AppCompatColorStateListInflater: the framework parses the
 * list. */
package android.support.v7.content.res;

import android.content.res.ColorStateList;
import android.content.res.Resources;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * The framework parse needs API 23; the real inflater parses the list itself.
 */
public final class AppCompatColorStateListInflater {

    /** A colour state list from XML, resolved with the theme. */
    public static ColorStateList createFromXml(Resources r, XmlPullParser parser, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        return ColorStateList.createFromXml(r, parser, theme);
    }
}
