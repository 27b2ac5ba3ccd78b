/*
 * Hosts the calendar screen: a ViewPager of day pages with tabs, filled from a results query
 * filtered by university, sport, gym, division or no filter. newInstance picks the filter type
 * from its arguments or from a saved preference, keeps it in the static setupType, and stores the
 * built query URL under "URL_KEY" for the JsonArrayFragment loader. Loaded JSON reaches
 * onDataLoaded and is handed to a JogosLoadTask, which receives this fragment as its DiaCallback.
 * onDiasLoaded then builds a CalendarPagerAdapter over the days and selects today or a later day.
 * onTabSelected opens a SetupDialogFragment for most filters, and its onTabelaSetup callback saves
 * the choice, reloads and retitles the drawer.
 */
package com.solvavik.activity.calendario;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solvavik.activity.tabela.SetupDialogFragment;
import com.solvavik.activity.tabela.TabelaActivity.TabelaSetupType;
import com.solvavik.callback.DiaCallback;
import com.solvavik.callback.TabelaSetupCallback;
import com.solvavik.general.KnActivity;
import com.solvavik.general.KnApplication;
import com.solvavik.general.KnConstants;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.JogoHelper;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.loader.JsonArrayFragment;
import com.solvavik.models.Dia;
import com.solvavik.models.Divisao;
import com.solvavik.models.Modalidade;
import com.solvavik.models.Universidade;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.tasks.JogosLoadTask;
import com.solvavik.util.ColorUtils;
import com.solvavik.util.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

//=============================================================================================
// CALENDARIO TAB FRAGMENT
//=============================================================================================
public class CalendarioTabFragment extends JsonArrayFragment implements DiaCallback, TabelaSetupCallback {

    //.............................................................................................
    // FIELDS
    //.............................................................................................
    private static final String logTag = "c";
    /**
     * One-shot flag: while it is true, the next onTabSelected call only resets it and returns.
     */
    private boolean suppressSelection = false;

    //.............................................................................................
    // UI
    //.............................................................................................
    private TabLayout tabLayout;
    /**
     * Bound in onCreateView; setupViewPager skips its work while this is null.
     */
    public ViewPager viewPager;

    //.............................................................................................
    // DATA
    //.............................................................................................
    private static TabelaSetupType setupType;
    /**
     * Rebuilt by createAdapter on each load that yields days, then attached by setupViewPager.
     */
    private CalendarPagerAdapter adapter;

    /**
     * The days behind the current pages; findTodayIndex and findNextDayIndex scan this list.
     */
    private List<Dia> dias;


    //=========================================================================================
    // STATIC RELATED
    //=========================================================================================
    //region STATIC RELATED

    public static CalendarioTabFragment newInstance(Bundle args) {
        Log.d(logTag, "Creating instance..");
        CalendarioTabFragment fragment = new CalendarioTabFragment();

        // The preference stores a TabelaSetupType ordinal. Arguments, when present, override it
        // completely: a bundle without "selected" gives SEM_FILTRO even if a different type was
        // saved.
        int lastSelected = AppPreferences.getIntWithDefault("calendar_last_selected", TabelaSetupType.SEM_FILTRO.ordinal());
        if (args != null) {
            lastSelected = args.getInt("selected", TabelaSetupType.SEM_FILTRO.ordinal());
        }

        // An out-of-range ordinal leaves setupType unchanged. Because the field is static, it
        // keeps the type from an earlier instance, or stays null, which buildUrl treats as
        // UNIVERSIDADE.
        if (lastSelected >= 0 && lastSelected < TabelaSetupType.values().length) {
            setupType = TabelaSetupType.values()[lastSelected];
        }

        // The caller's bundle is reused and receives URL_KEY.
        Bundle b = args == null ? new Bundle() : args;
        b.putString("URL_KEY", buildUrl(setupType));

        // Registers the arguments with the CALENDARIO loader id through
        // JsonArrayFragment.saveLoaderId.
        fragment.saveLoaderId(b, KnConstants.LoaderIds.CALENDARIO.ordinal());
        return fragment;
    }
    //endregion



