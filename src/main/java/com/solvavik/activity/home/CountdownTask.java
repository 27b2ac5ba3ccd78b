package com.solvavik.activity.home;

import android.app.Activity;

import com.solvavik.models.Home;

import java.util.TimerTask;

/**
 * Fires every second off the UI thread and hands the refresh to the UI thread.
 */
class CountdownTask extends TimerTask {

	final HomeFragment fragment;
	final Home home;

	CountdownTask(HomeFragment fragment, Home home) {

		this.fragment = fragment;
		this.home = home;
	}

	@Override
	public void run() {
		// The tick that reaches the start is the last one: it still draws the ended countdown.
		if (home.getDiff() <= 0) {
			cancel();
		}
		Activity activity = fragment.getActivity();

		// Skips the tick once the fragment is detached or the activity is closing.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		activity.runOnUiThread(new CountdownUiRunnable(this));
	}
}
