/*
 * Cursor adapter for the search suggestions; each row is a platform single-text list item showing
 * the player's name in upper case.
 */
package com.solvavik.activity.estatisticas;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cursoradapter.widget.CursorAdapter;

class SuggestionsAdapter extends CursorAdapter {
    final EstatisticaAtletaFragment fragment;

    SuggestionsAdapter(EstatisticaAtletaFragment fragment, Context context,
                       Cursor cursor) {
        // Flags of 0 mean no auto-requery and no content observer, so rows change only through
        // changeCursor.
        super(context, cursor, 0);
        this.fragment = fragment;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The view comes from newView, whose platform layout's root is a text view.
        final AppCompatTextView tv = (AppCompatTextView) view;
        // The name is upper-cased with the default locale, so "abc" shows as "ABC".
        if (tv != null) {
            // column 2 holds the player's name
            tv.setText(cursor.getString(2).toUpperCase());
        }
    }
}
