/*
 * An AsyncTaskLoader that fetches a JSONObject off the main thread from the URL stored under
 * "URL_KEY", using SyncHttpClient's retrying object fetch.
 */
package com.solvavik.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.solvavik.sync.SyncHttpClient;

import org.json.JSONObject;

public class JsonObjectLoader extends AsyncTaskLoader<JSONObject> {
    private final static String logTag = JsonArrayLoader.class.getSimpleName();

    private String url;

    public JsonObjectLoader(Context context, Bundle bundle) {
        super(context);
        if (bundle != null) {
            url = bundle.getString("URL_KEY");
        }
    }

    @Override
    public JSONObject loadInBackground() {
        return loadObject();
    }

    @Override
    protected void onStartLoading() {
        // Each start triggers a new fetch; no earlier result is cached for redelivery.
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        // Stopping cancels the fetch that is running rather than waiting for it.
        cancelLoad();
    }

    public JSONObject loadObject() {
        Log.d(logTag, "URL to download : " + url);
        if (!TextUtils.isEmpty(url)) {
            return new SyncHttpClient().fetchJsonObjectWithRetry(url);
        }
        // When the URL is absent or empty, null is returned and no request is made.
        return null;
    }
}
