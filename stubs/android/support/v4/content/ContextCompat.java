// Stand-in for the support library's ContextCompat (com.android.support:support-compat, an AAR only):
// answers with the context's own permission check.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
