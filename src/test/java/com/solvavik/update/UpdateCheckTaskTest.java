package com.solvavik.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.solvavik.models.UpdateResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The update decision (E1 eventoApp/getVersions) for the installed versionCode 1: only entries of
 * that version count, the first CRITICA wins, else the last match; no match reports a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTaskTest {

    /**
     * Written on the test thread by fetch and read by the accept thread, hence volatile.
     */
    private ServerSocket server;
    private volatile String versions = "[]";

    /**
     * A bare socket server: the app sends getVersions with raw braces and quotes in the query,
     * which com.sun.net.httpserver rejects with 400, so every request here gets the versions.
     */
    @Before
    public void startServer() throws Exception {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    // ISO-8859-1 maps every byte to one char, so no header byte can fail to
                    // decode.
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                    // Reads up to the blank line that ends the headers. No body is read, so a
                    // request that sends one still gets the canned reply.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        // request line and headers; GET has no body
                    }
                    byte[] body = versions.getBytes(StandardCharsets.UTF_8);
                    OutputStream out = socket.getOutputStream();
                    // Content-Length counts the UTF-8 bytes of the body, not its chars; an
                    // accented letter such as "ç" counts as 2.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                            + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    out.write(body);
                    out.flush();
                } catch (IOException ignored) {
                }
            }
        });
        // A daemon thread blocked in accept() cannot keep the JVM alive. server.close() in
        // stopServer makes accept throw, and the loop then ends on isClosed().
        accept.setDaemon(true);
        accept.start();
        // The port changes on every run, so the base URL is rebuilt for each test.
        System.setProperty("api.base", "http://127.0.0.1:" + server.getLocalPort());
    }

    @After
    public void stopServer() throws IOException {
        // Cleared so that no later test reaches a port that is already closed.
        System.clearProperty("api.base");
        server.close();
    }

    /** Runs the task's background step off the main thread while the main looper delivers. */
    private UpdateResult fetch(String reply) throws Exception {
        versions = reply;
        // No listener is needed, because only fetchUpdate is called here.
        final UpdateCheckTask task = new UpdateCheckTask(null);
        FutureTask<UpdateResult> future = new FutureTask<>(() -> task.fetchUpdate());
        // Runs on its own thread while this thread idles the paused main looper, so work the task
        // posts to the main thread can run.
        new Thread(future).start();
        // The wait is capped at 20 s. If the task is still not done, future.get below throws
        // TimeoutException and fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 20000;
        while (!future.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return future.get(1, TimeUnit.SECONDS);
    }

    private static class Recorder implements UpdateListener {
        UpdateResult result;
        boolean failed;

        @Override
        public void onUpdateResult(UpdateResult result) {
            this.result = result;
        }

        @Override
        public void onUpdateFailed() {
            failed = true;
        }
    }

    @Test
    public void entriesForOtherVersionsReportFailure() throws Exception {
        // Neither "versao" equals the installed 1, so there is no match and the result is null.
        UpdateResult result = fetch("[{\"ID\":\"1\",\"versao\":\"2\",\"tipo\":\"0\"},{\"ID\":\"2\",\"versao\":\"0\",\"tipo\":\"1\"}]");
        assertNull(result);

        Recorder recorder = new Recorder();
        // A null result must reach onUpdateFailed, not onUpdateResult.
        new UpdateCheckTask(recorder).deliverResult(result);
        assertEquals(true, recorder.failed);
    }

    @Test
    public void firstCriticalMatchWins() throws Exception {
        // Entry 1 matches but is NORMAL, and entry 2 is another version. Entry 3 gives versao and
        // tipo as JSON numbers and must still count as a CRITICA at version 1. Since it wins, the
        // later entries, including RESET 5, do not replace it.
        UpdateResult result = fetch("[{\"ID\":\"1\",\"versao\":\"1\",\"tipo\":\"1\"},"
                + "{\"ID\":\"2\",\"versao\":\"3\",\"tipo\":\"0\"},"
                + "{\"ID\":\"3\",\"versao\":1,\"tipo\":0},"
                + "{\"ID\":\"4\",\"versao\":\"1.0\",\"tipo\":\"0\"},"
                + "{\"ID\":\"5\",\"versao\":\"1\",\"tipo\":\"2\"}]");
        assertEquals(3, result.getID());
        assertEquals(UpdateResult.UpdateTypes.CRITICA, result.getTipo());
    }

    @Test
    public void withoutCriticalTheLastMatchWins() throws Exception {
        // Entries 1 and 2 match and neither is critical, so the later one (2) wins. Entry 3 comes
        // last but is version 2. The string "7" must be read as dbVersion 7.
        UpdateResult result = fetch("[{\"ID\":\"1\",\"versao\":\"1\",\"tipo\":\"1\"},"
                + "{\"ID\":\"2\",\"versao\":\"1\",\"tipo\":\"2\",\"dbVersion\":\"7\"},"
                + "{\"ID\":\"3\",\"versao\":\"2\",\"tipo\":\"1\"}]");
        assertEquals(2, result.getID());
        assertEquals(UpdateResult.UpdateTypes.RESET, result.getTipo());
        assertEquals(7, result.getDbVersion());

        Recorder recorder = new Recorder();
        new UpdateCheckTask(recorder).deliverResult(result);
        assertSame(result, recorder.result);
    }

    @Test
    public void tipoCodesMapToUpdateTypes() {
        Gson gson = new Gson();
        assertEquals(UpdateResult.UpdateTypes.CRITICA, gson.fromJson("{\"tipo\":\"0\"}", UpdateResult.class).getTipo());
        assertEquals(UpdateResult.UpdateTypes.NORMAL, gson.fromJson("{\"tipo\":\"1\"}", UpdateResult.class).getTipo());
        assertEquals(UpdateResult.UpdateTypes.RESET, gson.fromJson("{\"tipo\":\"2\"}", UpdateResult.class).getTipo());
        // Codes outside 0–2, and non-numbers, fall back to NORMAL.
        assertEquals(UpdateResult.UpdateTypes.NORMAL, gson.fromJson("{\"tipo\":\"5\"}", UpdateResult.class).getTipo());
        assertEquals(UpdateResult.UpdateTypes.NORMAL, gson.fromJson("{\"tipo\":\"x\"}", UpdateResult.class).getTipo());
    }
}
