/*
 * Checks the fan meter against a local server, with event 235 synced and university 11 chosen. One
 * case posts a vote for evtUniID 106 and opens the meter from home's drawer. It then checks the
 * total, the top three counts, every bar row in descending order, and the tints of the first two
 * bars. The other case gives the fragment a row with an empty count and checks that it shows as 0
 * and sorts last.
 */
package com.solvavik.activity.torcidometro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.solvavik.AppHost;
import com.solvavik.activity.home.HomeActivity;
import com.solvavik.general.TorcerUrls;
import com.solvavik.jjm2019.R;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.stub.EventServer;
import com.solvavik.sync.SyncHttpClient;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TorcidometroActivityTest {

    private EventServer server;

    @Before
    public void startServer() {
        server = AppHost.startServer();
        AppHost.syncEvent();
        AppHost.chooseUniversity("11");
        // a later start of the app fills the helpers from the database
        UniversidadeHelper.getInstance().loadUniversidades("235");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** J16: the drawer opens the fan meter, which shows the counts the server computed from the votes. */
    @Test
    public void showsFanCountsFromTheServer() {
        // a fan vote for Faculdade do Vale (evtUniID 106), posted as the setup's TorcidaUpdateTask posts it
        Thread vote = new Thread(() -> new SyncHttpClient().postString(TorcerUrls.torcerUrl.replace("{ID}", "106")));
        // The post runs on its own thread while the loop below keeps settling the main looper, so
        // the meter opens only after the vote request has ended.
        vote.start();
        while (vote.isAlive()) {
            AppHost.settle(100);
        }

        HomeActivity home = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ((NavigationView) home.findViewById(R.id.navigation_drawer)).getMenu()
                .performIdentifierAction(R.id.drawer_torcidometro, 0);
        // The drawer item only requests the meter. It is launched from the captured intent and
        // given five seconds to load its counts.
        TorcidometroActivity activity = AppHost.launch(AppHost.awaitStartedActivity(5000));
        AppHost.settle(5000);

        // 426 is the sum of the six counts listed below: 120+95+80+60+40+31.
        assertEquals("426", text(activity, R.id.torcidometro_total_value));
        assertEquals("120", text(activity, R.id.torcidometro_title_1));
        assertEquals("95", text(activity, R.id.torcidometro_title_2));
        assertEquals("80", text(activity, R.id.torcidometro_title_3));

        LinearLayout bars = activity.findViewById(R.id.torcidometro_progress_content);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < bars.getChildCount(); i++) {
            rows.add(text(bars.getChildAt(i), R.id.torcidometro_progress_universidade_title) + " "
                    + text(bars.getChildAt(i), R.id.torcidometro_progress_universidade_value));
        }
        // Rows run from the largest count down, and each pairs a university's name with its count.
        assertEquals(Arrays.asList("Federal do Norte 120", "Estadual do Sul 95", "Católica do Leste 80",
                "Politécnica do Oeste 60", "Instituto Central 40", "Faculdade do Vale 31"), rows);
        assertEquals(Color.parseColor("#1565C0"), barColour(bars.getChildAt(0)));
        assertEquals(Color.DKGRAY, barColour(bars.getChildAt(1)));
    }

    /** A count the server left empty or not numeric shows as 0 instead of stopping the screen. */
    @Test
    public void showsACountThatIsNotANumberAsZero() throws Exception {
        TorcidometroActivity activity = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TorcidometroActivity.class));
        AppHost.settle(5000);
        TorcidometroFragment fragment = (TorcidometroFragment) activity.getSupportFragmentManager().findFragmentByTag("torcidometro_tag");
        // Calling onDataLoaded directly hands the fragment two rows, one whose count is an empty
        // string.
        fragment.onDataLoaded(new JSONArray("[{\"torcida\":\"\",\"evtUniID\":\"101\"},{\"torcida\":\"7\",\"evtUniID\":\"102\"}]"));
        AppHost.settle(3000);

        assertEquals("7", text(activity, R.id.torcidometro_title_1));
        assertEquals("0", text(activity, R.id.torcidometro_title_2));
        LinearLayout bars = activity.findViewById(R.id.torcidometro_progress_content);
        // The empty count sorts as 0, below 7, so its university, evtUniID 101, lands in the last
        // bar row.
        View last = bars.getChildAt(bars.getChildCount() - 1);
        assertEquals("Federal do Norte", text(last, R.id.torcidometro_progress_universidade_title));
    }

    /**
     * Reads the tint of a row's bar. For a layered progress drawable the first layer is read, and
     * its colour filter must be a PorterDuffColorFilter or the cast fails.
     */
    private static int barColour(View row) {
        Drawable bar = ((ProgressBar) row.findViewById(R.id.progress)).getProgressDrawable();
        if (bar instanceof LayerDrawable) {
            bar = ((LayerDrawable) bar).getDrawable(0);
        }
        return ((PorterDuffColorFilter) bar.getColorFilter()).getColor();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
