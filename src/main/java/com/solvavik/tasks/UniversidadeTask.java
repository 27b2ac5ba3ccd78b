/*
 * Downloads the university list for the current event on a worker thread and parses it. It asks
 * Glide to fetch each logo, then stores the list in the database under the event id, unless the
 * HTTP client reports a failure. RunnableFuture is implemented by hand: get returns the success
 * flag whether or not run has finished, cancel is always refused, and isDone turns true at the end
 * of run. A failed or empty download sets KnApplication's load-failed flag.
 */
package com.solvavik.tasks;

import android.util.Log;

import com.bumptech.glide.Glide;
import com.solvavik.general.KnApplication;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.models.Universidade;
import com.solvavik.sync.SyncHttpClient;
import com.solvavik.util.DeviceUtils;

import java.util.List;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public class UniversidadeTask implements RunnableFuture {
    private static final String TAG = "w";

    boolean done = false;
    boolean success = false;
    /**
     * Set by StartupManager on a first load so that UniversidadeHelper is reloaded after the
     * insert.
     */
    boolean refreshHelpers = false;

    public void setRefreshHelpers(boolean refreshHelpers) {
        this.refreshHelpers = refreshHelpers;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Always refuses, so the task cannot be cancelled through this interface.
        return false;
    }

    @Override
    public Object get() {
        // Does not block. It returns the current success value, which is false until run has
        // parsed a list.
        return success;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) {
        return success;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public void run() {
        Log.d(TAG, "Started run..");
        SyncHttpClient httpClient = new SyncHttpClient(20000);

        String url = "https://api.events.example/index.php?r=evento/getUniversidades&id=selected_evento_id"
                .replace("selected_evento_id", DeviceUtils.getEventId());

        JSONArray response = httpClient.fetchJsonArrayWithFlag(url, false);
        List<Universidade> resultList = null;

        // A null or empty array leaves resultList null and success false. Nothing is stored, and
        // the load-failed flag is set.
        if (response != null && response.length() > 0) {
            Log.d(TAG, "Response : " + response.toString());

            try {
                resultList = Universidade.fromJson(response);
                success = true;
            } catch (JSONException e) {
                Log.e(TAG, "Error : " + e.toString());
                success = false;
            }
        }
        Log.d(TAG, "After parse");

        Log.d(TAG, "starting universidade logo download");
        if (resultList != null) {

            // downloadOnly returns without being awaited, so the loop does not wait for the
            // images.
            for (Universidade universidade : resultList) {
                Log.d(TAG, "will start download for universidade: " + universidade.mNome);

                // Preloads the logo into the image cache
                Glide.with(KnApplication.getInstance().getApplicationContext())
                        .load(universidade.mLogoUrl)
                        .downloadOnly(300, 300);
            }

            Log.d(TAG, "universidade logo download finished");

            // After a client-reported failure nothing is saved, yet success stays true, so the
            // load-failed flag is not set.
            if (!httpClient.getFailed()) {

                String eventoId = DeviceUtils.getEventId();
                Universidade.insertAll(resultList, eventoId);

                // UniversidadeHelper is reloaded only when the caller asked for it.
                if (refreshHelpers) {
                    UniversidadeHelper.getInstance().loadUniversidades(eventoId);
                }
            }
        }

        if (!success)
            KnApplication.setLoadFailed(true);

        // done is set whatever the outcome, so isDone() says nothing about success; it comes after
        // the failure flag, so a poller that sees done also sees the flag.
        done = true;

    }
}
