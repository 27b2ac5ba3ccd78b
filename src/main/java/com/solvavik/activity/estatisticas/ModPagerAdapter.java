/*
 * Supplies the tab pages for one modality: each entry becomes an EstatisticaModFragment, and its
 * tab title is built from the sex and division names. The constructor sorts the given list by id,
 * so fragments and titles all follow that order.
 */
package com.solvavik.activity.estatisticas;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.SexoHelper;
import com.solvavik.models.Estatistica;

import java.util.Collections;
import java.util.List;

public class ModPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "u";

    private List<Estatistica.EstMod> mods;

    public ModPagerAdapter(FragmentManager fm, List<Estatistica.EstMod> mods) {
        super(fm);
        this.mods = mods;

        // Collections.sort reorders the list passed in, so the caller's list is reordered as well.
        Collections.sort(this.mods, new ModIdComparator(this));
    }

    @Override
    public Fragment getItem(int position) {

        Log.d(TAG, "Get item : " + position);

        Fragment item = null;
        // An out-of-range position returns null instead of a fragment.
        if (position >= 0 && position < mods.size()) {

            // get mod
            Estatistica.EstMod mod = mods.get(position);

            item = EstatisticaModFragment.newInstance();
            ((EstatisticaModFragment)item).setMod(mod);
        }

        return item;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mods != null) {
            count = mods.size();
        }
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence sequence = "";
        if (mods != null && position >= 0 && position < mods.size()) {

            Estatistica.EstMod mod = mods.get(position);
            StringBuilder sb = new StringBuilder();
            // Title parts depend on global helpers: the sex name is added only when more than one
            // sex exists, and " - " plus the division name only when divisions exist. With sex "M"
            // and division "A", the title is "M - A".
            if (SexoHelper.getInstance().hasMultiple()) {
                sb.append(mod.getmSexoName());
            }
            if (DivisaoHelper.getInstance().hasDivisoes(false)) {
                sb.append(" - ");
                sb.append(mod.getmDivisaoName());
            }
            sequence = sb.toString();
        }
        return sequence;
    }
}
