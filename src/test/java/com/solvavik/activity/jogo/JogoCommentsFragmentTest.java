/*
 * Robolectric tests of the game's comments page against a per-test EventServer, with the event
 * synced and university 11 chosen. signIn sets up a Facebook session through the SDK's static
 * token and profile and the app's own profile callback, then stores the user's email and id in
 * AppPreferences; JogoEspecificoActivityTest reuses it. One test reaches the comments tab from the
 * live list and posts through the screen, then checks what the server stored. The other attaches a
 * page on its own to check that it loads its own game.
 */
package com.solvavik.activity.jogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.solvavik.AppHost;
import com.solvavik.activity.jogos.JogosActivity;
import com.solvavik.helper.FacebookLoginHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.stub.EventServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JogoCommentsFragmentTest {

    private EventServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        AppHost.syncEvent();
        AppHost.chooseUniversity("11");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Stands in for Facebook's sign-in service: the current token and profile, and the /me answer
     * handed to the app's own profile callback (which keeps the user's name).
     */
    public static void signIn(String fbId, String name, String email) throws Exception {
        // The token string and user id both come from fbId, so 9100 gives token-9100, and email is
        // the only granted permission.
        AccessToken.setCurrentAccessToken(new AccessToken("token-" + fbId, "app-id", fbId,
                Collections.singleton("email"), null, null, AccessTokenSource.TEST_USER, null, null, null));
        Profile.setCurrentProfile(new Profile(fbId, null, null, null, name, null));
        FacebookLoginHelper helper = FacebookLoginHelper.getInstance();
        helper.isLoggedIn();
        // FacebookProfileCallback is looked up by name and its constructor is opened by reflection
        // because it cannot be reached directly from this package; null is passed for both views.
        Constructor<?> callback = Class.forName("com.solvavik.helper.FacebookProfileCallback").getDeclaredConstructor(
                FacebookLoginHelper.class, android.widget.TextView.class, android.widget.ImageView.class);
        callback.setAccessible(true);
        Object profileCallback = callback.newInstance(helper, null, null);
        Method onCompleted = profileCallback.getClass().getDeclaredMethod("onCompleted", JSONObject.class, GraphResponse.class);
        onCompleted.setAccessible(true);
        // The GraphResponse argument is null; only the JSON object carries the user's data.
        onCompleted.invoke(profileCallback, new JSONObject().put("id", fbId).put("name", name).put("email", email), null);
        // What the app's UserInsertThread saves after registering the user (it needs FirebaseApp,
        // which this host doesn't start).
        AppPreferences.putString("logged_user_email", email);
        AppPreferences.putString("logged_user_fbid", fbId);
        AppHost.settle(500);
    }

    @Test
    public void listsAndPostsTheGamesComments() throws Exception {
        signIn("9100", "Tiago Alves", "tiago@mail.example");
        // Auto-refresh off: each refresh rebuilds the game's pages, and a post answered after that
        // reaches a detached page (its toast then has no context).
        AppPreferences.setAutoRefreshTime(RuntimeEnvironment.getApplication(), 0);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        JogosActivity.start(home, null);
        JogosActivity jogos = AppHost.launch(AppHost.awaitStartedActivity(1000));
        AppHost.settle(2500);
        ((RecyclerView) jogos.findViewById(R.id.jogos_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        JogoActivity activity = AppHost.launch(AppHost.awaitStartedActivity(1000));
        AppHost.settle(4000);
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        // Comments is the last tab, so selecting getTabCount() - 1 does not depend on how many
        // tabs come before it.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        AppHost.settle(2000);
        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Que jogo!") && texts.contains("Vamos, Corujas!"));

        // An empty box is sent first; the stored count is read only after that, so the check below
        // counts just the posted comment.
        activity.findViewById(R.id.jogo_comentario_insert_img).performClick();
        assertEquals(activity.getString(R.string.jogo_comentario_vazio), ShadowToast.getTextOfLatestToast());
        int stored = server.comments.size();

        ((EditText) activity.findViewById(R.id.jogo_comentario_insert_edt)).setText("Golaço, Leões!");
        activity.findViewById(R.id.jogo_comentario_insert_img).performClick();
        AppHost.settle(5000);
        assertEquals(stored + 1, server.comments.size());
        // The new entry sits at index stored, after those already there; its universidadeID is the
        // 11 chosen in setUp, and its user fields come from signIn.
        JsonObject posted = server.comments.get(stored);
        assertEquals("1002", posted.get("jogoID").getAsString());
        assertEquals("9100", posted.get("fbuserid").getAsString());
        assertEquals("Tiago Alves", posted.get("nomeCompleto").getAsString());
        assertEquals("11", posted.get("universidadeID").getAsString());
        // The list reloads from the server, now with the stored comment.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.jogo_comentario_list)).getAdapter().getItemCount());
    }

    /** A comments page keeps its own game when a page for another game is made after it. */
    @Test
    public void eachPageLoadsItsOwnGamesComments() throws Exception {
        signIn("9100", "Tiago Alves", "tiago@mail.example");
        // The 1003 page is made and never attached; it exists only so that it comes after the 1002
        // page.
        JogoCommentsFragment page = JogoCommentsFragment.newInstance("1002", false);
        JogoCommentsFragment.newInstance("1003", false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Only the 1002 page is attached, so the texts must be game 1002's comments.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        AppHost.settle(3000);
        List<String> texts = AppHost.visibleTexts(host);
        assertTrue(texts.toString(), texts.contains("Que jogo!") && texts.contains("Vamos, Corujas!"));
    }
}
