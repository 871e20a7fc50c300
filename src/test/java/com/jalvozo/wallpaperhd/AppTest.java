/*
 * Base for the app's screen tests, run under Robolectric. Before each test it resets every static
 * field of AdManager and empties the database tree, and it makes AsyncTask work run inline.
 * Helpers start the launcher screen or another screen through setup() and then drain the main
 * looper. Most helpers read values the app stores in the "diameter" preferences. launchWithRemote
 * publishes a newer versioned Config at the database node and launches again, so the app fetches
 * it. slot builds the text AdConfig parses.
 */
package com.jalvozo.wallpaperhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Starts the app's screens as Android would. Static state (AdManager's, the stand-ins') lives on
 * from one test to the next, so each test starts from a fresh process state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The application, set afresh before each test.
     */
    Application context;
    /**
     * Controller of the most recent launch, kept so tests can pause and resume that screen.
     */
    ActivityController<? extends Activity> controller;

    @Before
    public void freshProcess() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Background tasks run on the calling thread, so their results are in place when a click
        // or setup returns.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        for (Field field : AdManager.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            Class<?> type = field.getType();
            // Int fields become 0, boolean fields false, and every other static field null.
            field.set(null, type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null);
        }
        Field root = FirebaseDatabase.class.getDeclaredField("root");
        root.setAccessible(true);
        // The JSON tree the FirebaseDatabase instance holds in its "root" field.
        JsonObject tree = (JsonObject) root.get(FirebaseDatabase.getInstance());
        // The keys are copied first because removing entries while iterating the live key set
        // would fail.
        for (String name : new ArrayList<String>(tree.keySet())) tree.remove(name);
    }

    /** The launcher's start: the package's launch intent, through the whole life cycle. */
    data launch() throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> screen = Class.forName(intent.getComponent().getClassName());
        // setup() takes the screen through create, start, resume and visible, as a real launch
        // does.
        controller = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup();
        idle();
        return (data) controller.get();
    }

    /** Opens another screen of the app, as its caller starts it. */
    <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> opened = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return opened;
    }

    SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, the same file the app writes its settings and counters to.
        return context.getSharedPreferences("diameter", 0);
    }

    String setting(String key) {
        // A missing key reads as "", never null.
        return prefs().getString(key, "");
    }

    /** A second start of the app, after the remote settings at its node got a newer version. */
    data launchWithRemote(Consumer<Config> change) throws Exception {
        // The first launch stores the current settings and version in preferences, which the lines
        // below read.
        launch();
        VersionedConfig remote = new VersionedConfig();
        // The version is one above the stored "ishwar", so the next launch sees the remote as
        // newer and fetches it.
        remote.tooth = Long.parseLong(setting("ishwar")) + 1;
        remote.anymore = new Gson().fromJson(setting("genuinely"), Config.class);
        // The copy starts from the cached settings JSON, with "billion" set to the stored version
        // before the caller's change.
        remote.anymore.billion = Long.parseLong(setting("ishwar"));
        change.accept(remote.anymore);
        node().setValue(remote);
        return launch();
    }

    DatabaseReference node() {
        // The node path is the concatenation of the "arabic" and "greensboro" settings.
        return FirebaseDatabase.getInstance().getReference(setting("arabic") + setting("greensboro"));
    }

    /** A slot description as AdConfig reads it. */
    String slot(long start, long offset, long interval, String network, String key) {
        // The fields are start, 5, a limit one above the stored version, offset, interval, 5,
        // network and key. With version 7, slot(500, 0, 1, n, "auto") gives
        // "500,5,8,0,1,5,n,auto".
        return start + ",5," + (Long.parseLong(setting("ishwar")) + 1) + "," + offset + "," + interval + ",5," + network + "," + key;
    }

    static Object adManagerField(String name) throws Exception {
        // AdManager's fields are private, so they are read through reflection.
        Field field = AdManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    static void idle() {
        // Runs every main-looper task that is due now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
