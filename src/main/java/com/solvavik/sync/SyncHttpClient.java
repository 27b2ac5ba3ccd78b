package com.solvavik.sync;

import android.os.Looper;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.solvavik.general.KnApplication;

import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class to allow the easy accessing of a server based JSON API.
 * Uses the Volley library in a synchronous way
 * so that the caller doesn't need to implement fetch methods
 * using lambda's.
 */
public class SyncHttpClient
{
	/**
	 * Shared log tag used by every listener in this package.
	 */
	static final String TAG = "b";

	/**
	 * The three result fields are written by the listeners on the queue's callback thread and read
	 * by the fetching thread after the semaphore is reacquired.
	 */
	JSONArray arrayResult;
	JSONObject objectResult;
	/**
	 * One instance holds one result per type, so concurrent fetches on the same client overwrite
	 * each other's results.
	 */
	String stringResult;

	/** Set by the error listeners when a request fails. */
	boolean failed = false;

	/**
	 * The timeout of a request in milliseconds.
	 * Defaults to 7 seconds.
	 */
	private int timeoutMs;

	/**
	 * Constructor with the default timeout.
	 */
	public SyncHttpClient()
	{
		timeoutMs = 7000;
	}

	/**
	 * Constructor for a settable timeout.
	 * @param timeoutMs the timeout in milliseconds.
	 */
	public SyncHttpClient(int timeoutMs)
	{
		this.timeoutMs = timeoutMs;
	}

	/**
	 * Helper method to test if the current thread is the UI thread because
	 * the fetch methods must only be called
	 * from non UI threads to avoid a blocked UI thread.
	 * @return Whether this method is being called on the UI thread
	 */
	private boolean isOnMainThread()
	{
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

	/***** JSONObject *****/

	/**
	 * Sends a POST request to the url and returns the JSON object response,
	 * or null when interrupted.
	 */
	public JSONObject fetchJsonObject(String url)
	{
		url = url.replaceAll(" ", "%20");

		// Each fetch blocks on a semaphore until the callback runs, so calling it on the main
		// thread would block that thread.
		if(isOnMainThread())
		{
			throw new RuntimeException("Do NOT do request on UI thread mothafocka");
		}

		// Created with one permit so the first acquire succeeds immediately and the second waits
		// for a listener's release.
		final Semaphore semaphore = new Semaphore(1);
		JsonObjectListener listener = new JsonObjectListener(this, semaphore);
		JsonObjectErrorListener errorListener = new JsonObjectErrorListener(this, semaphore);

		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);

		try
		{
			// Lock the semaphore. We just created it and it's a binary semaphore.
			semaphore.acquire();
			KnApplication.getInstance().addToRequestQueue(request);
			// This now blocks until a response/failure comes in.
			semaphore.acquire();
		}
		catch(Exception e)
		{
			Log.e(TAG, "Error : " + e.toString());
			return null;
		}

		// Null when the error listener ran; failed then is true and stays true for later calls on
		// this client.
		return objectResult;
	}

