/*
 * Athlete search and statistics screen. Typing in the SearchView goes through QueryTextListener to
 * searchPlayers, whose task reports back in onPlayersFound; that method fills suggestions and a
 * matching cursor for SuggestionsAdapter. Picking a suggestion reaches loadPlayer through
 * SuggestionClickListener, which updates the activity header, requests the photo, shows the
 * spinner and starts EstatisticaAtletaTask. The task's result arrives in onAthleteStats, which
 * builds the per-modality pages and totals. A player set with setSelectedPlayer before
 * onActivityCreated is loaded once there and then cleared.
 */
package com.solvavik.activity.estatisticas;

import android.app.Activity;
import android.content.Context;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solvavik.callback.AtletaCallback;
import com.solvavik.general.KnApplication;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.ModalidadeHelper.PageSelector;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.EstatisticaAtleta;
import com.solvavik.models.JogadorBusca;
import com.solvavik.models.Universidade;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.tasks.EstatisticaAtletaTask;
import com.solvavik.tasks.JogadorSearchTask;
import com.solvavik.util.ColorUtils;
import com.solvavik.util.DeviceUtils;
import com.solvavik.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EstatisticaAtletaFragment extends Fragment implements AtletaCallback {
    public static final String TAG = "l";

    private ViewPager viewPager;
    private AtletaPagerAdapter pagerAdapter;
    private SearchView searchView = null;
    private SuggestionsAdapter suggestionsAdapter;

    /**
     * Photo URL template: loadPhoto replaces {ID} with the event id, {ID2} with the university id
     * and {ID3} with the player id.
     */
    private final String PATH = "https://media.example/fotos/{ID}/{ID2}-{ID3}.png";

    private TabLayout tabLayout;
    /**
     * Player to open on start, given by EstatisticasHeaderFragment; it is consumed and set to null
     * in onActivityCreated.
     */
    private JogadorBusca selectedPlayer;

    public EstatisticaAtletaFragment() {
        // Required empty public constructor
    }

    public static EstatisticaAtletaFragment newInstance() {
        Log.d(TAG, "Creating instance..");
        return new EstatisticaAtletaFragment();
    }

    /**
     * Hands the name, player id and university event id to EstatisticasActivity.setParams and does
     * nothing under any other host.
     */
    private void updateHeader(String mod, String id, String uni) {
        Activity activity = getActivity();
        if (activity instanceof EstatisticasActivity) {
            ((EstatisticasActivity) activity).setParams(mod, id, uni);
        }
    }

    /**
     * While loading, the spinner is shown and both result panels are hidden; false reverses this.
     * Nothing happens before the view exists.
     */
    private void showLoading(boolean show) {
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.estatistica_atleta_loading).setVisibility(show ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.estatisticas_atleta_second).setVisibility(show ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.estatisticas_atleta_third).setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Shares the fragment's monitor with searchPlayers, so the two never run at the same time on
     * this instance. The steps run in this order: header, photo, spinner, labels and keyboard,
     * then the stats request, whose result lands in onAthleteStats.
     */
    synchronized void loadPlayer(JogadorBusca jogador) {
        updateHeader(jogador.getNome(), jogador.getJogadorID(), jogador.getEvtUniID());
        loadPhoto(jogador);
        showLoading(true);
        final View view = getView();
        if (view != null && jogador != null) {
            view.findViewById(R.id.estatistica_atleta_search_descr).setVisibility(View.GONE);
            ((TextView)view.findViewById(R.id.estatisticas_atleta_nome)).setText(jogador.getNome());
            // The label uses the logged-in lookup while loadPhoto uses findByEventoId; an unknown
            // university clears the label instead of leaving the previous player's.
            Universidade uni = UniversidadeHelper.getInstance().findByEventoIdLogged(jogador.getEvtUniID());
            if (uni != null) {
                ((TextView)view.findViewById(R.id.estatisticas_atleta_uni)).setText(uni.mNome);
            } else {
                ((TextView)view.findViewById(R.id.estatisticas_atleta_uni)).setText("");
            }
            // Hides the soft keyboard left open by the search field once a player is picked.
            if (getActivity() != null && !getActivity().isFinishing()) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        new EstatisticaAtletaTask(this).execute(jogador);
    }

    /**
     * Each call starts a new JogadorSearchTask, and results arrive in onPlayersFound.
     * QueryTextListener also calls this with null for short queries.
     */
    synchronized void searchPlayers(String query) {
        new JogadorSearchTask(this).execute(query);
    }

    /**
     * Players behind the current suggestion rows, indexed the same way as the cursor built in
     * onPlayersFound; SuggestionClickListener reads it by position.
     */
    List<JogadorBusca> suggestions = new ArrayList<>();

    /**
     * No request is made when the image view is missing or the university is unknown, so the
     * previous photo stays. icon_pessoa serves as both placeholder and error image, and
     * BackVisibilityListener shows or hides the back view from the result.
     */
    private void loadPhoto(JogadorBusca jogador) {
        if (jogador == null) {
            return;
        }
        ImageView imageView = getView().findViewById(R.id.estatisticas_atleta_jogador_image);
        final View backImage = getView().findViewById(R.id.estatisticas_atleta_jogador_back);
        if (imageView != null) {
            Universidade uni = UniversidadeHelper.getInstance().findByEventoId(jogador.getEvtUniID());
            if (uni != null) {
                ImageLoader.loadUrlWithCallback(PATH
                                .replace("{ID}", DeviceUtils.getEventId())
                                .replace("{ID2}", uni.mId)
                                .replace("{ID3}", jogador.getJogadorID()),
                        imageView, R.drawable.icon_pessoa, R.drawable.icon_pessoa,
                        new BackVisibilityListener(this, backImage));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Logs a screen event through KnApplication each time the view is built, skipped while the
        // activity is finishing.
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            ((KnApplication) activity.getApplication()).logEvent(activity, "EstatisticasAtleta");
        }
        final View v = inflater.inflate(R.layout.estatistica_atleta_fragment, container, false);
        final String colorStr = AppPreferences.getSelectedColor(getActivity().getApplicationContext());
        v.findViewById(R.id.estatisticas_atleta_first).setBackgroundColor(ColorUtils.parseColorOrDefault(TextUtils.isEmpty(colorStr) ? "#2F3D4D" : colorStr));

        // Result panels start hidden; onAthleteStats shows them once stats arrive.
        v.findViewById(R.id.estatisticas_atleta_second).setVisibility(View.GONE);
        v.findViewById(R.id.estatisticas_atleta_third).setVisibility(View.GONE);
        searchView = v.findViewById(R.id.estatistica_atleta_search);
        viewPager = v.findViewById(R.id.estatisticas_view_pager);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        int selectedColor = AppPreferences.getSelectedTextColor(getActivity());
        tabLayout = v.findViewById(R.id.sliding_tabs);
        tabLayout.setBackgroundColor(ColorUtils.parseColorOrDefault(TextUtils.isEmpty(colorStr) ? "#2F3D4D" : colorStr));
        tabLayout.setSelectedTabIndicatorColor(selectedColor);
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.whiteDisabled), selectedColor);
        // Tabs are hidden when the calendar page's modality helper reports no modalities.
        tabLayout.setVisibility(!ModalidadeHelper.getInstanceForPage(PageSelector.CALENDARIO).hasModalidades(false) ? View.GONE : View.VISIBLE);
        return v;
    }

    @Override
    public void onAthleteStats(EstatisticaAtleta atleta) {
        showLoading(false);
        if (atleta != null) {
            pagerAdapter = new AtletaPagerAdapter(getChildFragmentManager(), atleta, false);
            if (viewPager != null) {
                // The pager is cleared before the new adapter is attached, then the tabs are
                // rebuilt from it with setupWithViewPager.
                viewPager.setAdapter(null);
                viewPager.setAdapter(pagerAdapter);
                if (tabLayout != null) {
                    tabLayout.setupWithViewPager(viewPager);
                }
            }
            View view = getView();
            // Stats can arrive after the view is gone; in that case only the pager setup above
            // takes place.
            if (view == null)
                return;
            view.findViewById(R.id.estatisticas_atleta_second).setVisibility(View.VISIBLE);
            TextView partidas = view.findViewById(R.id.estatisticas_atleta_partidas_pts);
            if (partidas != null) {
                partidas.setText("" + atleta.getTotalPartidas());
            }
            TextView vitorias = view.findViewById(R.id.estatisticas_atleta_vitoria_pts);
            if (vitorias != null) {
                vitorias.setText("" + atleta.getTotalVitorias());
            }
            view.findViewById(R.id.estatisticas_atleta_third).setVisibility(View.VISIBLE);
            view.findViewById(R.id.estatistica_atleta_search_descr).setVisibility(View.GONE);
        } else {
            View view = getView();
            if (view == null)
                return;
            TextView descr = view.findViewById(R.id.estatistica_atleta_search_descr);
            descr.setText(getString(R.string.estatistica_atleta_erro));
            descr.setVisibility(View.VISIBLE);
            view.findViewById(R.id.estatisticas_atleta_second).setVisibility(View.GONE);
            view.findViewById(R.id.estatisticas_atleta_third).setVisibility(View.GONE);
        }
    }

    public void setSelectedPlayer(JogadorBusca jogador) {
        this.selectedPlayer = jogador;
    }

    @Override
    public void onPlayersFound(List<JogadorBusca> jogadores) {
        // A null list, or results that arrive without a search field, leave the previous
        // suggestions in place.
        if (jogadores == null || searchView == null) {
            return;
        }
        this.suggestions = jogadores;
        // CursorAdapter needs an _id column. The column order defines indexes 0 to 2, and
        // SuggestionsAdapter reads the name at index 2.
        final String[] columns = {"_id",
                "jogador",
                "nome"};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (JogadorBusca jogador : jogadores) {
            // Integer.valueOf throws NumberFormatException for a non-numeric player id, so ids
            // must be decimal integers.
            cursor.addRow(new Object[]{Integer.valueOf(jogador.getJogadorID()),
                    jogador.getEvtUniID(),
                    jogador.getNome()});
        }
        // changeCursor swaps in the new rows and closes the previous cursor.
        suggestionsAdapter.changeCursor(cursor);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // searchView is set in onCreateView, which runs before this callback.
        if (searchView != null) {
            searchView.setIconifiedByDefault(false);
            searchView.setQueryHint(getString(R.string.search_hint));
            searchView.setOnSuggestionListener(new SuggestionClickListener(this));
            // The adapter starts with no cursor; rows arrive through changeCursor in
            // onPlayersFound.
            suggestionsAdapter = new SuggestionsAdapter(this, getContext(), null);
            searchView.setSuggestionsAdapter(suggestionsAdapter);
            searchView.setOnQueryTextListener(new QueryTextListener(this));
        }
        // The preset player is loaded once, then cleared so a later view creation does not reload
        // it.
        if (selectedPlayer != null) {
            loadPlayer(selectedPlayer);
            selectedPlayer = null;
        }
    }

}
