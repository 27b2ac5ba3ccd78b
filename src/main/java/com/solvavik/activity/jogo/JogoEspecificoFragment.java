/*
 * Shows the detailed header of one game and feeds its data to a companion JogoDetailsFragment,
 * keeping both current through manual and timed refreshes. newInstance builds a load URL from the
 * game id. onActivityCreated paints a provisional header from the DisplayJogo given to
 * setDisplayJogo and installs the second fragment under the tag "secondJogoFragment". A refresh
 * comes from a swipe (RefreshListener) or from AutoRefreshTask on refreshHandler; it shows the
 * spinner and reloads. onDataLoaded then redraws the header, updates the title and hands the
 * parsed game to the second fragment through SecondJogoUpdateTask. onStart and onStop start and
 * stop the timer, carrying over time already waited.
 */
package com.solvavik.activity.jogo;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvavik.general.KnActivity;
import com.solvavik.general.KnConstants;
import com.solvavik.jjm2019.R;
import com.solvavik.loader.JsonObjectFragment;
import com.solvavik.models.Adversario;
import com.solvavik.models.DetailedJogo;
import com.solvavik.models.DisplayJogo;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.ColorUtils;
import com.solvavik.util.ImageLoader;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Fragment that loads Jogo information and shows a detailed view to the user.
 */
public class JogoEspecificoFragment extends JsonObjectFragment {

    final static String logTag = "l";

    private String modalidadeName = "";
    /**
     * Set by setDisplayJogo before the view exists. It drives the provisional header in
     * onActivityCreated and is the fallback source in onDataLoaded when no game can be parsed.
     */
    private DisplayJogo displayJogo = null;
    /**
     * True until a loaded game is bound (the list item's data bound first does not count);
     * refresh() sets it again so the next load redraws the header.
     */
    private boolean needsFullRender = true;

    private SwipeRefreshLayout swipeLayout;

    /**
     * Created in onStart only when the auto-refresh preference is positive. AutoRefreshTask
     * reposts itself only while this is non-null.
     */
    Handler refreshHandler;
    /**
     * Auto-refresh period, -1 until onStart reads a positive preference. For example, a preference
     * of 30 seconds becomes 30000.
     */
    long refreshIntervalMillis = -1;
    /**
     * Wall-clock time of the last onStop, 0 before any stop. onStart subtracts it to shorten the
     * first delay.
     */
    private long pausedAt = 0;
    /**
     * Package-visible so AutoRefreshTask can repost this same instance, which is also the one
     * onStop's removeCallbacks matches.
     */
    Runnable autoRefreshTask = new AutoRefreshTask(this);

    /**
     * Checked by AutoRefreshTask before each timed refresh and changed through setRefreshEnabled.
     * Swipe refreshes do not consult it.
     */
    boolean refreshEnabled = true;

    public static JogoEspecificoFragment newInstance(String id) {
        Log.d(logTag, "Creating fragment...");
        Bundle args = new Bundle();

        // A null or empty id yields null instead of a fragment, so callers must check the result.
        if (TextUtils.isEmpty(id)) {
            return null;
        } else {
            String url = "https://jogos.example/index.php?r=site/tempoReal&jogoID={ID}&json_=true"
                    .replace("{ID}", id);
            Log.d(logTag, "URL " + url);
            args.putString("URL_KEY", url);
        }

        JogoEspecificoFragment instance = new JogoEspecificoFragment();
        // The loader id passed here is the ordinal of KnConstants.LoaderIds.JOGO, given together
        // with the args bundle that holds the URL under "URL_KEY".
        instance.saveLoaderId(args, KnConstants.LoaderIds.JOGO.ordinal());

        return instance;
    }

