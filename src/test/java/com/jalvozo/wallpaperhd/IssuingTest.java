/*
 * Covers the screen opened as issuing. It shows four texts and a visible view. The first rate
 * click opens this app's store page and records "gifs" as 1; a later click opens dora, and a
 * reopened screen shows a different title. When "gifs" is 1 and the remote "cavaliers" setting
 * matches, rate opens another link instead. The wins button shows a described ad, or closes when
 * none is described. Cancel closes. On resume the screen keeps itself or finishes depending on the
 * "areas" marker and the pending ad key.
 */
package com.jalvozo.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class IssuingTest extends AppTest {

    issuing openIssuing() {
        return open(issuing.class, new Intent(context, issuing.class)).get();
    }

    String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsItsTextsAndRateOpensTheStorePageThenDora() throws Exception {
        launch();
        issuing screen = openIssuing();

        assertEquals(setting("greenland"), text(screen, R.id.waiting));
        assertEquals(setting("typekey"), text(screen, R.id.millions));
        assertEquals(setting("recent"), text(screen, R.id.ladyboys));
        assertEquals(setting("intercept"), text(screen, R.id.larvae));
        // The fiji view is expected to be visible at start.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fiji).getVisibility());

        screen.findViewById(R.id.ladyboys).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(setting("draft") + context.getPackageName(), store.getDataString());
        // The first rate click records "gifs" as 1, which changes what the next click and the next
        // opening do.
        assertEquals(1, prefs().getLong("gifs", 0));

        screen.findViewById(R.id.ladyboys).performClick();
        assertEquals(dora.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        issuing again = openIssuing();
        // With "gifs" at 1, a reopened screen shows the "list" text instead of "greenland".
        assertEquals(setting("list"), text(again, R.id.waiting));
    }

    @Test
    public void rateTakesTheLinkWhenTheSettingsSaySo() throws Exception {
        // "gifs" is set first so rate skips the store page, and "cavaliers" is given upper-cased,
        // so the match is expected regardless of case.
        prefs().edit().putLong("gifs", 1).apply();
        launchWithRemote(c -> c.cavaliers = setting("coastal").toUpperCase());
        issuing screen = openIssuing();
        screen.findViewById(R.id.ladyboys).performClick();

        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(setting("musical") + setting("plated"), link.getDataString());
        // The link's flags must equal the number stored in "lamar".
        assertEquals(Integer.parseInt(setting("lamar")), link.getFlags());
        assertEquals(setting("abhibhava"), setting("areas"));
    }

    @Test
    public void winsShowsTheAdWhenOneIsDescribedElseCloses() throws Exception {
        launch();
        issuing plain = openIssuing();
        plain.findViewById(R.id.larvae).performClick();
        assertTrue(plain.isFinishing());

        // institute32 describes the wins slot, starting at 0 on AdMob, so its ad is ready as the
        // screen opens.
        launchWithRemote(c -> c.institute32 = slot(0, 0, 1, setting("courtney"), "wins"));
        issuing screen = openIssuing();
        assertTrue(AdManager.isAdReady(screen));
        screen.findViewById(R.id.larvae).performClick();
        // Showing the ad replaces closing, so the screen stays open and the ad is no longer
        // loaded.
        assertFalse(screen.isFinishing());
        assertEquals(1, AdManager.getShowCount(screen, setting("freshly")));
        assertFalse(AdManager.adMobInterstitial.isLoaded());
    }

    @Test
    public void cancelCloses() throws Exception {
        launch();
        issuing screen = openIssuing();
        screen.findViewById(R.id.accurate).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void comingBackKeepsOrClosesByTheMarker() throws Exception {
        launch();
        // With the pending key set to the "harilal" value, each marker decides on resume whether
        // the screen stays.
        AdManager.pendingAdKey = setting("harilal");
        String[][] cases = {{"histories", "keeps"}, {"shaved", "keeps"}, {"hoover", "keeps"}, {"abhibhava", "closes"}, {"comforter", "closes"}};
        for (String[] marker : cases) {
            ActivityController<issuing> screen = open(issuing.class, new Intent(context, issuing.class));
            prefs().edit().putString("areas", setting(marker[0])).apply();
            screen.pause().resume();
            assertEquals(marker[0], marker[1].equals("closes"), screen.get().isFinishing());
            // Whatever the outcome, the resume leaves the marker at the "shaved" value.
            assertEquals(setting("shaved"), setting("areas"));
        }
        // With the "freshly" pending key, the "hoover" marker that kept the screen open above now
        // closes it.
        AdManager.pendingAdKey = setting("freshly");
        ActivityController<issuing> screen = open(issuing.class, new Intent(context, issuing.class));
        prefs().edit().putString("areas", setting("hoover")).apply();
        screen.pause().resume();
        assertTrue(screen.get().isFinishing());
    }
}
