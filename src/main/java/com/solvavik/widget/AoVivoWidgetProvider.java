/*
 * Drives a home-screen widget that shows one live or upcoming game. onUpdate arms a repeating
 * alarm for each widget that starts AoVivoWidgetService. The service fetches a game, caches it in
 * JogoCache under the widget id and broadcasts DATA_FETCHED. onReceive turns that broadcast into
 * RemoteViews with team names, logos, score, status, modality and colors, then pushes them to the
 * widget. onDeleted cancels the alarm of each removed widget.
 */
package com.solvavik.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.solvavik.activity.jogo.JogoActivity;
import com.solvavik.general.KnApplication;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.JogoCache;
import com.solvavik.jjm2019.R;
import com.solvavik.models.DisplayJogo;
import com.solvavik.models.StatusJogo;
import com.solvavik.util.DeviceUtils;

import java.util.concurrent.TimeUnit;

public class AoVivoWidgetProvider extends AppWidgetProvider {

    private static final String TAG = AoVivoWidgetProvider.class.getSimpleName();
    private static final long UPDATE_INTERVAL_MS = TimeUnit.MINUTES.toMillis(5);

    private void scheduleUpdates(Context context, int appWidgetId) {
        Log.d(TAG, "loadDataService : " + appWidgetId);

        Intent intent = new Intent(context.getApplicationContext(), AoVivoWidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // The widget id is used as the request code, so each widget gets its own PendingIntent
        // and alarm.
        PendingIntent pendingIntent = PendingIntent.getService(context.getApplicationContext(), appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // A trigger time of 0 on the elapsed clock is already past, so the first run comes at once
        // and then roughly every five minutes; inexact repeats may be batched, and
        // ELAPSED_REALTIME alarms do not wake a sleeping device.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, 0L, UPDATE_INTERVAL_MS, pendingIntent);
    }

    private void applyColors(RemoteViews views, int appWidgetId, Context context) {
        // A value of 2 picks the themed background with white text. The value 1, which the
        // configuration screen stores by default, and any other value give a white background with
        // black text.
        int colorConfig = JogoCache.getInstance().getIntSetting(appWidgetId);

        int bgColor = Color.WHITE;
        int textColor = Color.BLACK;
        if (colorConfig == 2) {
            bgColor = androidx.core.content.ContextCompat.getColor(context, R.color.aovivo_widget_background);
            textColor = Color.WHITE;
        }

        views.setInt(R.id.aovivo_widget_main_layout, "setBackgroundColor", bgColor);
        // The divider is painted in the text color so it stays visible on either background.
        views.setInt(R.id.aovivo_widget_divider, "setBackgroundColor", textColor);
        views.setTextColor(R.id.aovivo_widget_goal_1, textColor);
        views.setTextColor(R.id.aovivo_widget_goal_2, textColor);
        views.setTextColor(R.id.aovivo_widget_uni_1_title, textColor);
        views.setTextColor(R.id.aovivo_widget_uni_2_title, textColor);
        views.setTextColor(R.id.aovivo_widget_mod_text, textColor);
        views.setTextColor(R.id.aovivo_widget_status_text, textColor);
        views.setTextColor(R.id.aovivo_widget_versus, textColor);
    }

    private void setScore(RemoteViews views, final DisplayJogo jogo) {
        // The score views keep their layout values when there is no result or the score is empty.
        if (jogo == null || jogo.mJogoResultado == null) {
            return;
        }

        if (TextUtils.isEmpty(jogo.mJogoResultado.mPlacar)) {
            return;
        }

        String scoreTwoText;
        // Scores are stored by winner and loser and are mapped back to sides here. If the first
        // team won 3 to 1, goal 1 shows 3 and goal 2 shows 1; otherwise goal 1 gets the loser's
        // points.
        if (jogo.mJogoAdv1.mEvtUniId.equals(jogo.mJogoResultado.mUniVencedorId)) {
            views.setTextViewText(R.id.aovivo_widget_goal_1, jogo.mJogoResultado.mUniVencedorPontos);
            scoreTwoText = jogo.mJogoResultado.mUniPerdedorPontos;
        } else {
            views.setTextViewText(R.id.aovivo_widget_goal_1, jogo.mJogoResultado.mUniPerdedorPontos);
            scoreTwoText = jogo.mJogoResultado.mUniVencedorPontos;
        }

        views.setTextViewText(R.id.aovivo_widget_goal_2, scoreTwoText);
    }

    private void loadLogos(RemoteViews views, final DisplayJogo jogo, int appWidgetId) {
        views.setTextViewText(R.id.aovivo_widget_uni_1_title, jogo.mJogoAdv1.mNome);
        views.setTextViewText(R.id.aovivo_widget_uni_2_title, jogo.mJogoAdv2.mNome);

        // Once its bitmap is ready, each target pushes the given RemoteViews to this widget id
        // itself, so the logos arrive after the updateAppWidget call in onReceive.
        com.bumptech.glide.request.target.AppWidgetTarget appTarget = new com.bumptech.glide.request.target.AppWidgetTarget(KnApplication.getInstance(), views, R.id.aovivo_widget_uni_1_img, appWidgetId);
        com.bumptech.glide.request.target.AppWidgetTarget advTarget = new com.bumptech.glide.request.target.AppWidgetTarget(KnApplication.getInstance(), views, R.id.aovivo_widget_uni_2_img, appWidgetId);

         Glide.with(KnApplication.getInstance())
                .load(jogo.mJogoAdv1.mLogoUrl)
                .asBitmap()
                .into(appTarget);

         Glide.with(KnApplication.getInstance())
                .load(jogo.mJogoAdv2.mLogoUrl)
                .asBitmap()
                .into(advTarget);
    }

    private void setStatusText(RemoteViews views, final DisplayJogo jogo, Context context) {
        // ANDAMENTO shows the live label; every other status shows the calendar label.
        String statusText = context.getString(jogo.mStatus == StatusJogo.ANDAMENTO ? R.string.widget_text_ao_vivo : R.string.widget_text_calendario);
        views.setTextViewText(R.id.aovivo_widget_status_text, statusText);
    }

    private void setClickIntent(RemoteViews views, final DisplayJogo jogo, Context context, int appWidgetId) {
        Intent intent = new Intent(context, JogoActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("jogo_id", jogo.mJogoId);

        intent.putExtras(extras);
        // The widget id serves as request code, so each widget keeps its own tap intent, and
        // FLAG_CANCEL_CURRENT replaces an older one so the newest game id is delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(R.id.aovivo_widget_main_layout, pendingIntent);
    }

    private void setModalityText(RemoteViews views, final DisplayJogo jogo) {
        StringBuilder modText = new StringBuilder();
        if (!TextUtils.isEmpty(jogo.mModalidade)) {
            // The first letter is kept as it is and the rest is lowercased. The sexo name follows
            // and, when DeviceUtils.isConfigEnabled(), the division name; for example, "VOLEI"
            // with "Misto" gives "Volei Misto", or "Volei Misto - " plus the division name.
            modText.append(jogo.mModalidade.substring(0,1));
            modText.append(jogo.mModalidade.substring(1).toLowerCase());

            if (!TextUtils.isEmpty(jogo.mSexoNomeExibicao)) {
                modText.append(" ");
                modText.append(jogo.mSexoNomeExibicao);
            }

            if (DeviceUtils.isConfigEnabled()) {
                modText.append(" - ");
                modText.append(DivisaoHelper.getInstance().getDivisaoName(jogo.mDivisaoId));
            }

            views.setTextViewText(R.id.aovivo_widget_mod_text, modText.toString());
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.d(TAG, "onEnabled");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Called first so the standard widget broadcasts still reach onUpdate and onDeleted; only
        // DATA_FETCHED gets past the checks below.
        super.onReceive(context, intent);

        if (intent == null) {
            return;
        }

        if (!"com.solvavik.widget.DATA_FETCHED".equals(intent.getAction())) {
            return;
        }

        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        Log.d(TAG, "onReceive: " + intent.getAction() + "id : " + appWidgetId);

        // A fresh RemoteViews is built on each fetch, so every view not set below shows its layout
        // value; the loading view is hidden in both branches.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.aovivo_widget_layout);
        views.setViewVisibility(R.id.widget_loading, View.GONE);

        // The game comes from the cache the service wrote for this widget id; a null result shows
        // the empty text in place of the data layout.
        DisplayJogo jogo = JogoCache.getInstance().getJogo(appWidgetId);
        if (jogo != null) {
            views.setViewVisibility(R.id.aovivo_widget_data_layout, View.VISIBLE);
            loadLogos(views, jogo, appWidgetId);
            setClickIntent(views, jogo, context, appWidgetId);
            applyColors(views, appWidgetId, context);
            setStatusText(views, jogo, context);
            setModalityText(views, jogo);

            boolean isAoVivo = (jogo.mStatus == StatusJogo.ANDAMENTO);
            setScore(views, jogo);
        } else {
            views.setViewVisibility(R.id.aovivo_widget_empty_text, View.VISIBLE);
            views.setViewVisibility(R.id.aovivo_widget_data_layout, View.GONE);
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        // Cancels the repeating fetch of each removed widget.
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        for (int id : appWidgetIds) {
            Intent intent = new Intent(context.getApplicationContext(), AoVivoWidgetService.class);
            // PendingIntent matching ignores extras, so this intent matches the one built in
            // scheduleUpdates for the same id even without the widget id extra, and cancel stops
            // that alarm.
            alarmManager.cancel(PendingIntent.getService(context.getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        Log.d(TAG, "onUpdate");

        if (appWidgetIds == null) {
            return;
        }

        for (int id : appWidgetIds) {
            // Scheduling again for an existing id reuses its PendingIntent, so the alarm is
            // replaced rather than doubled.
            scheduleUpdates(context, id);
        }
    }
}
