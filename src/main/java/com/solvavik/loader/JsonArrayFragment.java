/*
 * Base fragment that loads a JSONArray through a JsonArrayLoader and hands it to the subclass's
 * onDataLoaded. The arguments bundle, usually set through saveLoaderId, carries both the loader id
 * and the "URL_KEY" entry the loader reads. setArguments mirrors it into savedState,
 * onActivityCreated starts the loader from it, and onSaveInstanceState copies it out so that a
 * restored fragment can start it again. The delivered flag lets only the first result through
 * until reload or onDestroy clears it.
 */
package com.solvavik.loader;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import org.json.JSONArray;

public abstract class JsonArrayFragment extends Fragment implements LoaderManager.LoaderCallbacks<JSONArray> {

    private boolean delivered = false;
    private Bundle savedState;
    protected Loader<JSONArray> loader;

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
    public Loader<JSONArray> onCreateLoader(int id, Bundle args) {
        loader = new JsonArrayLoader(getActivity(), args);
        return loader;
    }

    public void saveLoaderId(Bundle data, int id) {
        data.putInt("LOADER_ID_KEY", id);
        setArguments(data);
    }

    @Override
    public void onLoaderReset(Loader<JSONArray> loader) {

    }

    @Override
    public void onLoadFinished(Loader<JSONArray> loader, JSONArray jsonArray) {
        // A loader can deliver more than once, for example after a restart; later results are
        // dropped until reload resets the flag.
        if (!delivered) {
            delivered = true;
            onDataLoaded(jsonArray);
        }
    }

    protected abstract void onDataLoaded(JSONArray jsonArray);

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
            // With neither arguments nor saved state, no loader is started and onDataLoaded is
            // never called.
            getLoaderManager().initLoader(savedState.getInt("LOADER_ID_KEY"), savedState, this);
        }
    }

    @Override
    public void onStop() {
        if (loader != null) {
            // stopLoading reaches the loader's onStopLoading, which cancels any running fetch.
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
