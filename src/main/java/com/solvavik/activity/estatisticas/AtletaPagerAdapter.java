/*
 * Supplies a ViewPager with one AtletaItemFragment page for each entry in an athlete's statistics
 * list. Each tab title comes from the modalidade of the entry at that position. Pages are built on
 * demand in getItem, and because the class extends FragmentStatePagerAdapter, the fragment manager
 * keeps each page's state. The showTitles flag is passed to every page as its home mode.
 */
package com.solvavik.activity.estatisticas;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solvavik.general.KnApplication;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.EstatisticaAtleta;
import com.solvavik.models.Modalidade;

public class AtletaPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "k";

    private boolean showTitles;
    private EstatisticaAtleta atleta;

    public AtletaPagerAdapter(final FragmentManager fragmentManager, final EstatisticaAtleta data, final boolean showTitles) {
        super(fragmentManager);
        atleta = data;
        this.showTitles = showTitles;
    }

    @Override
    public Fragment getItem(int position) {
        Log.d(TAG, "Get item : " + position);
        final AtletaItemFragment fragment = AtletaItemFragment.newInstance();
        // Unlike getCount() and getPageTitle(), this assumes atleta is non-null and the position
        // is in range.
        fragment.setStats(atleta.getEstatisticas().get(position));
        fragment.setHomeMode(showTitles);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null athlete counts as zero pages, so the pager has no positions to ask getItem for.
        return atleta != null ? atleta.getEstatisticas().size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null athlete, an out-of-range position or an unknown modalidade id all fall back to
        // the generic modalidade title string.
        if (atleta != null && position >= 0 && position < atleta.getEstatisticas().size()) {
            // The FULL page helper is used so the lookup by record id covers every modalidade.
            final Modalidade mod = ModalidadeHelper.getInstanceForPage(ModalidadeHelper.PageSelector.FULL).getModalidadeByRecordId(atleta.getEstatisticas().get(position).getModalidadeId());
            if (mod != null) {
                return mod.mNome;
            }
        }
        return KnApplication.getStringById(R.string.tabela_modalidade_title);
    }
}
