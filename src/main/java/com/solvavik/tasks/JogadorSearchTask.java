/*
 * Searches the current event's players by name in the background and passes the matches to the
 * AtletaCallback. The term is escaped for a JSON string and URL-encoded before it goes into the
 * request. Gson maps the returned JSON array into a list of JogadorBusca. A null or empty term, or
 * a null or empty response, delivers an empty list.
 */
package com.solvavik.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvavik.callback.AtletaCallback;
import com.solvavik.models.JogadorBusca;
import com.solvavik.sync.SyncHttpClient;
import com.solvavik.util.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JogadorSearchTask extends AsyncTask<String,Void,Void>{
	private List<JogadorBusca> jogadores = new ArrayList<>();
	private AtletaCallback callback = null;

	public JogadorSearchTask(AtletaCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(String... params) {
		return fetchJogadores(params);
	}

	protected Void fetchJogadores(String... params) {
		// execute must be given at least one argument; only the first is read.
		String searchTerm = params[0];
		jogadores.clear();
		if(!TextUtils.isEmpty(searchTerm)) {
			// Example: Ana "Bia" becomes Ana%20%5C%22Bia%5C%22, so quotes in the name stay inside
			// the JSON string value of nome.
			searchTerm = encodeJsonValue(searchTerm);
			SyncHttpClient serverClient = new SyncHttpClient();
			String url = ("https://api.eventos.example/index.php?r=evento/getJogadores" + "&json={\"eventoID\":{ID},\"nome\":\"{ID2}\"}");
			url = url.replace("{ID}", DeviceUtils.getEventId());
			url = url.replace("{ID2}", searchTerm);

			JSONArray response = serverClient.fetchJsonArrayWithRetry(url);
			if(response != null && response.length() > 0) {
				final Gson gson = new Gson();

				final Type jogadorListType =  new TypeToken<List<JogadorBusca>>(){}.getType();
			    // Replaces the list with the one Gson builds, so the cleared list survives only
			    // when the response holds no data.
			    jogadores = gson.fromJson(response.toString(), jogadorListType);
			}
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		deliverResult(result);
	}

	protected void deliverResult(Void result) {
		super.onPostExecute(result);
		if(callback != null) {
			callback.onPlayersFound(jogadores);
		}
	}

	private String encodeSpaces(String searchTerm) {
		return searchTerm.replaceAll(" ", "%20");
	}

	private static String encodeJsonValue(String value) {
		String quoted = JSONObject.quote(value);
		String escaped = quoted.substring(1, quoted.length() - 1);
		try {
			return URLEncoder.encode(escaped, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
