/*
 * Handles a failed array request from fetchJsonArrayWithFlag by clearing the client's array
 * result, setting its failure flag and unblocking the waiting caller.
 */
package com.solvavik.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import java.util.concurrent.Semaphore;

class FlaggedJsonArrayErrorListener implements Response.ErrorListener
{
	final SyncHttpClient client;
	final Semaphore semaphore;

	FlaggedJsonArrayErrorListener(SyncHttpClient client, Semaphore semaphore)
	{
		this.client = client;
		this.semaphore = semaphore;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		VolleyLog.d(SyncHttpClient.TAG, "Error: " + error.getMessage());
		client.arrayResult = null;
		client.failed = true;
		// This release comes last so the blocked fetch reads both fields already set.
		semaphore.release();
	}
}
