/*
 * Base fragment that loads a JSONObject through a JsonObjectLoader and passes it to the subclass's
 * onDataLoaded. Its arguments bundle, normally set with saveLoaderId, holds the loader id under
 * "LOADER_ID_KEY" plus the "URL_KEY" entry used by the loader. setArguments keeps that bundle in
 * savedState, onActivityCreated starts the loader with it, and onSaveInstanceState writes it back
 * out so that a recreated fragment starts the same load. Only the first result reaches
 * onDataLoaded until reload or onDestroy resets the delivered flag.
 */
package com.solvavik.loader;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import org.json.JSONObject;

public abstract class JsonObjectFragment extends Fragment implements LoaderManager.LoaderCallbacks<JSONObject> {

    private boolean delivered = false;

    private  Bundle savedState;
    protected Loader<JSONObject> loader;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        delivered = false;
        if (loader != null && loader.isStarted()) {
            loader.abandon();
        }
        super.onDestroy();
    }

    @Override
    public Loader<JSONObject> onCreateLoader(int id, Bundle args) {
        loader = new JsonObjectLoader(getActivity(), args);
        return loader;
    }

    public void saveLoaderId(Bundle data, int id) {
        data.putInt("LOADER_ID_KEY", id);
        setArguments(data);
    }

    @Override
    public void onLoaderReset(Loader<JSONObject> loader) {

    }

    @Override
    public void onLoadFinished(Loader<JSONObject> loader, JSONObject jsonObject) {
        // Repeat deliveries, such as those after a restart, are ignored until reload clears the
        // flag.
        if (!delivered) {
            delivered = true;
            onDataLoaded(jsonObject);
        }
    }

    protected abstract void onDataLoaded(JSONObject jsonObject);

    public void reload() {
        if (loader != null) {
            delivered = false;
            loader.forceLoad();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedState == null) {
            savedState = savedInstanceState;
        }
        if (savedState != null) {
            // A fragment given no arguments and no saved state starts no loader, so onDataLoaded
            // never runs.
            getLoaderManager().initLoader(savedState.getInt("LOADER_ID_KEY"), savedState, this);
        }
    }

    @Override
    public void onStop() {
        if (loader != null) {
            // Through the loader's onStopLoading this cancels a fetch still in progress.
            loader.stopLoading();
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (savedState != null) {
            outState.putAll(savedState);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        savedState = args;
    }

}
