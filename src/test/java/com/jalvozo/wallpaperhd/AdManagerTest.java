/*
 * Drives AdManager's static API directly against a launched gallery screen. It covers the three
 * networks named by the settings "courtney", "todays" and "specifies". An ad preloaded for one
 * screen class is ready and shown only for that class. A timed preload shows only when the timed
 * screen returns OK under its own request code. Unity's auto show fires at once for a placement
 * that is already ready. shouldShow lets calls pass after an offset, then every interval, while
 * under a limit.
 */
package com.jalvozo.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdManagerTest extends AppTest {

    @Test
    public void preloadedAdIsReadyAndShownOnlyForTheSameScreenClass() throws Exception {
        data gallery = launch();
        Activity other = open(dora.class, new Intent(context, dora.class)).get();
        // Each pair is a network setting and the key that network expects; the Unity key takes the
        // "game#placement" form.
        String[][] networks = {{"courtney", "unit"}, {"todays", "placement"}, {"specifies", "game#placement"}};
        int shown = 0;
        for (String[] network : networks) {
            String name = "slot" + network[0];
            // The network name is upper-cased, so the readiness checks below expect setNetwork to
            // accept it regardless of case.
            AdManager.setNetwork(setting(network[0]).toUpperCase());
            AdManager.preload(network[1], gallery, name);
            idle();
            assertTrue(network[0], AdManager.isAdReady(gallery));
            assertFalse(network[0], AdManager.isAdReady(other));

            // A show asked for from a screen of another class must count nothing and leave the
            // preloaded ad ready.
            AdManager.showAd(other, 0, name);
            assertEquals(0, AdManager.getShowCount(gallery, name));
            assertTrue(AdManager.isAdReady(gallery));
            AdManager.showAd(gallery, 0, name);
            assertEquals(1, AdManager.getShowCount(gallery, name));
            // The "terminator" count is the total over all slots, so it grows by one per network:
            // 1, 2, 3.
            assertEquals(++shown, AdManager.getShowCount(gallery, setting("terminator")));
            assertEquals(0, AdManager.getClickCount(gallery, name));
        }
    }

    @Test
    public void handleResultShowsThePendingAdOnlyForItsRequestAndOk() throws Exception {
        data gallery = launch();
        AdManager.setNetwork(setting("courtney"));
        AdManager.preloadWithProcedure("unit", gallery, 1000L, "timed");
        idle();
        // The timed preload starts the timed screen for a result, and its request code is the one
        // handleResult must match.
        int requestCode = shadowOf(gallery).getNextStartedActivityForResult().requestCode;
        InterstitialAd ad = (InterstitialAd) adManagerField("adMobLoader");

        // A wrong request code and a cancelled result must both leave the ad loaded; only the
        // matching code with RESULT_OK shows it.
        AdManager.handleResult(requestCode + 1, Activity.RESULT_OK, null);
        AdManager.handleResult(requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(ad.isLoaded());
        AdManager.handleResult(requestCode, Activity.RESULT_OK, null);
        assertFalse(ad.isLoaded());
    }

    @Test
    public void unityAutoShowOfAnAlreadyReadyPlacementShowsIt() throws Exception {
        data gallery = launch();
        AdManager.setNetwork(setting("specifies"));
        AdManager.preload("game#placement", gallery, "manual");
        idle();
        List<String> started = new ArrayList<String>();
        // Unity is initialised here with a listener that records each started placement, so the
        // auto show can be observed.
        UnityAds.initialize(gallery, "game", new IUnityAdsListener() {
            public void onUnityAdsReady(String placementId) {
            }

            public void onUnityAdsStart(String placementId) {
                started.add(placementId);
            }

            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            }

            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            }
        }, false);
        // A delay of 0 with the placement already ready is expected to start it at once, recorded
        // without its "game#" part.
        AdManager.preloadWithProcedure("game#placement", gallery, 0L, "auto");
        assertEquals(Arrays.asList("placement"), started);
    }

    @Test
    public void shouldShowPassesAfterOffsetThenEveryIntervalWhileUnderTheLimit() throws Exception {
        data gallery = launch();
        // The stored value 5 is under the limit 6 passed for calls 1 to 6 but not under the limit
        // 5 passed for calls 7 to 9.
        prefs().edit().putLong("glassrule", 5).apply();
        StringBuilder passes = new StringBuilder();
        for (int call = 1; call <= 9; call++) {
            // With offset 2 and interval 3, calls 3 and 6 pass; call 9 would be the next interval
            // pass but is refused by the limit 5.
            passes.append(AdManager.shouldShow(gallery, "rule", 2L, 3L, call <= 6 ? 6L : 5L) ? "y" : "n");
        }
        assertEquals("nnynnynnn", passes.toString());
    }
}
