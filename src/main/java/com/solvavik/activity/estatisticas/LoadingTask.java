/*
 * Shows a short loading state for the selected modality, then builds its tabs. onPreExecute
 * switches the fragment's views to loading, and doInBackground only waits on a background thread.
 * onPostExecute restores the content views and passes the held list to setupTabs.
 */
package com.solvavik.activity.estatisticas;

import android.os.AsyncTask;

import com.solvavik.jjm2019.R;
import com.solvavik.models.Estatistica;

import java.util.List;

class LoadingTask extends AsyncTask<Void, Void, Void> {
    final EstatisticasFragment fragment;
    /**
     * The selected modality's entries, held as a raw List and cast back to EstMod in
     * onPostExecute.
     */
    final List mods;

        LoadingTask(EstatisticasFragment fragment, List mods) {
        this.fragment = fragment;
        this.mods = mods;
    }

    // region async task callbacks

    @Override
    protected void onPreExecute() {
        // show loading
        fragment.setViewVisibility(R.id.estatistica_loading, true);
        fragment.setViewVisibility(R.id.estatistica_empty, false);
        fragment.setViewVisibility(R.id.estatisticas_mod_first_layout, true);
        fragment.setViewVisibility(R.id.sliding_tabs, false);
        fragment.setViewVisibility(R.id.estatisticas_view_pager, false);
        fragment.setViewVisibility(R.id.toolbar_shadow, true);
    }

    @Override
    protected Void doInBackground(Void... args) {
        // The only background work is this 500 ms pause; an interrupt just ends the wait early.
        try { Thread.sleep(500); } catch (InterruptedException e) { e.printStackTrace(); };
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // stop loading
        fragment.setViewVisibility(R.id.estatistica_loading, false);

        fragment.setViewVisibility(R.id.estatistica_empty, false);
        fragment.setViewVisibility(R.id.estatisticas_mod_first_layout, true);
        fragment.setViewVisibility(R.id.estatisticas_view_pager, true);
        // Tab strip visibility follows the fragment's mods field, not the list this task holds.
        fragment.setViewVisibility(R.id.sliding_tabs, (fragment.mods != null && fragment.mods.size() >= 1));
        fragment.setViewVisibility(R.id.toolbar_shadow, true);

        // setup tabs for selected modalidade
        fragment.setupTabs((List<Estatistica.EstMod>) mods);
    }

    // endregion
}
