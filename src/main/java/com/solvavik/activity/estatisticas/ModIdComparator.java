/*
 * Orders modality entries by numeric id, highest first; ModPagerAdapter uses it to order its tabs.
 */
package com.solvavik.activity.estatisticas;

import com.solvavik.models.Estatistica;

import java.util.Comparator;

class ModIdComparator implements Comparator<Estatistica.EstMod> {

    final ModPagerAdapter adapter;

        ModIdComparator(ModPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Estatistica.EstMod estOne, Estatistica.EstMod estTwo) {

        // Ids that do not parse as integers keep MAX_VALUE and sort ahead of all numeric ids, so
        // "3", "10" and "x" are ordered "x", "10", "3".
        int one = Integer.MAX_VALUE;
        int two = Integer.MAX_VALUE;

        try { one = Integer.valueOf(estOne.getId()); }
        catch (Exception ex) {};

        try { two = Integer.valueOf(estTwo.getId()); }
        catch (Exception ex) {};

        // Equal ids, or two that do not parse, compare as equal.
        return Integer.compare(two, one);
    }
}
