/*
 * Background worker that finds the game to show for one widget id and hands it to the widget
 * provider. It reads the chosen university id from JogoCache, fetches live games and takes the
 * first one involving that university. When the live list is empty or missing, it fetches the
 * university's calendar and takes the first game not yet started. A found game is cached under the
 * widget id, and a DATA_FETCHED broadcast with that id follows either way.
 */
package com.solvavik.widget;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.helper.JogoCache;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.models.DisplayJogo;
import com.solvavik.models.Universidade;
import com.solvavik.sync.SyncHttpClient;
import com.solvavik.util.DateUtils;
import com.solvavik.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AoVivoWidgetService extends IntentService {

    private static final String TAG = AoVivoWidgetService.class.getSimpleName();

    public AoVivoWidgetService() {
        super(TAG);
    }

    /**
     * Returns the first game in list order where either side's university id equals uniId,
     * checking the first side before the second; a null list or no match gives null.
     */
    private DisplayJogo findGameByUniversity(List<DisplayJogo> jogos, String uniId) {
        DisplayJogo jogo = null;
        Log.d(TAG, "findJogoByUniversity");
        if (jogos != null) {
            for (DisplayJogo displayJogo : jogos) {
                if (displayJogo.mJogoAdv1 != null && displayJogo.mJogoAdv1.mEvtUniId.equals(uniId)) {
                    jogo = displayJogo;
                    break;
                } else if (displayJogo.mJogoAdv2 != null && displayJogo.mJogoAdv2.mEvtUniId.equals(uniId)) {
                    jogo = displayJogo;
                    break;
                }
            }
        }

        return jogo;
    }

    private DisplayJogo buildCalendarGame(JSONArray jCalendarGames) {
        Log.d(TAG, "buildJogoCalendario");
        DisplayJogo jogo = null;
        List<DisplayJogo> jogos = new ArrayList<>();
        if (jCalendarGames != null) {
            for (int i = 0; i < jCalendarGames.length(); i++) {
                DisplayJogo displayJogo = null;
                try {
                    // Malformed entries are logged and skipped, so one bad object does not drop
                    // the rest.
                    displayJogo = DisplayJogo.fromJson(jCalendarGames.getJSONObject(i));
                } catch (JSONException e) {
                    Log.d(TAG, e.toString());
                }
                if (displayJogo != null) {
                    jogos.add(displayJogo);
                }
            }
        }

        // Takes the first game in array order whose date is now or later, which need not be the
        // earliest. Entries with unparsable dates are passed over, and input that is all in the
        // past yields null; for past, future A, future B in that order, A is chosen.
        for (DisplayJogo displayJogo : jogos) {
            Date date;
            try {
                date = DateUtils.dateTimeFormat.parse(displayJogo.mData);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                date = null;
            }

            if (date != null && date.getTime() >= System.currentTimeMillis()) {
                jogo = displayJogo;
                break;
            }
        }

        return jogo;
    }

    private DisplayJogo buildLiveGame(JSONArray jAoVivoGames, String uniId) {
        Log.d(TAG, "buildJogoAoVivo ");
        List<DisplayJogo> jogos = new ArrayList<>();
        if (jAoVivoGames != null) {
            for (int i = 0; i < jAoVivoGames.length(); i++) {
                DisplayJogo displayJogo = null;
                try {
                    displayJogo = DisplayJogo.fromJson(jAoVivoGames.getJSONObject(i));
                } catch (JSONException e) {
                    Log.d(TAG, e.toString());
                }
                if (displayJogo != null) {
                    jogos.add(displayJogo);
                }
            }
        }

        return findGameByUniversity(jogos, uniId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);

        Log.d(TAG, "onHandleIntent : " + appWidgetId);

        // An id of -1 means the extra was absent; nothing is fetched or broadcast then.
        if (appWidgetId != -1) {
            DisplayJogo jogo = null;

            // Retrieve selected University
            String uniId = JogoCache.getInstance().getStringSetting(appWidgetId);
            Log.d(TAG, "onHandleIntent UNI ID : "  + uniId);
            // Without a stored university id, or with one no university matches, no request is
            // made and jogo stays null.
            if (!TextUtils.isEmpty(uniId)) {
                Universidade uni = UniversidadeHelper.getInstance().getUniversidadeById(uniId);
                if (uni != null) {
                    // Start the sync client and retrieve data
                    SyncHttpClient client = new SyncHttpClient();
                    JSONArray jLiveMatches = client.fetchJsonArrayWithRetry("https://data.example/index.php?r=site/tempoReal&jogoID={ID}&json_=true");
                    if (jLiveMatches != null && (jLiveMatches == null || jLiveMatches.length() != 0)) {
                        // A non-empty live list with no game for this university leaves jogo null,
                        // and the calendar is not consulted then.
                        jogo = buildLiveGame(jLiveMatches, uni.mEventoUniversidadeId);
                    } else {
                        // Fetch calendar games
                        JSONArray jCalendarGames = client.fetchJsonArrayWithRetry("https://data.example/index.php?r=site/resultados&eventoID=selected_evento_id&universidadeID={ID}&json_=true"
                                .replace("{ID}", uni.mId)
                                .replace("selected_evento_id", DeviceUtils.getEventId()));

                        jogo = buildCalendarGame(jCalendarGames);
                    }
                }
            }

            // A null game leaves the cache untouched, so the provider shows whatever getJogo
            // already held for this id.
            if (jogo != null) {
                JogoCache.getInstance().putJogo(appWidgetId, jogo);
            }

            // Sent even when nothing was found, so the provider always refreshes and hides its
            // loading view.
            Intent fetchIntent = new Intent();
            fetchIntent.setAction("com.solvavik.widget.DATA_FETCHED");
            fetchIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            sendBroadcast(fetchIntent);
        }
    }
}
