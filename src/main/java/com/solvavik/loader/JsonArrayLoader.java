/*
 * An AsyncTaskLoader that, on a background thread, fetches a JSONArray from the URL stored under
 * "URL_KEY" using SyncHttpClient's retrying fetch.
 */
package com.solvavik.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.solvavik.sync.SyncHttpClient;

import org.json.JSONArray;

public class JsonArrayLoader extends AsyncTaskLoader<JSONArray> {
    private final static String logTag = "a";

    private String url;

    public JsonArrayLoader(Context context, Bundle bundle) {
        super(context);
        if (bundle != null) {
            url = bundle.getString("URL_KEY");
        }
    }

    @Override
    public JSONArray loadInBackground() {
        return loadArray();
    }

    @Override
    protected void onStartLoading() {
        // Every start forces a fresh fetch; no earlier result is kept for redelivery.
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        // Stopping cancels the running fetch instead of letting it finish.
        cancelLoad();
    }

    public JSONArray loadArray() {
        Log.d(logTag, "URL to download : " + url);
        if (!TextUtils.isEmpty(url)) {
            return new SyncHttpClient().fetchJsonArrayWithRetry(url);

        }
        // A missing or empty URL yields null without any network call.
        return null;
    }
}
