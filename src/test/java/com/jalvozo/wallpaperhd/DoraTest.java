/*
 * Covers the screen opened as dora. It shows four setting texts and eight images, and each image
 * opens a store link. The first seven use the "draft" prefix. The eighth uses the "adripathi"
 * prefix and is sent to the package named in "quartet" when that package can handle it. Close and
 * back finish the screen. It still shows its texts when the cached settings are gone. The share
 * item sends the app's store link. An automatic ad slot for this screen opens the timed screen.
 */
package com.jalvozo.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

public class DoraTest extends AppTest {

    dora openDora() {
        return open(dora.class, new Intent(context, dora.class)).get();
    }

    @Test
    public void showsTextsAndEachImageOpensItsStorePage() throws Exception {
        launch();
        // Setting keys of the eight linked package names, in the same order as the image ids
        // below.
        String[] packages = {"surcharge", "sculpture", "volcanic", "systematic", "arnav", "waterways", "certain", "atkinson"};
        int[] images = {R.id.nihar, R.id.awaiting, R.id.vows, R.id.stringent, R.id.retrieving, R.id.theta, R.id.lynx, R.id.prasad};
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = setting("quartet");
        store.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = setting("quartet");
        store.activityInfo.name = "Store";
        // A resolver registered only for the eighth link lets the screen route that link to the
        // "quartet" package.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(setting("adripathi") + setting(packages[7]))), store);
        dora screen = openDora();

        assertEquals(setting("supper"), ((TextView) screen.findViewById(R.id.classroom)).getText().toString());
        assertEquals(setting("vioxx"), ((TextView) screen.findViewById(R.id.mitigation)).getText().toString());
        assertEquals(setting("mahesh"), ((TextView) screen.findViewById(R.id.anomaly)).getText().toString());
        assertEquals(setting("struggle"), ((TextView) screen.findViewById(R.id.afternoon)).getText().toString());
        // Opening this screen sets the "areas" marker to the "comforter" value.
        assertEquals(setting("comforter"), setting("areas"));
        // The first seven images open "draft" links with no component chosen.
        for (int i = 0; i < 7; i++) {
            screen.findViewById(images[i]).performClick();
            assertEquals(setting("draft") + setting(packages[i]), shadowOf(screen).getNextStartedActivity().getDataString());
        }
        screen.findViewById(images[7]).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(setting("adripathi") + setting(packages[7]), opened.getDataString());
        assertEquals(setting("quartet"), opened.getComponent().getPackageName());
    }

    @Test
    public void closeAndBackClose() throws Exception {
        launch();
        dora closed = openDora();
        closed.findViewById(R.id.anonymous).performClick();
        assertTrue(closed.isFinishing());
        dora back = openDora();
        ((ViewGroup) back.findViewById(R.id.anonymous).getParent()).getChildAt(1).performClick();
        assertTrue(back.isFinishing());
    }

    @Test
    public void opensWithoutCachedSettings() throws Exception {
        launch();
        // With the cached settings removed, the texts must still come from the defaults.
        prefs().edit().remove("genuinely").apply();
        assertEquals(setting("supper"), ((TextView) openDora().findViewById(R.id.classroom)).getText().toString());
    }

    @Test
    public void shareItemSendsTheStoreLink() throws Exception {
        launch();
        dora screen = openDora();
        shadowOf(screen).clickMenuItem(R.id.action_share);

        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the "draft" prefix plus this app's package name, with the type from
        // "maths".
        assertEquals(setting("draft") + context.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(setting("maths"), send.getType());
    }

    @Test
    public void autoAdRunsThroughTheTimedScreen() throws Exception {
        // A slot whose start is 300 on AdMob, described as institute41, makes this screen's
        // automatic ad.
        launchWithRemote(c -> c.institute41 = slot(300, 0, 1, setting("courtney"), "more"));
        dora screen = openDora();

        assertEquals(lokesh.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The show is counted under the "sammy" key when the timed screen opens.
        assertEquals(1, AdManager.getShowCount(screen, setting("sammy")));
    }
}
