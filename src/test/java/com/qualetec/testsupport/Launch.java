package com.qualetec.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starting the app as a device does: the activity an intent resolves to, the splash played out by
 * drawing frames (KenBurnsView moves its transitions from onDraw with the clock), and the
 * activity the splash then starts; following the screens the app starts and finding what they show.
 */
public class Launch {

    /**
     * The activity the package manager resolves the intent to (the launcher for getLaunchIntentForPackage), built with it and
     * resumed; then, as a device hands the sticky connectivity broadcast to each newly registered receiver through the main
     * looper, that broadcast is posted to the receivers the activity registered for it while it was set up (Robolectric
     * records them under the application's context, not the activity's).
     */
    public static Activity open(Intent intent) {
        if (intent.getComponent() == null) {
            intent.setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            List<BroadcastReceiver> before = new ArrayList<>();
            for (ShadowApplication.Wrapper r : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) before.add(r.broadcastReceiver);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            final Intent sticky = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
            for (final ShadowApplication.Wrapper r : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (!before.contains(r.broadcastReceiver) && r.intentFilter.hasAction(sticky.getAction())) {
                    new Handler(Looper.getMainLooper()).post(() -> r.broadcastReceiver.onReceive(activity, sticky));
                }
            }
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Draws the activity's window every 16 ms of clock until it starts another activity (at most 20 s); returns that intent. */
    public static Intent playOut(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        for (int ms = 0; ms < 20000; ms += 16) {
            Bitmap frame = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " started no activity in 20 s");
    }

    /** The next screen the app started, built with its intent and resumed. */
    public static Activity next() {
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Waits until the app starts that screen (dropping what it started before it); the intent it was started with. */
    public static Intent started(final Class<? extends Activity> screen) {
        final Intent[] found = new Intent[1];
        Wait.until(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /** Lays the list out as a 1080 x 5000 px screen would, so its rows are bound (and it scrolls, asking for the next page). */
    public static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }

    /** The row of the RecyclerView whose TextView textId shows text, or null. */
    public static View row(Activity a, int listId, int textId, String text) {
        RecyclerView r = (RecyclerView) a.findViewById(listId);
        for (int i = 0; i < r.getChildCount(); i++) {
            TextView t = (TextView) r.getChildAt(i).findViewById(textId);
            if (t != null && t.getText().toString().equals(text)) return r.getChildAt(i);
        }
        return null;
    }

    /** The texts of the TextViews and Buttons shown on the activity's window (scrolled into view or not), top to bottom. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView(), false, new ArrayList<String>());
    }

    /** The texts of the TextViews and Buttons on the screen's visible area, as the user sees them. */
    public static List<String> textsOnScreen(Activity activity) {
        return texts(activity.getWindow().getDecorView(), true, new ArrayList<String>());
    }

    private static List<String> texts(View v, boolean onScreen, List<String> out) {
        if (v instanceof TextView && v.isShown() && (!onScreen || v.getGlobalVisibleRect(new Rect())) && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().trim().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), onScreen, out);
        }
        return out;
    }

    /** Clicks the view showing that text, or the nearest parent that takes clicks (a tile, a list row), as a finger would. */
    public static void click(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" shown on " + activity.getClass().getSimpleName() + ": " + texts(activity));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** Whether a shown TextView (on screen or scrolled off it) holds exactly that text. */
    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().trim().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
