/* Stand-in for the Android host (the launcher and the system that runs the app), under
 * Robolectric. */
package com.eldevan.friendslocationTracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Run by the README's start command: starts the backend stand-in, points the app at it, starts the
 * launcher activity from the manifest (or, with -Dlink=URL, the activity that takes that link as a
 * VIEW intent), lets the splash pass and prints the screen that opens. Tests use its helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    /**
     * Static, so only the first serve() call starts a BackendServer and sets the URL properties;
     * every later call returns that same instance.
     */
    private static BackendServer server;

    /** Starts the backend stand-in once and points the app's api.url and shortlinks.url at it. */
    public static BackendServer serve() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            String base = "http://127.0.0.1:" + server.getPort();
            System.setProperty("api.url", base + "/post/");
            System.setProperty("shortlinks.url", base + "/v1/shortLinks");
        }
        return server;
    }

    /** Runs the main looper until the condition holds; false after timeoutMs. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        // The condition is checked after each idle, so it is evaluated at least once even with
        // timeoutMs 0. Calls such as waitFor(() -> true, 0) therefore just run the main looper's
        // pending work once.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            // The deadline is checked after the condition, so a condition met in the last round
            // still returns true.
            if (System.currentTimeMillis() > end) return false;
            // The pause gives other threads time to post work to the main looper before the next
            // idle.
            Thread.sleep(20);
        }
    }

    /** Creates, starts and resumes the activity that {@code from} asked to start. */
    public static Activity startNext(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // next start the activity asked for.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent's component name, so only explicit intents can be
        // started this way.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, postCreate, resume and visible before
        // it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the visible TextViews (buttons included) on the activity's screen. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons are TextView subclasses, so their labels are collected too. Empty texts are left
        // out, and each text ends with a newline.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Starts the app as a launcher would (or through a link) and returns the screen after the splash. */
    public static Activity launch(String link) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A null or empty link uses the manifest's launcher intent. Otherwise an ACTION_VIEW
        // intent is built and held to the app's package, so only the app's own handler can resolve
        // it.
        Intent intent = link == null || link.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.getPackageName());
        // The activity to build is found by resolving the intent through the package manager, not
        // by naming a class.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup();
        Activity splash = controller.get();
        // As the system does, a splash that finishes is paused, stopped and destroyed before any
        // later message, such as a Play services answer, reaches it.
        long end = System.currentTimeMillis() + 10000;
        // Main-looper tasks run one at a time rather than through idle(), so the loop stops right
        // after the task that finishes the splash. It gives up after 10 seconds, and it sleeps
        // only when nothing is queued.
        while (!splash.isFinishing() && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(20);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Only after this teardown may the queued tasks run, in waitFor below.
        controller.pause().stop().destroy();
        // Waits up to one second for the splash's start request. peekNextStartedActivity leaves it
        // queued for startNext to take.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 1000);
        return startNext(splash);
    }

    @Test
    public void start() throws Exception {
        serve();
        // The property is null when no -Dlink is given, which launch treats as a plain launcher
        // start.
        Activity screen = launch(System.getProperty("link"));
        System.out.println("Opened " + screen.getClass().getSimpleName() + ":\n" + texts(screen));
    }
}
