/*
 * Checks on a background thread whether the server lists an update entry for the installed version
 * code. fetchUpdate downloads the event's version list, Gson turns it into UpdateResult objects
 * through UpdateListTypeToken, and findUpdate picks the matching entry. onPostExecute hands a
 * found entry to the listener's onUpdateResult. A null result, or cancellation, goes to
 * onUpdateFailed.
 */
package com.solvavik.update;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.solvavik.general.KnApplication;
import com.solvavik.models.UpdateResult;
import com.solvavik.sync.SyncHttpClient;
import com.solvavik.util.AppUtils;
import com.solvavik.util.DeviceUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

public class UpdateCheckTask extends AsyncTask<String, Void, UpdateResult> {
    private static final String TAG = "e";
    private UpdateListener listener;

    public UpdateCheckTask(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Only entries whose getVersao equals the current version count. A CRITICA match returns at
     * once; otherwise the last match wins. For version 12, [12 normal, 12 critical] gives the
     * critical entry, and [12 normal A, 12 normal B] gives B. A null or empty list gives null.
     */
    private UpdateResult findUpdate(List<UpdateResult> list, int currentVersion) {
        UpdateResult anyResult = null;

        if (AppUtils.isNotEmpty(list)) {

            for (UpdateResult update : list) {
                if (currentVersion == update.getVersao()) {
                    if (update.getTipo() == UpdateResult.UpdateTypes.CRITICA)
                        return update;

                    anyResult = update;
                }
            }
        }

        return anyResult;
    }

    /**
     * The url arguments are not read; the request URL is built from the event id instead.
     */
    protected UpdateResult fetchUpdate(String... url) {
        String eventoId = DeviceUtils.getEventId();

        String newUrl = "https://api.events.example/index.php?r=eventoApp/getVersions&json={\"eventoID\":selected_evento_id}"
                .replace("selected_evento_id", eventoId);

        SyncHttpClient client = new SyncHttpClient();

        JSONArray array = client.fetchJsonArrayWithRetry(newUrl);
        List<UpdateResult> result = null;

        // A null or empty response leaves result null, so findUpdate returns null and the listener
        // gets onUpdateFailed.
        if (array != null && array.length() > 0) {
            Gson gson = new Gson();
            Type type = new UpdateListTypeToken().getType();

            result = gson.fromJson(array.toString(), type);
        }

        // Matches against 0 when the package lookup fails.
        int version = KnApplication.getVersionCode(KnApplication.getInstance().getApplicationContext());

        return findUpdate(result, version);
    }

    /**
     * Runs on the main thread from onPostExecute and does nothing without a listener.
     */
    protected void deliverResult(UpdateResult result) {
        Log.d(TAG, "onPostExecute : " + result);

        if (listener != null) {
            if (result != null) {
                listener.onUpdateResult(result);
            } else {
                listener.onUpdateFailed();
            }
        }
    }

    @Override
    protected UpdateResult doInBackground(String... urls) {
        return fetchUpdate(urls);
    }

    @Override
    protected void onCancelled() {
        Log.d(TAG, "onCancelled");

        if (listener != null)
            listener.onUpdateFailed();
    }

    @Override
    protected void onPostExecute(UpdateResult result) {
        deliverResult(result);
    }

}
