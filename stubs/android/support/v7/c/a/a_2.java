/* Stand-in for the support library's AppCompatColorStateListInflater (obfuscated name a_2): the
 * framework parses the list. */
package android.support.v7.c.a;

import android.content.res.ColorStateList;
import android.content.res.Resources;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public final class a_2 {

    /** A colour state list from XML, resolved with the theme. */
    public static ColorStateList a(Resources r, XmlPullParser parser, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        return ColorStateList.createFromXml(r, parser, theme);
    }
}
