package com.solvavik.sync;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.concurrent.Semaphore;

/**
 * Error side of the object fetch with retry; runs once retries are exhausted, clears the result
 * and flags failure.
 */
class RetriedJsonObjectErrorListener implements Response.ErrorListener
{
	final SyncHttpClient client;
	final Semaphore semaphore;

	/**
	 * Constructor for error listener
	 * @param client the client to which to set the result
	 * @param semaphore the semaphore to release when response is obtained
	 */
	RetriedJsonObjectErrorListener(SyncHttpClient client, Semaphore semaphore)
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
		// Cleared so the caller returns null, not an older object.
		client.objectResult = null;
		client.failed = true;
		// Must run, or the fetching thread stays blocked on acquire.
		semaphore.release();
	}
}
