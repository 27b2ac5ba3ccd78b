/*
 * Opens the fan meter screen from the home drawer and checks that its share action sends a
 * screenshot with the app link. setUp first drops the preferences AppPreferences holds statically,
 * then starts the server, syncs the event, chooses university "11" and marks the drawer as
 * learned. The test expects a chooser wrapping a SEND intent with a JPEG file that really decodes.
 */
package com.solvavik.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.solvavik.AppHost;
import com.solvavik.activity.home.HomeActivity;
import com.solvavik.activity.torcidometro.TorcidometroActivity;
import com.solvavik.jjm2019.R;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.stub.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class KnActivityTest {

    private EventServer server;

    @Before
    public void setUp() {
        // AppPreferences keeps the preferences of the first test's application in a static field
        ReflectionHelpers.setStaticField(AppPreferences.class, "prefs", null);
        server = AppHost.startServer();
        AppHost.syncEvent();
        AppHost.chooseUniversity("11");
        AppPreferences.setDrawerLearned(RuntimeEnvironment.getApplication(), true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void shareSendsTheScreenshotWithTheAppLink() {
        HomeActivity home = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ((NavigationView) home.findViewById(R.id.navigation_drawer)).getMenu()
                .performIdentifierAction(R.id.drawer_torcidometro, 0);
        TorcidometroActivity fans = AppHost.launch(AppHost.awaitStartedActivity(1000));
        // Lets the screen load before its toolbar menu is read.
        AppHost.settle(1000);

        MenuItem share = ((Toolbar) fans.findViewById(R.id.toolbar_layout)).getMenu().findItem(R.id.action_share);
        assertTrue(share.isVisible());
        // Calls the handler directly instead of tapping the menu item; the chooser is started
        // asynchronously, hence the 2000 ms wait.
        fans.onOptionsItemSelected(share);
        Intent chooser = AppHost.awaitStartedActivity(2000);

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The text must be exactly this store link string.
        assertEquals("http://play.google.com/store/apps/details?id=YOUR_APP_ID", send.getStringExtra(Intent.EXTRA_TEXT));
        File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds only the image header is read, so a positive width shows the
        // file exists and is an image without loading its pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), bounds);
        assertTrue(bounds.outWidth > 0);
    }
}
