/*
 * Shows the fases of one modalidade as tabs over a ViewPager, beneath a collapsible filter panel
 * for divisao, sexo and modalidade. onCreateView snapshots the helper selections, binds the filter
 * views and listeners, and starts a TabelaLoadTask given this fragment; onFasesLoaded, its
 * FaseCallback method, then shows either the empty state or a FasePagerAdapter with a chosen
 * starting tab. Filter listeners change the helpers at once, while the three selected index fields
 * keep the last accepted state so Cancel can restore it. Lookups of the current modalidade go
 * through getSelectedModalidadeId, which reads a stored preference.
 */
package com.solvavik.activity.tabela;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solvavik.callback.FaseCallback;
import com.solvavik.general.KnActivity;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.ModalidadeHelper.PageSelector;
import com.solvavik.helper.SexoHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Divisao;
import com.solvavik.models.Fase;
import com.solvavik.models.Modalidade;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.tasks.TabelaLoadTask;
import com.solvavik.util.ColorUtils;
import com.solvavik.view.TabelaFilterLayout;

import java.util.ArrayList;
import java.util.List;

public class TabelaFragment extends Fragment implements FaseCallback {
    private static final String TAG = "f";

    private TabLayout tabLayout;

    public ViewPager viewPager;

    /**
     * Indexes last copied from the helpers by loadSelections, at view creation and on Accept;
     * saveSelections writes them back, which is how Cancel undoes unaccepted filter changes.
     */
    private int selectedDivisao;
    private int selectedSexo;
    private int selectedModalidade;

    /**
     * Stays null until the first non-empty load, and setupTabs does nothing while it is.
     */
    private FasePagerAdapter adapter;

    private TabelaLoadTask loadTask;

    private List<Fase> fases = new ArrayList<>();
    /**
     * Filter panel found in bindFilterViews; if the layout lacks it, isFilterVisible returns false
     * and toggleFilter does nothing.
     */
    View filterRoot;

    public static TabelaFragment newInstance() {
        Log.d(TAG, "Creating instance..");
        return new TabelaFragment();
    }

    /**
     * Shows the modalidade name, or the sem_modalidade string for null, and enables Accept only
     * when m is non-null.
     */
    void refreshModalidade(Modalidade m) {
        setModalidadeText(m != null ? m.mNome : getString(R.string.sem_modalidade));
        updateAcceptButton(m);
    }

    /**
     * Snapshot taken before the user edits the filter; later changes go straight to the helpers
     * until Accept takes a new snapshot or Cancel restores this one.
     */
    final void loadSelections() {
        selectedSexo = SexoHelper.getInstance().getSelectedIndex(true);
        selectedDivisao = DivisaoHelper.getInstance().getSelectedIndex(true);
        selectedModalidade = ModalidadeHelper.getInstanceForPage(PageSelector.TABELA).getSelectedIndex();
    }

    /**
     * Keeps the stored id only if the TABELA helper finds a modalidade for it, else falls back to
     * the first modalidade's id. If neither exists, the stored string, "-1" when nothing was
     * saved, comes back unchanged.
     */
    final String getSelectedModalidadeId() {
        String lastSelected = AppPreferences.getStringWithDefault("settings_mod_tabela_selected", "-1");
        Modalidade modalidade =
                ModalidadeHelper.getInstanceForPage(PageSelector.TABELA).getModalidadeById(lastSelected);
        if (modalidade != null) {
            lastSelected = modalidade.mId;
        } else {
            modalidade = ModalidadeHelper.getInstanceForPage(PageSelector.TABELA).getFirstModalidade();
            if (modalidade != null) {
                lastSelected = modalidade.mId;
            }
        }
        return lastSelected;
    }

    /**
     * Returns early while the pager, adapter or tab layout is null, so it takes effect only after
     * populateFases has set an adapter.
     */
    private void setupTabs() {
        if (viewPager == null || adapter == null || tabLayout == null) {
            return;
        }

        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(findCurrentPageIndex());
    }

