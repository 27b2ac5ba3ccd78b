package com.solvavik.sync;

import android.util.Log;

import com.android.volley.Response;

import java.util.concurrent.Semaphore;

/**
 * Success side of the GET string fetch; stores the body for the waiting caller, then releases its
 * semaphore.
 */
class StringListener implements Response.Listener<String>
{
	final SyncHttpClient client;

	final Semaphore semaphore;

	/**
	 * Constructor for listener class
	 * @param client the client to which to set the result
	 * @param semaphore the semaphore to release when response is obtained
	 */
	StringListener(SyncHttpClient client, Semaphore semaphore)
	{
		this.client = client;
		this.semaphore = semaphore;
	}

	/**
	 * Callback method when a string response is received
	 * @param response the received string
	 */
	@Override
	public void onResponse(String response)
	{
		// Assigned before release so the caller reads this body once it reacquires.
		client.stringResult = response;
		Log.d(SyncHttpClient.TAG, response);

		// Release the lock.
		semaphore.release();
	}
}
