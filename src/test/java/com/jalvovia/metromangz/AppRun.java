package com.jalvovia.metromangz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalvovia.metromangz.data.ResourceDownloader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as it starts: the download server from stubs/cdn (or -Dcdn.host), the launcher
 * activity, then the main screen it opens.
 */
public class AppRun {
    private static MockWebServer server;
    /** The main screen's activity, as the last start left it. */
    public static ActivityController<MainActivity> main;

    /** Serves stubs/cdn on this machine and points the app at it. */
    public static void serveCdn() throws IOException {
        if (System.getProperty("cdn.host") != null) {
            ResourceDownloader.host = System.getProperty("cdn.host");
            return;
        }
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    Path file = Paths.get("stubs/cdn", request.getPath());
                    try {
                        return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file)));
                    } catch (IOException e) {
                        return new MockResponse().setResponseCode(404);
                    }
                }
            });
            server.start();
        }
        ResourceDownloader.host = "http://127.0.0.1:" + server.getPort();
    }

    /** Starts the app from its launcher activity and returns the main screen it opens. */
    public static MainActivity start() throws Exception {
        serveCdn();
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup();
        MainActivity activity = main.get();
        // The main screen's config request saves the ad networks of the "gz" entry.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        idleUntil(() -> prefs.contains("KEY_AD_SEARCH_BANNER_201909")
                && !prefs.getString("KEY_AD_SEARCH_BANNER_201909", "").isEmpty());
        return activity;
    }

    /** The next started activity of that class, passing over the others started before it. */
    public static Intent nextStarted(Class<?> activityClass) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(activityClass.getName()));
        return intent;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work on other threads; 10 s at most. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** The fragment on top of the activity: a started screen, else the main screen. */
    public static Fragment top(FragmentActivity activity) {
        java.util.List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /** Turns System.exit, which AppState.restartApp ends with, into a SecurityException. */
    public static void trapExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
    }
}
