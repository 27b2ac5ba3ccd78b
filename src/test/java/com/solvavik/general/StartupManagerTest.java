/*
 * Checks how startup loading reacts to a server it cannot reach. In the first test there is no
 * active network and the server is stopped, so StartupManager reports false and registers a
 * connectivity receiver. After a server runs again and a connected Wi-Fi broadcast arrives, the
 * download is redone, event "235" gains universities and the receiver is gone. The second test
 * runs the places and modalities futures, each on its own thread, and expects false plus the
 * application's load-failed flag. waitFor polls the looper for up to 30 s.
 */
package com.solvavik.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solvavik.AppHost;
import com.solvavik.stub.EventServer;
import com.solvavik.tasks.LocaisSyncFuture;
import com.solvavik.tasks.ModalidadeSyncFuture;
import com.solvavik.util.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.RunnableFuture;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** J1's error path: a first download that fails while offline is done again when the network returns. */
@RunWith(RobolectricTestRunner.class)
public class StartupManagerTest {

    @Test
    public void failedDownloadWhileOfflineRestartsWhenTheNetworkReturns() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // A null active network is how the app sees being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppHost.startServer().stop(); // api.base now names a closed port

        AtomicReference<Boolean> result = new AtomicReference<>();
        // result stays null until StartupManager calls back, which is what the wait checks.
        new StartupManager(result::set).startLoaders();
        waitFor(() -> result.get() != null);

        assertEquals(Boolean.FALSE, result.get());
        // The receiver may be registered after the callback reports, so this waits for it
        // separately.
        waitFor(() -> shadowOf(app).hasReceiverForIntent(change));
        assertTrue(shadowOf(app).hasReceiverForIntent(change));

        EventServer server = AppHost.startServer();
        try {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(change);
            waitFor(() -> DataUtils.hasUniversities("235"));

            assertTrue(DataUtils.hasUniversities("235"));
            // Once the retry succeeds the receiver is unregistered, so a later network change
            // starts nothing.
            assertFalse(shadowOf(app).hasReceiverForIntent(change));
        } finally {
            server.stop();
        }
    }

    @Test
    public void placesAndModalitiesReportFailureWhenTheServerCannotBeReached() throws Exception {
        AppHost.startServer().stop(); // api.base now names a closed port

        for (RunnableFuture<?> sync : new RunnableFuture<?>[] {new LocaisSyncFuture(), new ModalidadeSyncFuture()}) {
            // The flag is reset before each future, so the assertion below reflects only that
            // future.
            KnApplication.setLoadFailed(false);
            Thread worker = new Thread(sync);
            worker.start();
            // Waiting for the worker to end keeps get() from blocking the looper-driving test
            // thread.
            waitFor(() -> !worker.isAlive());

            assertEquals(Boolean.FALSE, sync.get());
            assertTrue(KnApplication.hasLoadFailed());
        }
    }

    /**
     * Returns once the condition holds or after 30 s without failing; the asserts that follow
     * report a timeout.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            AppHost.settle(100);
        }
    }
}
