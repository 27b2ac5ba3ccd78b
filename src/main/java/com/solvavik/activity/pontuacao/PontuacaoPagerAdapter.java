/*
 * Builds the scores tabs with one page per division. Each page holds the rows whose conference, or
 * whose division when there is no conference, matches that division's id. In test mode a last page
 * shows every row ranked by total. Titles use the helper's division name and fall back to the
 * division's own name.
 */
package com.solvavik.activity.pontuacao;

import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solvavik.general.KnApplication;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Divisao;
import com.solvavik.models.PontuacaoDivisao;
import com.solvavik.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class PontuacaoPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = "a";

    private List<Divisao> divisoes;
    private List<PontuacaoDivisao> pontuacoes;

    PontuacaoPagerAdapter(final FragmentManager fm,
                                 final List<Divisao> divisoes,
                                 final List<PontuacaoDivisao> pontuacoes) {
        super(fm);
        this.pontuacoes = pontuacoes;
        this.divisoes = divisoes;
        // A null division list becomes empty, which leaves only the test-mode page, if there is
        // one.
        if (this.divisoes == null) {
            this.divisoes = new ArrayList<>();
        }
    }

    /**
     * Returns a new list holding clone() of each row in the same order; getSortedPontuacoes ranks
     * this list.
     */
    public static List<PontuacaoDivisao> cloneList(List<PontuacaoDivisao> list) {
        List<PontuacaoDivisao> clone = new ArrayList<>(list.size());
        for(PontuacaoDivisao item : list) clone.add(item.clone());
        return clone;
    }

    @Override
    public Fragment getItem(int position) {
        Log.d(TAG, "Get item : " + position);
        final PontuacaoDivisaoFragment fragment = PontuacaoDivisaoFragment.newInstance();

        // A position equal to the division count is the all-rows page, which exists only when
        // getCount adds one in test mode.
        if (position == divisoes.size()) {
            fragment.setPontuacoes(getSortedPontuacoes());
        } else if(position < divisoes.size()) {
            List<PontuacaoDivisao> pontuacaoDivisoes = new ArrayList<>();
            for (int i = 0; i < pontuacoes.size(); i++) {
                // Rows with an empty conference are matched by their division instead.
                String slug = TextUtils.isEmpty(pontuacoes.get(i).mConferencia) ?
                        pontuacoes.get(i).mDivisao : pontuacoes.get(i).mConferencia;
                if (slug.equals(divisoes.get(position).mId)) {
                    pontuacaoDivisoes.add(pontuacoes.get(i));
                }
            }
            fragment.setPontuacoes(pontuacaoDivisoes);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (DeviceUtils.isTestMode()) ++count;
        return divisoes.size() + count;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        if (position == divisoes.size()) {
            return KnApplication.getStringById(R.string.division_all);
        }

        final String divisionName = DivisaoHelper.getInstance().
                getDivisaoName(divisoes.get(position).mId);

        return TextUtils.isEmpty(divisionName) ?
                divisoes.get(position).mNome : divisionName;
    }

    /**
     * For example, totals 50, 40, 40 and 30 after the descending sort get positions 1, 2, 2 and 4,
     * because pos also counts the tied rows.
     */
    public List<PontuacaoDivisao> getSortedPontuacoes() {
        List<PontuacaoDivisao> pts = cloneList(pontuacoes);
        Collections.sort(pts, new TotalComparator(this));

        // Rows with the same total share the position of the first of them
        int pos = 0;
        PontuacaoDivisao prevPt = null;
        for (PontuacaoDivisao row : pts) {
            // Ties are found by comparing the total text with equals, so "40" and "040" count as
            // different totals.
            if (prevPt != null && prevPt.mTotal.equals(row.mTotal)) {
                row.mClassificacao = prevPt.mClassificacao;
                ++pos;
            } else {
                ++pos;
                row.mClassificacao = "" + pos;
                prevPt = row;
            }
        }

        return pts;
    }
}