	/**
	 * Sends a GET request with the timeout and 2 retries, passing the flag on to the request.
	 */
	public JSONObject fetchJsonObjectWithFlag(String url, boolean shouldCache)
	{
		url = url.replaceAll(" ", "%20");

		if(isOnMainThread())
		{
			throw new RuntimeException("Do NOT do request on UI thread mothafocka");
		}

		final Semaphore semaphore = new Semaphore(1);
		FlaggedJsonObjectListener listener = new FlaggedJsonObjectListener(this, semaphore);
		FlaggedJsonObjectErrorListener errorListener = new FlaggedJsonObjectErrorListener(this, semaphore);

		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, listener, errorListener);
		request.setShouldCache(shouldCache);
		// Timeout applies per attempt with 2 retries and backoff multiplier 2, so with 7000 ms
		// attempts allow roughly 7, 14 and 28 seconds.
		request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 2, 2f));

		try
		{
			// Lock the semaphore. We just created it and it's a binary semaphore.
			semaphore.acquire();
			KnApplication.getInstance().addToRequestQueue(request);
			// This now blocks until a response/failure comes in.
			semaphore.acquire();
		}
		catch(Exception e)
		{
			Log.e(TAG, "Error : " + e.toString());
			return null;
		}

		return objectResult;
	}

	/**
	 * Never reset by the client, so once any request fails this keeps returning true for the same
	 * instance.
	 */
	public boolean getFailed()
	{
		return failed;
	}

	// String
	public String fetchString(String url)
	{
		url = url.replaceAll(" ", "%20");

		if(isOnMainThread())
		{
			throw new RuntimeException("Do NOT do request on UI thread mothafocka");
		}

		final Semaphore semaphore = new Semaphore(1);
		StringListener listener = new StringListener(this, semaphore);
		StringErrorListener errorListener = new StringErrorListener(this, semaphore);

		StringRequest request = new StringRequest(Request.Method.GET, url, listener, errorListener);

		try
		{
			// Lock the semaphore. We just created it and it's a binary semaphore.
			semaphore.acquire();
			KnApplication.getInstance().addToRequestQueue(request);
			// This now blocks until a response/failure comes in.
			semaphore.acquire();
		}
		catch(Exception e)
		{
			Log.e(TAG, "Error : " + e.toString());
			return null;
		}

		return stringResult;
	}

	/***** JSONArray *****/

	public JSONArray fetchJsonArrayWithFlag(String url, boolean shouldCache)
	{
		url = url.replaceAll(" ", "%20");

		if(isOnMainThread())
		{
			throw new RuntimeException("Do NOT do request on UI thread mothafocka");
		}

		final Semaphore semaphore = new Semaphore(1);
		FlaggedJsonArrayListener listener = new FlaggedJsonArrayListener(this, semaphore);
		FlaggedJsonArrayErrorListener errorListener = new FlaggedJsonArrayErrorListener(this, semaphore);

		// This constructor issues a GET request.
		JsonArrayRequest request = new JsonArrayRequest(url, listener, errorListener);
		request.setShouldCache(shouldCache);
		request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 2, 2f));

		try
		{
			// Lock the semaphore. We just created it and it's a binary semaphore.
			semaphore.acquire();
			KnApplication.getInstance().addToRequestQueue(request);
			// This now blocks until a response/failure comes in.
			semaphore.acquire();
		}
		catch(Exception e)
		{
			Log.e(TAG, "Error : " + e.toString());
			return null;
		}

		return arrayResult;
	}

	/***** POST *****/

	public String postString(String url)
	{
		url = url.replaceAll(" ", "%20");

		if(isOnMainThread())
		{
			throw new RuntimeException("Do NOT do request on UI thread mothafocka");
		}

		final Semaphore semaphore = new Semaphore(1);
		PostStringListener listener = new PostStringListener(this, semaphore);
		PostStringErrorListener errorListener = new PostStringErrorListener(this, semaphore);

		StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener);

		try
		{
			// Lock the semaphore. We just created it and it's a binary semaphore.
			semaphore.acquire();
			KnApplication.getInstance().addToRequestQueue(request);
			// This now blocks until a response/failure comes in.
			semaphore.acquire();
		}
		catch(Exception e)
		{
			Log.e(TAG, "Error : " + e.toString());
			return null;
		}

		return stringResult;
	}

	/***** Retry *****/

	public JSONObject fetchJsonObjectWithRetry(String url)
	{
		url = url.replaceAll(" ", "%20");

		if(isOnMainThread())
		{
			throw new RuntimeException("Do NOT do request on UI thread mothafocka");
		}

		final Semaphore semaphore = new Semaphore(1);
		RetriedJsonObjectListener listener = new RetriedJsonObjectListener(this, semaphore);
		RetriedJsonObjectErrorListener errorListener = new RetriedJsonObjectErrorListener(this, semaphore);

		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, listener, errorListener);
		request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 2, 2f));

		try
		{
			// Lock the semaphore. We just created it and it's a binary semaphore.
			semaphore.acquire();
			KnApplication.getInstance().addToRequestQueue(request);
			// This now blocks until a response/failure comes in.
			semaphore.acquire();
		}
		catch(Exception e)
		{
			Log.e(TAG, "Error : " + e.toString());
			return null;
		}

		return objectResult;
	}

	/**
	 * GET for a JSON array with the retry policy; returns null on error or interruption.
	 */
	public JSONArray fetchJsonArrayWithRetry(String url)
	{
		url = url.replaceAll(" ", "%20");

		if(isOnMainThread())
		{
			throw new RuntimeException("Do NOT do request on UI thread mothafocka");
		}

		final Semaphore semaphore = new Semaphore(1);
		JsonArrayListener listener = new JsonArrayListener(this, semaphore);
		JsonArrayErrorListener errorListener = new JsonArrayErrorListener(this, semaphore);

		JsonArrayRequest request = new JsonArrayRequest(url, listener, errorListener);
		request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 2, 2f));

		try
		{
			// Lock the semaphore. We just created it and it's a binary semaphore.
			semaphore.acquire();
			KnApplication.getInstance().addToRequestQueue(request);
			// This now blocks until a response/failure comes in.
			semaphore.acquire();
		}
		catch(Exception e)
		{
			Log.e(TAG, "Error : " + e.toString());
			return null;
		}

		return arrayResult;
	}
}
