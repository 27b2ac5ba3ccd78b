/*
 * Runs the live-game app widget end to end against an in-process EventServer. A widget is created
 * through Robolectric's AppWidgetManager shadow and configured in AoVivoConfigureActivity. The
 * intent saved in its scheduled alarm is then run through AoVivoWidgetService on a worker thread,
 * and the drawn views and the intent fired by a click are checked. setUp starts the server and
 * syncs the event before each test; tearDown stops the server and clears AppPreferences, so no
 * test sees another's choices. A second test checks that each widget gets an alarm carrying its
 * own id.
 */
package com.solvavik.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvavik.AppHost;
import com.solvavik.activity.jogo.JogoActivity;
import com.solvavik.helper.JogoCache;
import com.solvavik.jjm2019.R;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.stub.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

/** J23: the "Ao vivo" widget set up, fetched by its service and drawn by its provider. */
@RunWith(RobolectricTestRunner.class)
public class AoVivoWidgetTest {

    private EventServer server;
    /**
     * The application Robolectric built for this test; system services, widgets and started
     * activities are all read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A new server for each test, so comments, votes and users posted in one test are gone in
        // the next.
        server = AppHost.startServer();
        AppHost.syncEvent();
    }

    @After
    public void tearDown() {
        server.stop();
        // commit() rather than apply(), so the clear is written before the next test starts.
        AppPreferences.getPrefs().edit().clear().commit();
    }

    @Test
    public void widgetShowsTheLiveGameOfTheChosenUniversity() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget also calls the provider's onUpdate for the new id, and that call schedules
        // the alarm read further down.
        int widgetId = widgets.createWidget(AoVivoWidgetProvider.class, R.layout.aovivo_widget_layout);

        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, AoVivoConfigureActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // setup() runs the activity through create, start and resume, so its views exist before
        // they are looked up.
        ActivityController<AoVivoConfigureActivity> controller = Robolectric.buildActivity(AoVivoConfigureActivity.class, configure).setup();
        AoVivoConfigureActivity activity = controller.get();
        Spinner spinner = activity.findViewById(R.id.widget_configuration_uni_spinner);
        // Selects by label rather than by position, so the test doesn't depend on the order of the
        // universities in the spinner.
        for (int i = 0; i < spinner.getCount(); i++) {
            if ("Estadual do Sul".equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        // Lets the spinner's posted item-selected callback run before the buttons are clicked, so
        // the activity sees the new choice.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.widget_configuration_color_2).performClick();
        activity.findViewById(R.id.widget_configuration_finaliza_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // Both choices are read back from JogoCache by widget id: the university as "12", and the
        // color as 2 after clicking color_2.
        assertEquals("12", JogoCache.getInstance().getStringSetting(widgetId));
        assertEquals(2, JogoCache.getInstance().getIntSetting(widgetId));

        // The provider's alarm starts the service.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The fetch repeats every five minutes: 5 × 60 × 1000 = 300000 ms.
        assertEquals(5 * 60 * 1000L, alarm.interval);
        Intent fetch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AoVivoWidgetService.class.getName(), fetch.getComponent().getClassName());
        AoVivoWidgetService service = Robolectric.buildService(AoVivoWidgetService.class, fetch).create().get();
        // onHandleIntent runs on its own thread, as IntentService would run it. The test thread
        // keeps calling AppHost.settle in 100 ms steps until the worker ends, then once more for
        // 300 ms, so work posted back from the worker can finish before the views are read.
        Thread worker = new Thread(() -> service.onHandleIntent(fetch));
        worker.start();
        while (worker.isAlive()) {
            AppHost.settle(100);
        }
        AppHost.settle(300);

        // The expected values come from the server's event data: game 1002, a 2–1 score and the
        // live status text.
        assertEquals("1002", JogoCache.getInstance().getJogo(widgetId).mJogoId);
        View widget = widgets.getViewFor(widgetId);
        assertEquals("Estadual do Sul", text(widget, R.id.aovivo_widget_uni_1_title));
        assertEquals("Católica do Leste", text(widget, R.id.aovivo_widget_uni_2_title));
        assertEquals("2", text(widget, R.id.aovivo_widget_goal_1));
        assertEquals("1", text(widget, R.id.aovivo_widget_goal_2));
        assertEquals(app.getString(R.string.widget_text_ao_vivo), text(widget, R.id.aovivo_widget_status_text));

        // Clears earlier starts, so getNextStartedActivity returns the activity started by this
        // click.
        shadowOf(app).clearNextStartedActivities();
        widget.findViewById(R.id.aovivo_widget_main_layout).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(JogoActivity.class.getName(), open.getComponent().getClassName());
        // The game id travels as the "jogo_id" extra, and it must be a String to equal "1002".
        assertEquals("1002", open.getExtras().get("jogo_id"));
    }

    @Test
    public void eachWidgetGetsItsOwnUpdateAlarm() {
        // Creates two widgets in one call; the provider's onUpdate must set up an alarm for each
        // id.
        int[] ids = shadowOf(AppWidgetManager.getInstance(app)).createWidgets(AoVivoWidgetProvider.class, R.layout.aovivo_widget_layout, 2);

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Two alarms, not one: alarms built on equal PendingIntents would replace each other, so
        // each id needs its own.
        assertEquals(2, alarms.size());
        List<Integer> scheduled = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            // Reads each alarm's widget id back from its saved intent; -1 marks an intent without
            // the id extra.
            scheduled.add(shadowOf(alarm.operation).getSavedIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        }
        assertTrue(scheduled.contains(ids[0]) && scheduled.contains(ids[1]));
    }

    private static String text(View root, int id) {
        // Assumes the view is a TextView; an id missing from the layout gives null and then a
        // NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
