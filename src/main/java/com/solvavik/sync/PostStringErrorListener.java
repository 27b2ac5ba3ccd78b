package com.solvavik.sync;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.concurrent.Semaphore;

/**
 * Error side of the POST string request; nulls the string result, flags failure and releases the
 * caller.
 */
class PostStringErrorListener implements Response.ErrorListener
{
	final SyncHttpClient client;

	final Semaphore semaphore;

	/**
	 * Constructor for error listener
	 * @param client the client to which to set the result
	 * @param semaphore the semaphore to release when response is obtained
	 */
	PostStringErrorListener(SyncHttpClient client, Semaphore semaphore)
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
		// Cleared so postString returns null, not a stale body.
		client.stringResult = null;
		client.failed = true;
		// Without this release postString would block indefinitely.
		semaphore.release();
	}
}
