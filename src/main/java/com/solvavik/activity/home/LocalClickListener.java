package com.solvavik.activity.home;

import android.view.View;

import com.solvavik.activity.local.LocalActivity;

/**
 * Opens the places list from the next-party "see all" link.
 */
class LocalClickListener implements View.OnClickListener {

	final HomeFragment fragment;

	LocalClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		LocalActivity.start(fragment.getActivity(), null);
	}
}
