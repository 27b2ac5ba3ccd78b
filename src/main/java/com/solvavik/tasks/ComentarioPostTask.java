/*
 * Posts a user's comment for the current event on a background thread and reports whether the
 * server accepted it. postComment picks a URL template whose JSON query carries {ID} to {ID6}
 * placeholders. It fills the placeholders specific to that template, then the shared event id,
 * user id, name and comment text, and posts the result with SyncHttpClient. onPostExecute hands
 * the boolean outcome to the CommentCallback on the UI thread.
 */
package com.solvavik.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.callback.CommentCallback;
import com.solvavik.general.KnApplication;
import com.solvavik.helper.FacebookLoginHelper;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.sync.SyncHttpClient;
import com.solvavik.util.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ComentarioPostTask extends AsyncTask<String,Void,Boolean>{
	private static final String logTag  =  "h";

	private CommentCallback callback;
	private String comentario = "";
	private String jogoId = "";
	private boolean isEventoMod = false;

	public ComentarioPostTask(CommentCallback callback,String comentario,String jogoId,boolean isEventoMod) {
		Log.d(logTag,"Creating task..");
		this.callback = callback;
		this.comentario = comentario;
		this.jogoId = jogoId;
		this.isEventoMod = isEventoMod;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return postComment(params);
	}

	protected Boolean postComment(String... params) {
		Log.d(logTag,"doInBackground..");

		SyncHttpClient serverClient = new SyncHttpClient();
		String url;

		// Five templates result. With a game id, the body carries jogoID, or evtModID when
		// isEventoMod is set, plus universidadeID from the stored university id. When that stored
		// id is "-999", universidadeID is left out and isEventoMod is ignored.
		if(!TextUtils.isEmpty(jogoId)) {
			if("-999".equals(AppPreferences.getUniversidadeId(KnApplication.getInstance()))) {
				url = "https://api.eventos.example/index.php?r=eventoComentario/inserir" +"&json={\"eventoID\":{ID},\"fbuserid\":\"{ID2}\",\"nomeCompleto\":\"{ID3}\",\"comentario\":\"{ID4}\",\"jogoID\":{ID5}}";
				url = url.replace("{ID5}", jogoId);
			}else {
				if(isEventoMod) {
					url =  "https://api.eventos.example/index.php?r=eventoComentario/inserir" +"&json={\"eventoID\":{ID},\"fbuserid\":\"{ID2}\",\"nomeCompleto\":\"{ID3}\",\"comentario\":\"{ID4}\",\"evtModID\":{ID5},\"universidadeID\":{ID6}}";
				}else {
					url =  "https://api.eventos.example/index.php?r=eventoComentario/inserir" +"&json={\"eventoID\":{ID},\"fbuserid\":\"{ID2}\",\"nomeCompleto\":\"{ID3}\",\"comentario\":\"{ID4}\",\"jogoID\":{ID5},\"universidadeID\":{ID6}}";	
				}
				url = url.replace("{ID5}", jogoId);
				url = url.replace("{ID6}", AppPreferences.getUniversidadeId(KnApplication.getInstance()));	
			}
		}else {
			if("-999".equals(AppPreferences.getUniversidadeId(KnApplication.getInstance()))) {
				url =  "https://api.eventos.example/index.php?r=eventoComentario/inserir" +"&json={\"eventoID\":{ID},\"fbuserid\":\"{ID2}\",\"nomeCompleto\":\"{ID3}\",\"comentario\":\"{ID4}\"}";
			}else {
				url =  "https://api.eventos.example/index.php?r=eventoComentario/inserir" +"&json={\"eventoID\":{ID},\"fbuserid\":\"{ID2}\",\"nomeCompleto\":\"{ID3}\",\"comentario\":\"{ID4}\",\"universidadeID\":{ID6}}";	
				url = url.replace("{ID6}", AppPreferences.getUniversidadeId(KnApplication.getInstance()));	
			}
		}
		// Each placeholder includes its closing brace, so replacing "{ID}" leaves "{ID2}" to
		// "{ID6}" untouched. The event and user ids go in as they are, while the name and comment
		// pass through encodeJsonValue because they sit inside JSON strings.
		url = url.replace("{ID}", DeviceUtils.getEventId());
		url = url.replace("{ID2}", FacebookLoginHelper.getInstance().getUserId());
		url = url.replace("{ID3}", encodeJsonValue(FacebookLoginHelper.getInstance().getUserName()));
		url = url.replace("{ID4}", encodeJsonValue(comentario));

		String response = serverClient.postString(url);
		if(response != null) {
			// All double quotes are removed first, so a body of either sucesso or "sucesso" counts
			// as success. A null response or any other body gives false.
			if("sucesso".equals(response.replace("\"", ""))) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		deliverResult(result);
	}

	protected void deliverResult(Boolean result) {
		Log.d(logTag,"onPostExecute..");
		if(callback != null) {
			callback.setLoading(result);
		}
	}

	/**
	 * JSONObject.quote escapes the text as a JSON string literal, and the surrounding quotes are
	 * cut off because the template supplies its own. URLEncoder then makes the text URL-safe, with
	 * spaces turned into %20 instead of +. Example: a"b c becomes a\"b c, then a%5C%22b%20c.
	 */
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
