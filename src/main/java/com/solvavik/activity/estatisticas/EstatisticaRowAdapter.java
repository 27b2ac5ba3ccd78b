/*
 * Lists marcacao entries, one row per MarcacaoTO, with the marcacao type's name as title and the
 * entry's value beside it. It has two modes. Built from an EstatisticaModalidade, it keeps only
 * entries whose type MarcacaoHelper knows, and it has no click listener. Built from a list and an
 * ItemClickCallback, it inflates a different row layout whose "more" view reports clicks through
 * RowClickListener.
 */
package com.solvavik.activity.estatisticas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.callback.ItemClickCallback;
import com.solvavik.helper.MarcacaoHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.EstatisticaModalidade;
import com.solvavik.models.MarcacaoTO;
import com.solvavik.models.TipoMarcacao;

import java.util.ArrayList;
import java.util.List;

public class EstatisticaRowAdapter extends RecyclerView.Adapter<EstatisticaRowHolder> {
    private List<MarcacaoTO> marcacoes;
    /**
     * RowClickListener reads this through the holder. Whether it is null also selects the row
     * layout in createRow.
     */
    ItemClickCallback rowListener = null;

    /**
     * Entries whose type id MarcacaoHelper can't resolve are dropped here, so every row in this
     * mode gets a title. A null modalidade gives an empty list.
     */
    public EstatisticaRowAdapter(final EstatisticaModalidade modalidade) {
        if (modalidade != null) {
            final List<MarcacaoTO> filteredMarcacoes = new ArrayList<>();
            for (MarcacaoTO mt : modalidade.getMarcacoes()) {
                if (MarcacaoHelper.getInstance().getTipoById(mt.id) != null) {
                    filteredMarcacoes.add(mt);
                }
            }
            marcacoes = filteredMarcacoes;
        } else {
            marcacoes = new ArrayList<>();
        }
    }

    /**
     * The list is kept as passed, not copied or filtered. Rows with unknown types show an empty
     * title and value.
     */
    public EstatisticaRowAdapter(final List<MarcacaoTO> marcacoes, final ItemClickCallback clickListener) {
        this.rowListener = clickListener;
        this.marcacoes = marcacoes;
    }

    @Override
    public int getItemCount() {
        // The second constructor may store a null list, which counts as empty.
        return marcacoes != null ? marcacoes.size() : 0;
    }

    @Override
    public EstatisticaRowHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createRow(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final EstatisticaRowHolder holder, final int position) {
        bindRow(holder, position);
    }

    public void bindRow(EstatisticaRowHolder holder, int position) {
        MarcacaoTO marcacao = marcacoes.get(position);
        TipoMarcacao tipo = MarcacaoHelper.getInstance().getTipoById(marcacao.id);
        if (tipo != null) {
            holder.titleView.setText(tipo.nome);
            holder.valueView.setText(marcacao.value);
        } else {
            holder.titleView.setText("");
            holder.valueView.setText("");
        }
    }

    public EstatisticaRowHolder createRow(ViewGroup viewGroup, int viewType) {
        // Without a click listener, the estatistica_row_jogo layout is used. EstatisticaRowHolder
        // wires clicks only when the inflated layout has an estatistica_more view.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(rowListener == null ? R.layout.estatistica_row_jogo : R.layout.estatistica_row, viewGroup, false);
        return new EstatisticaRowHolder(this, view);
    }
}
