/*
 * UI-thread half of a countdown tick: redraws the task's Home through its fragment.
 */
package com.solvavik.activity.home;

class CountdownUiRunnable implements Runnable {

	final CountdownTask task;

	CountdownUiRunnable(CountdownTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.fragment.updateCountdown(task.home);
	}
}
