package com.solvavik.activity.home;

import android.view.View;

import com.solvavik.activity.noticias.NoticiasActivity;

/**
 * Opens the news list from the home "see all" link.
 */
class NoticiasClickListener implements View.OnClickListener {

	final HomeFragment fragment;

	NoticiasClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NoticiasActivity.start(fragment.getActivity(), null);
	}
}
