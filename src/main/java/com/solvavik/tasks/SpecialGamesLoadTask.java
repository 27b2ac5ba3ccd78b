/*
 * Refreshes the game lists in JogoHelper and reports to no callback. loadInBackground runs two
 * fetch-then-process pairs in order, and both use the shared responseArray field. Each
 * processResponse reads whatever the fetch just before it stored, so the pairs must keep their
 * order.
 */
package com.solvavik.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.helper.JogoHelper;
import com.solvavik.models.DisplayJogo;
import com.solvavik.models.SpecialGame;
import com.solvavik.sync.SyncHttpClient;
import com.solvavik.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads the event's disputes twice, first all of them and then the live ones. Each result is
 * stored in JogoHelper as the game list or the selected list.
 */
public class SpecialGamesLoadTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "p";

    /**
     * Each fetch overwrites this field. A null response makes the matching processResponse log and
     * leave that JogoHelper list unchanged.
     */
    JSONArray responseArray = null;

    protected Void loadInBackground(Void... params) {

        fetchDisputas(false);

        processResponse(false);

        fetchDisputas(true);

        processResponse(true);

        return null;
    }

    protected void processResponse(boolean aoVivo) {

        if (responseArray != null) {
            SpecialGame sGame = null;
            DisplayJogo dJogo = null;

            List<DisplayJogo> jogos = new ArrayList<DisplayJogo>();
            List<String> evtModIds = new ArrayList<String>();

            Log.d(TAG, "Response : " + responseArray.toString());

            for (int i = 0; i < responseArray.length(); i++) {
                try {
                    sGame = SpecialGame.fromJson(responseArray.getJSONObject(i));
                }
                catch (JSONException e) {
                    Log.e(TAG, e.toString());
                    sGame = null;
                }

                if (sGame != null) {
                    dJogo = DisplayJogo.fromSpecial(sGame);
                    if (dJogo != null) {
                        // Only the first game for each mEvtModalidadeId is kept, and only when its
                        // date is not the all-zero string. For example, modality ids X, X, Y give
                        // two entries.
                        if (!"0000-00-00 00:00:00".equals(sGame.mData)) {
                            if (!evtModIds.contains(sGame.mEvtModalidadeId)) {
                                evtModIds.add(sGame.mEvtModalidadeId);
                                jogos.add(dJogo);
                            }
                        }
                    }
                }
            }

            // The live pass replaces the selected games, and the full pass replaces the game list.
            if (aoVivo) {
                JogoHelper.getInstance().setJogosSelecionados(jogos);
            }
            else {
                JogoHelper.getInstance().setJogos(jogos);
            }

        }
        else {
            Log.d(TAG, "Response null!");
        }
    }

    protected void fetchDisputas(boolean aoVivo) {
        SyncHttpClient client = new SyncHttpClient();

        String urlFound = "";

        if (aoVivo) {
            urlFound = "https://api.events.example/?r=evento%2FgetDisputas&id=selected_evento_id&aovivo_=true";
        }
        else {
            urlFound = "https://api.events.example/?r=evento%2FgetDisputas&id=selected_evento_id";
        }

        // Both templates carry the same placeholder, which is filled with the stored event id.
        urlFound = urlFound.replace("selected_evento_id",
                DeviceUtils.getEventId());

        if (!TextUtils.isEmpty(urlFound)) {
            responseArray = client.fetchJsonArrayWithRetry(urlFound);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadInBackground(params);
    }

}