    /**
     * Starting from -1, each finished or GRUPO fase adds one, so the result is the match count
     * minus one. Example: [GRUPO, GRUPO, finished, unfinished] ends at 2, the third tab. Matches
     * count wherever they sit in the list.
     */
    private int findCurrentPageIndex() {
        // Counts the finished or group fases to pick the initial tab
        int i = -1;
        if (fases != null) {
            for (Fase fase : fases) {
                if (fase.hasFinished() || fase.mType == Fase.FaseType.GRUPO) {
                    i++;
                }
            }
        }

        // No match, or a null list, gives the first tab; with null fases the i == -1 test
        // short-circuits before fases.size() is reached.
        if (i == -1 || i > fases.size()) {
            i = 0;
        }
        return i;
    }

    /**
     * Restores the snapshot into the helpers, then makes the divisao and sexo button rows, the
     * modalidade label and the Accept button match it; the view part is skipped when no view
     * exists.
     */
    final void saveSelections() {
        DivisaoHelper.getInstance().selectDivisao(selectedDivisao, true);
        SexoHelper.getInstance().setSelected(selectedSexo, true);
        ModalidadeHelper.getInstanceForPage(PageSelector.TABELA).selectModalidade(selectedModalidade);

        View view = getView();
        if (view != null) {
            TabelaFilterLayout tabelaFilterLayout = view.findViewById(R.id.tabela_filter_divisao_options);
            if (tabelaFilterLayout != null) {
                tabelaFilterLayout.selectButton(selectedDivisao);
            }

            tabelaFilterLayout = view.findViewById(R.id.tabela_filter_sexo_options);
            if (tabelaFilterLayout != null) {
                tabelaFilterLayout.selectButton(selectedSexo);
            }

            Modalidade modalidade =
                    ModalidadeHelper.getInstanceForPage(PageSelector.TABELA).getModalidadeByRecordId(getSelectedModalidadeId());
            refreshModalidade(modalidade);
        }
    }

    /**
     * Builds the drawer_tabela string, then ": " and the modalidade name, then the sexo display
     * name only when SexoHelper has more than one; with no modalidade only the prefix remains.
     * Nothing happens unless the host is a KnActivity.
     */
    final void updateActionBarTitle() {
        if (getActivity() instanceof KnActivity) {
            StringBuilder title = new StringBuilder();
            title.append(getString(R.string.drawer_tabela));

            Modalidade modalidade =
                    ModalidadeHelper.getInstanceForPage(PageSelector.TABELA).getModalidadeByRecordId(getSelectedModalidadeId());
            if (modalidade != null) {
                title.append(": ").append(modalidade.mNome);
                if (SexoHelper.getInstance().hasMultiple()) {
                    title.append(" ").append(modalidade.mSexo.mNomeExibicao);
                }
            }

            ((KnActivity) getActivity()).setDrawerTitle(title.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateActionBarTitle();
    }

    /**
     * The popup anchors on the divisao arrow, lists names in the helper's order, and shares that
     * same list with DivisaoMenuListener so a picked title maps back to its index. A null list
     * gives an empty menu.
     */
    final void showDivisaoMenu() {
        View view = getView();
        if (view != null) {
            View anchor = view.findViewById(R.id.tabela_filter_div_arrow);
            PopupMenu popupMenu = new PopupMenu(getContext(), anchor);

            List<String> divisaoOptions = DivisaoHelper.getInstance().getDivisaoNames();
            if (divisaoOptions != null) {
                for (String option : divisaoOptions) {
                    popupMenu.getMenu().add(option);
                }
            }

            popupMenu.setOnMenuItemClickListener(new DivisaoMenuListener(this, divisaoOptions));
            popupMenu.show();
        }
    }

    final void showModalidadeMenu() {
        View view = getView();
        if (view != null) {
            View anchor = view.findViewById(R.id.tabela_filter_mod_arrow);
            PopupMenu popupMenu = new PopupMenu(getContext(), anchor);

            List<String> modalidadeOptions =
                    ModalidadeHelper.getInstanceForPage(PageSelector.TABELA).getModalidadeNames();
            if (modalidadeOptions != null) {
                for (String option : modalidadeOptions) {
                    popupMenu.getMenu().add(option);
                }
            }

            popupMenu.setOnMenuItemClickListener(new ModalidadeMenuListener(this, modalidadeOptions));
            popupMenu.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tabela_fragment, container, false /* attachToRoot */);
        viewPager = root.findViewById(R.id.tabela_view_pager);
        // Keeps three pages on each side of the current one alive, so nearby fase pages are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);

        int tabColor = AppPreferences.getSelectedTextColor(getActivity());

        tabLayout = root.findViewById(R.id.sliding_tabs);
        tabLayout.setBackgroundColor(ColorUtils.getThemeColor());
        tabLayout.setSelectedTabIndicatorColor(tabColor);
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.whiteDisabled), tabColor);

        // Order matters: the snapshot exists before any filter listener is attached, and filter
        // views are bound before loading starts. getView() is still null inside onCreateView, so
        // setLoadingVisibility does nothing on this first startLoading call.
        loadSelections();
        bindFilterViews(root);
        bindFilterListeners(root);
        startLoading(getSelectedModalidadeId());

        updateActionBarTitle();

        return root;
    }

