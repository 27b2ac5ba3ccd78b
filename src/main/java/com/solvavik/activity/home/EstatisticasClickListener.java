/*
 * Click handler that starts EstatisticasActivity, with null extras, from the activity hosting the
 * given HomeFragment; showEstatistica attaches it to the statistics link.
 */
package com.solvavik.activity.home;

import android.view.View;

import com.solvavik.activity.estatisticas.EstatisticasActivity;

class EstatisticasClickListener implements View.OnClickListener {

	final HomeFragment fragment;

	EstatisticasClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		EstatisticasActivity.start(fragment.getActivity(), null);
	}
}
