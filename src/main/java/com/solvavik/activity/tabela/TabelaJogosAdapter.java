/*
 * Turns the shared list of DisplayJogo entries into game rows for a ListView: a game name, two
 * sides with name and logo, and an optional score. getView reuses rows through a JogoViewHolder
 * kept in the view tag and binds them in a fixed order. bindJogo writes placeholder side names and
 * icons, and bindUniversidades overwrites them with the real universities when their ids resolve.
 * setPlacarColors then marks the winning side. Finally the score text is either filled, with
 * penalties appended, or cleared, depending on the result and status. The list is the caller's own
 * instance, so changes to it show after notifyDataSetChanged.
 */
package com.solvavik.activity.tabela;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.solvavik.general.KnApplication;
import com.solvavik.helper.FaseHelper;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.DisplayJogo;
import com.solvavik.models.Fase;
import com.solvavik.models.StatusJogo;
import com.solvavik.models.Universidade;
import com.solvavik.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

class TabelaJogosAdapter extends BaseAdapter
{
    /**
     * Replaced by the constructor's list, which may be null; getCount and getItem treat null as
     * empty.
     */
    private List<DisplayJogo> jogos = new ArrayList<>();
    private LayoutInflater inflater;

    TabelaJogosAdapter(Context context, List<DisplayJogo> jogos)
    {
        // Kept by reference, so the owner can change its contents and then call
        // notifyDataSetChanged.
        this.jogos = jogos;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Empties both score texts but leaves their visibility as it was last set for this row.
     */
    private void clearPlacar(JogoViewHolder jogoViewHolder)
    {
        jogoViewHolder.topPlacar.setText("");
        jogoViewHolder.bottomPlacar.setText("");
    }

    /**
     * The side whose mJogoAdv1 event id equals mUniVencedorId gets black text and a full-alpha
     * logo, and the other side gets blackDisabled text and a logo at 0.54 alpha; any other winner
     * id marks the bottom side as the winner.
     */
    private void setPlacarColors(JogoViewHolder jogoViewHolder, DisplayJogo displayJogo)
    {
        // Without a score both sides get the layout's plain colors and full alpha again, so a
        // recycled row drops the previous game's highlight.
        if(displayJogo.mJogoResultado != null && !TextUtils.isEmpty(displayJogo.mJogoResultado.mPlacar))
        {
            if(displayJogo.mJogoAdv1.mEvtUniId.equals(displayJogo.mJogoResultado.mUniVencedorId))
            {
                jogoViewHolder.topPlacar.setTextColor(Color.BLACK);
                jogoViewHolder.bottomPlacar.setTextColor(ContextCompat.getColor(KnApplication.getInstance(), R.color.blackDisabled));

                jogoViewHolder.topUniversidade.setTextColor(Color.BLACK);
                jogoViewHolder.bottomUniversidade.setTextColor(ContextCompat.getColor(KnApplication.getInstance(), R.color.blackDisabled));

                jogoViewHolder.topImage.setAlpha(1.f);
                jogoViewHolder.bottomImage.setAlpha(0.54f);
            }
            else
            {
                jogoViewHolder.topPlacar.setTextColor(ContextCompat.getColor(KnApplication.getInstance(), R.color.blackDisabled));
                jogoViewHolder.bottomPlacar.setTextColor(Color.BLACK);

                jogoViewHolder.topUniversidade.setTextColor(ContextCompat.getColor(KnApplication.getInstance(), R.color.blackDisabled));
                jogoViewHolder.bottomUniversidade.setTextColor(Color.BLACK);

                jogoViewHolder.bottomImage.setAlpha(1.f);
                jogoViewHolder.topImage.setAlpha(0.54f);
            }
        }
        else
        {
            int color = ContextCompat.getColor(KnApplication.getInstance(), R.color.text_primary);
            jogoViewHolder.topPlacar.setTextColor(color);
            jogoViewHolder.bottomPlacar.setTextColor(color);

            jogoViewHolder.topUniversidade.setTextColor(color);
            jogoViewHolder.bottomUniversidade.setTextColor(color);

            jogoViewHolder.topImage.setAlpha(1.f);
            jogoViewHolder.bottomImage.setAlpha(1.f);
        }
    }

    /**
     * Shows both scores only when the result has a placar, placing winner and loser points top or
     * bottom by the same id test as the colors; otherwise both score views are hidden. Example:
     * adv1 event id equal to the winner id, winner points 3 and loser points 1, gives top 3 and
     * bottom 1.
     */
    private void setPlacar(JogoViewHolder jogoViewHolder, DisplayJogo displayJogo)
    {
        int value = View.GONE;

        if(displayJogo.mJogoResultado != null && !TextUtils.isEmpty(displayJogo.mJogoResultado.mPlacar))
        {
            if(displayJogo.mJogoAdv1.mEvtUniId.equals(displayJogo.mJogoResultado.mUniVencedorId))
            {
                jogoViewHolder.topPlacar.setText(displayJogo.mJogoResultado.mUniVencedorPontos);
                jogoViewHolder.bottomPlacar.setText(displayJogo.mJogoResultado.mUniPerdedorPontos);
            }
            else
            {
                jogoViewHolder.topPlacar.setText(displayJogo.mJogoResultado.mUniPerdedorPontos);
                jogoViewHolder.bottomPlacar.setText(displayJogo.mJogoResultado.mUniVencedorPontos);
            }

            value = View.VISIBLE;
        }

        jogoViewHolder.topPlacar.setVisibility(value);
        jogoViewHolder.bottomPlacar.setVisibility(value);

    }

    /**
     * Must run after setPlacar, because it appends to the text already shown; each side gets a
     * space plus the penalti string formatted with its own penalty count, placed by the same
     * winner-id test.
     */
    private void appendPenalty(JogoViewHolder jogoViewHolder, DisplayJogo displayJogo)
    {
        if(displayJogo.mJogoResultado != null && displayJogo.mJogoResultado.hasPenalty)
        {
            String vencedorPenalty = KnApplication.getInstance().getString(R.string.penalti, displayJogo.mJogoResultado.mUniVencedorPenalty);
            String perdedorPenalty = KnApplication.getInstance().getString(R.string.penalti, displayJogo.mJogoResultado.mUniPerdedorPenalty);

            if(displayJogo.mJogoAdv1.mEvtUniId.equals(displayJogo.mJogoResultado.mUniVencedorId))
            {
                jogoViewHolder.topPlacar.setText(jogoViewHolder.topPlacar.getText() + " " + vencedorPenalty);
                jogoViewHolder.bottomPlacar.setText(jogoViewHolder.bottomPlacar.getText() + " " + perdedorPenalty);
            }
            else
            {
                jogoViewHolder.topPlacar.setText(jogoViewHolder.topPlacar.getText() + " " + perdedorPenalty);
                jogoViewHolder.bottomPlacar.setText(jogoViewHolder.bottomPlacar.getText() + " " + vencedorPenalty);
            }
        }
    }

    /**
     * Sets placeholder content for bindUniversidades to overwrite: the game name, each side
     * labelled from its child game's name, and the no-icon image on both sides.
     */
    private void bindJogo(JogoViewHolder jogoViewHolder, DisplayJogo jogo)
    {
        // Jogo nome
        jogoViewHolder.nome.setText(jogo.mJogoNome);

        // Jogo childs academicos
        Fase fase = FaseHelper.getInstance().getFaseById(jogo.mNivel);
        // In a fase of type TERCEIROEQUARTO the sides come from the losers of the child games, so
        // the perdedor string is used; any other fase, or no fase found for mNivel, uses the
        // vencedor string.
        if(fase != null && fase.mType == Fase.FaseType.TERCEIROEQUARTO)
        {
            jogoViewHolder.topUniversidade.setText(KnApplication.getInstance().getString(R.string.tabela_perdedor, jogo.mJogoChildNome1));
            jogoViewHolder.bottomUniversidade.setText(KnApplication.getInstance().getString(R.string.tabela_perdedor, jogo.mJogoChildNome2));
        }
        else
        {
            jogoViewHolder.topUniversidade.setText(KnApplication.getInstance().getString(R.string.tabela_vencedor, jogo.mJogoChildNome1));
            jogoViewHolder.bottomUniversidade.setText(KnApplication.getInstance().getString(R.string.tabela_vencedor, jogo.mJogoChildNome2));
        }

        // Images clear

        ImageLoader.loadResourceImage(R.drawable.jogo_no_icon, jogoViewHolder.topImage);
        // Both images are reset, so a recycled row does not keep the previous game's logos for a
        // side that has no university yet.
        ImageLoader.loadResourceImage(R.drawable.jogo_no_icon, jogoViewHolder.bottomImage);
    }

    /**
     * A side is replaced only when its adversary id is non-empty and resolves to a university;
     * otherwise the placeholder text and icon from bindJogo stay.
     */
    private void bindUniversidades(JogoViewHolder jogoViewHolder, DisplayJogo displayJogo)
    {
        // Based on UNIV id (advnersary) find for universidade
        if(!TextUtils.isEmpty(displayJogo.mJogoAdv1.mId))
        {
            Universidade uni1 = UniversidadeHelper.getInstance().getUniversidadeById(displayJogo.mJogoAdv1.mId);
            if(uni1 != null)
            {
                jogoViewHolder.topUniversidade.setText(uni1.mNome);
                ImageLoader.loadUrlImage(KnApplication.getInstance().getApplicationContext(), uni1.mLogoUrl, jogoViewHolder.topImage, R.drawable.jogo_no_icon);
            }
        }

        if(!TextUtils.isEmpty(displayJogo.mJogoAdv2.mId))
        {
            Universidade uni2 = UniversidadeHelper.getInstance().getUniversidadeById(displayJogo.mJogoAdv2.mId);
            if(uni2 != null)
            {
                jogoViewHolder.bottomUniversidade.setText(uni2.mNome);
                ImageLoader.loadUrlImage(KnApplication.getInstance().getApplicationContext(), uni2.mLogoUrl, jogoViewHolder.bottomImage, R.drawable.jogo_no_icon);
            }
        }
    }

    @Override
    public int getCount()
    {
        return jogos != null ? jogos.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
         // A null list or an out-of-range position gives null, which getView treats as nothing to
         // bind.
         return (jogos != null && position >= 0 && position < jogos.size()) ? jogos.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    /**
     * A row is inflated only when no recycled view is given; when the item exists, every field is
     * rebound, since a recycled row still holds the previous game's texts, colors and alpha.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DisplayJogo jogo = (DisplayJogo)getItem(position);
        JogoViewHolder jogoViewHolder;

        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.tabela_jogo, parent, false);

            jogoViewHolder = new JogoViewHolder();
            jogoViewHolder.nome = convertView.findViewById(R.id.tabela_jogo_nome);
            jogoViewHolder.topUniversidade = convertView.findViewById(R.id.tabela_jogo_top_universidade);
            jogoViewHolder.bottomUniversidade = convertView.findViewById(R.id.tabela_jogo_bottom_universidade);
            jogoViewHolder.topPlacar = convertView.findViewById(R.id.tabela_jogo_placar_top_value);
            jogoViewHolder.bottomPlacar = convertView.findViewById(R.id.tabela_jogo_placar_bottom_value);

            jogoViewHolder.topImage = convertView.findViewById(R.id.tabela_jogo_top_image);
            jogoViewHolder.bottomImage = convertView.findViewById(R.id.tabela_jogo_bottom_image);

            convertView.setTag(jogoViewHolder);
        }
        else
        {
            jogoViewHolder = (JogoViewHolder) convertView.getTag();
        }

        if(jogo != null)
        {
            bindJogo(jogoViewHolder, jogo);
            bindUniversidades(jogoViewHolder, jogo);

            setPlacarColors(jogoViewHolder, jogo);

            // The score is shown only when a result with a placar exists and the game is ANDAMENTO
            // or FINALIZADO; in any other status the texts are emptied even if a placar is
            // present.
            if(jogo.mJogoResultado == null || TextUtils.isEmpty(jogo.mJogoResultado.mPlacar))
            {
                clearPlacar(jogoViewHolder);
            }
            else if(jogo.mStatus == StatusJogo.ANDAMENTO || jogo.mStatus == StatusJogo.FINALIZADO)
            {
                setPlacar(jogoViewHolder, jogo);
                appendPenalty(jogoViewHolder, jogo);
            }
            else
            {
                clearPlacar(jogoViewHolder);
            }
        }

        return convertView;
    }
}
