/*
 * Shows the details of one game held in the fragment's arguments: modality, phase, sex, date,
 * venue, time, division and status. newInstance stores the game and a flag in the arguments.
 * onCreateView inflates the layout and logs a screen event. onActivityCreated reads the game back,
 * fills each field and hides the loading view in the host activity. When the arguments hold no
 * game, the activity's empty view shows the internet error text instead.
 */
package com.solvavik.activity.jogo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solvavik.general.KnApplication;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.ModalidadeHelper.PageSelector;
import com.solvavik.jjm2019.R;
import com.solvavik.models.DetailedJogo;
import com.solvavik.models.Modalidade;
import com.solvavik.util.DateUtils;
import com.solvavik.util.DeviceUtils;

public class GameInfoFragment extends Fragment {


    private static final String TAG = "p";
    /**
     * Stores the game and the flag in the arguments, so each instance keeps its own and a fragment
     * recreated by the system gets them back.
     */
    public static GameInfoFragment newInstance(DetailedJogo game, boolean hideMatch) {
        Log.d(TAG, "Creating instance..");
        Bundle args = new Bundle();
        args.putSerializable("game_details", game);
        args.putBoolean("hide_match_card", hideMatch);
        GameInfoFragment fragment = new GameInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks the loading view up in the host activity, not in this fragment's own view, and does
     * nothing when the fragment is detached or that view is absent.
     */
    private void hideLoading() {
        Activity activity = getActivity();
        if (activity != null) {
            View loading = activity.findViewById(R.id.jogo_info_loading);
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Also searches the host activity; errorResource is a string resource id, set as the text
     * before the view is made visible.
     */
    private void showEmptyError(int errorResource) {
        if (getActivity() != null) {

            TextView empty = getActivity().findViewById(R.id.jogo_info_empty);
            if (empty != null) {
                empty.setText(errorResource);
                empty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Activity parent = getActivity();
        // The screen event is logged only while attached to an activity that is not finishing.
        if (parent != null && !parent.isFinishing()) {
            ((KnApplication) parent.getApplication()).logEvent(getActivity(), "JogoInfo");
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.jogo_especifico_info, container, false);
    }

    /**
     * Returns false when there is no game or no status, so callers treat an unknown game as
     * already started.
     */
    public boolean isNotStarted() {
        DetailedJogo gameDetails = getGameDetails();

        if (gameDetails != null && gameDetails.mStatus != null) {
            return gameDetails.mStatus.isGameNotStarted();
        }

        return false;
    }

    /**
     * Depends on the arguments set by newInstance; for a fragment built another way getArguments
     * returns null and this call throws.
     */
    public DetailedJogo getGameDetails() {
        return (DetailedJogo) getArguments().getSerializable("game_details");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated..");

        View view = getView();
        // getView is null when onCreateView returned no view, and then nothing is filled.
        if (view != null) {
            DetailedJogo gameDetails = getGameDetails();

            TextView modalidade = view.findViewById(R.id.modalidade_desc);
            TextView fase = view.findViewById(R.id.fase_desc);
            TextView sexo = view.findViewById(R.id.sexo_desc);
            TextView data = view.findViewById(R.id.data_desc);
            TextView local = view.findViewById(R.id.local_desc);
            TextView horario = view.findViewById(R.id.horario_desc);
            TextView status = view.findViewById(R.id.status_desc);
            TextView divisao = view.findViewById(R.id.empty_desc);
            View divisaoLayout = view.findViewById(R.id.empty_layout);
            View matchCard = view.findViewById(R.id.card_partida);
            // Runs before the null check on the game, so the card follows the hide_match_card
            // argument even when the error text is shown.
            matchCard.setVisibility(getArguments().getBoolean("hide_match_card") ? View.GONE : View.VISIBLE);

            if (gameDetails != null) {
                hideLoading();
                modalidade.setText(gameDetails.mModalidadeNome);
                // The phase name is shown only when the modality, found by id through the
                // CALENDARIO helper, has mHasChaveamento set; otherwise a present phase name shows
                // the generic group string instead.
                if (!TextUtils.isEmpty(gameDetails.mFaseName)) {
                    Modalidade mod = ModalidadeHelper.getInstanceForPage(PageSelector.CALENDARIO).getModalidadeById("" + gameDetails.mModalidadeId);
                    if (mod != null && mod.mHasChaveamento) {
                        fase.setText(gameDetails.mFaseName);
                    } else {
                        fase.setText(R.string.grupo);
                    }

                } else {
                    // INVISIBLE rather than GONE keeps the row's space, so the rows below keep
                    // their places.
                    fase.setVisibility(View.INVISIBLE);
                    TextView faseLabel = view.findViewById(R.id.fase_title);

                    faseLabel.setVisibility(View.INVISIBLE);
                }

                if (!TextUtils.isEmpty(gameDetails.mSexo)) {
                    sexo.setText(gameDetails.mSexo);
                } else {
                    sexo.setVisibility(View.INVISIBLE);
                    TextView sexoLabel = view.findViewById(R.id.sexo_title);

                    sexoLabel.setVisibility(View.INVISIBLE);
                }
                String dateText = "";
                if (gameDetails != null) {
                    // The all-zero timestamp means no date was set and shows the not-defined text;
                    // when getDate returns null the not-started text is shown.
                    if (gameDetails.mData != null && "0000-00-00 00:00:00".equals(gameDetails.mData)) {
                        dateText = getResources().getString(R.string.nao_definido);
                    } else if (gameDetails.getDate() != null) {
                        dateText = DateUtils.formatWeekdayTruncated(gameDetails.getDate(), 3);
                    } else {
                        dateText = getResources().getString(R.string.jogo_status_not_started);
                    }
                } else {
                    dateText = getResources().getString(R.string.jogo_status_not_started);
                }
                data.setText(dateText);
                local.setText(TextUtils.isEmpty(gameDetails.mGinasioNome) ? getResources().getString(R.string.nao_definido) : gameDetails.mGinasioNome);

                divisao.setText(gameDetails.mDivisaoName);
                // The division row is shown only when DeviceUtils.isConfigEnabled returns true,
                // but its text is set either way.
                divisaoLayout.setVisibility(DeviceUtils.isConfigEnabled() ? View.VISIBLE : View.GONE);

                // Uses contains, not equals: a formatted time such as "00:00" is a substring of
                // "00:00:00" and shows the not-started text, while "14:30" is shown as it is.
                String timeText = "00:00:00".contains(DateUtils.formatTimeString(gameDetails.mData)) ? getResources().getString(R.string.jogo_status_not_started) : DateUtils.formatTimeString(gameDetails.mData);
                horario.setText(timeText);


                // With no status, the status view keeps the text from the layout.
                if (gameDetails.mStatus != null) {
                    status.setText(gameDetails.mStatus.getStringId());
                }
            } else {
                // Loading is hidden in both branches, so a missing game swaps the loading view for
                // the error text.
                hideLoading();
                showEmptyError(R.string.internet_error);
            }
        }
    }
}
