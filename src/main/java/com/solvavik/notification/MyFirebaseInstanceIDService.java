/*
 * When Firebase issues a new token, this service registers it with the server as active. It sends
 * the token, the saved university id and the current event id in one blocking request.
 * sendTokenToServer reports whether that request failed.
 */
package com.solvavik.notification;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.sync.SyncHttpClient;
import com.solvavik.util.DeviceUtils;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

	@Override
	public void onTokenRefresh() {
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		Log.d("MyFirebaseInstance", "Refreshed token: " + refreshedToken);

		// The state string is put into the JSON unquoted, so "true" becomes a JSON boolean.
		sendTokenToServer(refreshedToken, "true");
	}

	public boolean sendTokenToServer(String token, String state) {
		Log.d("MyFirebaseInstance", "Sending : " + AppPreferences.getUniversidadeId(getApplicationContext()));
		SyncHttpClient http = new SyncHttpClient();
		// Each placeholder is replaced in turn. The university and event ids go in without quotes,
		// so they must be numeric for the JSON to parse.
		String url = "https://api.example/?r=appuser/cadastrar&json={\"userID\":\"{USER_ID}\",\"eventoID\":selected_evento_id,\"universidadeID\":{UNI_ID},\"ativo\":{STATUS}}"
		.replace("{USER_ID}", token)
		.replace("{UNI_ID}", AppPreferences.getUniversidadeId(getApplicationContext()))
		.replace("{STATUS}", state)
		.replace("selected_evento_id", DeviceUtils.getEventId());

		Log.d("MyFirebaseInstance", "URL : " + url);

		http.fetchJsonObject(url);
		// Only the failure flag is checked; the response body is ignored.
		if (http.getFailed()) {
			Log.d("MyFirebaseInstance", "Error to update user");
			return false;
		}

		Log.d("MyFirebaseInstance", "User updated");

		return true;
	}
}
