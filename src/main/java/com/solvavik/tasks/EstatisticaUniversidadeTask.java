/*
 * Fetches a university's statistics per modality for the current event and delivers them as one
 * EstatisticaUniversidade. Each top-level key of the response object names one modality entry.
 * EstatisticaUniversidade.fromJson turns that entry into an EstatisticaModalidade using the
 * university id and the key, and entries that fail to parse or yield null are skipped. The result
 * is tagged with the university id just before it goes to the callback.
 */
package com.solvavik.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.callback.UniversidadeCallback;
import com.solvavik.models.EstatisticaModalidade;
import com.solvavik.models.EstatisticaUniversidade;
import com.solvavik.sync.SyncHttpClient;
import com.solvavik.util.DeviceUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class EstatisticaUniversidadeTask extends AsyncTask<Void,Void,Void>{
	private static final String logTag  =  "a";
	
	private UniversidadeCallback callback;
	private EstatisticaUniversidade estatisticas = null;
	private String universidadeId;
	
	public EstatisticaUniversidadeTask(String universidadeId,UniversidadeCallback callback) {
		this.universidadeId = universidadeId;
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return fetchStatistics(params);
	}

	protected Void fetchStatistics(Void... params) {
		SyncHttpClient serverClient = new SyncHttpClient();

		// Created before the request, so a failed or empty response still delivers an empty object
		// rather than null.
		estatisticas = new EstatisticaUniversidade();
		
		String url = "https://api.eventos.example/index.php?r=evento/getEstatisticasEquipe"
													+ "&json={\"eventoID\":{ID},\"evtUniID\":{ID2}}";
		
		url = url.replace("{ID}", DeviceUtils.getEventId());
		url = url.replace("{ID2}", universidadeId);
		
		JSONObject response = serverClient.fetchJsonObjectWithRetry(url);
		if(response != null && response.length() > 0) {
			Iterator<String> keys = response.keys();
			// The loop count equals the number of keys, so keys.next() is called exactly once per
			// key and never runs past the iterator.
			for(int i=0;i<response.length();i++) {
				String idOrLabelMod = keys.next();
				if(!TextUtils.isEmpty(idOrLabelMod)) {
					EstatisticaModalidade estatisticaModalidade = null;
					try {
						estatisticaModalidade = EstatisticaUniversidade.fromJson(response.getJSONObject(idOrLabelMod),universidadeId,idOrLabelMod);
					} catch (JSONException e) {
						Log.e(logTag,e.toString());
					}
					if(estatisticaModalidade != null) {
						estatisticas.addEstatisticaModalidade(estatisticaModalidade);
					}
				}
			}
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		deliverResult(result);
	}

	protected void deliverResult(Void result) {
		if(callback != null) {
			estatisticas.setEvtUniId(universidadeId);
			callback.onUniversidadeStats(estatisticas);
		}
	}
}
