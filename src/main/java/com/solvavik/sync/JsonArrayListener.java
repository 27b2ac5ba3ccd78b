package com.solvavik.sync;

import android.util.Log;

import com.android.volley.Response;

import java.util.concurrent.Semaphore;

import org.json.JSONArray;

/**
 * Success side of the array fetch with retry; stores the array for the waiting caller, then
 * releases its semaphore.
 */
class JsonArrayListener implements Response.Listener<JSONArray>
{
	final SyncHttpClient client;
	final Semaphore semaphore;

	/**
	 * Constructor for listener class
	 * @param client the client to which to set the result
	 * @param semaphore the semaphore to release when response is obtained
	 */
	JsonArrayListener(SyncHttpClient client, Semaphore semaphore)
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
		// Set before release so the caller sees this array after it reacquires.
		client.arrayResult = response;
		Log.d(SyncHttpClient.TAG, response.toString());

		// Release the lock.
		semaphore.release();
	}
}
