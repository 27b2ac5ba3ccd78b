package com.solvavik.sync;

import android.util.Log;

import com.android.volley.Response;

import java.util.concurrent.Semaphore;

import org.json.JSONObject;

/**
 * Success side of the flagged object fetch; stores the object for the waiting caller and releases
 * its semaphore.
 */
class FlaggedJsonObjectListener implements Response.Listener<JSONObject>
{
	final SyncHttpClient client;

	final Semaphore semaphore;

	/**
	 * Constructor for listener class
	 * @param client the client to which to set the result
	 * @param semaphore the semaphore to release when response is obtained
	 */
	FlaggedJsonObjectListener(SyncHttpClient client, Semaphore semaphore)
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
		// Set before release so the caller reads this object once it reacquires.
		client.objectResult = response;
		Log.d(SyncHttpClient.TAG, response.toString());

		// Release the lock.
		semaphore.release();
	}
}
