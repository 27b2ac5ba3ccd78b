/*
 * Feeds the modalidade tabs of the universidade stats screen with one UniversityStatsFragment per
 * EstatisticaModalidade. The list is sorted by tab title when the adapter is built.
 */
package com.solvavik.activity.estatisticas;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solvavik.general.KnApplication;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.EstatisticaModalidade;
import com.solvavik.models.Modalidade;

import java.util.Collections;
import java.util.List;

public class ModalidadePagerAdapter extends FragmentStatePagerAdapter {

    private List<EstatisticaModalidade> modalidades;

    public ModalidadePagerAdapter(final FragmentManager fragmentManager, final List<EstatisticaModalidade> items) {
        super(fragmentManager);
        modalidades = items;
        // This sorts the caller's list in place, so its order changes for anyone else holding it.
        Collections.sort(modalidades, new ModalidadeComparator(this));
    }

    String getModalidadeTitle(final String modId) {
        final Modalidade mod = ModalidadeHelper.getInstanceForPage(ModalidadeHelper.PageSelector.FULL).getModalidadeByRecordId(modId);
        if (mod != null) {
            // Adding the sexo display name gives two modalidades with the same name but different
            // sexo distinct titles.
            return mod.mNome + " " + mod.mSexo.mNomeExibicao;
        }
        // Unknown ids get this shared fallback, both as tab title and as sort key.
        return KnApplication.getStringById(R.string.tabela_modalidade_title);
    }

    @Override
    public Fragment getItem(final int position) {
        final UniversityStatsFragment fragment = new UniversityStatsFragment();
        fragment.setStats(modalidades.get(position));
        return fragment;
    }

    @Override
    public int getCount() {
        return modalidades != null ? modalidades.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        if (modalidades != null && position >= 0 && position < modalidades.size()) {
            return getModalidadeTitle(modalidades.get(position).getModalidadeId());
        }
        return KnApplication.getStringById(R.string.tabela_modalidade_title);
    }
}
