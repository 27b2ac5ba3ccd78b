/*
 * Shows a fase's games as a clickable list and, for the final phase, a champion block. The
 * fragment's jogos list is handed to the adapter by reference, so updateFase refills that same
 * list and notifies the adapter instead of building a new one. The champion block is set up only
 * in onCreateView, from the first game in the list. A tap opens either the specific-game screen or
 * the regular game screen for the tapped entry.
 */
package com.solvavik.activity.tabela;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solvavik.activity.jogo.JogoActivity;
import com.solvavik.activity.jogoespecifico.JogoEspecificoActivity;
import com.solvavik.activity.jogos.JogosFragment;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.DisplayJogo;
import com.solvavik.models.Fase;
import com.solvavik.models.StatusJogo;
import com.solvavik.models.Universidade;
import com.solvavik.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TabelaJogosFragment extends Fragment implements AdapterView.OnItemClickListener
{
    private static final String logTag = JogosFragment.class.getSimpleName();
    private ListView listView;
    private TabelaJogosAdapter adapter;

    /**
     * Shared with the adapter; change its contents in place rather than reassigning it, or the
     * adapter keeps showing the old list.
     */
    List<DisplayJogo> jogos = new ArrayList<>();

    /**
     * root is the champion layout; a null university only sets the placeholder image and leaves
     * the title indicator and name as they were.
     */
    private void showChampion(View root, Universidade universidade)
    {
        if(universidade != null)
        {
            TextView title = root.findViewById(R.id.campeao_title_indicator);
            if(title != null)
            {
                title.setVisibility(View.VISIBLE);
            }

            title = root.findViewById(R.id.campeao_universidade_title);
            if(title != null)
            {
                title.setText(universidade.mNome);
            }

            ImageView campeaoImage = root.findViewById(R.id.campeao_image);
            if(campeaoImage != null)
            {
                ImageLoader.loadUrlImage(getContext(), universidade.mLogoUrl, campeaoImage, R.drawable.jogo_no_icon);
            }
        }
        else
        {
            ImageView campeaoImage = root.findViewById(R.id.campeao_image);
            if(campeaoImage != null)
            {
                ImageLoader.loadResourceImage(R.drawable.jogo_no_icon, campeaoImage);
            }
        }
    }

    /**
     * The first game decides: an mNivel of "1" marks the final phase, and an empty list is never
     * final.
     */
    private boolean isFinalPhase()
    {
        boolean value = false;

        if(jogos != null && !jogos.isEmpty())
        {
            DisplayJogo jogo = jogos.get(0);
            if(jogo.mNivel.equals("1")) // Final phase
            {
                value = true;
            }
        }

        return value;
    }

    /**
     * The champion layout is made visible in the final phase even when no winner is known; it is
     * filled only when the first game is FINALIZADO with a placar and a winner id.
     */
    private void bindChampion(View root)
    {
        if(root != null)
        {
            View campeao = root.findViewById(R.id.campeao_layout);
            if(campeao != null)
            {
                campeao.setVisibility(View.VISIBLE);

                if(jogos != null && !jogos.isEmpty())
                {
                    DisplayJogo finalGame = jogos.get(0);
                    if(finalGame != null &&
                            finalGame.mJogoResultado != null && !TextUtils.isEmpty(finalGame.mJogoResultado.mPlacar) &&
                            finalGame.mStatus == StatusJogo.FINALIZADO && !TextUtils.isEmpty(finalGame.mJogoResultado.mUniVencedorId))
                    {
                        // A winner id that does not resolve passes null, so only the placeholder
                        // image is shown.
                        Universidade universidade = UniversidadeHelper.getInstance().findByEventoIdLogged(finalGame.mJogoResultado.mUniVencedorId);
                        showChampion(campeao, universidade);
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.tabela_item_jogo, container, false);

        listView = view.findViewById(R.id.tabela_item_jogo_list);
        // Passes the same jogos instance that updateFase later refills.
        adapter = new TabelaJogosAdapter(getActivity().getApplicationContext(), jogos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Runs only here, so a later updateFase refreshes the list but not the champion block.
        if(isFinalPhase())
        {
            bindChampion(view);
        }

        return view;
    }

    /**
     * A null fase is ignored; with no view yet, the refilled list is picked up when onCreateView
     * builds the adapter.
     */
    public void updateFase(Fase fase)
    {
        if(fase != null && jogos != null)
        {
            jogos.clear();
            jogos.addAll(fase.mJogos);

            if(adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if(adapter != null)
        {
            DisplayJogo jogo = (DisplayJogo)adapter.getItem(position);
            if(jogo != null)
            {
                // Games with a special UI open the specific screen keyed by modalidade ids; the
                // others open the game screen with the game id and the DisplayJogo itself.
                if(jogo.hasSpecialUI())
                {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("jogo_especifico_modalidade_id", jogo.mModalidadeIdFromServer);
                    bundle.putSerializable("jogo_especifico_modalidade_evt_id", jogo.mModalidadeEvtId);
                    JogoEspecificoActivity.start(getActivity(), bundle);
                }
                else
                {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("jogo_id", jogo.mJogoId);
                    bundle.putSerializable("jogo_display", jogo);  // For special ui, do not have need to send display jogo
                    JogoActivity.start(getActivity(), bundle, null);
                }
            }
        }
    }
}
