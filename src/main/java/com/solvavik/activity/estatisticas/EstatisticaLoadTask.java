/*
 * Fetches the highlighted statistics for one modalidade and marcacao type on a background thread,
 * then hands the JSON array, possibly null, to an EstatisticaDataListener on the main thread. The
 * URL is fixed at construction. evtMod is replaced by the matching Modalidade's mId when the
 * helper knows it, and used as given otherwise.
 */
package com.solvavik.activity.estatisticas;

import android.os.AsyncTask;

import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.models.Modalidade;
import com.solvavik.sync.SyncHttpClient;

import org.json.JSONArray;

class EstatisticaLoadTask extends AsyncTask<Void, Void, Void> {
    private EstatisticaDataListener listener;
    private final SyncHttpClient client = new SyncHttpClient();
    private final String url;
    private JSONArray result;

    EstatisticaLoadTask(final String evtMod, final String marcacaoId, EstatisticaDataListener listener) {
        final Modalidade modalidade = ModalidadeHelper.getInstance().getModalidadeById(evtMod);
        url = "https://api.stats.example/index.php?r=site/destaquesStats&evtModID={ID}&tipoMarcacaoID=selected_evento_id"
                .replace("{ID}", modalidade != null ? modalidade.mId : evtMod).replace("selected_evento_id", marcacaoId);
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        result = client.fetchJsonArrayWithRetry(url);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (listener != null) {
            listener.onDataLoaded(result);
        }
    }
}
