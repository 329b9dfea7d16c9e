package com.torvedor.meetassemble;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric: the stand-in server on this machine, the launcher
 * the manifest names, the main looper, and each activity the app starts, saved as a PNG.
 */
public class AppHost {
    /**
     * Static, so every AppHost in this class loader shares one server.
     */
    private static StandInServer server;
    private final List<Activity> reached = new ArrayList<>();
    private final File screens = new File(System.getProperty("meet.screens", "target/screens"));

    /** The stand-in server on the port of the setting meet.server.port (the app's meet.server points at it). */
    public static synchronized StandInServer server() throws Exception {
        // Synchronized lazy start, so callers racing here get one instance.
        if (server == null) {
            StandInServer s = new StandInServer();
            try {
                s.start();
            } catch (BindException alreadyRunning) {
                // started by another sandbox of this JVM
            }
            // Kept even when the bind failed, so server() never tries to start it again.
            server = s;
        }
        return server;
    }

    /** Builds the launcher activity of the manifest and follows the app from it. */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Takes the first match; throws if the manifest declares no launcher for the package.
        main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        return start(main);
    }

    /** Builds the activity of the intent, then runs the main looper for up to the given time, following each activity it starts. */
    public Activity start(Intent intent) throws Exception {
        // The intent must name a component, or this throws; run() passes on only intents that have
        // one.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        reach(activity);
        return activity;
    }

    /** Runs the main looper for up to millis, following the activities the app starts; returns the last one reached. */
    public Activity run(long millis) throws Exception {
        // The deadline is wall-clock time: each pass idles the looper 20 ms of its own clock. When
        // no activity started, it also sleeps 20 ms so replies on other threads can arrive.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // the looper's clock moves with the host's, so the app's delayed tasks run on time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Started intents without a component are taken off the queue but not followed.
            if (next != null && next.getComponent() != null) {
                start(next);
            } else {
                Thread.sleep(20);
            }
        }
        // A last idle runs tasks already due, so the caller sees their effects.
        shadowOf(Looper.getMainLooper()).idle();
        return last();
    }

    /** Runs the main looper until an activity of the class is reached, for up to millis. */
    public <T extends Activity> T runUntil(Class<T> cls, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Works in 100 ms slices and checks the deadline between them, so it can overrun by up
            // to one slice.
            run(100);
            if (cls.isInstance(last())) {
                return cls.cast(last());
            }
        }
        return null;
    }

    /** Opens the main screen's person tab and taps the row of its menu (the server's menus) with the title. */
    public void tapPersonMenu(Activity main, String title) throws Exception {
        main.findViewById(R.id.tv_person).performClick();
        run(800);
        tap(main.getWindow().getDecorView(), title);
    }

    /** Taps the shown text under root (a tab title, or the list row that holds the text, as a finger would). */
    public static void tap(View root, String text) {
        View view = findText(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" shown");
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    private static View findText(View root, String text) {
        // Hidden subtrees are skipped, and the first match in depth-first order wins.
        if (root.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters, so styled text matches as well.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper until a dialog of the class shows, for up to millis; returns it (or null). */
    public <T extends Dialog> T runUntilDialog(Class<T> cls, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            run(100);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Shown dialogs include ones already dismissed, hence the isShowing check.
                if (cls.isInstance(dialog) && dialog.isShowing()) return cls.cast(dialog);
            }
        }
        return null;
    }

    public Activity last() {
        // Null until the first activity is reached.
        return reached.isEmpty() ? null : reached.get(reached.size() - 1);
    }

    public List<Activity> reached() {
        return reached;
    }

    private void reach(Activity activity) throws Exception {
        // Idles first, so the saved screen includes the work posted at creation.
        shadowOf(Looper.getMainLooper()).idle();
        reached.add(activity);
        System.out.println("reached: " + activity.getClass().getName());
        // Numbered by order reached, for example "01-MainActivity.png" for the first.
        save(activity, String.format("%02d-%s.png", reached.size(), activity.getClass().getSimpleName()));
    }

    /** Saves the activity's screen as a PNG under meet.screens (target/screens). */
    public File save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor that has not been laid out gets 480×800 and is measured and laid out here. Only
        // the width is tested, so a zero height with a set width draws 800 rows unlaid.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        screens.mkdirs();
        File file = new File(screens, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
