package com.solvavik.sync;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.concurrent.Semaphore;

/**
 * Error side of the POST object fetch; clears the object result, marks failure and releases the
 * caller.
 */
class JsonObjectErrorListener implements Response.ErrorListener
{
	final SyncHttpClient client;
	final Semaphore semaphore;

	/**
	 * Constructor for error listener
	 * @param client the client to which to set the result
	 * @param semaphore the semaphore to release when response is obtained
	 */
	JsonObjectErrorListener(SyncHttpClient client, Semaphore semaphore)
	{
		this.client = client;
		this.semaphore = semaphore;
	}

	/**
	 * Callback method when an error response is received
	 * @param error the received VolleyError
	 */
	@Override
	public void onErrorResponse(VolleyError error)
	{
		Log.d(SyncHttpClient.TAG, "Error: " + error.getMessage());
		// Cleared so the caller does not return an object from an earlier request.
		client.objectResult = null;
		client.failed = true;
		// Must always run, or the fetching thread stays blocked on its second acquire.
		semaphore.release();
	}
}
