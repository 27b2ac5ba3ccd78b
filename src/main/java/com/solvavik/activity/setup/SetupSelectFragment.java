/*
 * Lets the user pick an event from a paging carousel, loads that event's data and then leaves
 * setup. onItem leads to loadEvent, which takes one of two paths. If the event is already in the
 * local database, DataLoadRunnable reloads it on a new thread. Otherwise the data-downloaded flag
 * is cleared and StartupManager loaders are started. Both paths show a ProgressDialog and record
 * loadStartTime. onResult then runs SetupDelayTask, which reads the package-private fields here to
 * dismiss the dialog, finish setup or restore previousEventId on failure.
 */
package com.solvavik.activity.setup;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.solvavik.activity.home.HomeActivity;
import com.solvavik.callback.ItemCallback;
import com.solvavik.callback.ResultCallback;
import com.solvavik.general.KnActivity;
import com.solvavik.general.KnApplication;
import com.solvavik.general.StartupManager;
import com.solvavik.helper.EventoHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Evento;
import com.solvavik.models.Universidade;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.DeviceUtils;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class SetupSelectFragment extends Fragment
        implements ResultCallback, ItemCallback<Evento> {

    private ImageView backgroundImage;

    // Previous event id, restored if loading the new event's data fails
    String previousEventId = "";

    /**
     * Filled by DataLoadRunnable on its worker thread. If it stays null, SetupDelayTask restarts
     * SetupActivity instead of finishing setup.
     */
    Universidade selectedUniversity = null;
    /**
     * Shown by loadEvent and dismissed by SetupDelayTask.
     */
    ProgressDialog loadingDialog;
    /**
     * Wall-clock milliseconds when the dialog appeared. SetupDelayTask measures its two-second
     * minimum from this value.
     */
    long loadStartTime;

    /**
     * The cast assumes the host activity is a KnActivity. Finishing the host removes setup from
     * the back stack once HomeActivity opens.
     */
    void finishSetup() {
        ((KnActivity) getActivity()).saveUniversidade(selectedUniversity);
        HomeActivity.start(getActivity(), null);

        getActivity().finish();
    }

    private void setupPager(View v) {
        if (v != null) {
            final ViewPager mPager = v.findViewById(R.id.setup_select_view_pager);

            // The adapter is built over EventoHelper's event list and reports page selections and
            // item clicks back to this fragment.
            final ScalingPageAdapter adapter = new ScalingPageAdapter(
                    getActivity().getSupportFragmentManager(), EventoHelper.getInstance().getEventos(), this,
                    1.0F, 0.75F, ScalingPageAdapter.Types.EVENTS, true
            );
            adapter.pickRandomStart();

            mPager.setAdapter(adapter);

            CircleIndicator indicator = v.findViewById(R.id.indicator);

            indicator.setViewPager(mPager);
            // The adapter also listens to page changes, so onPageSelected reaches it as the user
            // swipes.
            mPager.addOnPageChangeListener(adapter);

            // The pager starts on the last page.
            mPager.setCurrentItem(adapter.getCount() - 1);

            // With a single page the pager is already on item 0, so no page-change callback fires
            // and onPageSelected is called directly.
            if (adapter.getCount() == 1) {
                adapter.onPageSelected(0);
            }

            // Keeps every event page alive off screen, so the limit grows with the number of
            // events.
            mPager.setOffscreenPageLimit(EventoHelper.getInstance().getEventos().size());

            // Set the margin so we can show the neighboring pager
            mPager.setPageMargin((int) -getResources().getDimension(R.dimen.setup_space_between_event));
        }
    }

    private void loadEvent(Evento evento) {
        if (evento != null) {
            // A non-empty result means the event is already stored locally, so the thread reload
            // path is used.
            final List<Evento> events = Evento.getAllFromDatabase(evento.getEvtId());

            if (events != null && events.size() > 0) {
                // The new event id becomes current before loading starts.
                AppPreferences.setEventId(KnApplication.getInstance(), evento.getEvtId());
                // The first stored row supplies the university id that DataLoadRunnable resolves.
                final String selectedUni = events.get(0).getSelectedUniId();

                loadingDialog = ProgressDialog.show(
                        getActivity(),
                        getString(R.string.carregando_dados_title),
                        getString(R.string.carregando_dados_desc),
                        true);

                // The timestamp is taken right after the dialog appears, so SetupDelayTask's
                // minimum display time counts from here.
                loadStartTime = System.currentTimeMillis();
                // The application context is passed to the worker rather than the activity.
                final Thread t = new Thread(new DataLoadRunnable(
                        this,
                        KnApplication.getInstance().getApplicationContext(),
                        evento.getEvtId(),
                        selectedUni));

                t.start();
            } else {
                // The id is saved before it is overwritten, so the failure toast runnables can put
                // it back.
                previousEventId = DeviceUtils.getEventId();
                // Clears the downloaded flag so the loaders treat this event as not yet
                // downloaded.
                AppPreferences.setDataDownloaded(KnApplication.getInstance().getApplicationContext(), false);
                AppPreferences.setEventId(KnApplication.getInstance(), evento.getEvtId());

                new StartupManager(this).startLoaders();

                loadingDialog = ProgressDialog.show(
                        getActivity(),
                        getString(R.string.carregando_dados_title),
                        getString(R.string.carregando_dados_desc),
                        true);

                loadStartTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_setup_select, container, false);

        backgroundImage = v.findViewById(R.id.setup_select_img);
        setupPager(v);

        return v;
    }

    @Override
    public void onItem(Evento item) {
        loadEvent(item);
    }

    /**
     * Uses the thread pool executor so the delay task runs in parallel instead of waiting in
     * AsyncTask's default serial queue.
     */
    @Override
    public void onResult(boolean sucess) {
        new SetupDelayTask(this, sucess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onPositionSelected(int position) {
        final List<Evento> events = EventoHelper.getInstance().getEventos();

        // Out-of-range positions or a missing list leave the background unchanged.
        if (position >= 0 && events != null && position < events.size()) {
            final Evento evento = events.get(position);

            if (evento != null && backgroundImage != null) {
                backgroundImage.setBackgroundResource(evento.getBackground());
            }
        }
    }
}
