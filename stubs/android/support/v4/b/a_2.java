/* Stand-in for the support library's ActivityCompat (obfuscated name a_2): the framework's
 * runtime-permission calls. */
package android.support.v4.b;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class a_2 extends ContextCompat {

    /** shouldShowRequestPermissionRationale */
    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /** requestPermissions; the answer comes to the activity's onRequestPermissionsResult. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
