/*
 * Runs on the UI thread when SetupDelayTask.onPostExecute handles a load that reported failure. It
 * reads the saved id and the toast's activity through owner.owner.
 */
package com.solvavik.activity.setup;

import android.view.Gravity;
import android.widget.Toast;

import com.solvavik.general.KnApplication;
import com.solvavik.jjm2019.R;
import com.solvavik.prefs.AppPreferences;

// Restores the previous event id and shows the loading failure message
class LoadFailureToastRunnable implements Runnable {

    final SetupDelayTask owner;

    LoadFailureToastRunnable(final SetupDelayTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // previousEventId is set only on the download path of loadEvent.
        AppPreferences.setEventId(KnApplication.getInstance(), owner.owner.previousEventId);

        final Toast toast = Toast.makeText(owner.owner.getActivity(), R.string.carregando_dados_failure, Toast.LENGTH_LONG);
        // Centered on screen with zero offsets.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
