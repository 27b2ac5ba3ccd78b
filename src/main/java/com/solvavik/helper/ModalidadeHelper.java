/*
 * Holds all Modalidade records from the database and serves filtered views of them according to a
 * page mode. CALENDARIO keeps one record per mModalidadeId. TABELA keeps records with
 * mHasChaveamento that match the division and sexo selected for the table in AppPreferences. FULL
 * keeps everything. The mode is shared state on the singleton: getInstance sets it to CALENDARIO
 * and getInstanceForPage sets the given mode, so callers should get the instance for their page
 * just before use. Selections, lookups by id and indexes all go through getFilteredModalidades and
 * depend on the mode.
 */
package com.solvavik.helper;

import android.util.Log;

import com.solvavik.models.Divisao;
import com.solvavik.models.Modalidade;
import com.solvavik.models.Sexo;
import com.solvavik.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class ModalidadeHelper
{
    private static ModalidadeHelper instance;
    private static final String LOG_TAG = ModalidadeHelper.class.getSimpleName();
    private List<Modalidade> modalidades = new ArrayList<>();

    public enum PageSelector{CALENDARIO, TABELA, FULL};
    /**
     * The constructor does not set this, so it must be assigned before getFilteredModalidades
     * runs. A switch on a null enum throws.
     */
    private PageSelector pageSelector;

    public static synchronized ModalidadeHelper getInstance()
    {
        Log.d(LOG_TAG, "Get modalidade helper");

        if (instance == null) {
            instance = new ModalidadeHelper();
        }

        // Every call resets the mode to CALENDARIO, even on an existing instance, which overrides
        // an earlier getInstanceForPage.
        instance.pageSelector = PageSelector.CALENDARIO;

        return instance;
    }

    public static synchronized ModalidadeHelper getInstanceForPage(PageSelector selector)
    {
        Log.d(LOG_TAG, "Get modalidade helper");

        if (instance == null) {
            instance = new ModalidadeHelper();
        }

        instance.pageSelector = selector;

        return instance;
    }

    /**
     * Builds a new list on each call, so methods that call it several times rescan and refilter
     * the records each time.
     */
    private List<Modalidade> getFilteredModalidades()
    {
        List<Modalidade> filteredModalidades = new ArrayList<>();

        boolean sameModalidade;

        switch (pageSelector)
        {
            case CALENDARIO:
                // Keeps the first record seen for each mModalidadeId. For example, ids 3, 3, 5
                // give two entries: the first 3, then 5.
                for (Modalidade mod : modalidades){
                    sameModalidade = false;
                    for (Modalidade filteredMod : filteredModalidades)
                        if (filteredMod.mModalidadeId.equals(mod.mModalidadeId)) sameModalidade = true;
                    if(!sameModalidade) filteredModalidades.add(mod);
                }
                break;
            case TABELA:
                // In this case pageSelector is TABELA, so the table keys are read. If either
                // selection resolves to null, the filtered list stays empty.
                Divisao divisao = DivisaoHelper.getInstance().getDivisaoByServerId(AppPreferences.getStringWithDefault(pageSelector.equals(PageSelector.TABELA) ? "settings_div_tabela_selected" : "settings_div_calendar_selected", "-1"));
                Sexo sexo = SexoHelper.getInstance().getSexoById(AppPreferences.getStringWithDefault(pageSelector.equals(PageSelector.TABELA) ? "settings_sex_tabela_selected" : "settings_sex_calendar_selected", "-1"));
                if((divisao != null) && (sexo != null))
                    for (Modalidade mod : modalidades)
                        if ((mod.mDivisao.mId.equals(divisao.mId)) && (mod.mSexo.mId.equals(sexo.mId)))
                            if(mod.mHasChaveamento) filteredModalidades.add(mod);
                break;
            case FULL:
                filteredModalidades.addAll(modalidades);
                break;
        }

        return filteredModalidades;
    }

    public void selectModalidade(int index)
    {
        if (getFilteredModalidades() != null && index >=0 && index<getFilteredModalidades().size())
        {
            Modalidade mod = getFilteredModalidades().get(index);
            // Every mode other than TABELA, including FULL, writes the calendar key.
            String key = (pageSelector.equals(PageSelector.TABELA)) ? "settings_mod_tabela_selected" : "settings_mod_calendar_selected";
            AppPreferences.putString(key, "" + mod.mModalidadeId);
        }
    }

    /**
     * Looks in the filtered view for a record with the same mModalidadeId and Divisao but a
     * different Sexo, and selects it. With no match or a null argument, index 0 is selected.
     */
    public void selectOtherSexo(Modalidade mod)
    {
        int idx = 0;
        List<Modalidade> modalidades = getFilteredModalidades();

        // Only filter if param is not null.
        if (mod != null)
        {
            for (int i = 0; i < modalidades.size(); i++)
            {
                Modalidade mItem = modalidades.get(i);
                if (mItem.mModalidadeId.equals(mod.mModalidadeId)
                        && mItem.mDivisao.equals(mod.mDivisao)
                        && !mItem.mSexo.equals(mod.mSexo) )
                {
                    idx = i;
                    break;
                }
            }
        }

        selectModalidade(idx);
    }

    public void loadModalidades(String dbVersion)
    {
        if(instance != null) {
            if(modalidades != null) {
                modalidades.clear();
                modalidades.addAll(Modalidade.getAllFromDatabase(dbVersion));
            }

            // The mode is switched for each step so the lookup searches that page's view and
            // selectModalidade writes that page's key. A missing or stale selection falls back to
            // the first filtered record. The instance is left in TABELA mode afterwards.
            instance.pageSelector = PageSelector.CALENDARIO;
            Modalidade selectedCalendar = getModalidadeById(AppPreferences.getStringWithDefault("settings_mod_calendar_selected", "-1"));
            if (selectedCalendar == null) {
                selectModalidade(0);
            }

            instance.pageSelector = PageSelector.TABELA;
            Modalidade selectedTabela = getModalidadeById(AppPreferences.getStringWithDefault("settings_mod_tabela_selected", "-1"));
            if (selectedTabela == null) {
                selectModalidade(0);
            }
        }
    }

    public boolean hasModalidades(boolean atLeastOne)
    {
        if (getFilteredModalidades() == null) return false;

        if (atLeastOne)
            return getFilteredModalidades().size() >= 1;

        return getFilteredModalidades().size() > 1;
    }

    public Modalidade getFirstModalidade()
    {
        Log.d("DevTag", "getModalidades : " + getFilteredModalidades().size());

        if (getFilteredModalidades() != null && getFilteredModalidades().size() > 0)
            return getFilteredModalidades().get(0);

        return null;
    }

    /**
     * Mirrors selectOtherSexo: it looks for the same mModalidadeId and Sexo with a different
     * Divisao, otherwise index 0.
     */
    public void selectOtherDivisao(Modalidade mod)
    {
        List<Modalidade> modalidades = getFilteredModalidades();
        int idx = 0;

        if (mod != null)
        {
            for (int i = 0; i < modalidades.size(); i++)
            {
                Modalidade mItem = modalidades.get(i);
                if (   mItem.mModalidadeId.equals(mod.mModalidadeId)
                        && mItem.mSexo.equals(mod.mSexo)
                        && !mItem.mDivisao.equals(mod.mDivisao)
                        )
                {
                    idx = i;
                    break;
                }
            }
        }

       selectModalidade(idx);
    }

    public boolean hasSpecialUi(String modalidadeID)
    {
        Modalidade mod = getModalidadeById(modalidadeID);
        if (mod != null) return mod.mHasSpecialUI;

        return false;
    }

    /**
     * Searches only the filtered view. In TABELA mode, a record without mHasChaveamento or outside
     * the selected division and sexo is not found.
     */
    public Modalidade getModalidadeById(String modalidadeID)
    {
        List<Modalidade> modalidades = getFilteredModalidades();

        if (modalidades != null)
            for (Modalidade mod : modalidades)
                if (mod.mModalidadeId.equals(modalidadeID)) return mod;

        return null;
    }

    /**
     * Names follow the same filters as getFilteredModalidades. CALENDARIO also drops repeated
     * names, TABELA appends a trailing space to each name, and FULL returns an empty list.
     */
    public List<String> getModalidadeNames()
    {
        List<String> list = new ArrayList<>();

        switch (pageSelector)
        {
            case CALENDARIO:
                for (Modalidade mod : getFilteredModalidades())
                {
                    String name = mod.mNome;
                    if (!list.contains(name)) list.add(name);
                }
                break;
            case TABELA:
                Divisao divisao = DivisaoHelper.getInstance().getDivisaoByServerId(AppPreferences.getStringWithDefault(pageSelector.equals(PageSelector.TABELA) ? "settings_div_tabela_selected" : "settings_div_calendar_selected", "-1"));
                Sexo sexo = SexoHelper.getInstance().getSexoById(AppPreferences.getStringWithDefault(pageSelector.equals(PageSelector.TABELA) ? "settings_sex_tabela_selected" : "settings_sex_calendar_selected", "-1"));

                if ((divisao != null) && (sexo != null)) {
                    for (Modalidade mod : modalidades)
                        if ((mod.mDivisao.mId.equals(divisao.mId)) && (mod.mSexo.mId.equals(sexo.mId)))
                            if (mod.mHasChaveamento) list.add(mod.mNome + " ");
                }
                break;
            case FULL:
                break;
        }

        return list;
    }

    public int getSelectedIndex()
    {
        if (getFilteredModalidades() != null) {
            // Returns 0 when the saved id is not in the current view, matching the fallback in
            // loadModalidades.
            String selectedId = AppPreferences.getStringWithDefault(pageSelector.equals(PageSelector.TABELA) ? "settings_mod_tabela_selected" : "settings_mod_calendar_selected", "-1");
            int i = 0;
            for (Modalidade mod : getFilteredModalidades()) {
                if (selectedId.equals(mod.mModalidadeId)) return i;
                i++;
            }
        }

        return 0;
    }

    public Modalidade getModalidadeByRecordId(String recordId)
    {
        List<Modalidade> modalidades = getFilteredModalidades();

        if (modalidades != null)
            for (Modalidade mod : modalidades)
                if (mod.mId.equals(recordId)) return mod;

        return null;
    }

    /**
     * Unlike the other lookups, this scans the unfiltered list, so its result does not depend on
     * the page mode.
     */
    public boolean isEstatistica(String recordId)
    {
        if (modalidades != null)
            for (Modalidade mod : modalidades)
                if (mod.mId.equals(recordId)) return "estatistica".equals(mod.mTipoMod);

        return false;
    }
}
