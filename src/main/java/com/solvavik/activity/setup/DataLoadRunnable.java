/*
 * Reloads every cached data set for one event on a worker thread, then reports back to
 * SetupSelectFragment. SetupSelectFragment.loadEvent starts it only when the chosen event already
 * exists in the local database. It refreshes the helper singletons one after another, resolves the
 * stored university and then calls onResult(true), which hands control to SetupDelayTask.
 */
package com.solvavik.activity.setup;

import android.content.Context;
import android.text.TextUtils;

import com.solvavik.helper.AlojamentoHelper;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.JogoHelper;
import com.solvavik.helper.FestaHelper;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.helper.MarcacaoHelper;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.ParceiroHelper;
import com.solvavik.helper.SexoHelper;
import com.solvavik.helper.UniversidadeHelper;

class DataLoadRunnable implements Runnable {

    /**
     * The fragment's selectedUniversity is written here from the worker thread and read later by
     * SetupDelayTask on the UI thread.
     */
    final SetupSelectFragment owner;

    private String eventId = null;
    private String selectedUniId = null;
    private Context context = null;

    DataLoadRunnable(final SetupSelectFragment owner, final Context context, final String eventId,
                     final String selectedUni) {
        this.owner = owner;
        this.context = context;
        this.eventId = eventId;
        this.selectedUniId = selectedUni;
    }

    @Override
    public void run() {
        // With no context or an empty event id nothing is loaded and onResult is never called.
        if (context != null && !TextUtils.isEmpty(eventId)) {
            JogoHelper.getInstance().refresh();

            GinasioHelper.getInstance().loadGinasios(eventId);

            AlojamentoHelper.getInstance().loadAlojamentos(eventId);

            FestaHelper.getInstance().loadFestas(eventId);

            ParceiroHelper.getInstance().loadParceiros(eventId);

            ModalidadeHelper.getInstance().loadModalidades(eventId);

            SexoHelper.getInstance().loadSexos(eventId);

            DivisaoHelper.getInstance().loadDivisoes(eventId);

            UniversidadeHelper.getInstance().loadUniversidades(eventId);

            // This runs after loadUniversidades for this event, so the lookup sees the list loaded
            // for the new event.
            if (!TextUtils.isEmpty(selectedUniId)) {
                owner.selectedUniversity = UniversidadeHelper.getInstance().getUniversidadeById(selectedUniId);
            }

            MarcacaoHelper.getInstance().reload();

            owner.onResult(true);
        }
    }
}
