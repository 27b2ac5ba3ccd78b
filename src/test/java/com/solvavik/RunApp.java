package com.solvavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.solvavik.activity.splash.SplashActivity;
import com.solvavik.general.KnApplication;
import com.solvavik.jjm2019.R;
import com.solvavik.stub.EventServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: `mvn -q test -Dtest=RunApp`. Starts the event server's stand-in, launches the launcher
 * activity, finishes the intro video as the media player would, starts each activity that the app
 * asks for, and for each screen prints its visible texts and writes target/screens/<Activity>.png.
 * It clicks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = KnApplication.class)
public class RunApp {

    /**
     * Runs the whole app without clicks. Screens come in the order the app starts them, so the
     * output follows the app's own navigation.
     */
    @Test
    public void run() throws Exception {
        // The server starts before the launcher activity so its first requests are answered. The
        // finally block stops it even when a launch, a wait or a PNG write throws.
        EventServer server = AppHost.startServer();
        try {
            Activity activity = Robolectric.buildActivity(SplashActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            show(activity);
            // The splash screen moves on only when its video ends. Calling the captured completion
            // listener does what the media player would do at the end of playback, with null as
            // the player.
            VideoView video = activity.findViewById(R.id.video_view);
            MediaPlayer.OnCompletionListener done = shadowOf(video).getOnCompletionListener();
            done.onCompletion(null);
            Intent next;
            // Each started intent is launched in turn, so a screen that starts another keeps the
            // chain going. The loop ends once 15000 ms pass with no new start.
            while ((next = AppHost.awaitStartedActivity(15000)) != null) {
                activity = AppHost.launch(next);
                // Gives the new screen's loads 3000 ms to finish before its texts are read and
                // drawn.
                AppHost.settle(3000);
                show(activity);
            }
        } finally {
            server.stop();
        }
    }

    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name);
        for (String text : AppHost.visibleTexts(activity)) {
            System.out.println("   " + text);
        }
        // The file is named by simple class name, so a second screen of the same class overwrites
        // the first PNG.
        AppHost.writePng(activity, new File("target/screens/" + name + ".png"));
    }
}
