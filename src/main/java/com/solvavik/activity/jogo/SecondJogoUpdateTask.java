/*
 * Sleeps half a second on a background thread, then hands the game to the companion fragment on
 * the main thread if one was found.
 */
package com.solvavik.activity.jogo;

import android.os.AsyncTask;

import com.solvavik.models.DetailedJogo;

class SecondJogoUpdateTask extends AsyncTask<Void, Void, Void> {
    private final JogoEspecificoFragment fragment;
    final JogoDetailsFragment secondFragment;
    final DetailedJogo jogo;

    SecondJogoUpdateTask(JogoEspecificoFragment fragment, JogoDetailsFragment secondFragment,
                                DetailedJogo jogo) {
        this.fragment = fragment;
        this.secondFragment = secondFragment;
        this.jogo = jogo;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Short delay before handing the game to the second fragment
        try {
            // If interrupted, the stack trace is printed and the update still goes ahead in
            // onPostExecute.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (secondFragment != null) {
            secondFragment.setJogo(jogo);
        }
    }
}
