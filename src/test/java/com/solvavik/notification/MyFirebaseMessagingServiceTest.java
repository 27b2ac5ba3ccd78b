package com.solvavik.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.solvavik.activity.home.HomeActivity;
import com.solvavik.activity.jogo.JogoActivity;
import com.solvavik.activity.jogos.JogosActivity;
import com.solvavik.activity.noticias.NoticiasActivity;
import com.solvavik.prefs.AppPreferences;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * J22 push: a data message for event 235 with a tipo becomes a KN_CHANNEL notification whose tap
 * opens Home with the target screen on top; other events, empty tipo and a type switched off in
 * the settings are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private MyFirebaseMessagingService service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Context context = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        AppPreferences.setNotificationStartEnabled(context, true);
        AppPreferences.setNotificationEndEnabled(context, true);
        AppPreferences.setNotificationNewsEnabled(context, true);
        AppPreferences.setNotificationOtherEnabled(context, true);
    }

    private void push(String evento, String tipo, String jogoId) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("x@fcm.googleapis.com")
                .addData("title", "Titulo").addData("msg", "Mensagem");
        if (evento != null) message.addData("evento", evento);
        if (tipo != null) message.addData("tipo", tipo);
        if (jogoId != null) message.addData("jogoId", jogoId);
        service.onMessageReceived(message.build());
    }

    /** The intents the tap starts, in order (back stack first). */
    private List<Intent> tap(Notification notification) {
        return Arrays.asList(shadowOf(notification.contentIntent).getSavedIntents());
    }

    @Test
    public void otherEventOrEmptyTipoIsDropped() {
        push("236", "geral", null);
        push("235", "", null);
        push(null, "geral", null);
        assertEquals(0, notifications.size());
    }

    @Test
    public void gameStartOpensHomeThenTheGame() {
        push("235", "jogoIni", "41");
        Notification notification = notifications.getNotification(42);
        assertEquals("KN_CHANNEL", notification.getChannelId());
        assertEquals("Titulo", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Mensagem", notification.extras.getString(Notification.EXTRA_TEXT));

        List<Intent> intents = tap(notification);
        assertEquals(2, intents.size());
        assertEquals(HomeActivity.class.getName(), intents.get(0).getComponent().getClassName());
        assertTrue((intents.get(0).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(JogoActivity.class.getName(), intents.get(1).getComponent().getClassName());
        assertEquals("41", intents.get(1).getExtras().getString("jogo_id"));
    }

    @Test
    public void gameEndWithoutGameIdOpensTheGameList() {
        push("235", "jogoFim", null);
        List<Intent> intents = tap(notifications.getNotification(1));
        assertEquals(JogosActivity.class.getName(), intents.get(1).getComponent().getClassName());
    }

    @Test
    public void newsGeneralAndRateOpenTheirScreens() {
        push("235", "noticias", null);
        assertEquals(NoticiasActivity.class.getName(), tap(notifications.getNotification(1)).get(1).getComponent().getClassName());

        push("235", "geral", null);
        assertEquals(HomeActivity.class.getName(), tap(notifications.getNotification(1)).get(1).getComponent().getClassName());

        push("235", "rate", null);
        Intent market = tap(notifications.getNotification(1)).get(1);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), market.getDataString());
    }

    @Test
    public void switchedOffTypeIsNotShown() {
        AppPreferences.setNotificationStartEnabled(RuntimeEnvironment.getApplication(), false);
        push("235", "jogoIni", "41");
        assertEquals(0, notifications.size());
    }
}
