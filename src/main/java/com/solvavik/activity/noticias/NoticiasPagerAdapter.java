/*
 * Supplies the news tabs: general event news, news for the user's university and, when a user
 * email is stored, a third VIP tab. getItem fills a request URL template by plain string
 * replacement, adds the matching event tag, and hands both to a new list fragment. Tab titles come
 * from string resources chosen by position.
 */
package com.solvavik.activity.noticias;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.activeandroid.Cache;
import com.solvavik.general.KnApplication;
import com.solvavik.jjm2019.R;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.DeviceUtils;

import org.json.JSONObject;

/**
 * adapter used to create the necessary fragment tabs
 */
public class NoticiasPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = "e";

    /**
     * The email is read once when the adapter is built, so a later login or logout does not change
     * the tab count until a new adapter is created.
     */
    private final String userEmail = AppPreferences.getStringWithDefault("logged_user_email", "");

    public NoticiasPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Log.d(TAG, "Get item : " + position);
        final Bundle args = new Bundle();
        String eventTag;

        switch(position) {
            case 0: {
                final String baseUrl = "https://api3.eventhub.example/index.php?r=evento/getNoticias&json={\"ID\":selected_evento_id}";
                // The event id replaces the placeholder text as it is, inside the JSON braces and
                // without quotes.
                args.putString("URL_KEY", baseUrl.replace("selected_evento_id", DeviceUtils.getEventId()));
                eventTag = "event_news_tag";
                break;
            }
            case 1: {
                final String baseUrl = "https://api3.eventhub.example/index.php?r=evento/getNoticias&json={\"ID\":selected_evento_id,\"universidadeID\":{UNI_ID}}";
                // Both the event id and the university id go into the JSON unquoted, so each must
                // already be valid JSON there, for example a plain number.
                args.putString("URL_KEY", baseUrl.replace("selected_evento_id", DeviceUtils.getEventId())
                        .replace("{UNI_ID}", AppPreferences.getUniversidadeId(Cache.getContext())));
                eventTag = "event_team_tag";
                break;
            }
            case 2: {
                // The email goes into the JSON inside quotes, escaped for JSON and then for the URL,
                // so e.g. "a+b@mail.example" keeps its plus sign.
                final String baseUrl = "https://api3.eventhub.example/index.php?r=evento/getNoticias&json={\"ID\":selected_evento_id,\"email\":\"{ID}\"}";
                // quote wraps the email in quotes and escapes it for JSON; the substring then
                // strips those two outer quotes, because the template already quotes the
                // placeholder.
                final String email = JSONObject.quote(userEmail);
                args.putString("URL_KEY", baseUrl.replace("selected_evento_id", DeviceUtils.getEventId()).replace("{ID}", Uri.encode(email.substring(1, email.length() - 1))));
                eventTag = "event_vip_tag";
                break;
            }
            // Positions past 2 produce no fragment.
            default: return null;
        }

        args.putString("event_tag", eventTag);

        return NoticiasListFragment.newInstance(args);
    }

    @Override
    public int getCount() {
        // A null or empty stored email hides the VIP tab, giving 2 tabs; any other value gives 3.
        if (TextUtils.isEmpty(userEmail)) return 2;
        else return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int stringId = R.string.noticias_gerais;
        switch (position) {
            case 0 : {
                stringId = R.string.noticias_gerais;
                break;
            }
            case 1 : {
                stringId = R.string.noticias_apenas_uni;
                break;
            }
            case 2 : {
                stringId = R.string.noticias_vip;
                break;
            }
            // Positions beyond the three known tabs get an empty title.
            default: return "";
        }

        return KnApplication.getStringById(stringId);
    }
}
