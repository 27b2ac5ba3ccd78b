/*
 * Fetches the places of the current event and writes the Ginasio, Alojamento, Festa and Parceiro
 * groups to the database, as a Runnable whose outcome the caller polls. run parses the response
 * with Locais and then calls each group's insertAll with the same event id. When
 * setUpdateHelpers(true) was called before run, it then reloads the four matching helpers. get
 * returns the success flag and isDone the done flag, neither of them waits, and cancel never
 * cancels.
 */
package com.solvavik.tasks;

import android.util.Log;

import com.solvavik.general.KnApplication;
import com.solvavik.helper.AlojamentoHelper;
import com.solvavik.helper.FestaHelper;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.helper.ParceiroHelper;
import com.solvavik.models.Alojamento;
import com.solvavik.models.Festa;
import com.solvavik.models.Ginasio;
import com.solvavik.models.Locais;
import com.solvavik.models.Parceiro;
import com.solvavik.sync.SyncHttpClient;
import com.solvavik.util.DeviceUtils;

import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public class LocaisSyncFuture implements RunnableFuture {

    private static final String TAG = "m";

    /**
     * Becomes true only as the last step of run.
     */
    boolean done = false;

    boolean success = false;

    /**
     * Read only inside run, so it must be set before run starts.
     */
    boolean updateHelpers = false;

    public void setUpdateHelpers(boolean value) {
        updateHelpers = value;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    /**
     * Returns the current flag at once without waiting for run; before run sets it, the flag is
     * false.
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

        Locais locais = new Locais();

        SyncHttpClient client = new SyncHttpClient();

        String urlFound = "https://api.events.example/index.php?r=local/getLocais&eventoID=selected_evento_id";

        String eventoId = DeviceUtils.getEventId();

        urlFound = urlFound.replace("selected_evento_id", eventoId);

        JSONArray responseArray = client
                .fetchJsonArrayWithFlag(urlFound, true);

        // An empty response counts as success; a failed request or a parse error does not.
        success = !client.getFailed();

        if (responseArray != null && responseArray.length() > 0) {

            Log.d(TAG, "Response : " + responseArray.toString());

            try {
                // On a JSONException, the insert below still runs with whatever locais holds,
                // because the insert depends only on the request result.
                locais.createLocais(responseArray);

                success = true;
            }
            catch (JSONException ex) {
                Log.e(TAG, "Error : " + ex.toString());
                success = false;
            }

        }

        Log.d(TAG, "After parse");

        // Insertion depends only on the request not failing, so an empty response still calls each
        // insertAll with the groups of an empty Locais.
        if (!client.getFailed()) {
            String currentEvtId = DeviceUtils.getEventId();
            // Insert all into database
            Ginasio.insertAll(locais.getGinasios(), currentEvtId);
            Alojamento.insertAll(locais.getAlojamentos(), currentEvtId);
            Festa.insertAll(locais.getFestas(), currentEvtId);
            Parceiro.insertAll(locais.getParceiros(), currentEvtId);

            if (updateHelpers) {
                // The helpers reload only after all four inserts, using the same event id.
                GinasioHelper.getInstance().loadGinasios(currentEvtId);
                AlojamentoHelper.getInstance().loadAlojamentos(currentEvtId);
                FestaHelper.getInstance().loadFestas(currentEvtId);
                ParceiroHelper.getInstance().loadParceiros(currentEvtId);
            }
        }

        // The failure flag is set before done, so a poller that sees done also sees the flag.
        if (!success)
            KnApplication.setLoadFailed(true);

        done = true;

    }

}