    /**
     * Null jogo or view makes this do nothing. Otherwise it paints the row in order: background
     * from the selected colour preference, teams, scores, then either penalties or sets (chosen by
     * hasPenalty), and finally the "wo" marker.
     */
    private void bindDetailedRow(DetailedJogo jogo, View view) {
        // fill in the grid_item layout
        if (jogo != null && view != null) {
            View mainLayout = view
                .findViewById(R.id.jogo_row_detailed_main_layout);
            if (mainLayout != null) {
                mainLayout.setBackgroundColor(ColorUtils
                    .parseColorOrDefault(AppPreferences
                        .getSelectedColor(getActivity())));
            }

            bindTeams(view, jogo);

            bindScores(view, jogo);

            if (jogo.mJogoResultado != null) {
                if (jogo.mJogoResultado.hasPenalty) {
                    bindPenalties(view, jogo);
                } else {
                    bindSets(view, jogo);
                }
            }
        }

        if (jogo != null && view != null && jogo.mJogoResultado != null) {
            View wo = view.findViewById(R.id.jogo_row_wo);
            // Shown only when mTipo contains the substring "wo", so mTipo must be non-null
            // whenever a result is present.
            wo.setVisibility(jogo.mJogoResultado.mTipo.contains("wo") ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The set summary is shown only when hasSet is true and mSetsText is non-empty. Otherwise the
     * sets layout keeps whatever visibility it already had.
     */
    private void bindSets(View view, DetailedJogo jogo) {
        if (jogo.mJogoResultado != null
                && jogo.mJogoResultado.hasSet
                && !TextUtils.isEmpty(jogo.mJogoResultado.mSetsText)) {
            TextView setTitle = view
                    .findViewById(R.id.jogo_row_set_title);
            View setsLayout = view
                    .findViewById(R.id.jogo_row_status_set_layout);

            if (setTitle != null && setsLayout != null) {
                setTitle.setTextColor(AppPreferences
                        .getSelectedTextColor(getActivity()));

                setsLayout.setVisibility(View.VISIBLE);

                // mSetsText is used when team 1 (mEventoUniversidadeId1) is the winner and
                // mSetsTextInvert otherwise. mEventoUniversidadeId1 must be non-null for equals.
                if (jogo.mEventoUniversidadeId1.equals(
                        jogo.mJogoResultado.mUniVencedorId)) {
                    setTitle.setText(jogo.mJogoResultado.mSetsText);
                } else {
                    setTitle.setText(jogo.mJogoResultado.mSetsTextInvert);
                }
            }
        }
    }

    private void bindPenalties(View view, DetailedJogo jogo) {
        TextView penalti1 = view
                .findViewById(R.id.jogo_row_penalti_uni_1);
        TextView penalti2 = view
                .findViewById(R.id.jogo_row_penalti_uni_2);

        if (penalti1 != null
                && penalti2 != null) {
            penalti1.setTextColor(AppPreferences.getSelectedTextColor(getActivity()));
            penalti2.setTextColor(AppPreferences.getSelectedTextColor(getActivity()));

            if (jogo.mJogoResultado != null
                    && jogo.mJogoResultado.hasPenalty) {
                // The first slot always belongs to mEventoUniversidadeId1. For example, if that
                // team won on penalties 5 to 4, slot 1 shows 5 and slot 2 shows 4, both formatted
                // by penalti_string. If the same team lost 4 to 5, the counts swap to slot 1
                // showing 4 and slot 2 showing 5.
                if (jogo.mEventoUniversidadeId1.equals(
                        jogo.mJogoResultado.mUniVencedorId)) {
                    penalti1.setText(getString(
                            R.string.penalti_string,
                            jogo.mJogoResultado.mUniVencedorPenalty));
                    penalti2.setText(getString(
                            R.string.penalti_string,
                            jogo.mJogoResultado.mUniPerdedorPenalty));
                } else {
                    penalti1.setText(getString(
                            R.string.penalti_string,
                            jogo.mJogoResultado.mUniPerdedorPenalty));
                    penalti2.setText(getString(
                            R.string.penalti_string,
                            jogo.mJogoResultado.mUniVencedorPenalty));
                }

                penalti1.setVisibility(View.VISIBLE);
                penalti2.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the penalty views' layout space, unlike the GONE used when
                // scores are missing.
                penalti1.setVisibility(View.INVISIBLE);
                penalti2.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void bindScores(View view, DetailedJogo jogo) {
        TextView placar1 = view.findViewById(R.id.jogo_row_goal_1);
        TextView placar2 = view.findViewById(R.id.jogo_row_goal_2);
        ImageView versus = view.findViewById(R.id.jogo_row_versus);

        if (versus != null) {
            versus.setColorFilter(AppPreferences.getSelectedTextColor(getActivity()));
        }

        if (placar1 != null && placar2 != null) {
            placar1.setTextColor(AppPreferences.getSelectedTextColor(getActivity()));
            placar2.setTextColor(AppPreferences.getSelectedTextColor(getActivity()));
            // Hide if no result
            int visibility;
            // Visibility hinges on a non-empty mPlacar, while the digits shown come from the
            // winner and loser points fields, oriented to team 1. For example, if team 1 lost 1 to
            // 3, placar1 shows "1" and placar2 shows "3".
            if (jogo.mJogoResultado != null
                    && !TextUtils.isEmpty(jogo.mJogoResultado.mPlacar)) {
                if (jogo.mEventoUniversidadeId1
                        .equals(jogo.mJogoResultado.mUniVencedorId)) {
                    placar1.setText(jogo.mJogoResultado.mUniVencedorPontos);
                    placar2.setText(jogo.mJogoResultado.mUniPerdedorPontos);
                } else {
                    placar1.setText(jogo.mJogoResultado.mUniPerdedorPontos);
                    placar2.setText(jogo.mJogoResultado.mUniVencedorPontos);
                }

                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }

            placar1.setVisibility(visibility);
            placar2.setVisibility(visibility);
        }

    }

    private void bindTeams(View view, DetailedJogo jogo) {
        if (jogo != null && view != null) {
            ImageView uniImg1 = view
                .findViewById(R.id.jogo_row_uni_1_img);
            ImageView uniImg2 = view
                .findViewById(R.id.jogo_row_uni_2_img);

            TextView uniTitle1 = view
                .findViewById(R.id.jogo_row_uni_1_title);
            TextView uniTitle2 = view
                .findViewById(R.id.jogo_row_uni_2_title);

            // A non-null mTimes is read at indexes 0 and 1, so it needs at least two entries. A
            // null entry just leaves that side unbound.
            if (jogo.mTimes != null) {
                // Time 1
                Adversario adv = jogo.mTimes.get(0);
                if (adv != null) {
                    if (uniTitle1 != null) {
                        uniTitle1.setTextColor(AppPreferences
                                .getSelectedTextColor(getActivity()));
                        uniTitle1.setText(adv.mNome);
                    }

                    if (uniImg1 != null) {
                        // jogo_no_icon is passed to ImageLoader as the drawable to use alongside
                        // the logo URL.
                        ImageLoader.loadUrlImage(getContext(),
                                adv.mLogoUrl, uniImg1,
                                R.drawable.jogo_no_icon);
                    }
                }

                // Time 2
                adv = jogo.mTimes.get(1);
                if (adv != null) {
                    if (uniTitle2 != null) {
                        uniTitle2.setTextColor(AppPreferences
                                .getSelectedTextColor(getActivity()));
                        uniTitle2.setText(adv.mNome);
                    }

                    if (uniImg2 != null) {
                        ImageLoader.loadUrlImage(getContext(),
                                adv.mLogoUrl, uniImg2,
                                R.drawable.jogo_no_icon);
                    }
                }
            }
        }

    }

    private void scheduleSecondFragmentUpdate(DetailedJogo jogo) {
        // Finds the companion by the tag registered in showSecondFragment and requires the
        // fragment to be attached, since getActivity() is dereferenced. When no companion is
        // found, the task still runs but skips the update.
        JogoDetailsFragment secondFragment = (JogoDetailsFragment) getActivity()
            .getSupportFragmentManager().findFragmentByTag("secondJogoFragment");

        SecondJogoUpdateTask task = new SecondJogoUpdateTask(this, secondFragment, jogo);
        // THREAD_POOL_EXECUTOR keeps the delay from queuing behind other AsyncTasks on the default
        // serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResume() {
        // Re-applies the stored name so the drawer title comes back when this screen resumes.
        updateTitle(modalidadeName);
        super.onResume();
    }

    private void updateTitle(String title) {
        Activity activity = getActivity();

        // The name is stored only when the host is a KnActivity. An empty name is stored but not
        // pushed to the drawer.
        if (activity instanceof KnActivity) {
            KnActivity knActivity = (KnActivity) activity;

            this.modalidadeName = title;
            if (!TextUtils.isEmpty(this.modalidadeName)) {
                knActivity.setDrawerTitle(this.modalidadeName);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jogo_especifico_fragment, container, false);

        swipeLayout = view.findViewById(R.id.swipe_layout);
        // The cast requires a KnActivity host. The toolbar colour fills all four colour-scheme
        // slots of the spinner.
        int color = ((KnActivity) getActivity()).getToolbarColor();
        swipeLayout.setColorSchemeColors(color, color, color, color);
        swipeLayout.setOnRefreshListener(new RefreshListener(this));

        return view;
    }

    public void setDisplayJogo(DisplayJogo displayJogo) {
        this.displayJogo = displayJogo;
    }

    /**
     * On every path this stops the spinner and re-enables swiping, undoing what refresh() set up.
     */
    @Override
    protected void onDataLoaded(JSONObject object) {
        if (object != null) {
            DetailedJogo jogo = DetailedJogo.fromJSON(object);

            // When parsing fails or there is no object, the game built from displayJogo goes to
            // the second fragment instead, and the swipe spinner stops all the same.
            if (jogo != null) {
                updateTitle(jogo.mModalidadeDisplay);

                // Loads not started by refresh() leave the header alone. After refresh() the next
                // successful load redraws it once and clears the flag.
                if (needsFullRender) {
                    bindDetailedRow(jogo, getView());
                    needsFullRender = false;
                }

                scheduleSecondFragmentUpdate(jogo);

                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setEnabled(true);
                }

                return;
            }
        }

        // Reached for a null object or a failed parse. The game rebuilt from displayJogo is still
        // forwarded so the second fragment gets data.
        DetailedJogo detailedJogo = DetailedJogo.fromDisplayJogo(displayJogo);
        scheduleSecondFragmentUpdate(detailedJogo);

        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
            swipeLayout.setEnabled(true);
        }
    }

    /**
     * The spinner is shown and swiping disabled before reload, so another swipe cannot start a
     * second load until onDataLoaded re-enables it. needsFullRender is set so that load redraws
     * the header.
     */
    final void refresh() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
            swipeLayout.setEnabled(false);
        }

        needsFullRender = true;

        reload();
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;

        if (swipeLayout != null) {
            // While a refresh is running, swiping stays disabled whatever the enabled argument is.
            // onDataLoaded turns it back on at the end of the load.
            if (!swipeLayout.isRefreshing()) {
                swipeLayout.setEnabled(enabled);
            } else {
                swipeLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(logTag, "onStart");
        // Register auto-refresh
        int seconds = AppPreferences.getAutoRefreshTime(getContext());
        // A preference of 0 or less leaves auto-refresh off for this start.
        if (seconds > 0) {
            refreshIntervalMillis = TimeUnit.SECONDS.toMillis(seconds);
            if (autoRefreshTask != null) {
                // A fresh Handler is created on each start, after onStop has removed the task from
                // the previous one.
                refreshHandler = new Handler();

                // The first delay is shortened by the time spent stopped. Before any stop pausedAt
                // is 0, so delta is the whole epoch time and the first refresh posts at once. With
                // a 30000 ms interval and a 10 s stop, delta is 10000 and the delay is 20000 ms.
                long delta = System.currentTimeMillis() - pausedAt;
                pausedAt = 0;
                if (delta >= refreshIntervalMillis) {
                    refreshHandler.post(autoRefreshTask);
                } else {
                    refreshHandler.postDelayed(autoRefreshTask,
                            refreshIntervalMillis - delta);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // Draws a header from list data before the JSON load finishes. needsFullRender stays true,
        // so the loaded game still redraws the header.
        if (displayJogo != null) {
            DetailedJogo fromDisplayJogo = DetailedJogo.fromDisplayJogo(displayJogo);
            this.bindDetailedRow(fromDisplayJogo, getView());
            this.updateTitle(displayJogo.mModalidadeNome);
        }

        showSecondFragment();

        super.onActivityCreated(bundle);
    }

    /**
     * Reuses the fragment already registered under the tag, or creates one with newInstance(null).
     * It then replaces the content of second_content_frame under that same tag, which
     * scheduleSecondFragmentUpdate later looks up.
     */
    private void showSecondFragment() {
        JogoDetailsFragment secondFragment = (JogoDetailsFragment) getActivity()
            .getSupportFragmentManager().findFragmentByTag("secondJogoFragment");

        if (secondFragment == null) {
            secondFragment = JogoDetailsFragment.newInstance(null);
        }

        if (secondFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.second_content_frame, secondFragment, "secondJogoFragment")
                .commit();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(logTag, "onStop");
        // The stop time is recorded so the next onStart can resume the interval instead of
        // restarting it.
        pausedAt = System.currentTimeMillis();
        if (refreshHandler != null && autoRefreshTask != null) {
            refreshHandler.removeCallbacks(autoRefreshTask);
        }
    }
}