    private static String buildUrl(TabelaSetupType type) {
        // Each filter reads its saved id from preferences, puts it in place of {ID}, and fills in
        // the event id from DeviceUtils. Only the plain url is returned; the UTF-8 encoded form is
        // used just for logging. url is assigned before encode runs, so it is still returned if
        // the encoding call throws.
        String url = null;
        String urlEncoded = null;

        try {
            if (type == null) {
                type = TabelaSetupType.UNIVERSIDADE;
            }

            switch (type) {
                case UNIVERSIDADE: {
                    // The university filter falls back to the user's own university id; the sport,
                    // gym and division filters fall back to "-1".
                    String uniId = AppPreferences.getStringWithDefault("settings_uni_calendar_selected", AppPreferences.getUniversidadeId(KnApplication.getInstance().getApplicationContext()));
                    Log.d(logTag, "Uni selected : " + uniId);
                    // Example: with uniId "12" and event id "7", the query ends in
                    // eventoID=7&universidadeID=12&json_=true.
                    url = "https://results.example/index.php?r=site/resultados&eventoID=selected_evento_id&universidadeID={ID}&json_=true".replace("{ID}", "" + uniId).replace("selected_evento_id", DeviceUtils.getEventId());
                    urlEncoded = URLEncoder.encode(url, "utf-8");
                    break;
                }
                case MODALIDADE: {
                    String modId = AppPreferences.getStringWithDefault("settings_mod_calendar_selected", "-1");
                    Log.d(logTag, "Mod selected : " + modId);
                    url = "https://results.example/index.php?r=site/resultados&eventoID=selected_evento_id&modalidadeID={ID}&json_=true".replace("{ID}", "" + modId).replace("selected_evento_id", DeviceUtils.getEventId());
                    urlEncoded = URLEncoder.encode(url, "utf-8");
                    break;
                }
                case GINASIO: {
                    String ginasioId = AppPreferences.getStringWithDefault("settings_gin_calendar_selected", "-1");
                    Log.d(logTag, "Ginasio selected : " + ginasioId);
                    url = "https://results.example/index.php?r=site/resultados&eventoID=selected_evento_id&ginasioID={ID}&json_=true".replace("{ID}", "" + ginasioId).replace("selected_evento_id", DeviceUtils.getEventId());
                    urlEncoded = URLEncoder.encode(url, "utf-8");
                    break;
                }

                case DIVISAO: {
                    String divisaoId = AppPreferences.getStringWithDefault("settings_div_calendar_selected", "-1");
                    Log.d(logTag, "Divisao selected : " + divisaoId);
                    url = "https://results.example/index.php?r=site/resultados&eventoID=selected_evento_id&divisaoID={ID}&json_=true".replace("{ID}", "" + divisaoId).replace("selected_evento_id", DeviceUtils.getEventId());
                    urlEncoded = URLEncoder.encode(url, "utf-8");
                    break;
                }

                case SEM_FILTRO: {
                    // The no-filter query carries only the event id.
                    url = "https://results.example/index.php?r=site/resultados&eventoID=selected_evento_id&json_=true".replace("selected_evento_id", DeviceUtils.getEventId());
                    urlEncoded = URLEncoder.encode(url, "utf-8");
                    break;
                }

            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.d(logTag, "Builded URL NOT Encoded : " + url);
        Log.d(logTag, "Builded URL : " + urlEncoded);
        return url;
    }



    /**
     * Builds the drawer title as the base calendario_title plus ": name" when the saved id
     * resolves to a name. It keeps just the base title when the lookup fails or when setupType is
     * SEM_FILTRO or null, and does nothing unless the host is a KnActivity.
     */
    private void updateTitle() {
        if (getActivity() instanceof KnActivity) {
            StringBuilder titleBuilder = new StringBuilder();
            titleBuilder.append(getString(R.string.calendario_title));

            if (setupType != null) {
                switch (setupType) {
                    case UNIVERSIDADE: {
                        String uniId = AppPreferences.getStringWithDefault("settings_uni_calendar_selected", AppPreferences.getUniversidadeId(KnApplication.getInstance().getApplicationContext()));
                        Universidade selectedUni = UniversidadeHelper.getInstance().getUniversidadeById(uniId);
                        if (selectedUni != null) {
                            titleBuilder.append(": ").append(selectedUni.mNome);
                        }
                        break;
                    }

                    case MODALIDADE: {
                        String modId = AppPreferences.getStringWithDefault("settings_mod_calendar_selected", "-1");
                        Modalidade selectedMod = ModalidadeHelper.getInstance().getModalidadeById(modId);
                        if (selectedMod != null) {
                            titleBuilder.append(": ").append(selectedMod.mNome);
                        }
                        break;
                    }

                    case GINASIO: {
                        String ginasioId = AppPreferences.getStringWithDefault("settings_gin_calendar_selected", "-1");
                        // Gyms resolve to a title string, so a null or empty title adds nothing.
                        String title = GinasioHelper.getInstance().getGinasioTitle(ginasioId);
                        if (!TextUtils.isEmpty(title)) {
                            titleBuilder.append(": ").append(title);
                        }
                        break;
                    }

                    case DIVISAO: {
                        String divisaoId = AppPreferences.getStringWithDefault("settings_div_calendar_selected", "-1");
                        // Divisions are looked up by their server id, not by a local id.
                        Divisao selectedDiv = DivisaoHelper.getInstance().getDivisaoByServerId(divisaoId);
                        if (selectedDiv != null) {
                            titleBuilder.append(": ").append(selectedDiv.mNome);
                        }
                        break;
                    }
                }
            }

            ((KnActivity) getActivity()).setDrawerTitle(titleBuilder.toString());
        }
    }



    /**
     * Shows the loading view and hides the empty view before the task starts. THREAD_POOL_EXECUTOR
     * lets the task run in parallel with other AsyncTasks instead of queuing behind them on the
     * default serial executor.
     */
    private void loadUrl(String url, TabelaSetupType type) {
        TabelaSetupType t = type;
        if (t == null) {
            t = TabelaSetupType.UNIVERSIDADE;
        }

        setEmptyVisibility(View.GONE);
        setLoadingVisibility(View.VISIBLE);

        JogosLoadTask task = new JogosLoadTask(null, this, true, t);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /**
     * Parses an array that is already loaded, so no URL is passed. Unlike loadUrl, it leaves the
     * loading and empty views as they are.
     */
    private void loadFromArray(JSONArray array, TabelaSetupType type) {
        TabelaSetupType t = type;
        if (t == null) {
            t = TabelaSetupType.UNIVERSIDADE;
        }

        JogosLoadTask task = new JogosLoadTask(array, this, false, t);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }



    // First day later in the current month, or 0
    private int findNextDayIndex() {
        // Uses the default time zone, so a day counts as today by the device's local date.
        Date today = new Date(System.currentTimeMillis());
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(today);

        int nextIndex = 0;
        if (dias != null) {
            for (int i = 0; i < dias.size(); i++) {
                Date currDia = new Date(dias.get(i).mDateLong);
                Calendar currCal = Calendar.getInstance();
                currCal.setTime(currDia);

                int diaDay = currCal.get(Calendar.DAY_OF_MONTH);
                int todayDay = todayCal.get(Calendar.DAY_OF_MONTH);
                // Example: today is 10 March and the days are 8, 11 and 14 March, so index 1 is
                // returned. With days only in April, every check fails and 0 is returned.
                if (diaDay > todayDay && currCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR) && currCal.get(Calendar.MONTH) == todayCal.get(Calendar.MONTH)) {
                    return i;
                }
            }
        }

        return nextIndex;
    }


    /**
     * Returns the index of the day whose date matches today's year, month and day, or -1 when none
     * does.
     */
    private int findTodayIndex() {
        Date today = new Date(System.currentTimeMillis());
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(today);

        int todayIndex = -1;
        if (dias != null) {
            for (int i = 0; i < dias.size(); i++) {
                Date currDia = new Date(dias.get(i).mDateLong);
                Calendar currCal = Calendar.getInstance();
                currCal.setTime(currDia);

                int diaDay = currCal.get(Calendar.DAY_OF_MONTH);
                int todayDay = todayCal.get(Calendar.DAY_OF_MONTH);
                if (diaDay == todayDay && currCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR) && currCal.get(Calendar.MONTH) == todayCal.get(Calendar.MONTH)) {
                    return i;
                }
            }
        }

        return todayIndex;
    }



    /**
     * Requires a non-null setupType. The ordinal saved here is what newInstance reads back as
     * calendar_last_selected.
     */
    private void saveLastSelected() {
        AppPreferences.setInt(getContext(), "calendar_last_selected", setupType.ordinal());
    }



    /**
     * The adapter is attached, notified and its pages refreshed before the tabs are linked. The
     * current page is set only after setupWithViewPager, and only when tabLayout exists; otherwise
     * the pager stays on page 0. Example: no day is today and the next later day this month is at
     * index 2, so the pager opens on page 2.
     */
    private void setupViewPager() {
        if (viewPager != null && adapter != null) {
            viewPager.setAdapter(adapter);
            viewPager.getAdapter().notifyDataSetChanged();
            adapter.refreshFragments();

            if (tabLayout != null) {
                tabLayout.setupWithViewPager(viewPager);

                int index = findTodayIndex() == -1 ? findNextDayIndex() : findTodayIndex();
                viewPager.setCurrentItem(index);
            }
        }
    }


    /**
     * setupType is set as soon as the dialog is requested, before the user confirms. The
     * "tabela_tag" lookup keeps a second dialog from stacking on one that is already shown.
     */
    private synchronized void showTabelaFragment(TabelaSetupType type) {
        FragmentActivity activity = getActivity();
        if (type == null) {
            type = TabelaSetupType.UNIVERSIDADE;
        }

        setupType = type;

        if (activity != null) {
            SetupDialogFragment newFragment = new SetupDialogFragment();
            newFragment.setSortByTitle(true);
            newFragment.setPageSelector(ModalidadeHelper.PageSelector.CALENDARIO);
            newFragment.setSetupType(type);
            newFragment.setListener(this);
            if (activity.getSupportFragmentManager().findFragmentByTag("tabela_tag") == null) {
                newFragment.show(activity.getSupportFragmentManager(), "tabela_tag");
            }
        }
    }



    /**
     * pos is used only in the log line.
     */
    private void setupContent(TabelaSetupType type, int pos) {
        Log.d(logTag, "setupContent : " + pos);

        TabelaSetupType t = type;
        if (t == null) {
            t = TabelaSetupType.UNIVERSIDADE;
        }

        // Skips the load when isAdded() is false, so setupContent has no effect then.
        if (isAdded()) {
            // buildUrl reads the saved id, so the preference must already hold the new choice
            // before this runs.
            String url = buildUrl(t);
            loadUrl(url, t);
        }
    }


    /**
     * Skipped when no activity is attached, and then dias keeps its old value. The adapter
     * receives today's index, which is -1 when no day matches.
     */
    private void createAdapter(List<Dia> loadedDias) {
        if (getActivity() != null) {
            dias = loadedDias;
            adapter = new CalendarPagerAdapter(getChildFragmentManager(), dias, this, findTodayIndex());
        }
    }

    /**
     * Does nothing if the view or the empty view is absent.
     */
    private void setEmptyVisibility(int visibility) {
        View v = getView();
        if (v != null) {
            View emptyView = v.findViewById(R.id.calendario_empty);
            if (emptyView != null) {
                emptyView.setVisibility(visibility);
            }
        }
    }



    /**
     * Does nothing if the view or the loading view is absent.
     */
    private void setLoadingVisibility(int visibility) {
        View v = getView();
        if (v != null) {
            View loadingView = v.findViewById(R.id.calendario_loading);
            if (loadingView != null) {
                loadingView.setVisibility(visibility);
            }
        }
    }



    //=========================================================================================
    // LIFECYCLE
    //=========================================================================================
    //region LIFECYCLE

    @Override
    public void onResume() {
        // Refreshes the title on each resume so it matches the current saved filter.
        updateTitle();
        super.onResume();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calendario_fragment, container, false);
        viewPager = v.findViewById(R.id.calendario_view_pager);
        // Keeps up to 4 pages on each side of the current page alive instead of recreating them
        // while swiping.
        viewPager.setOffscreenPageLimit(4);

        // Tabs use the theme color as background. The selected text and indicator use the
        // preference color, and unselected text uses whiteDisabled.
        int selectedTextColor = AppPreferences.getSelectedTextColor(getActivity());
        int themeColor = ColorUtils.getThemeColorFor(getActivity().getApplicationContext());

        tabLayout = v.findViewById(R.id.sliding_tabs);
        tabLayout.setBackgroundColor(themeColor);
        tabLayout.setSelectedTabIndicatorColor(selectedTextColor);
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.whiteDisabled), selectedTextColor);

        return v;
    }

    //endregion


    //=========================================================================================
    // TABELA SETUP
    //=========================================================================================
    //region TABELA SETUP CALLBACK HANDLER

    @Override
    public void onTabelaSetup(TabelaSetupType type, int pos) {
        // The type is saved first, and setupType was already set by showTabelaFragment. The reload
        // follows, and the title is updated last.
        saveLastSelected();
        setupContent(type, pos);
        updateTitle();
    }

    @Override
    public void onDiasLoaded(List<Dia> loadedDias) {
        // Ignores results that arrive after the fragment has left the state checked by isAdded()
        // and isRemoving(), so views are not touched then.
        if (!isAdded() || isRemoving()) return;

        // A non-empty result builds and shows the pages.
        if (loadedDias != null && !loadedDias.isEmpty()) {
            createAdapter(loadedDias);
            setupViewPager();
            setLoadingVisibility(View.GONE);
        } else {
            // A sport with special UI gets its days built locally from JogoHelper, using the
            // modalidade's local id. If that yields days, the method returns before the empty view
            // appears. A missing modalidade gives an empty list and ends at the empty view.
            if (setupType == TabelaSetupType.MODALIDADE) {
                String modId = AppPreferences.getStringWithDefault("settings_mod_calendar_selected", "-1");
                if (ModalidadeHelper.getInstanceForPage(ModalidadeHelper.PageSelector.CALENDARIO).hasSpecialUi(modId)) {
                    Modalidade mod = ModalidadeHelper.getInstanceForPage(ModalidadeHelper.PageSelector.CALENDARIO).getModalidadeById(modId);
                    dias = mod != null ? JogoHelper.getInstance().buildDias(mod.mId) : new ArrayList<Dia>();
                    createAdapter(dias);
                    setupViewPager();
                    setLoadingVisibility(View.GONE);

                    if (dias != null && !dias.isEmpty()) {
                        return;
                    }
                } else {
                    setLoadingVisibility(View.GONE);
                }
            } else {
                setLoadingVisibility(View.GONE);
            }

            // Reached for every empty result that was not rescued above.
            setEmptyVisibility(View.VISIBLE);
        }
    }

    //endregion


    //=========================================================================================
    // ASYNC TASK CALLBACK HANDLER
    //=========================================================================================
    //region ASYNC TASK CALLBACK HANDLER
    @Override
    protected void onDataLoaded(JSONArray data) {
        // A non-empty array is parsed into days. A null array makes GINASIO load again by URL, and
        // makes UNIVERSIDADE or MODALIDADE run the parser on null. Example: an empty array [] with
        // UNIVERSIDADE skips the null branch and goes straight to the empty view.
        if (data != null) {
            if (data.length() > 0) {
                loadFromArray(data, setupType);
                return;
            }
        } else if (setupType == TabelaSetupType.GINASIO) {
            // Runs loadUrl with a fixed string in place of a built URL, which also resets the
            // empty and loading views.
            loadUrl("justanemptyurlwontbeused", setupType);
            return;
        } else if (setupType == TabelaSetupType.UNIVERSIDADE || setupType == TabelaSetupType.MODALIDADE) {
            loadFromArray(null, setupType);
            return;
        }

        setLoadingVisibility(View.GONE);
        setEmptyVisibility(View.VISIBLE);
    }



    /**
     * Maps tab positions: 0 university, 1 sport, 2 gym, 3 no filter, 4 division. Any other
     * position is ignored. Position 3 reloads at once with no dialog; the others open the setup
     * dialog.
     */
    public void onTabSelected(int pos) {
        TabelaSetupType type;

        if (suppressSelection) {
            suppressSelection = false;
            return;
        }

        if (pos == 2) {
            type = TabelaSetupType.GINASIO;
        } else if (pos == 0) {
            type = TabelaSetupType.UNIVERSIDADE;
        } else if (pos == 1) {
            type = TabelaSetupType.MODALIDADE;
        } else if (pos == 3) {
            setupType = TabelaSetupType.SEM_FILTRO;
            saveLastSelected();
            updateTitle();

            // The same query that buildUrl produces for SEM_FILTRO.
            String url = "https://results.example/index.php?r=site/resultados&eventoID=selected_evento_id&json_=true";
            url = url.replace("selected_evento_id", DeviceUtils.getEventId());
            loadUrl(url, TabelaSetupType.SEM_FILTRO);
            return;
        } else if (pos == 4) {
            type = TabelaSetupType.DIVISAO;
        } else {
            return;
        }

        showTabelaFragment(type);
    }
    //endregion


}
