/*
 * Renders the group-stage standings of the current fase as one card per group, stacked in the
 * fragment's main vertical layout. addGrupos walks the fase's groups, and addGrupo inflates a card
 * for each one. Each card gets a header row of up to twelve column labels and one inflated row per
 * university with up to twelve values. Labels and values are matched by list index, and any view
 * whose text is empty is hidden. The fase is shared state: setFase stores it for onCreateView to
 * draw, while updateFase stores it and, once a view exists, clears and redraws the cards.
 */
package com.solvavik.activity.tabela;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Fase;
import com.solvavik.models.FaseGrupoUniversidade;
import com.solvavik.models.JogoFaseGrupo;
import com.solvavik.models.Universidade;
import com.solvavik.util.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabelaGruposFragment extends Fragment
{
    private static final String logTag = "r";

    /**
     * Groups to draw; a null fase or null mGrupos yields a layout with no cards.
     */
    private Fase fase;

    /**
     * Appends one card per group in mGrupos order; it only adds, so callers clear mainLayout first
     * when redrawing.
     */
    private void addGrupos(LinearLayout mainLayout)
    {
        if(fase != null && fase.mGrupos != null)
        {

            for(JogoFaseGrupo grupo : fase.mGrupos)
            {
                addGrupo(mainLayout, grupo.evtUnivs, grupo.grupoLabel);
            }
        }
    }

    /**
     * Needs the fragment attached, since it uses getActivity() for the inflater and resources; an
     * empty grupo still adds a card with its label and the four fixed headers but no rows.
     */
    private void addGrupo(LinearLayout mainLayout, List<FaseGrupoUniversidade> grupo, String grupoLabel)
    {
        final LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // Inflated with no parent, so the root's XML layout params are not applied; the params
        // built below give the card full width, wrapped height and the same margin on every side.
        final CardView card = (CardView) layoutInflater.inflate(R.layout.tabela_grupo_row, null);

        // set card margin

        int margin = (int) getActivity().getResources().getDimension(R.dimen.margin_8);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = margin;
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.bottomMargin = margin;

        card.setLayoutParams(layoutParams);



        // Header labels by column index: four fixed ones first, then any custom names, in the same
        // index order as each row's values below.
        List<String> campos = new ArrayList<>();
        campos.add("P");
        campos.add("J");
        campos.add("E");
        campos.add("D");

        // Custom column names come only from the first university of the group; an empty group
        // has none and keeps the four fixed columns.
        FaseGrupoUniversidade primeiroGrupoUni = grupo.isEmpty() ? null : grupo.get(0);
        if(primeiroGrupoUni != null && !TextUtils.isEmpty(primeiroGrupoUni.ordemCamposPersonalizados))
        {
            // split drops trailing empty pieces, so "V,SG," adds two names: campos becomes [P, J,
            // E, D, V, SG], t5 shows V, the saldo header shows SG, and t7 to t12 are hidden.
            campos.addAll(Arrays.asList(primeiroGrupoUni.ordemCamposPersonalizados.split(",")));
        }

        // Configura headers

        TextView textView = card.findViewById(R.id.t1);
        // Each header slot takes the label at its index, or an empty string past the end, and the
        // visibility check then hides empty slots; an empty piece from a doubled comma also hides
        // its column.
        textView.setText(campos.size() > 0 ? campos.get(0) : "");
        textView.setVisibility(TextUtils.isEmpty(textView.getText()) ? View.GONE : View.VISIBLE);

        textView = card.findViewById(R.id.t2);
        textView.setText(campos.size() > 1 ? campos.get(1) : "");
        textView.setVisibility(TextUtils.isEmpty(textView.getText()) ? View.GONE : View.VISIBLE);

        textView = card.findViewById(R.id.t3);
        textView.setText(campos.size() > 2 ? campos.get(2) : "");
        textView.setVisibility(TextUtils.isEmpty(textView.getText()) ? View.GONE : View.VISIBLE);

        textView = card.findViewById(R.id.tabela_empate_title);
        textView.setText(campos.size() > 3 ? campos.get(3) : "");
        textView.setVisibility(TextUtils.isEmpty(textView.getText()) ? View.GONE : View.VISIBLE);

        textView = card.findViewById(R.id.t5);
        textView.setText(campos.size() > 4 ? campos.get(4) : "");
        textView.setVisibility(TextUtils.isEmpty(textView.getText()) ? View.GONE : View.VISIBLE);

        textView = card.findViewById(R.id.tabela_grupo_header_saldo);
        textView.setText(campos.size() > 5 ? campos.get(5) : "");
        textView.setVisibility(TextUtils.isEmpty(textView.getText()) ? View.GONE : View.VISIBLE);

        textView = card.findViewById(R.id.t7);
        textView.setText(campos.size() > 6 ? campos.get(6) : "");
        textView.setVisibility(TextUtils.isEmpty(textView.getText()) ? View.GONE : View.VISIBLE);

        textView = card.findViewById(R.id.t8);
        textView.setText(campos.size() > 7 ? campos.get(7) : "");
        textView.setVisibility(TextUtils.isEmpty(textView.getText()) ? View.GONE : View.VISIBLE);

        textView = card.findViewById(R.id.t9);
        textView.setText(campos.size() > 8 ? campos.get(8) : "");
        textView.setVisibility(TextUtils.isEmpty(textView.getText()) ? View.GONE : View.VISIBLE);

        textView = card.findViewById(R.id.t10);
        textView.setText(campos.size() > 9 ? campos.get(9) : "");
        textView.setVisibility(TextUtils.isEmpty(textView.getText()) ? View.GONE : View.VISIBLE);

        textView = card.findViewById(R.id.t11);
        textView.setText(campos.size() > 10 ? campos.get(10) : "");
        textView.setVisibility(TextUtils.isEmpty(textView.getText()) ? View.GONE : View.VISIBLE);

        textView = card.findViewById(R.id.t12);
        textView.setText(campos.size() > 11 ? campos.get(11) : "");
        textView.setVisibility(TextUtils.isEmpty(textView.getText()) ? View.GONE : View.VISIBLE);


        // Adiciona linhas com os dados para cada grupo


        LinearLayout grid = card.findViewById(R.id.tabela_grupo_row_grid);
        grid.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        TextView headerName;

        headerName = card.findViewById(R.id.tabela_grupo_header_name);
        // The group label is set only when the card layout contains this view.
        if(headerName != null)
        {
            headerName.setText(grupoLabel);
        }

        List<String> valores;

        for(FaseGrupoUniversidade grupoUniversidade : grupo)
        {
            // Fresh list per university: indexes 0 to 3 hold pontos, jogos, empates and derrotas,
            // lining up with P, J, E, D; the row's own raw custom values follow, so a raw "4,+3"
            // fills indexes 4 and 5.
            valores = new ArrayList<>();
            valores.add("" + grupoUniversidade.pontos);
            valores.add("" + grupoUniversidade.jogos);
            valores.add("" + grupoUniversidade.empates);
            valores.add("" + grupoUniversidade.derrotas);

            if(!TextUtils.isEmpty(grupoUniversidade.camposPersonalizadosRaw))
            {
                valores.addAll(Arrays.asList(grupoUniversidade.camposPersonalizadosRaw.split(",")));
            }

            // A new row per university, inflated without a parent and added to the grid at the end
            // of the loop, so nothing carries over between universities.
            final LinearLayout grupoRow = (LinearLayout) layoutInflater.inflate(R.layout.tabela_grupo_row_uni, null);

            TextView itemName = grupoRow.findViewById(R.id.tabela_grupo_item_name);
            TextView itemPoints = grupoRow.findViewById(R.id.tabela_grupo_item_points);
            TextView itemJogos = grupoRow.findViewById(R.id.tabela_grupo_item_jogos);
            TextView itemVitoria = grupoRow.findViewById(R.id.tabela_grupo_item_vitorias);
            TextView itemEmpates = grupoRow.findViewById(R.id.tabela_grupo_item_empates);
            TextView itemDerrotas = grupoRow.findViewById(R.id.tabela_grupo_item_derrotas);
            TextView itemSaldo = grupoRow.findViewById(R.id.tabela_grupo_item_saldo);

            TextView t6 = grupoRow.findViewById(R.id.t6);
            TextView t7 = grupoRow.findViewById(R.id.t7);
            TextView t8 = grupoRow.findViewById(R.id.t8);
            TextView t9 = grupoRow.findViewById(R.id.t9);
            TextView t10 = grupoRow.findViewById(R.id.t10);
            TextView t11 = grupoRow.findViewById(R.id.t11);

            ImageView itemImg = grupoRow.findViewById(R.id.tabela_grupo_item_img);

            itemName.setText(grupoUniversidade.nome);

            // Twelve value slots run from itemPoints at index 0 to t11 at index 11; a slot past
            // the end of valores or holding an empty piece is hidden, and values beyond index 11
            // are not shown.
            itemPoints.setText(valores.size() > 0 ? valores.get(0) : "");
            itemPoints.setVisibility(TextUtils.isEmpty(itemPoints.getText()) ? View.GONE : View.VISIBLE);

            itemJogos.setText(valores.size() > 1 ? valores.get(1) : "");
            itemJogos.setVisibility(TextUtils.isEmpty(itemJogos.getText()) ? View.GONE : View.VISIBLE);

            itemVitoria.setText(valores.size() > 2 ? valores.get(2) : "");
            itemVitoria.setVisibility(TextUtils.isEmpty(itemVitoria.getText()) ? View.GONE : View.VISIBLE);

            itemEmpates.setText(valores.size() > 3 ? valores.get(3) : "");
            itemEmpates.setVisibility(TextUtils.isEmpty(itemEmpates.getText()) ? View.GONE : View.VISIBLE);

            itemDerrotas.setText(valores.size() > 4 ? valores.get(4) : "");
            itemDerrotas.setVisibility(TextUtils.isEmpty(itemDerrotas.getText()) ? View.GONE : View.VISIBLE);

            itemSaldo.setText(valores.size() > 5 ? valores.get(5) : "");
            itemSaldo.setVisibility(TextUtils.isEmpty(itemSaldo.getText()) ? View.GONE : View.VISIBLE);

            t6.setText(valores.size() > 6 ? valores.get(6) : "");
            t6.setVisibility(TextUtils.isEmpty(t6.getText()) ? View.GONE : View.VISIBLE);

            t7.setText(valores.size() > 7 ? valores.get(7) : "");
            t7.setVisibility(TextUtils.isEmpty(t7.getText()) ? View.GONE : View.VISIBLE);

            t8.setText(valores.size() > 8 ? valores.get(8) : "");
            t8.setVisibility(TextUtils.isEmpty(t8.getText()) ? View.GONE : View.VISIBLE);

            t9.setText(valores.size() > 9 ? valores.get(9) : "");
            t9.setVisibility(TextUtils.isEmpty(t9.getText()) ? View.GONE : View.VISIBLE);

            t10.setText(valores.size() > 10 ? valores.get(10) : "");
            t10.setVisibility(TextUtils.isEmpty(t10.getText()) ? View.GONE : View.VISIBLE);

            t11.setText(valores.size() > 11 ? valores.get(11) : "");
            t11.setVisibility(TextUtils.isEmpty(t11.getText()) ? View.GONE : View.VISIBLE);

            // The logo is looked up by the university's event id; when none is found, no load is
            // made and the row keeps the image from its layout.
            Universidade universidade = UniversidadeHelper.getInstance().findByEventoId(grupoUniversidade.evtUniID);
            if(universidade != null)
            {
                ImageLoader.loadUrlImage(getContext(), universidade.mLogoUrl, itemImg, R.drawable.jogo_no_icon);
            }

            grid.addView(grupoRow);
        }

        mainLayout.addView(card);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.tabela_grupo_item_jogo, container, false);

        LinearLayout mainLayout = root.findViewById(R.id.tabela_grupo_item_jogo_main_layout);

        addGrupos(mainLayout);



        return root;
    }

    /**
     * Only stores the fase and does not redraw, so it belongs before the view is created.
     */
    public void setFase(Fase fase)
    {
        this.fase = fase;
    }

    /**
     * Replaces the cards already in the layout with the new groups.
     */
    public void updateFase(Fase fase)
    {
        // Stored even when there is no view yet, so a later onCreateView draws this fase.
        this.fase = fase;

        View root = getView();
        if(root != null)
        {
            LinearLayout mainLayout = root.findViewById(R.id.tabela_grupo_item_jogo_main_layout);
            // Old cards are removed first, since addGrupos only appends.
            mainLayout.removeAllViews();
            addGrupos(mainLayout);
        }
    }
}
