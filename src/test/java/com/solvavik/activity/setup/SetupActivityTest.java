/*
 * Tests the university picker, with the stub server running and the event synced before each test.
 * The first test moves the pager to a university, checks its color on the page's circle and on the
 * confirm button, and confirms. It then checks the saved preferences, that Home is started and the
 * vote the server records. The second test opens the picker from the settings and checks that it
 * starts on the saved university. Pages are matched to universities through the list
 * UniversidadeHelper holds.
 */
package com.solvavik.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solvavik.AppHost;
import com.solvavik.activity.home.HomeActivity;
import com.solvavik.activity.settings.SettingsActivity;
import com.solvavik.jjm2019.R;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.models.Universidade;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.stub.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J2: choosing the user's university, on the first run and again from the settings. */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    private EventServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = AppHost.startServer();
        AppHost.syncEvent();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static SetupFragment fragmentOf(SetupActivity activity) {
        // The setup screen holds its fragment under the tag setup_tag.
        return (SetupFragment) activity.getSupportFragmentManager().findFragmentByTag("setup_tag");
    }

    /** The position of the university in the list that the setup screen shows. */
    private static int indexOf(String uniId) {
        List<Universidade> shown = UniversidadeHelper.getInstance().getUniversidades(false);
        for (int i = 0; i < shown.size(); i++) {
            if (uniId.equals(shown.get(i).mId)) {
                return i;
            }
        }
        // Returns -1 when the id is not in the list.
        return -1;
    }

    @Test
    public void choosingAUniversitySavesItVotesAndOpensHome() {
        SetupActivity setup = AppHost.launch(new Intent(app, SetupActivity.class));
        SetupFragment fragment = fragmentOf(setup);
        ViewPager pager = setup.findViewById(R.id.setup_view_pager);
        assertEquals(6, pager.getAdapter().getCount());

        pager.setCurrentItem(indexOf("14"));
        AppHost.settle(300);
        // The pager keeps several neighbouring pages as children, so the page is picked by its
        // shown name; the first child is only the fallback.
        View page = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView name = pager.getChildAt(i).findViewById(R.id.scaling_page_name);
            if ("Politécnica do Oeste".equals(name.getText().toString())) {
                page = pager.getChildAt(i);
            }
        }
        GradientDrawable circle = (GradientDrawable) page.findViewById(R.id.scaling_page_circle).getBackground();
        // The chosen university's color fills both its circle and the confirm button, which has
        // black text.
        assertEquals(Color.parseColor("#F9A825"), circle.getColor().getDefaultColor());
        Button confirm = setup.findViewById(R.id.setup_confirm_button);
        assertEquals(Color.parseColor("#F9A825"), ((ColorDrawable) confirm.getBackground()).getColor());
        assertEquals(Color.BLACK, confirm.getCurrentTextColor());

        confirm.performClick();

        Intent next = AppHost.awaitStartedActivity(5000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("14", AppPreferences.getUniversidadeId(app));
        assertEquals("Politécnica do Oeste", AppPreferences.getUniversidadeName(app));
        assertEquals("#F9A825", AppPreferences.getSelectedColor(app));
        assertEquals(Color.BLACK, AppPreferences.getSelectedTextColor(app));
        // Polls for up to 10 s, settling 100 ms at a time, until the current university is marked
        // as updated; the assertion after the loop reports a timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!fragment.adapter.getCurrent().hasUpdated && System.currentTimeMillis() < end) {
            AppHost.settle(100);
        }
        assertTrue(fragment.adapter.getCurrent().hasUpdated);
        // The votes map is read while holding the server's monitor; a single value means exactly
        // one vote reached the server.
        synchronized (server) {
            assertEquals("[104]", server.votes.values().toString());
        }
    }

    @Test
    public void changingFromSettingsOpensOnTheSavedUniversity() {
        // University 13 is saved before the settings screen is built, so the picker has a saved
        // university to open on.
        AppHost.chooseUniversity("13");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        settings.findViewById(R.id.about_university).performClick();

        Intent next = AppHost.awaitStartedActivity(5000);
        assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());
        SetupActivity setup = AppHost.launch(next);
        // The adapter's current university is the saved one, and the pager shows the adapter's
        // position for it.
        assertEquals("13", fragmentOf(setup).adapter.getCurrent().mId);
        ViewPager pager = setup.findViewById(R.id.setup_view_pager);
        assertEquals(fragmentOf(setup).adapter.getPosition(), pager.getCurrentItem());
    }
}
