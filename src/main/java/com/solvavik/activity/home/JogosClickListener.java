package com.solvavik.activity.home;

import android.view.View;

import com.solvavik.activity.jogos.JogosActivity;

/**
 * Opens the games list from the live-games "see all" link.
 */
class JogosClickListener implements View.OnClickListener {

	final HomeFragment fragment;

	JogosClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		JogosActivity.start(fragment.getActivity(), null);
	}
}
