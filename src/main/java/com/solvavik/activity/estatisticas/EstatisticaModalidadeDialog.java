/*
 * Dialog that shows the ranked highlights for one modalidade and marcacao type, whose ids and
 * title come from its arguments bundle. When the view is created, it builds the list with a new
 * DestaqueAdapter and starts an EstatisticaLoadTask with itself as listener. onDataLoaded then
 * fills the adapter, hides the loading view, and shows the empty view when nothing came back.
 */
package com.solvavik.activity.estatisticas;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.jjm2019.R;
import com.solvavik.models.EstatisticaMod;

import org.json.JSONArray;

public class EstatisticaModalidadeDialog extends DialogFragment implements EstatisticaDataListener {

    /**
     * Each argument getter returns an empty string when the fragment has no arguments or the key
     * is missing. A key stored with a null value still returns null.
     */
    private String getMarcacaoId() {
            final Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("bundle_key_marcacao_id")) {
            return bundle.getString("bundle_key_marcacao_id");
        }
        return "";
    }

    private String getEvtModId() {
            final Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("bundle_key_evt_mod_id")) {
            return bundle.getString("bundle_key_evt_mod_id");
        }
        return "";
    }

    private String getModTitle() {
            final Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("bundle_key_mod_title")) {
            return bundle.getString("bundle_key_mod_title");
        }
        return "";
    }

    private DestaqueAdapter destaqueAdapter;

    private void loadStats() {
        new EstatisticaLoadTask(getEvtModId(), getMarcacaoId(), this).execute();
    }

    private void showStats(JSONArray jsonArray) {
        // The adapter exists only after setupList has run; a result that arrives before then is
        // dropped.
        if (destaqueAdapter != null) {
            destaqueAdapter.setItems(EstatisticaMod.fromJson(jsonArray));
        }
    }

    private void bindTitle(View view) {
        if (view != null) {
            ((TextView) view.findViewById(R.id.estatistica_mod_title)).setText(getModTitle());
        }
    }

    private void setupList(View view) {
        if (view != null) {
            final RecyclerView list = view.findViewById(R.id.estatistica_mod_list);
            list.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The adapter is assigned before loadStats starts the task, so the callback has
            // somewhere to put the rows.
            this.destaqueAdapter = new DestaqueAdapter();
            list.setAdapter(destaqueAdapter);
            loadStats();
        }
    }

    private void hideLoading(View view) {
        if (view != null) {
            view.findViewById(R.id.estatistica_mod_loading).setVisibility(View.GONE);
        }
    }

    private void showEmpty(View view) {
        if (view != null) {
            view.findViewById(R.id.estatistica_mod_empty).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.dialog_estatistica_mod, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupList(view);
        bindTitle(view);
    }

    @Override
    public void onDataLoaded(JSONArray data) {
        showStats(data);
        // getView() can be null if the view was destroyed during the load. The helpers below then
        // do nothing.
        hideLoading(getView());
        // A null result and an empty array both show the empty view.
        if (data == null || data.length() == 0) {
            showEmpty(getView());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        // requestFeature must run before the window gets its content. onCreateDialog runs before
        // the fragment's view is attached, so removing the title is allowed here.
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }
}
