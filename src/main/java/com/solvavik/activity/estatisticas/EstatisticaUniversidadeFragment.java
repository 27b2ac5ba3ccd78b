/*
 * Shows statistics per universidade. At the top is a swipeable carousel of universidades; below it
 * are match and win totals and one tab per modalidade for the selected one. The carousel's
 * ScalingPageAdapter reports the chosen position through onPositionSelected, which stores the
 * selected Universidade and calls loadStats. loadStats resets the screen to its loading state and
 * runs an EstatisticaUniversidadeTask, whose result comes back in onUniversidadeStats and fills
 * the totals and the modalidade pager. The views are set up in onActivityCreated, with the
 * carousel opening on the universidade saved in the app preferences.
 */
package com.solvavik.activity.estatisticas;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solvavik.activity.setup.ScalingPageAdapter;
import com.solvavik.callback.ItemCallback;
import com.solvavik.callback.UniversidadeCallback;
import com.solvavik.general.KnApplication;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.EstatisticaUniversidade;
import com.solvavik.models.Universidade;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.tasks.EstatisticaUniversidadeTask;
import com.solvavik.util.ColorUtils;

import java.util.List;

public class EstatisticaUniversidadeFragment extends Fragment implements ItemCallback<Universidade>, UniversidadeCallback {
    public static final String TAG = "j";
    /**
     * Set only in onPositionSelected, before that selection's load starts. onUniversidadeStats
     * compares each result against it.
     */
    private Universidade selectedUniversidade;
    /**
     * This is the modalidade tab pager, not the universidade carousel, which setupPager keeps in a
     * local variable of the same name.
     */
    private ViewPager viewPager;
    private TabLayout tabLayout;

    public static EstatisticaUniversidadeFragment newInstance() {
        Log.d(TAG, "Creating instance..");
        return new EstatisticaUniversidadeFragment();
    }

    /**
     * Does nothing when the fragment has no view or the id is absent from the layout, so async
     * callbacks can call it.
     */
    private void setViewVisible(final int viewId, final boolean visible) {
        final View fragView = getView();
        if (fragView != null) {
            final View view = fragView.findViewById(viewId);
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    // Yields the list size when the saved universidade is not in the list
    private int getUniversidadeIndex() {
        final UniversidadeHelper universidadeHelper = UniversidadeHelper.getInstance();
        // Returns 0 when the helper gives no list. With ids A, B, C and saved id B, the loop
        // returns 1; with saved id D it falls through and returns 3.
        int i = 0;
        final List<Universidade> universidades = universidadeHelper.getUniversidades(false);
        if (universidades != null) {
            final String id = AppPreferences.getUniversidadeId(getContext());
            for (Universidade uni : universidades) {
                if (uni.mId.equals(id)) {
                    return i;
                }
                i++;
            }
        }
        return i;
    }

    private void updateTitle(){
        final View fragView = getView();
        if (fragView != null) {
            final TextView title = fragView.findViewById(R.id.estatisticas_uni_title);
            // The title is left unchanged until a universidade has been selected.
            if (title != null && this.selectedUniversidade != null) {
                title.setText(selectedUniversidade.mNome);
                title.setTextColor(ColorUtils.getAccentColor());
            }
        }
    }

    private void initViews(final View view) {
        this.viewPager = view.findViewById(R.id.estatisticas_uni_view_pager);

        final int selectedTextColor = AppPreferences.getSelectedTextColor(getActivity());

        String selectedColor = AppPreferences.getSelectedColor(getActivity().getApplicationContext());
        if (TextUtils.isEmpty(selectedColor)) {
            // This default is used when no colour has been stored; setupPager applies the same
            // default to the header.
            selectedColor = "#2F3D4D";
        }

        tabLayout = view.findViewById(R.id.sliding_tabs);
        tabLayout.setBackgroundColor(ColorUtils.parseColorOrDefault(selectedColor));
        tabLayout.setSelectedTabIndicatorColor(selectedTextColor);
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.whiteDisabled), selectedTextColor);

        final ModalidadeHelper instance = ModalidadeHelper.getInstanceForPage(ModalidadeHelper.PageSelector.CALENDARIO);
        // The tabs stay hidden when the calendar page's helper has no modalidades. loadStats also
        // hides them, and onUniversidadeStats shows them again only when a result carries
        // modalidade stats.
        tabLayout.setVisibility(!instance.hasModalidades(false) ? View.GONE : View.VISIBLE);
    }

