/*
 * Binds each JogoEspecificoJogador of the list to a row that shows its classification, athlete
 * name, value and university logo. getView inflates the layout only when it is given no recycled
 * row. In that case it caches the row's four views in a JogoEspecificoHolder stored as the row
 * tag, so recycled rows skip the view lookups. The logo comes from the university that
 * UniversidadeHelper finds by id, and ImageLoader loads it.
 */
package com.solvavik.activity.jogoespecifico;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.JogoEspecificoJogador;
import com.solvavik.models.Universidade;
import com.solvavik.util.ImageLoader;

import java.util.List;

public class JogoEspecificoAdapter extends ArrayAdapter<JogoEspecificoJogador> {

    private Context context;
    private int layoutRes;
    private LayoutInflater inflater;
    /**
     * Appended to the value only when the player has a classification; for example a suffix of "
     * s" turns a value of 9.8 into "9.8 s".
     */
    private String suffix;

    public JogoEspecificoAdapter(Context context, int layoutRes,
                                 List<JogoEspecificoJogador> list,
                                 String displaySuffix) {
        super(context, layoutRes, list);
        this.context = context;
        this.suffix = displaySuffix;
        this.layoutRes = layoutRes;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        JogoEspecificoHolder holder;
        if (row == null) {
            row = inflater.inflate(this.layoutRes, parent, false);
            holder = new JogoEspecificoHolder();

            holder.universityView = row.findViewById(R.id.jogo_especifico_jogador_uni);
            holder.athleteView = row.findViewById(R.id.jogo_especifico_jogador_atleta);
            holder.valueView = row.findViewById(R.id.jogo_especifico_jogador_valor);
            holder.logoView = row.findViewById(R.id.jogo_especifico_jogador_uni_img);
            row.setTag(holder);
        }
        else
            holder = (JogoEspecificoHolder)row.getTag();

        JogoEspecificoJogador aJogador = getItem(position);
        if (aJogador != null)
        {
            // The literal text "null" also counts as no classification; such rows show "-" and the
            // bare value without the suffix.
            if (TextUtils.isEmpty(aJogador.mClassificacao) ||
                    aJogador.mClassificacao.equals("null"))
            {
                holder.universityView.setText("-");
                holder.valueView.setText(aJogador.mValor);
            }
            else
            {
                holder.universityView.setText(aJogador.mClassificacao);
                holder.valueView.setText(aJogador.mValor + suffix);
            }

            Universidade aUni = UniversidadeHelper.getInstance().getUniversidadeById(aJogador.mUniversidade);
            // Hidden when the id matches no university, so a recycled row never keeps another
            // player's logo.
            holder.logoView.setVisibility((aUni == null) ? View.GONE : View.VISIBLE);
            if (aUni != null)
                ImageLoader.loadUrlImage(this.context, aUni.mLogoUrl, holder.logoView,
                        R.drawable.jogo_no_icon);

            holder.athleteView.setText(aJogador.mNome);
        }
        return row;

    }
}
