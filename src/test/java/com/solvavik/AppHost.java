package com.solvavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.solvavik.general.StartupManager;
import com.solvavik.jjm2019.R;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.models.Universidade;
import com.solvavik.stub.EventServer;
import com.solvavik.prefs.AppPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part for the tests and the start: the stand-in server, the main looper and the
 * activities that the app starts.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the event server's stand-in and points the app at it. */
    public static EventServer startServer() {
        EventServer server = EventServer.start();
        // Run this before syncEvent or any launch, so that requests reach this server.
        System.setProperty("api.base", server.baseUrl());
        return server;
    }

    /**
     * Downloads the event's data as the app's start does (StartupManager) and waits for its result;
     * on a first start that comes when every download is done.
     */
    public static void syncEvent() {
        // A one-element array because the lambda cannot assign a local. A success or a failure
        // result ends the wait alike.
        final boolean[] done = {false};
        new StartupManager(success -> done[0] = true).startLoaders();
        // Gives up after 20 s without failing, so callers must check the data themselves.
        long end = System.currentTimeMillis() + 20000;
        while (!done[0] && System.currentTimeMillis() < end) {
            // The main looper has to run, or results posted to it never arrive.
            settle(100);
        }
    }

    /** Saves the university with the given id as the user's choice, as the setup screen does. */
    public static Universidade chooseUniversity(String uniId) {
        Context context = RuntimeEnvironment.getApplication();
        // The university must already be in the database, so syncEvent runs first.
        Universidade universidade = UniversidadeHelper.getInstance().getUniversidadeById(uniId);
        AppPreferences.setUniversidadeId(context, universidade.mId);
        AppPreferences.setUniversidadeName(context, universidade.mNome);
        AppPreferences.setSelectedColor(context, universidade.mCor);
        AppPreferences.setSelectedTextColor(context, universidade.mCorTexto);
        return universidade;
    }

    /** Runs the main looper, with its clock, while background work goes on, for about ms milliseconds. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            // Each turn moves the looper clock 50 ms so that delayed posts fire, and the 25 ms
            // sleep lets background threads progress. For example, settle(100) runs about four
            // turns and moves the clock about 200 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops early.
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Waits up to ms milliseconds for the app to start an activity; null when it starts none. */
    public static Intent awaitStartedActivity(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            // Taking the intent removes it, so each started activity is returned once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // Lets the app run between checks; otherwise an activity started from a callback would
            // never appear.
            settle(100);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Creates, starts and resumes the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // The intent must name an explicit component; a null component throws
            // NullPointerException.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown also checks the ancestors, so a hidden subtree is skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void writePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A window that is not laid out has size 0. Math.max keeps the bitmap at least 1x1,
        // because createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates missing folders. The result is ignored, so a failure surfaces as
        // FileOutputStream's exception.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts of the text views under root with the given id (any text view for NO_ID), in layout order. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        // Unlike visibleTexts, hidden views and empty texts are included.
        if (root instanceof TextView && (id == View.NO_ID || root.getId() == id)) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /** The first view of the given type under view, depth first, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // The starting view itself is checked before its children.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the centre of the showcase's target, as the user does to close it. */
    public static void tapShowcaseTarget(Activity activity) {
        // The target view must exist in this activity's layout, or the calls below throw.
        View target = activity.findViewById(R.id.showcase_view_notification_calendar);
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        // The centre in screen coordinates, e.g. a 48x48 target at (100, 300) is tapped at (124,
        // 324).
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        // The showcase must be on screen, or find returns null and the dispatch throws.
        View showcase = find(activity.getWindow().getDecorView(), TapTargetView.class);
        long now = SystemClock.uptimeMillis();
        // DOWN then UP with the same time and point makes a zero-length tap at the target.
        showcase.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        showcase.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
