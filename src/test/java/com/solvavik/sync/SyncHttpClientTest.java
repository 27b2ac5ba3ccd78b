package com.solvavik.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Failure paths of the blocking client every loader and sync task uses: any non-2xx status, a body
 * of the wrong JSON kind or a timeout gives a null result and sets the failed flag.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncHttpClientTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        System.clearProperty("api.base");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        answer("/ok", 200, "{\"a\":1}", 0);
        answer("/error", 500, "{\"a\":1}", 0);
        answer("/array", 200, "[]", 0);
        answer("/slow", 200, "[]", 4000);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void answer(String path, final int status, String body, final long delayMs) {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server.createContext(path, exchange -> {
            try {
                Thread.sleep(delayMs);
                exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, bytes.length);
                exchange.getResponseBody().write(bytes);
            } catch (Exception ignored) {
            } finally {
                exchange.close();
            }
        });
    }

    /** Runs a blocking fetch off the main thread while the main looper delivers Volley's answers. */
    private static <T> T offMain(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        long end = System.currentTimeMillis() + 20000;
        while (!task.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return task.get(1, TimeUnit.SECONDS);
    }

    @Test
    public void okAnswerIsReturned() throws Exception {
        final SyncHttpClient client = new SyncHttpClient();
        JSONObject result = offMain(() -> client.fetchJsonObjectWithRetry(base + "/ok"));
        assertEquals(1, result.getInt("a"));
        assertFalse(client.getFailed());
    }

    @Test
    public void errorStatusGivesNullAndFailed() throws Exception {
        final SyncHttpClient client = new SyncHttpClient();
        assertNull(offMain(() -> client.fetchJsonObjectWithFlag(base + "/error", false)));
        assertTrue(client.getFailed());

        final SyncHttpClient poster = new SyncHttpClient();
        assertNull(offMain(() -> poster.postString(base + "/error")));
        assertTrue(poster.getFailed());
    }

    @Test
    public void wrongJsonKindGivesNullAndFailed() throws Exception {
        final SyncHttpClient client = new SyncHttpClient();
        assertNull(offMain(() -> client.fetchJsonObjectWithRetry(base + "/array")));
        assertTrue(client.getFailed());

        final SyncHttpClient arrays = new SyncHttpClient();
        assertNull(offMain(() -> arrays.fetchJsonArrayWithRetry(base + "/ok")));
        assertTrue(arrays.getFailed());
    }

    @Test
    public void timeoutAfterRetriesGivesNullAndFailed() throws Exception {
        // 200 ms a try with 2 retries and backoff 2: 200 + 600 + 1800 ms, all shorter than the answer.
        final SyncHttpClient client = new SyncHttpClient(200);
        assertNull(offMain(() -> client.fetchJsonArrayWithRetry(base + "/slow")));
        assertTrue(client.getFailed());
    }

    @Test(expected = RuntimeException.class)
    public void refusesTheMainThread() {
        new SyncHttpClient().fetchString(base + "/ok");
    }
}
