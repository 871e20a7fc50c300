package com.jalvozo.wallpaperhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Starts the app's screens as Android would. Static state (AdManager's, the stand-ins') lives on
 * from one test to the next, so each test starts from a fresh process state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    Context context;

    @Before
    public void freshProcess() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        for (Field field : AdManager.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            Class<?> type = field.getType();
            field.set(null, type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null);
        }
        Field root = FirebaseDatabase.class.getDeclaredField("root");
        root.setAccessible(true);
        JsonObject tree = (JsonObject) root.get(FirebaseDatabase.getInstance());
        for (String name : new ArrayList<String>(tree.keySet())) tree.remove(name);
    }

    /** The launcher's start: the package's launch intent, through the whole life cycle. */
    data launch() throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> screen = Class.forName(intent.getComponent().getClassName());
        data activity = (data) Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
        idle();
        return activity;
    }

    SharedPreferences prefs() {
        return context.getSharedPreferences("diameter", 0);
    }

    String setting(String key) {
        return prefs().getString(key, "");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
