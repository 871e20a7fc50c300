// Stand-in for the support library's ActivityCompat (com.android.support:support-compat, an AAR only):
// asks the activity itself for the permissions.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
