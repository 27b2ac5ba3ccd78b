package com.solvavik.activity.local;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;

import com.solvavik.helper.AlojamentoHelper;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.helper.ParceiroHelper;
import com.solvavik.models.Ginasio;
import com.solvavik.models.Local;

import java.util.List;

/**
 * Page positions are compact: only types with data get a page, and each position maps to the next
 * type in enum order that has data.
 */
class LocalPagerAdapter extends FragmentPagerAdapter {

    LocalPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    private boolean hasGinasios() {
        List<Ginasio> list = GinasioHelper.getInstance().getGinasios();
        return list != null && list.size() > 0;
    }

    // Returns the first type from the given position on that has data to show
    private Local.LocalTypes findAvailableType(int position) {
        switch (Local.LocalTypes.values()[position]) {
            case JOGOS: {
                // Checks a different call than hasGinasios() below; getCount() and this must agree on
                // which types have data, or page count and titles drift apart.
                if (GinasioHelper.getInstance().hasGinasios(true)) {
                    return Local.LocalTypes.JOGOS;
                }
                break;
            }
            case ALOJAS: {
                if (AlojamentoHelper.getInstance().hasAlojamentos()) {
                    return Local.LocalTypes.ALOJAS;
                }
                break;
            }
            case PARCEIROS: {
                if (ParceiroHelper.getInstance().hasParceiros()) {
                    return Local.LocalTypes.PARCEIROS;
                }
                break;
            }
        }
        // Example: with no ginasios, position 0 moves on to ALOJAS, assuming enum order JOGOS,
        // ALOJAS, PARCEIROS.
        return findAvailableType(position + 1);
    }

    // The type of the given page: page 0 takes the first type with data, each next page the next
    // one after it, e.g. with no ginasios page 0 is ALOJAS and page 1 PARCEIROS.
    private Local.LocalTypes findPageType(int page) {
        Local.LocalTypes type = findAvailableType(0);
        for (int i = 0; i < page; i++) {
            type = findAvailableType(type.ordinal() + 1);
        }
        return type;
    }

    @Override
    public Fragment getItem(int position) {

        LocalListFragment listFragment = new LocalListFragment();
        listFragment.setType(findPageType(position));

        return listFragment;
    }

    @Override
    public int getCount() {

        int count = 0;

        if (hasGinasios())
            count++;

        if (AlojamentoHelper.getInstance().hasAlojamentos())
            count++;

        if (ParceiroHelper.getInstance().hasParceiros())
            count++;


        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return findPageType(position).getTitle();
    }
}
