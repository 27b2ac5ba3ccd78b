/*
 * Shows the live games of the current event in a pull-to-refresh list and refreshes it on a timer.
 * The JSON array delivered to onDataLoaded is converted to DisplayJogo objects in the background
 * by DisplayJogoLoadTask. The result comes back through onGamesLoaded and fills either the list or
 * the empty view. RefreshListener and AutoRefreshTask both call refresh, which disables the swipe
 * layout until onDataLoaded re-enables it. onStart schedules auto refresh from the stored
 * interval, and onStop cancels it while recording the stop time, so a restart waits only for the
 * time that remains.
 */
package com.solvavik.activity.jogos;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.solvavik.activity.calendario.CalendarioJogoAdapter;
import com.solvavik.activity.jogo.JogoActivity;
import com.solvavik.activity.jogoespecifico.JogoEspecificoActivity;
import com.solvavik.callback.GameListCallback;
import com.solvavik.callback.ItemClickCallback;
import com.solvavik.general.KnActivity;
import com.solvavik.general.KnConstants;
import com.solvavik.jjm2019.R;
import com.solvavik.loader.JsonArrayFragment;
import com.solvavik.models.DisplayJogo;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.tasks.DisplayJogoLoadTask;
import com.solvavik.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class JogosFragment extends JsonArrayFragment implements
        GameListCallback, ItemClickCallback {
    static final String TAG = "a";

    private RecyclerView recyclerView;
    private CalendarioJogoAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Same list the adapter shows, so onItemClick positions index into it.
     */
    private List<DisplayJogo> jogos = new ArrayList<>();

    private int listTopOffset = 0;

    /**
     * Package-private, like the auto refresh fields below, so the listener and task classes of
     * this package can use it.
     */
    SwipeRefreshLayout swipeRefresh;

    Handler refreshHandler;
    long refreshIntervalMs = 0;
    /**
     * Wall-clock time of the last onStop; it is zero before the first stop, which makes the first
     * onStart refresh at once.
     */
    private long lastStopTime = 0;
    Runnable autoRefreshTask = new AutoRefreshTask(this);

    public static JogosFragment newInstance() {
        // The placeholder token in the query is replaced by the current event id from DeviceUtils.
        String urlFormat = "https://sports.example/index.php?r=site/resultados&eventoID=selected_evento_id&status=iniciado" +
                "&json_=true";
        String url = urlFormat.
                replace("selected_evento_id", DeviceUtils.getEventId());

        Bundle args = new Bundle();
        args.putString("URL_KEY", url);

        JogosFragment f = new JogosFragment();
        f.saveLoaderId(args, KnConstants.LoaderIds.JOGOS.ordinal());
        return f;
    }

    final void refresh() {
        if (swipeRefresh != null) {
            // The spinner shows and the swipe is disabled so a second pull cannot start another
            // reload while this one runs; onDataLoaded undoes both.
            swipeRefresh.setRefreshing(true);
            swipeRefresh.setEnabled(false);
        }

        reload();
    }

    private void hideLoading() {
        Activity act = getActivity();
        if (act != null) {
            View v = act.findViewById(R.id.jogos_loading);
            if (v != null)
                v.setVisibility(View.GONE);
        }
    }

    private void showJogos(List<DisplayJogo> jogos) {
        if (getActivity() != null) {
            this.jogos = jogos;
            if (recyclerView != null) {
                // A new adapter is built for each load instead of updating the old one, and this
                // fragment is its click callback.
                adapter = new CalendarioJogoAdapter(getActivity(), R.layout.jogo_row, this.jogos, true,
                        this);

                listTopOffset = recyclerView.getTop() + recyclerView.getPaddingTop();
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // An earlier empty load's message gives way to the list.
            View emptyView = getActivity().findViewById(R.id.jogos_empty);
            if (emptyView != null)
                emptyView.setVisibility(View.GONE);
        }
        hideLoading();
    }

    private void loadJogos(JSONArray jogos) {
        // THREAD_POOL_EXECUTOR lets the conversion run in parallel with other AsyncTasks instead
        // of queueing behind them on the serial default executor.
        new DisplayJogoLoadTask(jogos, this, false)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The id argument is unused; the empty view keeps its own text. The list of an earlier load is
     * hidden.
     */
    private void showEmpty(int id) {
        if (getActivity() != null) {
            View emptyView = getActivity().findViewById(R.id.jogos_empty);
            if (emptyView != null)
                emptyView.setVisibility(View.VISIBLE);
            if (recyclerView != null)
                recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = inflater.inflate(R.layout.jogos_fragment, container, false);

        View titleLayout = v.findViewById(R.id.activity_title_layout);
        // The host must be a KnActivity, since its toolbar color tints both the title bar and the
        // refresh spinner.
        if (titleLayout != null)
            titleLayout.setBackgroundColor(((KnActivity)getActivity()).getToolbarColor());

        recyclerView = v.findViewById(R.id.jogos_list);

        RecyclerViewDivider.with(getContext())
                .drawable(ContextCompat.getDrawable(getContext(), R.drawable.list_divider))
                .build().addTo(recyclerView);

        recyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        TextView title = v.findViewById(R.id.activity_title);
        if (title != null)
            title.setText(R.string.jogos_ao_vivo);

        swipeRefresh = v.findViewById(R.id.swipe_layout);
        int toolbarColor = ((KnActivity)getActivity()).getToolbarColor();
        swipeRefresh.setColorSchemeColors(toolbarColor, toolbarColor,
                toolbarColor, toolbarColor);
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        recyclerView.addOnScrollListener(new ScrollListener(this));

        return v;
    }

    @Override
    public void onItemClick(View v, int position) {
        // The bounds check uses jogos, the list handed to the adapter; a null adapter means no
        // list has been shown yet.
        if (adapter != null && position >= 0 && position < jogos.size()) {
            final DisplayJogo aJogo = jogos.get(position);
            if (aJogo != null) {
                // Games with a special UI open the per-modality screen keyed by modality ids;
                // others open the game screen with the game id, the DisplayJogo itself and the
                // clicked view.
                if (aJogo.hasSpecialUI()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("jogo_especifico_modalidade_id",
                            aJogo.mModalidadeIdFromServer);
                    bundle.putSerializable("jogo_especifico_modalidade_evt_id",
                            aJogo.mModalidadeEvtId);
                    JogoEspecificoActivity.start(getActivity(), bundle);
                }
                else
                {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("jogo_id", aJogo.mJogoId);
                    bundle.putSerializable("jogo_display", aJogo);
                    JogoActivity.start(getActivity(), bundle, v);
                }
            }
        }
    }

    @Override
    public void onGamesLoaded(List<DisplayJogo> jogos) {
        // The conversion runs in the background and may finish after the fragment is detached,
        // when its activity and views can no longer be used.
        if (isAdded() && !isRemoving()) {
            Log.d(TAG, "jogos ready!");
            if (jogos == null || jogos.isEmpty()) {
                Log.d(TAG, "jogos empty!");
                showEmpty(R.string.jogos_empty);
                hideLoading();
            } else {
                Log.d(TAG, "jogos not empty : " + jogos.size());
                showJogos(jogos);
            }
        }
    }

    @Override
    protected void onDataLoaded(JSONArray jsonArray) {
        // With push disabled the data is ignored and the empty view is shown; either way the swipe
        // spinner stops and the gesture is re-enabled.
        if (DeviceUtils.isPushEnabled())
            loadJogos(jsonArray);
        else
        {
            hideLoading();
            showEmpty(R.string.jogos_empty);
        }
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.d(TAG, "onStart");

        int time = AppPreferences.getAutoRefreshTime(getContext());
        if (time > 0) {
            // The preference is in seconds; for example 30 becomes 30000 ms.
            refreshIntervalMs = TimeUnit.SECONDS.toMillis(time);
            if (autoRefreshTask != null) {
                refreshHandler = new Handler();
                // Time spent stopped counts towards the next auto refresh
                long prevDuration = System.currentTimeMillis() - lastStopTime;
                lastStopTime = 0;
                // With a 60000 ms interval and 20000 ms spent stopped, the task runs after 40000
                // ms; after 90000 ms stopped it runs at once. On the first start lastStopTime is
                // zero, so the gap is the whole epoch time and the refresh is immediate.
                if (prevDuration >= refreshIntervalMs)
                    refreshHandler.post(autoRefreshTask);
                else
                    refreshHandler.postDelayed(autoRefreshTask,
                            refreshIntervalMs - prevDuration);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        Log.d(TAG, "onStop");
        lastStopTime = System.currentTimeMillis();
        // Removing the pending task ends AutoRefreshTask's self-rescheduling loop while the
        // fragment is stopped.
        if (refreshHandler != null && autoRefreshTask != null)
            refreshHandler.removeCallbacks(autoRefreshTask);
    }
}
