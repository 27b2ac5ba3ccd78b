/*
 * Handles a failed array request from fetchJsonArrayWithRetry once its retries run out: it clears
 * the array result, marks the client failed and unblocks the caller.
 */
package com.solvavik.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import java.util.concurrent.Semaphore;

class JsonArrayErrorListener implements Response.ErrorListener
{
	final SyncHttpClient client;
	final Semaphore semaphore;

	JsonArrayErrorListener(SyncHttpClient client, Semaphore semaphore)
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
		VolleyLog.d(SyncHttpClient.TAG, "Error: " + error.getMessage());
		// The client's fields are reused across calls, so without this an earlier call's array
		// would be returned here.
		client.arrayResult = null;
		client.failed = true;
		semaphore.release();
	}
}
