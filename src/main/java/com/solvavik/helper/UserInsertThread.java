/*
 * Runs on its own thread, started by FacebookLoginHelper.sendUserToServer. It sends the user's
 * name, email and Facebook id, together with the event id and Firebase token, to the server as
 * JSON in a URL query parameter. Afterwards it saves the email and id in AppPreferences.
 */
package com.solvavik.helper;

import com.solvavik.prefs.AppPreferences;
import com.solvavik.sync.SyncHttpClient;
import com.solvavik.util.DeviceUtils;

import org.json.JSONObject;

import java.net.URLEncoder;

class UserInsertThread extends Thread
{
    final FacebookLoginHelper facebookHelper;
    final String userName, userEmail, fbUserId;

    UserInsertThread(FacebookLoginHelper instance, String name, String email, String fbUserId)
    {
        this.facebookHelper = instance;
        this.userName = name;
        this.userEmail = email;
        this.fbUserId = fbUserId;
    }

    // Escapes a value so it can be placed inside a JSON string literal.
    private static String jsonEscape(String value)
    {
        // JSONObject.quote escapes the text and wraps it in double quotes. Removing the first and
        // last characters leaves only the escaped text, ready for the template's own quotes.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    @Override
    public void run()
    {
        // The event id fills {ID4} outside quotes, so it must already be a valid JSON value as it
        // stands, such as a number.
        String url = "https://api.eventapp.example/?r=fbuser/inserir&"
                + "json=" + URLEncoder.encode(("{"
                + "\"nome\":\"{ID}\","
                + "\"email\":\"{ID2}\","
                + "\"fbuserid\":\"{ID3}\","
                + "\"eventoID\":{ID4},"
                + "\"userID\":\"{ID5}\""
                + "}")
                .replace("{ID}", jsonEscape(userName))
                .replace("{ID2}", jsonEscape(userEmail))
                .replace("{ID3}", jsonEscape(fbUserId))
                .replace("{ID4}", DeviceUtils.getEventId())
                .replace("{ID5}", facebookHelper.getFirebaseInstanceId()));

        SyncHttpClient http = new SyncHttpClient();
        http.fetchString(url);

        // These preferences are written once fetchString returns, whatever its result.
        AppPreferences.putString("logged_user_email", userEmail);
        AppPreferences.putString("logged_user_fbid", fbUserId);
    }
}
