/*
 * Checks the results URL that CalendarioTabFragment.newInstance stores in its arguments under
 * "URL_KEY". Each filter type adds its own ID parameter with the id saved for it in preferences,
 * and the no-filter type adds none. When nothing is saved, the university filter falls back to the
 * user's own university and the others to -1.
 */
package com.solvavik.activity.calendario;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.solvavik.activity.tabela.TabelaActivity.TabelaSetupType;
import com.solvavik.prefs.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarioTabFragmentTest {

    private static final String BASE = "https://results.example/index.php?r=site/resultados&eventoID=235";

    @Before
    public void clearPrefs() {
        // Clears every preference before each test, so ids saved by one test cannot leak into the
        // next; commit writes synchronously.
        AppPreferences.getPrefs().edit().clear().commit();
    }

    private static String urlFor(TabelaSetupType type) {
        Bundle args = new Bundle();
        // The filter type is passed as its enum ordinal under "selected", the same form used for
        // the saved last choice.
        args.putInt("selected", type.ordinal());
        return CalendarioTabFragment.newInstance(args).getArguments().getString("URL_KEY");
    }

    @Test
    public void eachFilterTypeQueriesItsOwnSavedId() {
        AppPreferences.putString("settings_uni_calendar_selected", "11");
        AppPreferences.putString("settings_mod_calendar_selected", "22");
        AppPreferences.putString("settings_gin_calendar_selected", "33");
        AppPreferences.putString("settings_div_calendar_selected", "44");

        assertEquals(BASE + "&universidadeID=11&json_=true", urlFor(TabelaSetupType.UNIVERSIDADE));
        assertEquals(BASE + "&modalidadeID=22&json_=true", urlFor(TabelaSetupType.MODALIDADE));
        assertEquals(BASE + "&ginasioID=33&json_=true", urlFor(TabelaSetupType.GINASIO));
        assertEquals(BASE + "&divisaoID=44&json_=true", urlFor(TabelaSetupType.DIVISAO));
        assertEquals(BASE + "&json_=true", urlFor(TabelaSetupType.SEM_FILTRO));
    }

    @Test
    public void teamFilterFallsBackToOwnUniversityOthersToMinusOne() {
        // Only the user's own university is set, and no calendar filter id is saved for any type.
        AppPreferences.setUniversidadeId(null, "7");

        assertEquals(BASE + "&universidadeID=7&json_=true", urlFor(TabelaSetupType.UNIVERSIDADE));
        assertEquals(BASE + "&modalidadeID=-1&json_=true", urlFor(TabelaSetupType.MODALIDADE));
    }

    @Test
    public void withoutArgumentsTheLastSavedFilterIsUsed() {
        // With null arguments, newInstance uses the type ordinal saved under
        // "calendar_last_selected", here GINASIO, and then that type's saved id, 33.
        AppPreferences.setInt(org.robolectric.RuntimeEnvironment.getApplication(), "calendar_last_selected",
                TabelaSetupType.GINASIO.ordinal());
        AppPreferences.putString("settings_gin_calendar_selected", "33");

        assertEquals(BASE + "&ginasioID=33&json_=true",
                CalendarioTabFragment.newInstance(null).getArguments().getString("URL_KEY"));
    }
}