    /**
     * Records setup as done in AppPreferences through the application context; skipped when no
     * activity is attached.
     */
    void markFilterChanged() {
        Activity activity = getActivity();
        if (activity != null) {
            AppPreferences.setSetupDone(activity.getApplicationContext(), true);
        }
    }

    /**
     * Colors the panel, wires the popup triggers and the Cancel and Accept buttons, fills the
     * modalidade and divisao labels, and hides each filter row that has nothing to choose.
     */
    private void bindFilterViews(View root) {
        if (root == null) {
            return;
        }

        filterRoot = root.findViewById(R.id.tabela_filter_root);
        if (filterRoot != null) {
            filterRoot.setBackgroundColor(ColorUtils.getThemeColor());
        }

        View div = root.findViewById(R.id.tabela_filter_div);
        if (div != null) {
            div.setBackgroundColor(ColorUtils.getAccentColor());
        }

        View divisaoOptions = root.findViewById(R.id.tabela_filter_divisao_options_list);
        if (divisaoOptions != null) {
            divisaoOptions.setOnClickListener(new DivisaoArrowListener(this));
        }

        View modOptions = root.findViewById(R.id.tabela_filter_mod_options);
        if (modOptions != null) {
            modOptions.setOnClickListener(new ModalidadeArrowListener(this));
        }

        Modalidade selectedModalidade =
                ModalidadeHelper.getInstanceForPage(PageSelector.TABELA).getModalidadeByRecordId(getSelectedModalidadeId());

        TextView textView = root.findViewById(R.id.tabela_filter_mod_selected);
        if (textView != null) {
            if (selectedModalidade != null) {
                textView.setText(selectedModalidade.mNome);
            } else {
                textView.setText(R.string.sem_modalidade);
            }
        }

        // The divisao label is set only when the selected index resolves to a Divisao; otherwise
        // the layout's text stays.
        int divisaoIndex = DivisaoHelper.getInstance().getSelectedIndex(true);
        Divisao selectedDivisaoObject = DivisaoHelper.getInstance().getDivisao(divisaoIndex);
        textView = root.findViewById(R.id.tabela_filter_div_selected);
        if (textView != null && selectedDivisaoObject != null) {
            textView.setText(selectedDivisaoObject.mNome);
        }

        View tabelaFilterCancel = root.findViewById(R.id.tabela_filter_cancel);
        if (tabelaFilterCancel != null) {
            tabelaFilterCancel.setOnClickListener(new CancelListener(this));
        }

        View tabelaFilterAccept = root.findViewById(R.id.tabela_filter_accept);
        if (tabelaFilterAccept != null) {
            tabelaFilterAccept.setOnClickListener(new AcceptListener(this));
        }

        View tabelaDivisaoList = root.findViewById(R.id.tabela_filter_divisao);
        if (tabelaDivisaoList != null) {
            tabelaDivisaoList.setVisibility(DivisaoHelper.getInstance().hasDivisoes(false) ? View.VISIBLE: View.GONE);

            // Divisao options
            View divisaoButtons = tabelaDivisaoList.findViewById(R.id.tabela_filter_divisao_options);
            View divisaoMenu = tabelaDivisaoList.findViewById(R.id.tabela_filter_divisao_options_list);
            // Example: 3 divisoes hide the button row and show the popup trigger; 1 or 2 show the
            // buttons and hide the trigger.
            int num_buttons = DivisaoHelper.getInstance().getDivisoes().size();
            divisaoButtons.setVisibility(num_buttons > 2 ? View.GONE : View.VISIBLE);
            divisaoMenu.setVisibility(num_buttons > 2 ? View.VISIBLE : View.GONE);
        }

        View modalidadeList = root.findViewById(R.id.tabela_filter_modalidade);
        if (modalidadeList != null) {
            modalidadeList.setVisibility(ModalidadeHelper.getInstanceForPage(PageSelector.TABELA).hasModalidades(false) ? View.VISIBLE : View.GONE);
        }

        View sexoList = root.findViewById(R.id.tabela_filter_sexo);
        if (sexoList != null) {
            sexoList.setVisibility(SexoHelper.getInstance().hasMultiple() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Disables Accept and fades it to half opacity when no modalidade resolves, so an empty
     * selection cannot be accepted.
     */
    private void updateAcceptButton(Modalidade m) {
        View view = getView();
        if (view != null) {
            View tabelaFilterAccept = view.findViewById(R.id.tabela_filter_accept);
            if (tabelaFilterAccept != null) {
                tabelaFilterAccept.setEnabled(m != null);
                tabelaFilterAccept.setAlpha(m != null ? 1.0f : 0.5f);
            }
        }
    }

    /**
     * A null text or a missing view leaves the label as it is.
     */
    void setModalidadeText(String txt) {
        View view = getView();
        if (view != null) {
            TextView textView = view.findViewById(R.id.tabela_filter_mod_selected);
            if (textView != null && txt != null) {
                textView.setText(txt);
            }
        }
    }

    /**
     * Ignored when detached from the activity or given null; otherwise replaces the stored fases
     * and builds a fresh adapter on every load rather than updating the old one.
     */
    private void populateFases(List<Fase> fases) {
        if (getActivity() == null || fases == null) {
            return;
        }
        Log.d(TAG, "buildFases : " + fases.size());

        this.fases = fases;

        // Uses the child fragment manager, so page fragments belong to this fragment and go with
        // it.
        adapter = new FasePagerAdapter(getChildFragmentManager(), this.fases, this);
        viewPager.setAdapter(adapter);
        viewPager.getAdapter().notifyDataSetChanged();

        adapter.refreshFragments();
    }

    /**
     * Returns early once the fragment is no longer added, so a late result touches no views.
     */
    @Override
    public void onFasesLoaded(List<Fase> fases) {
        if (!isAdded() || isDetached()) {
            return;
        }

        // setLoadingVisibility(GONE) makes tabs and pager visible, so showEmptyState must run
        // after it to hide them again; in the other branch pages are built before setupTabs, which
        // needs the adapter.
        if (fases == null || fases.isEmpty()) {
            setLoadingVisibility(View.GONE);
            showEmptyState(View.VISIBLE);
        } else {
            populateFases(fases);
            setupTabs();
            setLoadingVisibility(View.GONE);
        }
    }

    /**
     * Clicks on the divisao button row go to PreviousModalidadeListener and on the sexo row to
     * NextModalidadeListener.
     */
    private void bindFilterListeners(View root) {
        if (root == null) {
            return;
        }
        TabelaFilterLayout filterOptions = root.findViewById(R.id.tabela_filter_divisao_options);
        if (filterOptions != null) {
            filterOptions.setClickListener(new PreviousModalidadeListener(this));
        }

        filterOptions = root.findViewById(R.id.tabela_filter_sexo_options);
        if (filterOptions != null) {
            filterOptions.setClickListener(new NextModalidadeListener(this));
        }
    }

    void setDivisaoText(String txt) {
        View view = getView();
        if (view != null) {
            TextView textView = view.findViewById(R.id.tabela_filter_div_selected);
            if (textView != null && txt != null) {
                textView.setText(txt);
            }
        }
    }

    void startLoading(String modalidade) {
        Log.d(TAG, "Task : " + modalidade);
        setEmptyVisibility(View.GONE);
        setLoadingVisibility(View.VISIBLE);
        // A parallel executor is used, so overlapping loads from repeated Accept clicks can finish
        // in any order; the previous load is cancelled, so only the last one calls back.
        if (loadTask != null) {
            // cancel(false) does not interrupt a background step that is already running.
            loadTask.cancel(false);
        }
        loadTask = new TabelaLoadTask(this, modalidade);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Indicator and content are exclusive: VISIBLE shows the indicator and hides tabs, pager and
     * info; any other value, such as GONE, applies to the indicator and shows all three.
     */
    private void setLoadingVisibility(int visibility) {
        View v = getView();
        if (v == null) {
            return;
        }

        View loading = v.findViewById(R.id.tabela_loading);
        if (loading != null) {
            loading.setVisibility(visibility);
        }

        View tabs = v.findViewById(R.id.sliding_tabs);
        if (tabs != null) {
            tabs.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        }

        View view_pager = v.findViewById(R.id.tabela_view_pager);
        if (view_pager != null) {
            view_pager.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        }

        View info = v.findViewById(R.id.tabela_fragment_info);
        if (info != null) {
            info.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Searches the activity's view hierarchy, unlike showEmptyState, which searches this
     * fragment's view.
     */
    private void setEmptyVisibility(int visibility) {
        if (getActivity() != null) {
            View tabelaEmpty = getActivity().findViewById(R.id.tabela_empty);
            if (tabelaEmpty != null) {
                tabelaEmpty.setVisibility(visibility);
            }
        }
    }

    /**
     * The argument applies only to tabela_empty; tabs and pager are hidden whatever it is.
     */
    private void showEmptyState(int visibility) {
        View v = getView();
            if (v != null) {
            View empty = v.findViewById(R.id.tabela_empty);
                if (empty != null) {
                    empty.setVisibility(visibility);
                }

            View tabs = v.findViewById(R.id.sliding_tabs);
            if (tabs != null) {
                tabs.setVisibility(View.GONE);
            }

            View view_pager = v.findViewById(R.id.tabela_view_pager);
            if (view_pager != null) {
                view_pager.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Measures at the parent's exact width with unbounded height to get the wrap height, then sets
     * 1 px before showing the view. Duration is one ms per dp: a 300 px panel at density 2.0 takes
     * 150 ms.
     */
    private void expandView(View v) {

        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation animation = new ExpandAnimation(this, v, targetHeight);
        animation.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(animation);
    }

    /**
     * Starts from the current measured height with the same one-ms-per-dp timing, e.g. 200 px at
     * density 1.0 takes 200 ms; CollapseAnimation hides the view with GONE when it ends.
     */
    void collapseView(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation animation = new CollapseAnimation(this, v, initialHeight);
        animation.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(animation);
    }

    public boolean isFilterVisible() {
        return filterRoot != null && filterRoot.getVisibility() == View.VISIBLE;
    }

    /**
     * Any visibility but VISIBLE, such as the GONE left by a collapse, expands the panel.
     */
    public void toggleFilter() {
        if (filterRoot != null) {
            if (filterRoot.getVisibility() == View.VISIBLE) {
                collapseView(filterRoot);
            } else {
                expandView(filterRoot);
            }
        }
    }
}
