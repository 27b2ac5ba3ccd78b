package com.solvavik.activity.home;

import android.view.View;

import com.solvavik.activity.pontuacao.PontuacaoActivity;

/**
 * An {@link android.view.View.OnClickListener} implementation to open
 * the PontuacaoActivity from the home fragment
 */
class HomePontuacaoAltListener implements View.OnClickListener {

    final HomeFragment fragment;

    /**
     * Constructor
     *
     * @param fragment The associated fragment
     */
    HomePontuacaoAltListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Same action as HomePontuacaoListener; both open the score screen with no extras.
        PontuacaoActivity.start(fragment.getActivity(), null);
    }
}
