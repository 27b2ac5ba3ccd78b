/*
 * Fills GinasioHelper's shared gym list by hand, selects one gym and checks what is stored and
 * read back. The list belongs to a singleton, so clear() empties it after each test to keep these
 * gyms from other tests.
 */
package com.solvavik.helper;

import static org.junit.Assert.assertEquals;

import com.solvavik.models.Ginasio;
import com.solvavik.prefs.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GinasioHelperTest {

    @After
    public void clear() {
        GinasioHelper.getInstance().getGinasios().clear();
    }

    @Test
    public void chosenGymIsStoredByIdAndPreselectedAgain() {
        List<Ginasio> gyms = GinasioHelper.getInstance().getGinasios();
        gyms.clear();
        gyms.add(gym("Ginásio A", 0, "12", "13"));
        gyms.add(gym("Ginásio B", 1, "20"));

        // Ginásio B is both at list index 1 and at absolute position 1. Its only id "20" is stored
        // under "settings_gin_calendar_selected", and the selected index reads back as 1.
        GinasioHelper.getInstance().selectGinasio(1);

        assertEquals("20", AppPreferences.getStringWithDefault("settings_gin_calendar_selected", "-1"));
        assertEquals(1, GinasioHelper.getInstance().getSelectedIndex());
        assertEquals("Ginásio B", GinasioHelper.getInstance().getGinasioTitle("20"));
    }

    private static Ginasio gym(String title, int position, String... ids) {
        Ginasio g = new Ginasio();
        g.mTitle = title;
        g.mAbsolutePosition = position;
        // A gym may carry several ids, as Ginásio A does with "12" and "13".
        g.mIds.addAll(Arrays.asList(ids));
        return g;
    }
}
