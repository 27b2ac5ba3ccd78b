package com.solvavik.activity.noticias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.solvavik.AppHost;
import com.solvavik.activity.home.HomeActivity;
import com.solvavik.jjm2019.R;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.stub.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoticiasActivityTest {

    private EventServer server;

    @Before
    public void startServer() {
        server = AppHost.startServer();
        AppHost.syncEvent();
        AppHost.chooseUniversity("13"); // Católica do Leste: the server has no news of its own
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * J13: a signed-in user (registered on the server) opens the news from the drawer and sees the
     * general news, the empty message of the own university's tab and the VIP news the server gives
     * to registered e-mails.
     */
    @Test
    public void showsNewsTabsWithVipForSignedInUser() {
        // The user signed in with Facebook: the server got the app's fbuser/inserir and the app saved
        // the e-mail, as UserInsertThread does (it needs Firebase's instance id, not set up here).
        server.users.add(new JsonParser().parse("{\"nome\":\"Ana Souza\",\"email\":\"ana@example.com\","
                + "\"fbuserid\":\"fb-77\",\"eventoID\":235,\"userID\":\"\"}").getAsJsonObject());
        // The saved e-mail is what marks the user as signed in for the news screen.
        AppPreferences.putString("logged_user_email", "ana@example.com");

        HomeActivity home = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ((NavigationView) home.findViewById(R.id.navigation_drawer)).getMenu()
                .performIdentifierAction(R.id.drawer_news, 0);
        // Up to 5 s for the drawer's start, then 3 s for the three tabs' downloads.
        NoticiasActivity activity = AppHost.launch(AppHost.awaitStartedActivity(5000));
        AppHost.settle(3000);

        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("General", "My university", "VIP"), titles);

        List<String> general = texts(activity, "event_news_tag");
        assertTrue(general.containsAll(Arrays.asList("Tabela publicada",
                "A tabela de todas as modalidades já está no app.", "09:00",
                "Abertura dos jogos", "12:00")));
        // Order check: "Tabela publicada" (09:00) comes before "Abertura dos jogos" (12:00).
        assertTrue(general.indexOf("Tabela publicada") < general.indexOf("Abertura dos jogos"));
        // University "13" has no news, so its tab holds only the empty message.
        assertEquals(Arrays.asList("No news from your university right now."), texts(activity, "event_team_tag"));
        List<String> vip = texts(activity, "event_vip_tag");
        assertTrue(vip.toString(), vip.containsAll(Arrays.asList("Credenciais VIP", "07:00")));
    }

    /** The shown texts of the news list fragment with the given tag (a page of the tabs fragment). */
    private static List<String> texts(NoticiasActivity activity, String tag) {
        List<String> texts = new ArrayList<>();
        // The news pages are children of the tabs fragment. Each page is found by its "event_tag"
        // argument, and only pages the pager has created are found.
        for (Fragment tabs : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                if (f instanceof NoticiasListFragment && tag.equals(f.getArguments().getString("event_tag"))) {
                    collect(f.getView(), texts);
                }
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Trimmed so padding whitespace in the labels does not break exact matches.
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
