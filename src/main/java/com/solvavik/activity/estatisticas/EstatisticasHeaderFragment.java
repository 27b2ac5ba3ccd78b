/*
 * Three-tab header for the statistics screen (modality, university and athlete) that swaps the
 * matching child fragment into content_frame. onCreateView builds the header, hides the university
 * or athlete tab according to device flags and registers this fragment as the click listener of
 * all three. onActivityCreated then simulates a click to pick the first tab. onClick does all the
 * switching: it marks one header selected, colors its label, reuses a child fragment found by tag
 * or creates one, and replaces the container. A "jogador" argument opens the athlete tab and is
 * handed to a newly created EstatisticaAtletaFragment.
 */
package com.solvavik.activity.estatisticas;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.models.JogadorBusca;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.jjm2019.R;
import com.solvavik.util.ColorUtils;
import com.solvavik.util.DeviceUtils;

public class EstatisticasHeaderFragment extends Fragment implements View.OnClickListener {

    private View modalidadeHeader;
    private View universidadeHeader;
    private View atletaHeader;
    private TextView modalidadeText;
    private TextView universidadeText;
    private TextView atletaText;
    /**
     * White text for inactive tabs.
     */
    private int unselectedColor;
    /**
     * Theme color (with fallback) for the active tab's text.
     */
    private int selectedColor;

    public EstatisticasHeaderFragment() {
        // Required empty public constructor
    }

    /**
     * A null bundle leaves the fragment without arguments, which makes onActivityCreated open the
     * modality tab.
     */
    public static EstatisticasHeaderFragment newInstance(Bundle args) {
        EstatisticasHeaderFragment fragment = new EstatisticasHeaderFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Read from the "jogador" argument in onActivityCreated and passed only to an athlete fragment
     * created in onClick.
     */
    private JogadorBusca selectedJogador;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.estatistica_fragment, container, false);
        String colorStr = AppPreferences.getSelectedColor(getActivity().getApplicationContext());
        // The theme color serves both as the header background and as the active tab's text color.
        selectedColor = ColorUtils.parseColorOrDefault(TextUtils.isEmpty(colorStr) ? "#2F3D4D" : colorStr);
        unselectedColor = Color.WHITE;
        view.findViewById(R.id.estatistica_header).setBackgroundColor(selectedColor);
        modalidadeHeader = view.findViewById(R.id.header_modalidade);
        universidadeHeader = view.findViewById(R.id.header_universidade);
        atletaHeader = view.findViewById(R.id.header_atleta);
        // The athlete tab is hidden when the cache flag is off and the university tab when the
        // offline flag is off; only visibility changes, and the click listeners are still set.
        if (!DeviceUtils.isCacheEnabled()) {
            atletaHeader.setVisibility(View.GONE);
        }
        if (!DeviceUtils.isOfflineEnabled()) {
            universidadeHeader.setVisibility(View.GONE);
        }
        modalidadeText = modalidadeHeader.findViewById(R.id.header_txt_modalidade);
        // Without modalities the first tab is labeled as a competition.
        if (!ModalidadeHelper.getInstance().hasModalidades(false)) {
            modalidadeText.setText(R.string.estatistica_header_competicao);
        }
        universidadeText = universidadeHeader.findViewById(R.id.header_txt_universidade);
        atletaText = atletaHeader.findViewById(R.id.header_txt_atleta);

        atletaHeader.setOnClickListener(this);
        universidadeHeader.setOnClickListener(this);
        modalidadeHeader.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // callOnClick runs onClick synchronously, so the selection and the fragment
            // transaction happen during this callback, even when that header is hidden.
            selectedJogador = (JogadorBusca) args.getSerializable("jogador");
            if (selectedJogador != null && atletaHeader != null) {
                atletaHeader.callOnClick();
                return;
            }
        }
        // When no player is passed, the modality tab opens by default.
        if (modalidadeHeader != null) {
            modalidadeHeader.callOnClick();
        }
    }

    @Override
    public void onClick(View view) {
        Fragment frag;
        FragmentTransaction ft;
        String tag;
        // Closes any keyboard left open by the athlete search before switching.
        if (getActivity() != null && !getActivity().isFinishing()) {
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        switch (view.getId()) {
            case R.id.header_modalidade: {
                atletaHeader.setSelected(false);
                universidadeHeader.setSelected(false);
                modalidadeHeader.setSelected(true);
                modalidadeText.setTextColor(selectedColor);
                universidadeText.setTextColor(unselectedColor);
                atletaText.setTextColor(unselectedColor);
                // Reuses the fragment already attached under this tag, so switching back keeps the
                // same instance.
                frag = getChildFragmentManager().findFragmentByTag(EstatisticasFragment.TAG);
                if (frag == null) {
                    frag = EstatisticasFragment.newInstance(null);
                }
                ft = getChildFragmentManager().beginTransaction();
                tag = EstatisticasFragment.TAG;
                break;
            }
            case R.id.header_universidade:
                atletaHeader.setSelected(false);
                universidadeHeader.setSelected(true);
                modalidadeHeader.setSelected(false);
                modalidadeText.setTextColor(unselectedColor);
                universidadeText.setTextColor(selectedColor);
                atletaText.setTextColor(unselectedColor);
                frag = getChildFragmentManager().findFragmentByTag(EstatisticaUniversidadeFragment.TAG);
                if (frag == null) {
                    frag = EstatisticaUniversidadeFragment.newInstance();
                }
                ft = getChildFragmentManager().beginTransaction();
                tag = EstatisticaUniversidadeFragment.TAG;
                break;
            case R.id.header_atleta:
                atletaHeader.setSelected(true);
                universidadeHeader.setSelected(false);
                modalidadeHeader.setSelected(false);
                modalidadeText.setTextColor(unselectedColor);
                universidadeText.setTextColor(unselectedColor);
                atletaText.setTextColor(selectedColor);
                frag = getChildFragmentManager().findFragmentByTag(EstatisticaAtletaFragment.TAG);
                // The preset player goes only to a fresh instance; a reused athlete fragment keeps
                // its current state.
                if (frag == null) {
                    frag = EstatisticaAtletaFragment.newInstance();
                    ((EstatisticaAtletaFragment)frag).setSelectedPlayer(selectedJogador);
                }
                ft = getChildFragmentManager().beginTransaction();
                tag = EstatisticaAtletaFragment.TAG;
                break;
            // Clicks on other ids do nothing.
            default:
                return;
        }
        // replace removes whatever is in content_frame, and the tag lets findFragmentByTag find
        // the fragment on the next click. commit is queued and runs asynchronously on the main
        // thread.
        ft.replace(R.id.content_frame, frag, tag).commit();
    }
}
