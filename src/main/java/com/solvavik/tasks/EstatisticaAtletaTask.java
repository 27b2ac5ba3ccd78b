/*
 * Fetches one player's statistics for the current event in the background and hands the parsed
 * EstatisticaAtleta to the AtletaCallback on the UI thread. The callback receives null when the
 * search object is null, when the response is null or empty, or when parsing throws a
 * JSONException.
 */
package com.solvavik.tasks;

import android.os.AsyncTask;

import com.solvavik.callback.AtletaCallback;
import com.solvavik.models.EstatisticaAtleta;
import com.solvavik.models.JogadorBusca;
import com.solvavik.sync.SyncHttpClient;
import com.solvavik.util.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EstatisticaAtletaTask extends AsyncTask<JogadorBusca,Void,Void>{
	private EstatisticaAtleta estatisticas = null;
	private AtletaCallback callback = null;

	public EstatisticaAtletaTask(AtletaCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(JogadorBusca... params) {
		return fetchStatistics(params);
	}

	protected Void fetchStatistics(JogadorBusca... params) {
		// execute must be given at least one JogadorBusca; only the first is read.
		JogadorBusca busca = params[0];
		if(busca == null) return null;
		try {
			SyncHttpClient serverClient = new SyncHttpClient();
			String url =   "https://api.eventos.example/index.php?r=evento/getEstatisticasJogador"
													+ "&json={\"eventoID\":{ID},\"jogadorID\":{ID2}}";
			
			url = url.replace("{ID}", DeviceUtils.getEventId());
			url = url.replace("{ID2}", busca.getJogadorID());

			JSONObject response = serverClient.fetchJsonObjectWithRetry(url);
			if(response != null && response.length() > 0) {
				 estatisticas = EstatisticaAtleta.fromJson(response);
			}
		} catch( JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		deliverResult(result);
	}

	/**
	 * The callback is invoked even when estatisticas is still null, so the receiver must handle a
	 * null result.
	 */
	protected void deliverResult(Void result) {
		super.onPostExecute(result);
		if(callback != null) {
			callback.onAthleteStats(estatisticas);
		}
	}
}
