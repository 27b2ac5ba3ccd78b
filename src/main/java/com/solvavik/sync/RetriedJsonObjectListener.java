package com.solvavik.sync;

import android.util.Log;

import com.android.volley.Response;

import java.util.concurrent.Semaphore;

import org.json.JSONObject;

/**
 * Success side of the object fetch with retry; only called once, after retries if needed, and then
 * unblocks the caller.
 */
class RetriedJsonObjectListener implements Response.Listener<JSONObject>
{
	final SyncHttpClient client;
	final Semaphore semaphore;

	/**
	 * Constructor for listener class
	 * @param client the client to which to set the result
	 * @param semaphore the semaphore to release when response is obtained
	 */
	RetriedJsonObjectListener(SyncHttpClient client, Semaphore semaphore)
	{
		this.client = client;
		this.semaphore = semaphore;
	}

	/**
	 * Callback method when a JSON response is received
	 * @param response the received JSON object
	 */
	@Override
	public void onResponse(JSONObject response)
	{
		// Stored before release so the waiting thread reads this object after acquiring.
		client.objectResult = response;
		Log.d(SyncHttpClient.TAG, response.toString());

		// Release the lock.
		semaphore.release();
	}
}
