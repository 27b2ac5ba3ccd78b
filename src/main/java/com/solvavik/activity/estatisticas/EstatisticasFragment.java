/*
 * Top-level statistics screen. Once the event's general statistics JSON arrives in onDataLoaded,
 * it parses the unique modalities, shows them in a scaling horizontal pager sorted by name, and
 * builds tabs for the selected modality with one EstatisticaModFragment per entry. A selection in
 * ScalingPageAdapter calls onPositionSelected, which sets the header title and starts a
 * LoadingTask. That task toggles the views through setViewVisibility and finally calls setupTabs.
 * The ui and mods fields are filled by parseJson, and viewPager and tabLayout by onCreateView; all
 * of them must be set before the pager or tabs are built.
 */
package com.solvavik.activity.estatisticas;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solvavik.activity.setup.ScalingPageAdapter;
import com.solvavik.callback.ItemCallback;
import com.solvavik.general.KnApplication;
import com.solvavik.general.KnConstants;
import com.solvavik.jjm2019.R;
import com.solvavik.loader.JsonObjectFragment;
import com.solvavik.models.Estatistica;
import com.solvavik.models.EstatisticaUI;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.ColorUtils;
import com.solvavik.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class EstatisticasFragment extends JsonObjectFragment implements ItemCallback<Estatistica.EstMod> {

    public static final String TAG = EstatisticasHeaderFragment.class.getSimpleName();

    public ViewPager viewPager;
    private ModPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    /**
     * The parsed model. onPositionSelected needs it to fetch each modality's entry list.
     */
    private EstatisticaUI ui;

    /**
     * The unique modalities shown in the top pager. LoadingTask reads this field directly.
     */
    List<Estatistica.EstMod> mods;

    // region private methods

    private void setupPager() {
        View cacheView = getView();
        if (cacheView != null) {

            cacheView.findViewById(R.id.estatisticas_mod_first_layout)
                    .setBackgroundColor(ColorUtils.getThemeColor());

            // get view pager
            ViewPager pager = cacheView.findViewById(R.id.estatisticas_mod_pager);

            // Sorting reorders mods itself, so the pager positions reported back to
            // onPositionSelected match indices into mods.
            Collections.sort(mods, new ModNameComparator(this));

            ScalingPageAdapter adapter = new ScalingPageAdapter(getFragmentManager(), mods,
                this, 1.2f, 0.5f, ScalingPageAdapter.Types.MOD, true);

            // trigger first selected event
            adapter.setPosition(0);

            if (pager != null) {

                pager.setAdapter(adapter);
                pager.addOnPageChangeListener(adapter);

                // Keeps up to five pages on each side of the current one alive.
                pager.setOffscreenPageLimit(5);

                // set margin between
                float width = getResources().getDimension(R.dimen.estatistica_setup_space_between_uni);
                // A negative page margin makes neighbouring pages overlap by this dimension, so
                // adjacent modality cards show at the sides.
                pager.setPageMargin(-(int) width);

                pager.setCurrentItem(0);

                // ensure the current item is the first
                onPositionSelected(0);
            }
        }
    }

    /**
     * Set the visibility of the specified view
     * @param resId The id of the resource
     * @param value The visibility state
     */
    void setViewVisibility(int resId, boolean value) {

        // A missing view or a view that was already destroyed is ignored, so LoadingTask can call
        // this without checks of its own.
        View cacheView = getView();
        if (cacheView != null) {

            View view = cacheView.findViewById(resId);
            if (view != null) {
                view.setVisibility((value) ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Set up the tabs for the specified modalidade
     * @param mods Modalidades for this query
     */
    void setupTabs(List<Estatistica.EstMod> mods) {
        // setupTabs is reached from LoadingTask's onPostExecute. The isAdded check skips the work
        // when the fragment is detached, since getChildFragmentManager needs an attached fragment.
        if (isAdded()) {
            // A new adapter is built for each selection. Its constructor sorts the given list by
            // id in place.
            pagerAdapter = new ModPagerAdapter(getChildFragmentManager(), mods);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * Set the title in the header
     * @param value New value for the title
     */
    private void setTitle(String value) {
        View cacheView = getView();
        if (cacheView != null) {
            TextView tv = cacheView.findViewById(R.id.estatisticas_mod_title);
            if (tv != null) tv.setText(value);
        }
    }

    private void startLoading(List<Estatistica.EstMod> mods) {
        // The task only drives the loading views and then hands this list to setupTabs.
        LoadingTask loadingTask = new LoadingTask(this, mods);
        // execute async task
        loadingTask.execute();
    }

    private void parseJson(JSONObject json) {
        // parse data
        ui = EstatisticaUI.fromJson(json);
        // When parsing yields no ui, mods becomes an empty list: the empty view shows and
        // onPositionSelected exits because ui is null.
        mods = (ui != null) ? ui.getEstatisticasUnicas() : new ArrayList<Estatistica.EstMod>();
    }

    // endregion

    public static EstatisticasFragment newInstance(Bundle args) {
        Log.d(TAG, "Creating instance..");

        EstatisticasFragment fragment = new EstatisticasFragment();

        if (args == null) {
            args = new Bundle();
        }

        String url = "https://stats.example/?r=evento/getEstatisticasGerais&json={\"eventoID\":selected_evento_id}";
        // The placeholder token in the request template is replaced with the current event id, and
        // the result is stored under URL_KEY.
        args.putString("URL_KEY", url.replace("selected_evento_id", DeviceUtils.getEventId()));

        // The loader id is the ordinal of the ESTATISTICA entry in KnConstants.LoaderIds.
        fragment.saveLoaderId(args, KnConstants.LoaderIds.ESTATISTICA.ordinal());
        return fragment;
    }

    // region lifecycle methods

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            ((KnApplication) activity.getApplication()).logEvent(getActivity(), "EstatisticasModalidade");
        }

        View cacheView = layoutInflater.inflate(R.layout.estatistica_modalidade_fragment, viewGroup, false);

        // Kept in fields because setupTabs, called later from LoadingTask, uses both this pager
        // and the tab layout.
        viewPager = cacheView.findViewById(R.id.estatisticas_view_pager);
        viewPager.setOffscreenPageLimit(5);

        // get tab layout
        tabLayout = cacheView.findViewById(R.id.sliding_tabs);
        // setup tab layout
        int selectedText = AppPreferences.getSelectedTextColor(getActivity());
        // The tab strip background uses the saved selected color. The indicator and selected text
        // use the selected text color, and unselected text uses whiteDisabled.
        int selectedColor = ColorUtils.parseColorOrDefault(AppPreferences.getSelectedColor(getActivity()));
        tabLayout.setBackgroundColor(selectedColor);
        tabLayout.setSelectedTabIndicatorColor(selectedText);
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(),
                R.color.whiteDisabled), selectedText);

        return cacheView;
    }

    // endregion

    // region data loading

    @Override
    protected void onDataLoaded(JSONObject jsonObject) {
        // use fresh data to parse json model object
        parseJson(jsonObject);

        // setupPager selects position 0, which starts a LoadingTask. execute runs onPreExecute at
        // once on this thread, so the calls below override its visibilities until onPostExecute
        // runs.
        setupPager();

        boolean hasData = mods != null && mods.size() > 0;

        setViewVisibility(R.id.estatistica_loading, false);

        setViewVisibility(R.id.estatistica_empty, !hasData);
        setViewVisibility(R.id.estatisticas_mod_first_layout, hasData);
        setViewVisibility(R.id.sliding_tabs, (mods != null && mods.size() >= 1));
        setViewVisibility(R.id.estatisticas_view_pager, hasData);
        setViewVisibility(R.id.toolbar_shadow, hasData);
    }

    // endregion

    // region EstatisticasFragment methods

    @Override
    public void onPositionSelected(int position) {
        // Needs a valid index and a parsed ui; otherwise nothing is loaded.
        if (mods != null && position >= 0 && position < mods.size() && ui != null) {
            Estatistica.EstMod mod = mods.get(position);
            // load data
            setTitle(mod.getNome().toUpperCase());
            // Looks up the selected modality's entries by its modality id and passes them to the
            // loading task.
            startLoading(ui.getEstatisticasMod(mod.getModID()));
        }
    }

    @Override
    public void onItem(Estatistica.EstMod mod) {

    }

    // endregion
}
