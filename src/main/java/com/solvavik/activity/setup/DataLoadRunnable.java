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

/**
 * Loads all data for an event already stored locally and then reports success to the fragment.
 * Runs on a plain thread.
 */
class DataLoadRunnable implements Runnable {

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
        // With no context or event id nothing is loaded and onResult is never called, so the
        // loading dialog stays open.
        if (context != null && !TextUtils.isEmpty(eventId)) {
            // Refreshed before the per-event loads below.
            JogoHelper.getInstance().refresh();

            final GinasioHelper ginasioHelper = GinasioHelper.getInstance();
            ginasioHelper.loadGinasios(eventId);

            final AlojamentoHelper alojamentoHelper = AlojamentoHelper.getInstance();
            alojamentoHelper.loadAlojamentos(eventId);

            final FestaHelper festaHelper = FestaHelper.getInstance();
            festaHelper.loadFestas(eventId);

            final ParceiroHelper parceiroHelper = ParceiroHelper.getInstance();
            parceiroHelper.loadParceiros(eventId);

            final ModalidadeHelper modalidadeHelper = ModalidadeHelper.getInstance();
            modalidadeHelper.loadModalidades(eventId);

            final SexoHelper sexoHelper = SexoHelper.getInstance();
            sexoHelper.loadSexos(eventId);

            final DivisaoHelper divisaoHelper = DivisaoHelper.getInstance();
            divisaoHelper.loadDivisoes(eventId);

            final UniversidadeHelper universidadeHelper = UniversidadeHelper.getInstance();
            // Universities must be loaded before the selected one is looked up by id below.
            universidadeHelper.loadUniversidades(eventId);

            if (!TextUtils.isEmpty(selectedUniId)) {
                // Written from this worker thread and read later in SetupDelayTask on the UI
                // thread.
                owner.selectedUniversity = UniversidadeHelper.getInstance().getUniversidadeById(selectedUniId);
            }

            final MarcacaoHelper marcacaoHelper = MarcacaoHelper.getInstance();
            // Reloaded last, after every per-event table.
            marcacaoHelper.reload();

            // Always reports true; no failure path exists here.
            owner.onResult(true);
        }
    }
}
