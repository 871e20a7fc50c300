/*
 * Covers the timed screen opened as lokesh. It shows the "viewpoints" extra centred. When a
 * "procedure" extra in milliseconds is given, it finishes with RESULT_OK and a result extra once
 * that time has passed. Without that extra it stays open.
 */
package com.jalvozo.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

public class LokeshTest extends AppTest {

    @Test
    public void showsCentredTextAndReturnsOkAfterProcedure() throws Exception {
        launch();
        // "procedure" is the wait in milliseconds and "viewpoints" the text to show.
        Intent intent = new Intent(context, lokesh.class).putExtra("procedure", 5000L).putExtra("viewpoints", setting("earnings"));
        lokesh screen = open(lokesh.class, intent).get();

        TextView text = findText(screen);
        assertEquals(setting("earnings"), text.getText().toString());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) text.getLayoutParams()).getRules()[RelativeLayout.CENTER_IN_PARENT]);
        // Opening the screen sets the "areas" marker to the "histories" value.
        assertEquals(setting("histories"), setting("areas"));
        // At 4500 ms of the 5000 the screen is still open; 500 ms more finishes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result intent carries an extra named by the "deviations" setting.
        assertTrue(shadowOf(screen).getResultIntent().hasExtra(setting("deviations")));
    }

    TextView findText(Activity screen) {
        // The layout is built in code: a RelativeLayout as the content's first child, with the
        // text as its first child.
        RelativeLayout layout = (RelativeLayout) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        return (TextView) layout.getChildAt(0);
    }

    @Test
    public void withoutProcedureItStays() throws Exception {
        launch();
        lokesh screen = open(lokesh.class, new Intent(context, lokesh.class)).get();
        // A full minute passes without the screen finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(screen.isFinishing());
    }
}
