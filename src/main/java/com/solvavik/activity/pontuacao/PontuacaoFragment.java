/*
 * Loads the score rows of the current event as a JSON array and turns them into one tab per
 * division or conference, with the pages fed by a PontuacaoPagerAdapter. newInstance builds the
 * request address from the event id and passes it, with the loader id, to saveLoaderId.
 * onCreateView must run before data arrives, because it sets the pager and tab bar that parsing
 * and setupViewPager use. onDataLoaded parses the rows, which fills the divisoes field and builds
 * the adapter, and then attaches that adapter. If the input is empty or no participant row is
 * kept, the loading view is hidden and the empty text shows instead.
 */
package com.solvavik.activity.pontuacao;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solvavik.general.KnConstants;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.loader.JsonArrayFragment;
import com.solvavik.models.Divisao;
import com.solvavik.models.PontuacaoDivisao;
import com.solvavik.models.Universidade;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.ColorUtils;
import com.solvavik.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PontuacaoFragment extends JsonArrayFragment {
    private static final String TAG = PontuacaoFragment.class.getSimpleName();
    private List<Divisao> divisoes = new ArrayList<>();
    private TabLayout tabLayout;
    public ViewPager viewPager;
    private PontuacaoPagerAdapter adapter;

    public static PontuacaoFragment newInstance() {
        Log.d(TAG, "Creating instance..");
        Bundle args = new Bundle();
        // The event id from DeviceUtils replaces the literal selected_evento_id token, then the
        // address goes into the arguments under "URL_KEY" along with the PONTUACAO loader id.
        String url = "https://api.example/index.php?r=evento/getUniversidades&id=selected_evento_id"
                .replace("selected_evento_id", DeviceUtils.getEventId());
        args.putString("URL_KEY", url);

        PontuacaoFragment fragment = new PontuacaoFragment();
        fragment.saveLoaderId(args, KnConstants.LoaderIds.PONTUACAO.ordinal());

        return fragment;
    }

    private void hideLoading() {
        Activity activity = getActivity();
        if (activity != null) {
            View view = activity.findViewById(R.id.pontuacao_loading);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * There is one tab per known division, plus one more in test mode: three divisions in test
     * mode give four tabs.
     */
    private int getTabCount() {
        return DivisaoHelper.getInstance().getDivisoes().size() + (DeviceUtils.isTestMode() ? 1 : 0);
    }

    private void setupViewPager() {
        if (viewPager != null && adapter != null) {
            viewPager.setAdapter(adapter);

            if (tabLayout != null) {
                tabLayout.setupWithViewPager(viewPager);
            }
        }
    }

    /**
     * Works in two passes. The first keeps only rows that parse and belong to a participating
     * university; the second derives one tab per distinct id from those rows. The divisoes field
     * is not cleared here, so a repeated load only adds ids not seen before.
     */
    private void parseDivisoes(JSONArray data) {
        List<PontuacaoDivisao> pontuacoes = new ArrayList<>();

        for (int i = 0; i < data.length(); i++) {
            PontuacaoDivisao item = null;

            try {
                item = PontuacaoDivisao.fromJson(data.getJSONObject(i));
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }

            if (item != null && isParticipant(item.mUniEvtId)) {
                pontuacoes.add(item);
            }
        }

        for (int i = 0; i < pontuacoes.size(); i++) {
            Divisao item = new Divisao();
            // A non-empty conference wins over the division: a row with conference "" and division
            // "D1" maps to "D1".
            item.mId = TextUtils.isEmpty(pontuacoes.get(i).mConferencia) ?
                    pontuacoes.get(i).mDivisao :
                    pontuacoes.get(i).mConferencia;

            Divisao d = DivisaoHelper.getInstance().getDivisaoById(item.mId);
            // When DivisaoHelper does not know the id, the raw id becomes the tab name.
            item.mNome = d != null ? d.mNome : item.mId;

            if (!this.divisoes.contains(item)) {
                boolean alreadyExists = false;

                // Duplicates are found by comparing ids directly, whatever Divisao.equals
                // compares.
                for (int j = 0; j < this.divisoes.size(); j++) {
                    if (this.divisoes.get(j).mId.equals(item.mId)) {
                        alreadyExists = true;
                        break;
                    }
                }

                if (!alreadyExists) {
                    this.divisoes.add(item);
                }
            }
        }

        if (divisoes != null && !divisoes.isEmpty()) {
            // Only a hidden tab bar is touched: it becomes visible once two or more tabs exist,
            // and a bar that is already visible is left as it is.
            if (tabLayout != null && tabLayout.getVisibility() == View.GONE) {
                tabLayout.setVisibility(divisoes.size() <= 1 ? View.GONE : View.VISIBLE);
            }

            // Without an attached activity the adapter is not rebuilt, and setupViewPager then
            // uses whatever adapter already exists. The adapter receives all filtered rows
            // alongside the tab list.
            if (getActivity() != null) {
                adapter = new PontuacaoPagerAdapter(getChildFragmentManager(),
                        divisoes,
                        pontuacoes);
            }
        } else {
            // No row was kept, so there is nothing to page through: the empty message shows.
            hideLoading();
            showEmptyMessage(R.string.pontuacao_empty);
        }
    }

    private boolean isParticipant(String uniEvtId) {
        Universidade uni = UniversidadeHelper.getInstance().findByEventoId(uniEvtId);
        // A row whose university is unknown to UniversidadeHelper counts as a non-participant and
        // is dropped.
        return uni != null && uni.isParticipant();
    }

    private void setTitle(String title) {
        // Only reached from showEmptyMessage, which has already checked that the activity is
        // attached.
        TextView txtView = getActivity().findViewById(R.id.title);

        if (txtView != null) {
            txtView.setText(title);
        }
    }

    private void showEmptyMessage(int stringRes) {
        if (getActivity() != null) {
            TextView txtView = getActivity().findViewById(R.id.pontuacao_empty);

            if (txtView != null) {
                txtView.setText(stringRes);
                txtView.setVisibility(View.VISIBLE);
            }

            setTitle(getString(R.string.pontuacao_divisoes_title));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pontuacao_fragment, container, false);

        viewPager = view.findViewById(R.id.pontuacao_view_pager);
        // Keeps up to three pages on each side of the current one alive, so nearby tabs are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(3);

        // Get selected tab text color
        int selectedTextColor = AppPreferences.getSelectedTextColor(getActivity());
        // Get selected color to set as tab background color
        int backgroundColor = ColorUtils.getThemeColorFor(getActivity());

        tabLayout = view.findViewById(R.id.sliding_tabs);
        tabLayout.setBackgroundColor(backgroundColor);
        tabLayout.setSelectedTabIndicatorColor(selectedTextColor);
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.whiteDisabled),
                selectedTextColor);
        // The null check short-circuits before getTabCount reads the list. The bar starts hidden
        // with one tab or fewer, and parseDivisoes may show it later.
        tabLayout.setVisibility(DivisaoHelper.getInstance().getDivisoes() == null || getTabCount() <= 1 ? View.GONE : View.VISIBLE);

        return view;
    }

    @Override
    protected void onDataLoaded(JSONArray data) {
        Log.d(TAG, "populate view");

        // Null or empty data skips parsing entirely and goes straight to the empty message.
        if (data != null && data.length() > 0) {
            parseDivisoes(data);
            // Must follow parseDivisoes, because that is where the adapter is created.
            setupViewPager();
        } else {
            hideLoading();
            showEmptyMessage(R.string.pontuacao_empty);
        }
    }
}
