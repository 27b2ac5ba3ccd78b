package com.solvavik.sync;

import android.util.Log;

import com.android.volley.Response;

import java.util.concurrent.Semaphore;

/**
 * Success side of the POST string request; stores the body, then releases the caller waiting in
 * postString.
 */
class PostStringListener implements Response.Listener<String>
{
	final SyncHttpClient client;

	final Semaphore semaphore;

	/**
	 * Constructor for listener class
	 * @param client the client to which to set the result
	 * @param semaphore the semaphore to release when response is obtained
	 */
	PostStringListener(SyncHttpClient client, Semaphore semaphore)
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
		// Assigned before release so postString returns this body, not an older one.
		client.stringResult = response;
		Log.d(SyncHttpClient.TAG, response);

		// Release the lock.
		semaphore.release();
	}
}
