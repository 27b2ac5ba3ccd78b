package com.solvavik.loader;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.loader.a.b;
import androidx.loader.content.c;

import org.json.JSONObject;

/**
 * Fragment that runs a JsonObjectLoader and hands each result to onDataLoaded at most once per
 * load.
 */
public abstract class JsonObjectFragment extends Fragment implements b<JSONObject> {

    private boolean delivered = false;

    private  Bundle savedState;
    protected c<JSONObject> loader;

    @Override
    public void B() {
        super.B();
    }

    @Override
    public void D() {
        // Clearing the flag lets the next load deliver again after the view is recreated.
        delivered = false;
        if (loader != null && loader.h()) {
            loader.p();
        }
        super.D();
    }

    @Override
    public c<JSONObject> a(int id, Bundle args) {
        loader = new JsonObjectLoader(p(), args);
        return loader;
    }

    /**
     * The bundle becomes savedState, so it holds both the loader id and the loader's "URL_KEY".
     */
    public void saveLoaderId(Bundle data, int id) {
        data.putInt("LOADER_ID_KEY", id);
        g(data);
    }

    @Override
    public void a(c<JSONObject> loader) {

    }

    @Override
    public void a(c<JSONObject> loader, JSONObject jsonObject) {
        // The flag stops repeated finish callbacks for the same load from calling onDataLoaded
        // twice.
        if (!delivered) {
            delivered = true;
            onDataLoaded(jsonObject);
        }
    }

    protected abstract void onDataLoaded(JSONObject jsonObject);

    public void reload() {
        if (loader != null) {
            // Resets the flag first so the result of the forced load is delivered.
            delivered = false;
            loader.m();
        }
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // Keeps state saved earlier through saveLoaderId rather than overwriting it with the
        // instance state.
        if (savedState == null) {
            savedState = savedInstanceState;
        }
        if (savedState != null) {
            // A missing "LOADER_ID_KEY" reads as 0.
            z().a(savedState.getInt("LOADER_ID_KEY"), savedState, this);
        }
    }

    @Override
    public void e() {
        if (loader != null) {
            loader.n();
        }
        super.e();
    }

    @Override
    public void e(Bundle outState) {
        super.e(outState);
        // Copies the saved loader arguments into the outgoing state so the loader restarts with
        // them.
        if (savedState != null) {
            outState.putAll(savedState);
        }
    }

    @Override
    public void g(Bundle savedInstanceState) {
        super.g(savedInstanceState);
        savedState = savedInstanceState;
    }

}
