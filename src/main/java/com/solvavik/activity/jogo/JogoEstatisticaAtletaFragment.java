/*
 * The game arrives as a Serializable argument and is read back in onCreateView. That method also
 * calls KnApplication.logEvent with "JogoEstatisticaJogador" and fills the two university name
 * views. onActivityCreated sorts the game's mTipoMarcacao list in place and hides the loading
 * view, showing an empty message when there is no game or list. Taps on the names drive the
 * selection state in mSelectedTime, which rebuilds the player list and recolours the two names.
 * The loading and empty views are found through the activity, while the list and the names are
 * found in this fragment's own view.
 */
package com.solvavik.activity.jogo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.solvavik.general.KnApplication;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.DetailedJogo;
import com.solvavik.models.Jogador;
import com.solvavik.models.Universidade;
import com.solvavik.util.ColorUtils;
import com.solvavik.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the players of one of the two teams of the game, chosen by tapping a university
 * name; tapping the chosen name again clears the list.
 */
public class JogoEstatisticaAtletaFragment extends Fragment implements View.OnClickListener {

    private static final String logTag = "j";

    /**
     * Read back from the arguments, so each instance keeps the game passed to its newInstance.
     */
    private DetailedJogo mJogo;
    /**
     * Keeps the spacing divider from being added again on later showPlayers calls for this
     * instance.
     */
    private boolean mDividerAdded = false;
    /**
     * -1 when no team is shown; otherwise 0 or 1, the index in mTimes whose players are listed.
     */
    private int mSelectedTime = -1;

