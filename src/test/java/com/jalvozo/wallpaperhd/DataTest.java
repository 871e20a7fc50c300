/*
 * Exercises the gallery screen end to end. Launching stores the settings and fills the gallery
 * from the "stopped" array, and the preview shows the wallpaper selected in it. The three buttons
 * set the wallpaper, save it to Downloads or share it, and each counts in preferences. Save and
 * share wait for the storage permission and resume once it is granted. The remote settings are
 * checked for upload, the 999 keep-local version and a newer version. The gallery's auto and
 * manual ad slots are run on each of the three networks.
 */
package com.jalvozo.wallpaperhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

public class DataTest extends AppTest {

    /**
     * The preview's top-left pixel is enough to tell which wallpaper it shows, since the tests
     * compare single pixels.
     */
    int previewColor(data activity) {
        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.producers)).getDrawable()).getBitmap();
        return preview.getPixel(0, 0);
    }

    /**
     * The wallpaper's resource name comes from the "schools" array, and the setting "honor" gives
     * the resource type to resolve it with.
     */
    int wallpaperId(int position) {
        String name = context.getResources().getStringArray(R.array.schools)[position];
        return context.getResources().getIdentifier(name, setting("honor"), context.getPackageName());
    }

    int wallpaperColor(int position) {
        return BitmapFactory.decodeResource(context.getResources(), wallpaperId(position)).getPixel(0, 0);
    }

    /**
     * The saved path is Downloads plus three setting parts, the wallpaper's name and two more
     * setting parts.
     */
    File savedFile(int position) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + setting("measured") + setting("lorenzo") + setting("aging")
                + context.getResources().getStringArray(R.array.schools)[position] + setting("balaji") + setting("covenant"));
    }

    @Test
    public void launchLoadsSettingsFillsGalleryAndPreviewsFirstWallpaper() throws Exception {
        data activity = launch();

        // Each of these settings must be non-empty once launch has stored the defaults.
        for (String key : new String[]{"focus", "ishwar", "honor", "arabic", "greensboro", "courtney", "todays", "specifies", "taylor", "parsing", "earnings"}) {
            assertFalse(key, setting(key).isEmpty());
        }
        Gallery gallery = activity.findViewById(R.id.jaganmay);
        // The gallery holds one cell per entry of the "stopped" array.
        assertEquals(context.getResources().getStringArray(R.array.stopped).length, gallery.getAdapter().getCount());
        assertEquals(wallpaperColor(0), previewColor(activity));
    }

    @Test
    public void selectingAnotherCellPreviewsThatWallpaper() throws Exception {
        data activity = launch();
        ((Gallery) activity.findViewById(R.id.jaganmay)).setSelection(1);
        idle();

        assertEquals(wallpaperColor(1), previewColor(activity));
        // The first two wallpapers must differ at the sampled pixel, or the preview check above
        // would prove nothing.
        assertTrue(wallpaperColor(0) != wallpaperColor(1));
    }

    @Test
    public void setAsWallpaperSetsTheImageCountsAndOpensIssuing() throws Exception {
        data activity = launch();
        ((Gallery) activity.findViewById(R.id.jaganmay)).setSelection(2);
        idle();
        activity.findViewById(R.id.patanjali).performClick();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(wallpaperColor(2), wallpaper.getPixel(0, 0));
        // Two counters each go from 0 to 1 on the first set.
        assertEquals(1, prefs().getLong("trek", 0));
        assertEquals(1, prefs().getLong("qayyam", 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(issuing.class.getName(), next.getComponent().getClassName());
        // The started screen is built from the very intent the click sent, so it must show the
        // "timberland" text.
        issuing screen = Robolectric.buildActivity(issuing.class, next).setup().get();
        assertEquals(setting("timberland"), ((TextView) screen.findViewById(R.id.tang)).getText().toString());
    }

    @Test
    public void saveWritesTheImageToDownloadsRegistersItAndOpensIssuing() throws Exception {
        // The permission is granted before launch so the click saves at once instead of asking.
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        data activity = launch();
        activity.findViewById(R.id.fioricet).performClick();

        File file = savedFile(0);
        InputStream resource = context.getResources().openRawResource(wallpaperId(0));
        // The saved file must be a byte-for-byte copy of the raw wallpaper resource, not a
        // re-encoded bitmap.
        assertArrayEquals(resource.readAllBytes(), Files.readAllBytes(file.toPath()));
        ShadowContentResolver.InsertStatement row = shadowOf(context.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        // The inserted row's path column is named by joining the "aging" and "iptables" settings.
        assertEquals(file.getAbsolutePath(), row.getContentValues().getAsString(setting("aging") + setting("iptables")));
        assertEquals(1, prefs().getLong("chef", 0));
        assertEquals(1, prefs().getLong("baghdad", 0));
        assertEquals(issuing.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsThePngThroughTheFileProvider() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        data activity = launch();
        activity.findViewById(R.id.alike).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(context.getPackageName(), stream.getAuthority());
        assertEquals("image/png", send.getType());
        // The shared image is read back through the content resolver and must decode to the
        // selected wallpaper.
        try (InputStream image = context.getContentResolver().openInputStream(stream)) {
            assertEquals(wallpaperColor(0), BitmapFactory.decodeStream(image).getPixel(0, 0));
        }
    }

    @Test
    public void withoutPermissionSaveAndShareAskAndAGrantResumesThem() throws Exception {
        data activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.fioricet).performClick();

        // Without the permission, the click asks for it and saves nothing yet.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // The queue of started screens is drained here so that the null check after the denial
        // sees only what the denial started.
        shadow.getNextStartedActivity();
        assertFalse(savedFile(0).exists());
        // A denial must neither save nor start anything.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(savedFile(0).exists());
        assertNull(shadow.getNextStartedActivity());

        // A grant resumes the pending save and then opens the issuing screen.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(savedFile(0).exists());
        assertEquals(issuing.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.alike).performClick();
        // The same grant callback also resumes a pending share, which opens the chooser.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());
    }

    VersionedConfig remote() {
        // The one-element array lets the anonymous listener hand its result back to this method.
        final VersionedConfig[] read = new VersionedConfig[1];
        node().addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(VersionedConfig.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        // The single-value read is delivered on the main looper, so read[0] stays null until the
        // looper is idled.
        idle();
        return read[0];
    }

    @Test
    public void remoteSettingsUploadDefaultsFetchNewerVersionsAndKeepLocalOn999() throws Exception {
        launch();
        long baseline = Long.parseLong(setting("ishwar"));
        VersionedConfig uploaded = remote();
        // On first launch the app uploads its defaults: the stored version and the same settings
        // JSON.
        assertEquals(baseline, uploaded.tooth);
        assertEquals(setting("genuinely"), new Gson().toJson(uploaded.anymore));

        // Version 999 is expected to be ignored: the stored "safe" version stays at baseline and
        // institute41 stays "".
        uploaded.tooth = 999;
        uploaded.anymore.institute41 = "kept";
        node().setValue(uploaded);
        launch();
        assertEquals(baseline, prefs().getLong("safe", 0));
        assertEquals("", new Gson().fromJson(setting("genuinely"), Config.class).institute41);

        // One above baseline is newer, so the next launch stores both that version and the changed
        // settings.
        uploaded.tooth = baseline + 1;
        uploaded.anymore.institute41 = "fetched";
        node().setValue(uploaded);
        launch();
        assertEquals(baseline + 1, prefs().getLong("safe", 0));
        assertEquals("fetched", new Gson().fromJson(setting("genuinely"), Config.class).institute41);
    }

    /** A start whose remote settings describe both gallery slots on one network. */
    data launchWithGalleryAds(String network, String autoKey, String manualKey) throws Exception {
        return launchWithRemote(c -> {
            // The automatic slot starts at 500 and the manual one at 0, both on the same network,
            // offset 0 and interval 1.
            c.institute21 = slot(500, 0, 1, setting(network), autoKey);
            c.institute22 = slot(0, 0, 1, setting(network), manualKey);
        });
    }

    @Test
    public void admobGalleryAdsAutoShowThroughTheTimedScreenAndOnScroll() throws Exception {
        data activity = launchWithGalleryAds("courtney", "auto", "manual");
        String auto = setting("flea"), manual = setting("apis");

        // On AdMob the auto slot opens the timed screen for a result, under the request code
        // stored in "vighneshvignesh".
        ShadowActivity.IntentForResult timed = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(lokesh.class.getName(), timed.intent.getComponent().getClassName());
        assertEquals(Integer.parseInt(setting("vighneshvignesh")), timed.requestCode);
        // The show is counted when the timed screen opens, before the ad itself appears.
        assertEquals(1, AdManager.getShowCount(activity, auto));
        InterstitialAd autoAd = (InterstitialAd) adManagerField("adMobLoader");
        assertTrue(autoAd.isLoaded());
        lokesh screen = Robolectric.buildActivity(lokesh.class, timed.intent).setup().get();
        // The 500 ms given as the slot's start is the time the timed screen waits before
        // finishing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(screen.isFinishing());
        // Handing the timed screen's result back is what shows the auto ad, so its loader is no
        // longer loaded.
        shadowOf(activity).receiveResult(timed.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertFalse(autoAd.isLoaded());

        InterstitialAd manualAd = AdManager.adMobInterstitial;
        // A resume while the manual ad is still loaded must keep that same ad object.
        controller.pause().resume();
        assertSame(manualAd, AdManager.adMobInterstitial);
        scrollUntilShown(activity, manual);
        assertFalse(manualAd.isLoaded());

        // Once the manual ad has been shown, a resume loads a fresh one.
        controller.pause().resume();
        idle();
        assertNotSame(manualAd, AdManager.adMobInterstitial);
        assertTrue(AdManager.isAdReady(activity));
        manualAd = AdManager.adMobInterstitial;
        // Pointing the current key at the auto slot must still lead a resume to load a fresh ad.
        AdManager.currentAdKey = auto;
        controller.pause().resume();
        idle();
        assertNotSame(manualAd, AdManager.adMobInterstitial);
        assertTrue(AdManager.isAdReady(activity));
    }

    /** Scrolls the gallery until the manual slot's ad is shown, as getView counts. */
    void scrollUntilShown(data activity, String manual) {
        assertTrue(AdManager.isAdReady(activity));
        Gallery gallery = activity.findViewById(R.id.jaganmay);
        // Each getView call is a scroll step; up to 30 steps are tried, stopping as soon as the
        // manual slot has one show.
        for (int i = 0; i < 30 && AdManager.getShowCount(activity, manual) == 0; i++) {
            gallery.getAdapter().getView(0, null, gallery);
        }
        assertEquals(1, AdManager.getShowCount(activity, manual));
        // After the manual show the "areas" marker must hold the "hoover" value.
        assertEquals(setting("hoover"), setting("areas"));
    }

    @Test
    public void facebookGalleryAdsShowOnLoadAndOnScroll() throws Exception {
        data activity = launchWithGalleryAds("todays", "auto", "manual");

        // Facebook shows the auto ad as soon as it loads, with no timed screen, so its loader is
        // no longer loaded.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(((com.facebook.ads.InterstitialAd) adManagerField("facebookLoader")).isAdLoaded());
        com.facebook.ads.InterstitialAd manualAd = (com.facebook.ads.InterstitialAd) adManagerField("facebookInterstitial");
        scrollUntilShown(activity, setting("apis"));
        assertFalse(manualAd.isAdLoaded());
    }

    @Test
    public void unityGalleryAdsPreloadBothPlacementsAndShowOnScroll() throws Exception {
        data activity = launchWithGalleryAds("specifies", "game#auto", "game#manual");

        // Unity keeps the placement part after "#" of the manual key as the one to show next.
        assertEquals("manual", AdManager.unityPlacementKey);
        scrollUntilShown(activity, setting("apis"));
    }
}