    private void showStats(final EstatisticaUniversidade stats) {
        final View fragView = getView();

        if (fragView != null) {
            final int textColor = AppPreferences.getSelectedTextColor(getContext());

            final TextView partidas = fragView.findViewById(R.id.estatisticas_uni_partidas);
            partidas.setTextColor(textColor);
            partidas.setAlpha(0.70f);

            final TextView partidasValue = fragView.findViewById(R.id.estatisticas_uni_partidas_value);
            partidasValue.setTextColor(textColor);
            // A null stats object blanks both values, which loadStats uses to clear the previous
            // universidade's numbers.
            partidasValue.setText(stats != null ? "" + stats.getJogos() : "");

            final TextView vitorias = fragView.findViewById(R.id.estatisticas_uni_vitorias);
            vitorias.setTextColor(textColor);
            vitorias.setAlpha(0.70f);

            final TextView vitoriasValue = fragView.findViewById(R.id.estatisticas_uni_vitorias_value);
            vitoriasValue.setTextColor(textColor);
            vitoriasValue.setText(stats != null ? "" + stats.getVitorias() : "");
        }
    }

    private void loadStats(final String selectedUniId) {
        // Before the request, the screen is reset: title updated, totals blanked, loading view
        // shown, empty view and tabs hidden.
        updateTitle();
        showStats(null);
        setViewVisible(R.id.estatistica_uni_loading, true);
        setViewVisible(R.id.estatistica_uni_empty, false);
        setViewVisible(R.id.sliding_tabs, false);
        final EstatisticaUniversidadeTask task = new EstatisticaUniversidadeTask(selectedUniId, this);
        // The thread pool executor lets this task run beside other AsyncTasks instead of queueing
        // behind them on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    private void setupPager(final View view) {
        if (view != null ) {
            final View firstLayout = view.findViewById(R.id.estatisticas_uni_first_layout);
            final String selectedColor = AppPreferences.getSelectedColor(getActivity().getApplicationContext());
            // A malformed stored colour falls back to the default, as in initViews.
            firstLayout.setBackgroundColor(
                    ColorUtils.parseColorOrDefault(
                    TextUtils.isEmpty(selectedColor) ?
                        "#2F3D4D" : selectedColor));
            final ViewPager viewPager = view.findViewById(R.id.estatisticas_uni_pager);
            final int index = getUniversidadeIndex();

            ScalingPageAdapter<Universidade> adapter =
                    new ScalingPageAdapter<>(getChildFragmentManager(),
                            UniversidadeHelper.getInstance().getUniversidades(false),
                            this,
                            0.45f,
                            0.25f,
                            ScalingPageAdapter.Types.UNI, true);
            // The adapter and the pager are both given the saved index, so the carousel opens on
            // the stored universidade.
            adapter.setPosition(index);

            if (viewPager != null) {
                viewPager.setAdapter(adapter);
                viewPager.addOnPageChangeListener(adapter);
                viewPager.setCurrentItem(index);
                // Three pages on each side are kept alive. The negative margin pulls neighbouring
                // pages in so they show beside the centred one.
                viewPager.setOffscreenPageLimit(3);
                viewPager.setPageMargin((int)-getResources().getDimension(R.dimen.estatistica_setup_space_between_uni));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        final Activity activity = getActivity();
        // The screen event is logged only while the activity is live.
        if (activity != null && !activity.isFinishing()) {
            ((KnApplication) activity.getApplication()).logEvent(getActivity(), "EstatisticaUniversidade");
        }
        return layoutInflater.inflate(R.layout.estatistica_uni_fragment, viewGroup, false);
    }

    @Override
    public void onUniversidadeStats(final EstatisticaUniversidade stats) {
        // Results are dropped when the fragment is detached, when they are null, or when they
        // belong to a universidade other than the one now selected. selectedUniversidade is set
        // before any task starts, so it is not null here.
        if (isAdded() && stats != null && stats.getEvtUniId().equals(selectedUniversidade.mEventoUniversidadeId)) {
            setViewVisible(R.id.estatistica_uni_loading, false);
            if (stats.getEstatisticasModalidades() != null && stats.getEstatisticasModalidades().size() > 0) {
                setViewVisible(R.id.sliding_tabs, true);
                showStats(stats);
                // ModalidadePagerAdapter sorts the list it is given in place.
                final ModalidadePagerAdapter adapter = new ModalidadePagerAdapter(getChildFragmentManager(), stats.getEstatisticasModalidades());
                viewPager.setAdapter(adapter);
                tabLayout.setupWithViewPager(viewPager);
            } else {
                setViewVisible(R.id.estatistica_uni_empty, true);
            }
        }
    }

    @Override
    public void onItem(Universidade item) {
        // ignore
    }

    @Override
    public void onPositionSelected(int pos) {
        Universidade u = null;
        List<Universidade> unis = UniversidadeHelper.getInstance().getUniversidades(false);
        // A position outside the current universidade list is ignored, and nothing is reloaded.
        if (unis != null && pos >= 0 && pos < unis.size()) {
            u = unis.get(pos);
        }
        if (u != null) {
            selectedUniversidade = u;
            loadStats(u.mEventoUniversidadeId);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initViews needs getActivity() and getContext() to be non-null, which holds once the
        // activity is created.
        final View view = getView();
        if (view != null) {
            setupPager(view);
            initViews(view);
        }
    }
}
