/*
 * Posts a support vote for one team and records whether the server accepted it. On a background
 * thread the {ID} placeholder in torcerUrl is replaced with teamId and a POST is sent.
 */
package com.solvavik.activity.setup;

import android.os.AsyncTask;
import android.util.Log;

import com.solvavik.general.TorcerUrls;
import com.solvavik.sync.SyncHttpClient;

class TorcidaUpdateTask extends AsyncTask<Void, Void, Void> {

    final SetupFragment owner;
    final String teamId;

    TorcidaUpdateTask(final SetupFragment owner, final String teamId) {
        this.owner = owner;
        this.teamId = teamId;
    }

    private void updateTorcida() {
        final SyncHttpClient client = new SyncHttpClient();
        String response = client.postString(TorcerUrls.torcerUrl.replace("{ID}", teamId));

        // Quotes are removed before comparing. For example, a JSON string response of "sucesso" in
        // quotes becomes sucesso and counts as accepted, while a null response counts as not
        // updated.
        if (response != null && "sucesso".equals(response.replace("\"", ""))) {
            Log.d(SetupFragment.TAG, "Torcida  updated!");
            // The flag is set on whichever item the adapter holds as current when the response
            // arrives, written from the background thread.
            owner.adapter.getCurrent().hasUpdated = true;
        } else {
            Log.d(SetupFragment.TAG, "Torcida not updated!");
            owner.adapter.getCurrent().hasUpdated = false;
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        updateTorcida();
        return null;
    }
}
