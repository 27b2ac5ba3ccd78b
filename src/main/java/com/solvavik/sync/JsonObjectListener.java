package com.solvavik.sync;

import android.util.Log;

import com.android.volley.Response;

import java.util.concurrent.Semaphore;

import org.json.JSONObject;

/**
 * Generic listener class for a JSON response after a fetch
 */
class JsonObjectListener implements Response.Listener<JSONObject>
{
	/** The client to which to set the result */
	final SyncHttpClient client;
	/** A semaphore for synchronization */
	final Semaphore semaphore;

	/**
	 * Constructor for listener class
	 * @param client the client to which to set the result
	 * @param semaphore the semaphore to release when response is obtained
	 */
	JsonObjectListener(SyncHttpClient client, Semaphore semaphore)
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
		// The result must be stored before the release, since the waiting thread reads it right
		// after acquiring.
		client.objectResult = response;
		Log.d(SyncHttpClient.TAG, response.toString());

		// Release the lock.
		semaphore.release();
	}
}
