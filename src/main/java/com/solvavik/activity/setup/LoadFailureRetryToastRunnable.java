/*
 * Runs on the UI thread when SetupDelayTask.onCancelled handles a failed load. It reaches the
 * fragment through owner.owner for both the saved id and the activity used as the toast context,
 * and does the same steps as LoadFailureToastRunnable.
 */
package com.solvavik.activity.setup;

import android.view.Gravity;
import android.widget.Toast;

import com.solvavik.general.KnApplication;
import com.solvavik.jjm2019.R;
import com.solvavik.prefs.AppPreferences;

// Restores the previous event id and shows the loading failure message
class LoadFailureRetryToastRunnable implements Runnable {
    final SetupDelayTask owner;

    LoadFailureRetryToastRunnable(final SetupDelayTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppPreferences.setEventId(KnApplication.getInstance(), owner.owner.previousEventId);

        final Toast toast =
                Toast.makeText(owner.owner.getActivity(), R.string.carregando_dados_failure, Toast.LENGTH_LONG);
        // Centered on screen with zero offsets instead of the default toast position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
