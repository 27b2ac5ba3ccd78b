package com.solvavik.sync;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.concurrent.Semaphore;

/**
 * Error side of the flagged object fetch; clears the object result, marks the client failed and
 * unblocks the waiting caller.
 */
class FlaggedJsonObjectErrorListener implements Response.ErrorListener
{
	final SyncHttpClient client;
	final Semaphore semaphore;

	/**
	 * Constructor for error listener
	 * @param client the client to which to set the result
	 * @param semaphore the semaphore to release when response is obtained
	 */
	FlaggedJsonObjectErrorListener(SyncHttpClient client, Semaphore semaphore)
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
		// Cleared so the caller does not return a result left over from an earlier request.
		client.objectResult = null;
		client.failed = true;
		// Must run on every error path, or the fetching thread stays blocked on acquire
		// indefinitely.
		semaphore.release();
	}
}
