/*
 * Keeps the loading dialog visible for at least two seconds after loadStartTime, then ends the
 * setup step on the UI thread. doInBackground only sleeps. onPostExecute and onCancelled dismiss
 * the dialog and branch on finishOnSuccess: success with a university completes setup, success
 * without one restarts SetupActivity, and failure posts a toast runnable.
 */
package com.solvavik.activity.setup;

import android.os.AsyncTask;

import java.util.concurrent.TimeUnit;

class SetupDelayTask extends AsyncTask<Void, Void, Void> {

    final SetupSelectFragment owner;
    /**
     * The success flag passed to SetupSelectFragment.onResult.
     */
    final boolean finishOnSuccess;

    SetupDelayTask(final SetupSelectFragment owner, final boolean finishOnSuccess) {
        this.owner = owner;
        this.finishOnSuccess = finishOnSuccess;
    }

    @Override
    protected Void doInBackground(Void... params) {
        final long current = System.currentTimeMillis();
        // Example: if the load took 500 ms the task sleeps 1500 ms; if it took 3000 ms there is no
        // sleep.
        final long timeOpened = current - owner.loadStartTime;
        final long delay = TimeUnit.SECONDS.toMillis(2);

        if (timeOpened < delay) {
            // An interrupt only ends the wait early, and the task then continues normally.
            try {
                Thread.sleep(delay - timeOpened);
            } catch (final InterruptedException e) {

            }
        }

        return null;
    }

    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        owner.loadingDialog.dismiss();

        if (finishOnSuccess) {
            if (owner.selectedUniversity != null) {
                owner.finishSetup();
            } else {
                // No university is stored for the event, so setup restarts with no extras and the
                // current activity closes.
                SetupActivity.start(owner.getActivity(), null);
                owner.getActivity().finish();
            }
        } else {
            owner.getActivity().runOnUiThread(new LoadFailureToastRunnable(this));
        }
    }

    @Override
    protected void onCancelled()
    {
        // Same branches as onPostExecute, except the failure path posts the retry toast variant.
        super.onCancelled();

        owner.loadingDialog.dismiss();

        if (finishOnSuccess) {
            if (owner.selectedUniversity != null) {
                owner.finishSetup();
            } else {
                SetupActivity.start(owner.getActivity(), null);
                owner.getActivity().finish();
            }
        } else {
            owner.getActivity().runOnUiThread(new LoadFailureRetryToastRunnable(this));
        }
    }
}
