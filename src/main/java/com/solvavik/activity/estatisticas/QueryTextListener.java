/*
 * Routes SearchView text to the athlete search: a submit searches any non-empty text, while typing
 * searches only past three characters and otherwise calls searchPlayers with null.
 */
package com.solvavik.activity.estatisticas;

import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;

class QueryTextListener implements SearchView.OnQueryTextListener {
    final EstatisticaAtletaFragment fragment;

    QueryTextListener(EstatisticaAtletaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (!TextUtils.isEmpty(query)) {
            fragment.searchPlayers(query);
        }
        // false lets SearchView keep its default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // The length must exceed 3: "abc" sends null, while "abcd" sends the query.
        if (query != null && query.length() > 3) {
            fragment.searchPlayers(query);
        } else {
            fragment.searchPlayers(null);
        }
        return false;
    }
}
