/*
 * Saves the university chosen in the configuration spinner for the widget. It maps the displayed
 * name back to a university by a case-insensitive name lookup and stores that university's id in
 * JogoCache under the widget id.
 */
package com.solvavik.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.solvavik.helper.JogoCache;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.models.Universidade;

class UniversitySpinnerListener implements AdapterView.OnItemSelectedListener {

    final AoVivoConfigureActivity activity;
    final ArrayAdapter adapter;

    UniversitySpinnerListener(AoVivoConfigureActivity activity, ArrayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        if (adapter != null) {
            String itemStr = (String) adapter.getItem(pos);
            // A name with no match saves nothing, so any earlier choice stays.
            Universidade universidade = UniversidadeHelper.getInstance().getByNomeIgnoreCase(itemStr);

            if (universidade != null) {
                JogoCache.getInstance().saveStringSetting(activity.widgetId, universidade.mId);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}
}
