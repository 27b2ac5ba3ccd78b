package com.solvavik.sync;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.concurrent.Semaphore;

/**
 * Error side of the GET string fetch; logs the trace, clears the string result, flags failure and
 * unblocks the caller.
 */
class StringErrorListener implements Response.ErrorListener
{
	final SyncHttpClient client;

	final Semaphore semaphore;

	/**
	 * Constructor for error listener
	 * @param client the client to which to set the result
	 * @param semaphore the semaphore to release when response is obtained
	 */
	StringErrorListener(SyncHttpClient client, Semaphore semaphore)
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
		error.printStackTrace();
		Log.d(SyncHttpClient.TAG, "Error: " + error.getMessage());
		// Cleared so a string from an earlier request is not returned.
		client.stringResult = null;
		client.failed = true;
		// Must run on every error, or the fetching thread never returns.
		semaphore.release();
	}
}
