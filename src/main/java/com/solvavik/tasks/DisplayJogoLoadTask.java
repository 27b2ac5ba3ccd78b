/*
 * Collects games in progress for a GameListCallback. The constructor asks JogoHelper to reload its
 * games. doInBackground then either fetches a JSON array from the URL passed as the first
 * parameter or uses the array given at construction. addAllJogos keeps only entries with a
 * non-empty id and status ANDAMENTO, drops repeated ids, and then appends the selected games from
 * JogoHelper. onPostExecute hands the resulting jogos list to the listener.
 */
package com.solvavik.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.callback.GameListCallback;
import com.solvavik.helper.JogoHelper;
import com.solvavik.models.DisplayJogo;
import com.solvavik.models.StatusJogo;
import com.solvavik.sync.SyncHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Builds the list of games in progress: entries from the response, followed by the selected games
 * held by JogoHelper.
 */
public class DisplayJogoLoadTask extends AsyncTask<String, Void, Void> {

    private static final String TAG = "l";

    private GameListCallback listener = null;

    private JSONArray responseArray;

    private List<DisplayJogo> jogos = new ArrayList<DisplayJogo>();

    private boolean loadFromNetwork;

    /**
     * When useNetwork is true, the array passed here is replaced in doInBackground by the network
     * response.
     */
    public DisplayJogoLoadTask(JSONArray array, GameListCallback listener, boolean useNetwork) {
        Log.d(TAG, "Creating task..");
        this.responseArray = array;
        this.listener = listener;
        this.loadFromNetwork = useNetwork;

        JogoHelper helper = JogoHelper.getInstance();
        // If the helper is null, no reload is requested and construction continues.
        if (helper != null) {
            helper.reloadJogosAsync();
        }
    }

    /**
     * Returns null for an empty URL or when the client returns null; either result is only logged.
     */
    private JSONArray fetchResponse(String url) {

        JSONArray array = null;

        if (!TextUtils.isEmpty(url)) {

            SyncHttpClient client = new SyncHttpClient();

            array = client.fetchJsonArrayWithRetry(url);

            if (array != null) {
                Log.d(TAG, "Response : " + array.toString());
            }
            else {
                Log.d(TAG, "Response null!");
            }
        }

        return array;
    }

    private void addAllJogos() {

        if (responseArray != null) {
            for (int i = 0; i < responseArray.length(); i++) {
                DisplayJogo jogo = null;

                // An entry that fails to parse is logged and skipped, so one bad object does not
                // stop the loop.
                try {
                    jogo = DisplayJogo.fromJson(responseArray.getJSONObject(i));
                }
                catch (JSONException ex) {
                    Log.d(TAG, ex.toString());
                }

                if (jogo != null) {
                    addJogoIfNew(jogo);
                }
            }
        }

        if (jogos != null) {
            // JogoHelper.getInstance() is not null-checked here, unlike in the constructor.
            jogos.addAll(JogoHelper.getInstance().getJogosSelecionados());

            Log.d(TAG, "Jogos size : " + jogos.size());
        }
    }

    private void addJogoIfNew(DisplayJogo jogo) {

        boolean exists = false;

        // Nulls and empty ids are rejected first so the id comparison below never runs on a game
        // without an id.
        if (jogos == null || jogo == null || TextUtils.isEmpty(jogo.mJogoId))
            return;

        if (jogo.mStatus != StatusJogo.ANDAMENTO)
            return;

        // A linear scan by mJogoId where the first occurrence wins, so ids A, B, A keep only the
        // first A.
        if (!jogos.isEmpty()) {
            for (int i = 0; i < this.jogos.size(); i++) {
                if (jogo.mJogoId.equals(jogos.get(i).mJogoId)) {
                    exists = true;
                    break;
                }
            }

            if (exists)
                return;
        }

        jogos.add(jogo);

    }

    protected Void loadInBackground(String... params) {

        Log.d(TAG, "doInBackground..");

        if (loadFromNetwork) {
            // params[0] must be present when loading from the network. An empty URL leaves
            // responseArray null, so only the selected games are returned.
            responseArray = fetchResponse(params[0]);
        }

        addAllJogos();

        return null;
    }

    protected void notifyListener(Void aVoid) {
        Log.d(TAG, "onPostExecute..");

        if (listener != null)
            listener.onGamesLoaded(jogos);

        super.onPostExecute(aVoid);
    }

    @Override
    protected Void doInBackground(String... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        notifyListener(result);
    }

}