    public static JogoEstatisticaAtletaFragment newInstance(DetailedJogo jogo) {
        Log.d(logTag, "Creating instance..");
        Bundle args = new Bundle();
        args.putSerializable("jogo", jogo);
        JogoEstatisticaAtletaFragment fragment = new JogoEstatisticaAtletaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void hideLoading() {
        final Activity activity = getActivity();
        if (activity != null) {
            final View loadingLayout = activity.findViewById(R.id.jogo_estatistica_atleta_loading);
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // getArguments() must be non-null, so the fragment has to be built through newInstance.
        mJogo = (DetailedJogo) getArguments().getSerializable("jogo");
        final Activity activity = getActivity();
        // The logEvent call is skipped while the activity is detached or finishing.
        if (activity != null && !activity.isFinishing()) {
            KnApplication application = (KnApplication) activity.getApplication();
            application.logEvent(getActivity(), "JogoEstatisticaJogador");
        }

        View view = inflater.inflate(R.layout.jogo_estatistica_atleta, container,
            false);

        bindUniversities(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // Sorting uses TipoMarcacaoComparator and reorders the list held inside mJogo itself.
        if (mJogo != null && mJogo.mTipoMarcacao != null) {

            Collections.sort(mJogo.mTipoMarcacao,
                    new TipoMarcacaoComparator());

            hideLoading();
        } else {
            hideLoading();
            showEmptyMessage(R.string.jogo_estatistica_atleta_empty);
        }
    }


    /**
     * selectedOne gets the team colour parsed by ColorUtils and nonSelectedOne turns grey. -1 is
     * View.NO_ID, for which findViewById returns null, so passing -1 only greys the other view.
     */
    private void highlightTeamButtons(int selectedOne, int nonSelectedOne, String hexColor) {
        int color = ColorUtils.parseColorOrDefault(hexColor);

        final View rootView = getView();
        if (rootView != null) {
            final View selectedView = rootView.findViewById(selectedOne);
            if (selectedView != null) {
                selectedView.setBackgroundColor(color);
            }

            final View nonSelectedView = rootView.findViewById(nonSelectedOne);
            if (nonSelectedView != null) {
                nonSelectedView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey));
            }
        }
    }

    /**
     * A new layout manager and a new PlayerRowAdapter are set on each call, replacing the previous
     * list. An empty list clears it.
     */
    private void showPlayers(List<Jogador> jogadores) {
        final View rootView = getView();
        if (rootView != null) {
            RecyclerView recyclerView = rootView.findViewById(R.id.jogo_estatistica_atletas_list);
            if (recyclerView != null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);

                if (!mDividerAdded) {
                    // A transparent divider of size 10 adds spacing between rows.
                    RecyclerViewDivider.with(getContext())
                            .color(Color.TRANSPARENT)
                            .size(10)
                            .build()
                            .addTo(recyclerView);
                    mDividerAdded = true;
                }

                PlayerRowAdapter adapter = new PlayerRowAdapter(jogadores,
                        getActivity().getSupportFragmentManager(), mJogo);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    private void bindUniversities(View v) {
        // Names are bound only when exactly two teams exist. Otherwise no listener is set and
        // onClick never runs.
        if (mJogo != null && mJogo.mTimes != null && mJogo.mTimes.size() == 2) {
            TextView uni1Text = v
                .findViewById(R.id.jogo_estatistica_atleta_uni_1);
            if (uni1Text != null) {
                Universidade uni = UniversidadeHelper
                    .getInstance()
                    .findByEventoIdLogged(
                        mJogo.mTimes.get(0).mEvtUniId);
                // A team whose university is not found by its mEvtUniId gets empty text and no
                // click listener, so it cannot be selected.
                if (uni != null) {
                    uni1Text.setText(uni.mNome);
                    uni1Text.setOnClickListener(this);
                } else {
                    uni1Text.setText("");
                }
            }

            TextView uni2Text = v
                .findViewById(R.id.jogo_estatistica_atleta_uni_2);
            if (uni2Text != null) {
                Universidade uni = UniversidadeHelper
                    .getInstance()
                    .findByEventoIdLogged(
                        mJogo.mTimes.get(1).mEvtUniId);
                if (uni != null) {
                    uni2Text.setText(uni.mNome);
                    uni2Text.setOnClickListener(this);
                } else {
                    uni2Text.setText("");
                }
            }
        }
    }


    private void showEmptyMessage(int resId) {
        if (getActivity() != null) {
            final TextView emptyTextView = getActivity().findViewById(R.id.jogo_estatistica_atleta_empty);

            if (emptyTextView != null) {
                // A game whose parsed mData lies in the future gets the not-started text instead
                // of resId. For example, a game scheduled for tomorrow shows
                // jogo_estatistica_atleta_not_started.
                if (mJogo != null &&
                        DateUtils.parseMillis(mJogo.mData) > System.currentTimeMillis()) {
                    emptyTextView.setText(getString(R.string.jogo_estatistica_atleta_not_started));
                } else {
                    emptyTextView.setText(resId);
                }

                emptyTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.jogo_estatistica_atleta_uni_1) {
            if (mJogo != null && mJogo.mTimes != null && mJogo.mTimes.size() > 0) {
                // Toggle team
                if (mSelectedTime != 0) {
                    mSelectedTime = 0;
                    showPlayers(mJogo.mTimes.get(0).mJogadores);
                    highlightTeamButtons(R.id.jogo_estatistica_atleta_uni_1,
                        R.id.jogo_estatistica_atleta_uni_2, mJogo.mTimes.get(0).mCor);
                } else {
                    mSelectedTime = -1;
                    showPlayers(new ArrayList<>());
                    // On deselect, -1 matches no view, so the colour argument has no visible
                    // effect and only the tapped name turns grey.
                    highlightTeamButtons(-1, R.id.jogo_estatistica_atleta_uni_1,
                        mJogo.mTimes.get(0).mCor);
                }
            }
        } else if (v.getId() == R.id.jogo_estatistica_atleta_uni_2) {
            if (mJogo != null && mJogo.mTimes != null && mJogo.mTimes.size() > 1) {
                // Toggle team
                if (mSelectedTime != 1) {
                    mSelectedTime = 1;
                    showPlayers(mJogo.mTimes.get(1).mJogadores);
                    highlightTeamButtons(R.id.jogo_estatistica_atleta_uni_2,
                        R.id.jogo_estatistica_atleta_uni_1, mJogo.mTimes.get(1).mCor);
                } else {
                    mSelectedTime = -1;
                    showPlayers(new ArrayList<>());
                    highlightTeamButtons(-1, R.id.jogo_estatistica_atleta_uni_2,
                        mJogo.mTimes.get(1).mCor);
                }
            }
        }
    }

}
