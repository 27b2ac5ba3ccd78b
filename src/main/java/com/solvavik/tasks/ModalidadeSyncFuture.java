/*
 * Fetches the modalities of the current event, sorts them by name ignoring case, and stores them
 * with Modalidade.insertAll, as a Runnable the caller polls through isDone and get. When
 * setUpdateHelpers(true) was called before run, ModalidadeHelper, SexoHelper and DivisaoHelper
 * reload for the same event id after the insert. get returns the success flag without waiting, and
 * cancel and isCancelled report false every time.
 */
package com.solvavik.tasks;

import android.util.Log;

import com.solvavik.general.KnApplication;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.SexoHelper;
import com.solvavik.models.Modalidade;
import com.solvavik.sync.SyncHttpClient;
import com.solvavik.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ModalidadeSyncFuture implements RunnableFuture {

    private static final String TAG = "n";

    boolean done = false;

    boolean success = false;

    boolean updateHelpers = false;

    public void setUpdateHelpers(boolean value) {
        updateHelpers = value;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    /**
     * Returns whatever success holds at the time of the call, which is false before run starts.
     */
    public Object get() {
        return success;
    }

    public Object get(long timeout, TimeUnit unit) {
        return success;
    }

    public boolean isCancelled() {
        return false;
    }

    public boolean isDone() {
        return done;
    }

    public void run() {

        Log.d(TAG, "Started run..");

        SyncHttpClient client = new SyncHttpClient();

        String urlFound = "https://api.events.example/index.php?r=evento%2FgetModalidades&id=selected_evento_id";

        String eventoId = DeviceUtils.getEventId();

        urlFound = urlFound.replace("selected_evento_id", eventoId);

        // This sync expects a JSON object rather than an array, and passes false as the flag.
        JSONObject responseObj = client.fetchJsonObjectWithFlag(urlFound,
                false);

        // An empty response counts as success and stores an empty list. A failed request or a
        // JSONException marks the sync as failed.
        success = !client.getFailed();

        // Starts empty so that an empty response still gives insertAll a list.
        List<Modalidade> modalidades = new ArrayList<Modalidade>();

        if (responseObj != null && responseObj.length() > 0) {

            Log.d(TAG, "Response : " + responseObj.toString());

            try {
                // A JSONException leaves modalidades as the earlier empty list, because the
                // assignment never completes.
                modalidades = Modalidade.fromJson(responseObj);

                if (modalidades != null) {
                    Collections.sort(modalidades, new ModalidadeNameComparator());
                }

                success = true;
            }
            catch (JSONException ex) {
                success = false;
            }

        }

        Log.d(TAG, "After parse");

        // The insert runs even after a parse failure, as long as the request itself succeeded.
        if (!client.getFailed()) {
            String currentEvtId = DeviceUtils.getEventId();

            // Insert all into database
            Modalidade.insertAll(modalidades, currentEvtId);

            if (updateHelpers) {
                ModalidadeHelper.getInstance().loadModalidades(currentEvtId);
                SexoHelper.getInstance().loadSexos(currentEvtId);
                DivisaoHelper.getInstance().loadDivisoes(currentEvtId);
            }
        }

        // The failure is reported to the application before done is set, so a caller that sees
        // done also sees the flag.
        if (!success)
            KnApplication.setLoadFailed(true);

        done = true;

    }

}
