/*
 * Lists a game's players sorted by jersey number and, on a row tap, shows a PlayerStatsDialog with
 * that player's marking counts. currentIndex is the state shared with the dialog.
 * PlayerRowClickListener sets it to the tapped position, and the dialog's next and previous
 * buttons call onShow and onHide, which move it by one and show the player there. A dialog already
 * shown under the tag "jogador_dialog" is rebound in place instead of a second one being opened.
 */
package com.solvavik.activity.jogo;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.callback.ShowHideCallback;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Adversario;
import com.solvavik.models.DetailedJogo;
import com.solvavik.models.Jogador;
import com.solvavik.models.Marcacao;
import com.solvavik.models.MarcacaoTO;
import com.solvavik.models.TipoMarcacao;
import com.solvavik.models.Universidade;
import com.solvavik.util.ColorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerRowAdapter extends RecyclerView.Adapter implements ShowHideCallback {

    private FragmentManager fragmentManager;
    List<Jogador> players;

    private DetailedJogo gameDetails;

    /**
     * Position in players of the player the dialog shows; only row taps, onShow and onHide change
     * it.
     */
    int currentIndex = 0;

    public PlayerRowAdapter(List<Jogador> data, FragmentManager manager, DetailedJogo game) {
        players = data;
        fragmentManager = manager;
        gameDetails = game;

        if (players != null) {
            // Sorts the caller's list in place, so the caller sees the new order and every
            // position used later refers to the sorted order.
            Collections.sort(players, new JerseyNumberComparator(this));
        }
    }

    /**
     * Returns one entry per marking type, in the order of tipoMarcacaos, holding the count of that
     * type's markings for the given player id, zeros included; the result is empty when either
     * list is null. Example: types with ID 1 and 2, and two type-1 markings for this player, give
     * entries ("1","2") and ("2","0").
     */
    private List<MarcacaoTO> countMarcacoes(final String player, List<Marcacao> marcacaos, List<TipoMarcacao> tipoMarcacaos) {
        List<MarcacaoTO> counter = new ArrayList<>();
        if (marcacaos != null && tipoMarcacaos != null) {
            for (int i = 0; i < tipoMarcacaos.size(); i++) {
                int count = 0;
                for (int x = 0; x < marcacaos.size(); x++) {
                    if (tipoMarcacaos.get(i).ID == marcacaos.get(x).mTipoId && marcacaos.get(x).mJogadorId.equals(player)) {
                        count++;
                    }
                }
                final MarcacaoTO to = new MarcacaoTO();


                to.value = count + "";
                to.id = tipoMarcacaos.get(i).ID + "";
                counter.add(to);
            }
        }
        return counter;
    }

    private void fillRow(@NonNull PlayerViewHolder holder, final Jogador jogador) {

        holder.nameText.setText(jogador.mNome);

        // Rank text is cleared on every bind because holders are reused between rows.
        holder.rankText.setText("");

        Universidade uni = UniversidadeHelper.getInstance().findByEventoId(jogador.mEventoUniId);
        if (uni != null) {
            // The shirt image is tinted with MULTIPLY by the university colour, and mCorTexto is
            // used directly as a colour int.
            int color = Color.parseColor(uni.mCor);
            holder.shirtImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

            holder.shirtNumber.setText(jogador.mNumero);
            holder.shirtNumber.setTextColor(uni.mCorTexto);
        } else {
            // Without a university, the theme and accent colours are set, so a reused row never
            // keeps another team's colours.
            int color = ColorUtils.getThemeColor();
            holder.shirtImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

            holder.shirtNumber.setText(jogador.mNumero);
            holder.shirtNumber.setTextColor(ColorUtils.getAccentColor());
        }
    }

    void showPlayerDialog(final Jogador jogador, int index) {

        // A player whose mEventoUniId matches the first team's mEvtUniId gets that team's
        // markings; every other player gets the second team's. Both entries are cast to
        // Adversario.
        final List<Marcacao> marcacoes = jogador.mEventoUniId.equals(gameDetails.mTimes.get(0).mEvtUniId) ? ((Adversario) gameDetails.mTimes.get(0)).mMarcacoes : ((Adversario) gameDetails.mTimes.get(1)).mMarcacoes;
        // A team without markings still gives zero counts, so next and previous always show the
        // player they move to.
        if (marcacoes != null) {
            List<MarcacaoTO> markings = countMarcacoes(jogador.mJogadorJogoId, marcacoes, gameDetails.mTipoMarcacao);
            // With no marking types the list is empty, and no dialog is shown or updated.
            if (markings != null && markings.size() > 0) {

                // The dialog uses these flags to hide previous on the first player and next on the
                // last.
                final boolean first = (index == 0);
                final boolean last = (index == players.size() - 1);

                Fragment fragment = fragmentManager.findFragmentByTag("jogador_dialog");
                // Rebinding the dialog that is already shown keeps a single dialog while stepping
                // through players.
                if (fragment instanceof PlayerStatsDialog) {
                    ((PlayerStatsDialog) fragment).setPlayerData(jogador, markings, first, last);
                } else {
                    PlayerStatsDialog dialog = new PlayerStatsDialog();
                    dialog.setNavigationListener(this);
                    Bundle args = new Bundle();
                    args.putSerializable("jogador", jogador);
                    args.putBoolean("isLast", last);
                    args.putBoolean("isFirst", first);
                    dialog.setArguments(args);
                    // Markings are handed over by setter rather than in the arguments bundle, so
                    // they must be set before show.
                    dialog.setMarkings(markings);
                    dialog.show(fragmentManager, "jogador_dialog");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return players != null ? players.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlayerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlayer((PlayerViewHolder) holder, position);
    }

    public void bindPlayer(@NonNull PlayerViewHolder holder, int position) {
        // The bounds check keeps a position outside the current list from reaching players.get.
        if (position >= 0 && position < players.size()) {
            final Jogador jogador = players.get(position);
            if (jogador != null) {
                fillRow(holder, jogador);
            }
        }
    }

    public PlayerViewHolder createPlayerViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jogo_estatistica_jogador_row, parent, false);
        // The holder keeps the adapter so its click listener can set currentIndex and open the
        // dialog.
        return new PlayerViewHolder(this, view);
    }

    @Override
    public void onShow() {
        // At the last player this does nothing: with 5 players and currentIndex 4, the test 4 + 1
        // < 5 fails.
        if (players != null && currentIndex + 1 < players.size()) {
            currentIndex++;

            Jogador jogador = players.get(currentIndex);
            if (jogador != null) {
                showPlayerDialog(jogador, currentIndex);
            }
        }
    }

    @Override
    public void onHide() {
        // At the first player, where currentIndex is 0, this does nothing.
        if (players != null && currentIndex - 1 >= 0) {
            currentIndex--;

            Jogador jogador = players.get(currentIndex);
            if (jogador != null) {
                showPlayerDialog(jogador, currentIndex);
            }
        }
    }
}
