/*
 * Click listener that opens PontuacaoActivity, with no extras, from whatever activity currently
 * hosts the given home fragment when the view is tapped.
 */
package com.solvavik.activity.home;

import android.view.View;

import com.solvavik.activity.pontuacao.PontuacaoActivity;

class HomePontuacaoListener implements View.OnClickListener {

    final HomeFragment fragment;

    /**
     * Constructor
     *
     * @param fragment The associated fragment
     */
    HomePontuacaoListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PontuacaoActivity.start(fragment.getActivity(), null);
    }
}
