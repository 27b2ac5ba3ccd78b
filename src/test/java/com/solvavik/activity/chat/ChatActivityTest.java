/*
 * Runs the chat screen end to end against the EventServer from AppHost.startServer, with
 * GraphRequest shadowed by FacebookStandIn. The screen is opened from the home drawer and shows a
 * sign-in prompt until FacebookStandIn.signIn completes. It then lists, posts and refreshes
 * comments. Posted comments are checked as the JSON objects the server keeps in its comments list,
 * and a comment added straight to that list must appear after a refresh.
 */
package com.solvavik.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.solvavik.AppHost;
import com.solvavik.activity.home.HomeActivity;
import com.solvavik.helper.FacebookStandIn;
import com.solvavik.jjm2019.R;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.stub.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** J15 Chat: the event's comments for a signed-in user, pull-to-refresh, and sending. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FacebookStandIn.ShadowGraphRequest.class)
public class ChatActivityTest {

    private EventServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        AppHost.syncEvent();
        AppHost.chooseUniversity("11");
    }

    @After
    public void tearDown() {
        FacebookStandIn.reset();
        server.stop();
        // Clears stored preferences so values written during the test do not carry into other
        // tests.
        AppPreferences.getPrefs().edit().clear().commit();
    }

    @Test
    public void chatListsSendsAndRefreshesTheEventComments() throws Exception {
        HomeActivity home = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        AppHost.settle(300);
        // Drops the intents started so far, so the next one awaited is the chat screen opened by
        // the drawer item.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((NavigationView) home.findViewById(R.id.navigation_drawer)).getMenu().performIdentifierAction(R.id.drawer_chat, 0);
        ChatActivity chat = AppHost.launch(AppHost.awaitStartedActivity(2000));
        AppHost.settle(1000);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_not_logged).getVisibility());
        assertFalse(AppHost.visibleTexts(chat).contains("Bom dia a todos!"));

        chat.findViewById(R.id.chat_not_logged_btn).performClick();
        // The button starts sign-in, and signIn completes it for user id 9100, the id each posted
        // comment must carry.
        FacebookStandIn.signIn("9100");
        AppHost.settle(1500);
        assertTrue(AppHost.visibleTexts(chat).contains("Bom dia a todos!"));
        // Comments tied to a game stay out of the event chat.
        assertFalse(AppHost.visibleTexts(chat).contains("Que jogo!")); // a game's comment

        View send = chat.findViewById(R.id.chat_insert_img);
        send.performClick();
        assertEquals(chat.getString(R.string.jogo_comentario_vazio), ShadowToast.getTextOfLatestToast());
        // The empty send only showed a toast, so counting the stored comments now lets the next
        // post be found by its index.
        int posted = server.comments.size();

        ((EditText) chat.findViewById(R.id.chat_insert_edt)).setText("Boa sorte, Federal!");
        send.performClick();
        AppHost.settle(2000);
        assertEquals(posted + 1, server.comments.size());
        JsonObject comment = server.comments.get(posted);
        assertEquals("Boa sorte, Federal!", comment.get("comentario").getAsString());
        assertEquals("9100", comment.get("fbuserid").getAsString());
        assertEquals("11", comment.get("universidadeID").getAsString());
        // The chat comment is posted for the event alone, with no jogoID field.
        assertFalse(comment.has("jogoID"));
        assertTrue(AppHost.visibleTexts(chat).contains("Boa sorte, Federal!"));

        JsonObject other = new JsonObject();
        other.addProperty("eventoID", "235");
        other.addProperty("fbuserid", "9001");
        other.addProperty("nomeCompleto", "Paula Ramos");
        other.addProperty("comentario", "Até a final!");
        other.addProperty("universidadeID", "12");
        other.addProperty("data", "2030-01-01 00:00:00");
        // The new comment goes straight into the server's list, with the server's lock held, as if
        // another user had posted it.
        synchronized (server) {
            server.comments.add(other);
        }
        SwipeRefreshLayout swipe = chat.findViewById(R.id.swipe_layout);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling onRefresh
        // directly does what a pull gesture would, without touch events.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppHost.settle(2000);
        assertTrue(AppHost.visibleTexts(chat).contains("Até a final!"));
        // The spinner must be off once the reload is done.
        assertFalse(swipe.isRefreshing());
    }
}
