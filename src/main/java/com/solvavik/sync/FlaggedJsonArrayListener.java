package com.solvavik.sync;

import android.util.Log;

import com.android.volley.Response;

import java.util.concurrent.Semaphore;

import org.json.JSONArray;

/**
 * Success side of the flagged array fetch; stores the array, then releases the caller's semaphore.
 */
class FlaggedJsonArrayListener implements Response.Listener<JSONArray>
{
	final SyncHttpClient client;
	final Semaphore semaphore;

	/**
	 * Constructor for listener class
	 * @param client the client to which to set the result
	 * @param semaphore the semaphore to release when response is obtained
	 */
	FlaggedJsonArrayListener(SyncHttpClient client, Semaphore semaphore)
	{
		this.client = client;
		this.semaphore = semaphore;
	}

	/**
	 * Callback method when a JSON response is received
	 * @param response the received JSON array
	 */
	@Override
	public void onResponse(JSONArray response)
	{
		// Set before release so the waiting thread reads this array.
		client.arrayResult = response;
		Log.d(SyncHttpClient.TAG, response.toString());

		// Release the lock.
		semaphore.release();
	}
}
