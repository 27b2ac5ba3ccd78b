/*
 * Shows a game's statistics as rows of two opposed progress bars, one bar per team. The game
 * travels in the argument bundle, and onActivityCreated reads it. When the game has exactly two
 * teams, it builds ItemEstatistica from the game and adds one row per entry in mMarcacoes to the
 * content container. Without two teams, or with no entries, it hides the loading view and shows
 * the empty message, which switches to a not-started text when the game's date is still in the
 * future. The loading and empty views are found on the activity, while the row container is found
 * on the fragment's own view.
 */
package com.solvavik.activity.jogo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solvavik.general.KnApplication;
import com.solvavik.jjm2019.R;
import com.solvavik.models.DetailedJogo;
import com.solvavik.models.ItemEstatistica;
import com.solvavik.util.AppUtils;
import com.solvavik.util.DateUtils;

public class StatisticsFragment extends Fragment {

    private static final String TAG = "i";
    /**
     * Read back from the arguments, so each instance keeps the game passed to its newInstance.
     */
    private DetailedJogo jogo;
    /**
     * Built in onActivityCreated, and stays null when the game does not have exactly two teams.
     */
    private ItemEstatistica statistics;


    /**
     * The bundle keeps the game across recreation of the fragment; onActivityCreated reads it back
     * from there.
     */
    public static StatisticsFragment newInstance(DetailedJogo jogo) {
        Log.d(TAG, "Creating instance..");
        Bundle args = new Bundle();
        args.putSerializable("jogo", jogo);
        StatisticsFragment fragment = new StatisticsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing before the view exists. The container is made visible even when only the empty
     * message follows.
     */
    private void populateStatistics() {

        View all = getView();
        if (all != null) {
            hideLoading();
            View container = all.findViewById(R.id.jogo_estatistica_progress_content);
            if (container != null) {
                container.setVisibility(View.VISIBLE);
                if (statistics == null || statistics.mMarcacoes.isEmpty()) {
                    showEmptyMessage(R.string.estatistica_no_estatisticas);
                } else {
                    for (int i = 0; i < statistics.mMarcacoes.size(); i++) {
                        addStatRow(statistics.mMarcacoes.get(i));
                    }
                }
            }
        }
    }

    /**
     * Adds one row for one statistic and skips it when either value is empty. Each bar shows its
     * team's share of the sum as a whole percent, rounded down: A=3 and B=1 give a total of 4, so
     * the bars show 75 and 25. When both values are 0 the total becomes 1, so both bars show 0
     * instead of dividing by zero. Values are parsed with Integer.valueOf, so non-numeric text
     * throws NumberFormatException.
     */
    @SuppressLint("InflateParams")
    private void addStatRow(final ItemEstatistica.MarcacaoEspecifica stat) {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater != null) {
            // Inflated without a parent, so the root's XML layout params are dropped. They are
            // replaced below with full width and a 15dp top margin before the row is added.
            View statRow = inflater.inflate(R.layout.jogo_estatistica_item_layout, null);
            if (statRow != null && !TextUtils.isEmpty(stat.mAvalue) && !TextUtils.isEmpty(stat.mBvalue)) {
                int total = Integer.valueOf(stat.mAvalue) + Integer.valueOf(stat.mBvalue);
                if (total == 0) {
                    total = 1;
                }
                ProgressBar progressA = statRow.findViewById(R.id.progressA);
                progressA.getProgressDrawable().setColorFilter(stat.mColorA, PorterDuff.Mode.MULTIPLY);
                if (progressA != null) {
                    int value = (Integer.valueOf(stat.mAvalue) * 100) / total;
                    Log.d(TAG, "Value A : " + value);
                    progressA.setProgress(value);
                }

                TextView itemA = statRow.findViewById(R.id.item_valor_timeA);
                if (itemA != null) {
                    // Parsing and printing back shows the plain number, so "07" is displayed as
                    // "7".
                    itemA.setText(String.valueOf(Integer.valueOf(stat.mAvalue)));
                }

                TextView itemNome = statRow.findViewById(R.id.item);
                if (itemNome != null) {
                    itemNome.setText(stat.mNome);
                }

                TextView itemB = statRow.findViewById(R.id.item_valor_timeB);
                if (itemB != null) {
                    itemB.setText(String.valueOf(Integer.valueOf(stat.mBvalue)));
                }

                ProgressBar progressB = statRow.findViewById(R.id.progressB);
                if (progressB != null) {
                    progressB.getProgressDrawable().setColorFilter(stat.mColorB, PorterDuff.Mode.MULTIPLY);
                    int value = (Integer.valueOf(stat.mBvalue) * 100) / total;
                    Log.d(TAG, "Value B : " + value);
                    progressB.setProgress(value);
                }

                View all = getView();
                if (all != null) {
                    LinearLayout container = all.findViewById(R.id.jogo_estatistica_progress_content);
                    if (container != null) {
                        LinearLayout.LayoutParams lltp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lltp.setMargins(0, (int) AppUtils.dipToPx(15f, getActivity()), 0, 0);
                        statRow.setLayoutParams(lltp);
                        container.addView(statRow);
                    }
                }
            }
        }
    }

    private void hideLoading() {
        Activity a = getActivity();
        if (a != null) {
            View progressBar = a.findViewById(R.id.jogo_estatistica_loading);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private void showEmptyMessage(int message) {
        if (getActivity() != null) {
            TextView emptyText = getActivity().findViewById(R.id.jogo_estatistica_empty);
            if (emptyText != null) {
                // Only a game date later than now replaces the text with the not-started message;
                // otherwise the text from the layout stays.
                if (jogo != null && DateUtils.parseMillis(jogo.mData) > System.currentTimeMillis()) {
                    emptyText.setText(getString(R.string.jogo_estatistica_not_started));
                }
                emptyText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Activity a = getActivity();
        if (a != null && !a.isFinishing()) {
            ((KnApplication) a.getApplication()).logEvent(getActivity(), "JogoEstatistica");
        }
        return inflater.inflate(R.layout.jogo_especifico_estatistica, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "populateView..");
        jogo = (DetailedJogo) getArguments().getSerializable("jogo");
        // Needs exactly two teams, because each row compares side A with side B.
        if (jogo != null && jogo.mTimes != null && jogo.mTimes.size() == 2) {
            statistics = ItemEstatistica.fromJson(jogo);
            populateStatistics();
        } else {
            hideLoading();
            showEmptyMessage(R.string.estatistica_no_estatisticas);
        }
        super.onActivityCreated(savedInstanceState);
    }
}
