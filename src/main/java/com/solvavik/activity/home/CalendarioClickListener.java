/*
 * Click handler that starts CalendarioActivity, with null extras, from the activity hosting the
 * given HomeFragment.
 */
package com.solvavik.activity.home;

import android.view.View;

import com.solvavik.activity.calendario.CalendarioActivity;

class CalendarioClickListener implements View.OnClickListener {

	final HomeFragment fragment;

	CalendarioClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		CalendarioActivity.launch(fragment.getActivity(), null);
	}
}
