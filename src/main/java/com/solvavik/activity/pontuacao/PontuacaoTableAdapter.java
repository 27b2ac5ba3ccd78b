/*
 * Turns a division's score rows into table rows. The constructor puts a header row, built from the
 * first row, in front of the data. Each bind fills the position and title, then shows either the
 * total or one centered column per extra value. The university logo is shown when the row's event
 * id finds one.
 */
package com.solvavik.activity.pontuacao;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.Cache;
import com.solvavik.general.KnApplication;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.PontuacaoDivisao;
import com.solvavik.models.Universidade;
import com.solvavik.util.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PontuacaoTableAdapter extends RecyclerView.Adapter {

    /**
     * Filled only in the constructor; whenever it is not empty, index 0 is the header.
     */
    private final List<PontuacaoDivisao> items = new ArrayList<>();

    public PontuacaoTableAdapter(final List<PontuacaoDivisao> items) {
        this.items.clear();
        // A null or empty input leaves no rows at all, not even the header.
        if(items != null && items.size() > 0) {
            // Header row, its extra columns named after the first row's keys
            PontuacaoDivisao headerRow = new PontuacaoDivisao();
            headerRow.mClassificacao = "#";
            headerRow.mUniEvtId = "";
            headerRow.mTitle = "";
            headerRow.mTotal = "Pts";
            // Without extras on the first row the header has none either, so it shows "Pts" like
            // the rows show their totals.
            headerRow.mExtra = items.get(0).mExtra != null ? new JSONObject() : null;

            // The header labels come from the first row's extra keys, which assumes every row
            // shares them.
            Iterator<String> nameItr = headerRow.mExtra != null ? items.get(0).mExtra.keys() : Collections.<String>emptyIterator();
            while(nameItr.hasNext()) {
                String name = nameItr.next();
                try {
                    // Each extra key maps to itself, so the header shows the key names as its
                    // column labels.
                    headerRow.mExtra.put(name, name);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The header goes into this adapter's own list only, so a page that binds the same
            // list again gets a single header.
            this.items.add(headerRow);

            this.items.addAll(items);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return createPontuacaoViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        bindRow((PontuacaoViewHolder) viewHolder, position);
    }

    public void bindRow(PontuacaoViewHolder holder, int position) {
        PontuacaoDivisao row = items.get(position);

        Context context = KnApplication.getInstance().getApplicationContext();
        // Width in pixels from the dimension resource, cut to an int when it is applied.
        float textWidth = context.getResources().getDimension(R.dimen.divisao_width);

        if (row.mExtra != null) {
            // Clearing first matters because holders are reused; a recycled row would otherwise
            // keep the previous row's columns as well.
            holder.extraLayout.removeAllViews();
            holder.extraLayout.setVisibility(View.VISIBLE);
            Iterator<String> nameItr = row.mExtra.keys();
            while(nameItr.hasNext()) {
                String name = nameItr.next();
                TextView extraTxt = new TextView(context);
                // Every extra column gets the same fixed width, so the columns line up across rows
                // and with the header.
                extraTxt.setWidth((int)textWidth);
                extraTxt.setGravity(Gravity.CENTER);
                extraTxt.setTextColor(Color.DKGRAY);
                try {
                    extraTxt.setText(row.mExtra.getString(name));
                } catch (JSONException e) {
                    // If the value cannot be read, the cell is left empty instead of failing the
                    // bind.
                    extraTxt.setText("");
                }
                holder.extraLayout.addView(extraTxt);
            }
        } else {
            holder.extraLayout.setVisibility(View.GONE);
        }

        holder.posicaoTxt.setText(row.mClassificacao);
        holder.classificacaoTxt.setText(row.mTitle);

        // Rows with extra columns hide the points cell, so the total appears only when there are
        // no extras.
        if (row.mExtra != null) {
            holder.ptsTxt.setVisibility(View.GONE);
        } else {
            holder.ptsTxt.setVisibility(View.VISIBLE);
            holder.ptsTxt.setText(row.mTotal);
        }



        // A null result hides the logo; otherwise the logo URL is loaded, with a fallback icon.
        final Universidade uni = UniversidadeHelper.getInstance().findByEventoId(row.mUniEvtId);
        if (uni != null) {
            holder.uniImg.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlImage(Cache.getContext(), uni.mLogoUrl, holder.uniImg, R.drawable.jogo_no_icon);
        } else {
            holder.uniImg.setVisibility(View.GONE);
        }

    }

    /**
     * The row is inflated without attaching it, because the RecyclerView attaches rows itself.
     */
    public PontuacaoViewHolder createPontuacaoViewHolder(ViewGroup viewGroup, int viewType) {
        View classificacao = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.table_row,
                viewGroup, false);
        return new PontuacaoViewHolder(this, classificacao);
    }

}
