/*
 * Launches the event-selection screen on its own and checks three things: its pager has no pages,
 * the drawer marks the app entry as current, and no other screen is started, so the screen stays
 * where it opened.
 */
package com.solvavik.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.solvavik.AppHost;
import com.solvavik.jjm2019.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J3: the event choice. Nothing fills EventoHelper's list of events, so the screen opens on an
 * empty pager and offers nothing to choose.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupSelectActivityTest {

    @Test
    public void opensWithNoEventToChoose() {
        SetupSelectActivity select = AppHost.launch(
                new Intent(RuntimeEnvironment.getApplication(), SetupSelectActivity.class));
        AppHost.settle(300);

        ViewPager pager = select.findViewById(R.id.setup_select_view_pager);
        // A count of zero means the adapter built no page at all, so there is nothing to swipe to
        // or pick.
        assertEquals(0, pager.getAdapter().getCount());
        NavigationView drawer = select.findViewById(R.id.navigation_drawer);
        assertTrue(drawer.getMenu().findItem(R.id.drawer_app).isChecked());
        // A null here means no activity start was seen within the half-second wait, so the screen
        // did not move on by itself.
        assertNull(AppHost.awaitStartedActivity(500));
    }
}
