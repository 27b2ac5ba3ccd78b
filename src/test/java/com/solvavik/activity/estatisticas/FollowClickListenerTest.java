/*
 * Checks the follow button on an athlete's stats page. The first click writes the athlete set on
 * the activity into three preferences and changes the label. A second click stores "-1" with an
 * empty name and restores the first label.
 */
package com.solvavik.activity.estatisticas;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.solvavik.jjm2019.R;
import com.solvavik.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FollowClickListenerTest {

    @Test
    public void followsThenUnfollowsTheShownAthlete() {
        // Preferences are emptied first, so no earlier follow changes the button's starting label.
        AppPreferences.getPrefs().edit().clear().commit();
        AppPreferences.putString("selected_color", "#2F3D4D");
        EstatisticasActivity activity = Robolectric.buildActivity(EstatisticasActivity.class).setup().get();
        // as EstatisticaAtletaFragment.loadPlayer sets it: name, player id, evtUniID
        activity.setParams("Ana Souza", "340", "71");
        AtletaItemFragment page = AtletaItemFragment.newInstance();
        // commitNow adds the page at once, so its view exists for the lookup on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, page).commitNow();
        TextView button = page.getView().findViewById(R.id.estatistica_atleta_acompanhar);
        assertEquals("Acompanhar atleta", button.getText().toString());

        button.performClick();
        assertEquals("340", AppPreferences.getString(activity, "atleta_acompanhar"));
        assertEquals("Ana Souza", AppPreferences.getString(activity, "atleta_acompanhar_name"));
        assertEquals("71", AppPreferences.getString(activity, "atleta_acompanhar_uni"));
        assertEquals("Atleta sendo acompanhado", button.getText().toString());

        button.performClick();
        assertEquals("-1", AppPreferences.getString(activity, "atleta_acompanhar"));
        assertEquals("", AppPreferences.getString(activity, "atleta_acompanhar_name"));
        assertEquals("Acompanhar atleta", button.getText().toString());
    }
}
