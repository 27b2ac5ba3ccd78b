/*
 * Downloads the list of TipoMarcacao types, with no event id in the request, and stores it with
 * TipoMarcacao.insertAll. Gson maps the array into the tipos field. When setUpdateHelpers(true)
 * was called before run, MarcacaoHelper reloads afterwards. A null or empty response counts as
 * failure and sets the load-failed flag on the application. Even then, the insert still runs with
 * the empty list if the request did not fail. get and isDone expose success and done without
 * waiting.
 */
package com.solvavik.tasks;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.solvavik.general.KnApplication;
import com.solvavik.helper.MarcacaoHelper;
import com.solvavik.models.TipoMarcacao;
import com.solvavik.sync.SyncHttpClient;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class TipoMarcacaoSyncFuture implements RunnableFuture {

    private static final String TAG = "u";

    boolean done = false;

    boolean success = false;

    boolean updateHelpers = false;

    /**
     * Starts empty so that insertAll gets an empty list when the response is empty.
     */
    private List<TipoMarcacao> tipos = new ArrayList<TipoMarcacao>();

    public void setUpdateHelpers(boolean value) {
        updateHelpers = value;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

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

        String urlFound = "https://api.events.example/index.php?r=tipomarcacao/getTipos";

        JSONArray responseArray = client.fetchJsonArrayWithFlag(urlFound, true);

        // Success here requires a non-empty array, whereas the places and modality syncs also
        // accept an empty reply.
        if (responseArray != null && responseArray.length() > 0) {
            // skip final (16), transient (128) and static (8) fields
            com.google.gson.Gson gson = new com.google.gson.GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls().create();

            Type type = new TipoMarcacaoListTypeToken().getType();

            tipos = gson.fromJson(responseArray.toString(), type);

            success = true;
        }
        else{
            success = false;
        }

        // The insert depends on the request result, not on success.
        if (!client.getFailed()) {
            // Insert all into database
            TipoMarcacao.insertAll(tipos);

            if (updateHelpers) {
                MarcacaoHelper.getInstance().reload();
            }
        }

        if (!success)
            KnApplication.setLoadFailed(true);

        // done is set last, so a caller that polls it sees success and the failure flag already
        // written.
        done = true;

    }

    class TipoMarcacaoListTypeToken extends TypeToken<List<TipoMarcacao>> {
    };

}
