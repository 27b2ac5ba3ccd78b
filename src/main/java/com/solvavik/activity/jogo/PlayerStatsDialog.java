/*
 * Dialog showing one player's marking counts in a four-column grid, with photo, name, university,
 * colours and buttons to close, step to the next or previous player, or open the full statistics.
 * On first show, onViewCreated reads the player and the first/last flags from the arguments, and
 * setMarkings, called before show, supplies the counts. A dialog already shown is rebound through
 * setPlayerData. Both paths end in setupList, which fills the grid and then the photo, texts and
 * buttons from the current fields.
 */
package com.solvavik.activity.jogo;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.activity.estatisticas.EstatisticaRowAdapter;
import com.solvavik.callback.ShowHideCallback;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Jogador;
import com.solvavik.models.MarcacaoTO;
import com.solvavik.models.Universidade;
import com.solvavik.util.ColorUtils;
import com.solvavik.util.DeviceUtils;
import com.solvavik.util.ImageLoader;

import java.util.List;

public class PlayerStatsDialog extends DialogFragment {
    Jogador player;
    /**
     * Receives next (onShow) and previous (onHide) taps; while it is null those buttons do
     * nothing.
     */
    ShowHideCallback navigationListener;
    private boolean isFirst;
    private boolean isLast;
    private List<MarcacaoTO> markings;
    private View nextButton;
    private View previousButton;

    public PlayerStatsDialog() {

    }

    private void setupButtons() {
        if (getView() != null) {
            // The controls bar takes the university colour only when one is found, and otherwise
            // keeps the layout's colour.
            View controls = getView().findViewById(R.id.estatistica_dialog_controls);

            Universidade uni = UniversidadeHelper.getInstance().findByEventoId(player.mEventoUniId);
            if (uni != null) {
                int color = Color.parseColor(uni.mCor);
                controls.setBackgroundColor(color);
            }

            // New listeners are set on every call and replace the old ones, so rebinding does not
            // stack handlers.
            getView().findViewById(R.id.estatistica_dialog_close).setOnClickListener(new DialogCloseListener(this));

            nextButton = getView().findViewById(R.id.estatistica_dialog_next);
            nextButton.setOnClickListener(new DialogNextListener(this));
            // Next is hidden on the last player and previous on the first, so the adapter is never
            // asked to step past either end.
            nextButton.setVisibility(isLast ? View.GONE : View.VISIBLE);

            previousButton = getView().findViewById(R.id.estatistica_dialog_previous);
            previousButton.setOnClickListener(new DialogPreviousListener(this));
            previousButton.setVisibility(isFirst ? View.GONE : View.VISIBLE);

        }
    }

    private void loadPlayerPhoto() {
        if (player != null) {
            final ImageView image = getView().findViewById(R.id.estatisticas_atleta_jogador_image);
            if (image != null) {
                Universidade uni = UniversidadeHelper.getInstance().findByEventoId(player.mEventoUniId);
                // The photo path is the template with its three placeholders replaced by the event
                // id, the university id and the player id. The same icon serves while loading and
                // on failure. With no university, no photo is requested.
                if (uni != null) {
                    String finalPath = "https://media.example/fotos/{ID}/{ID2}-{ID3}.png"
                            .replace("{ID}", DeviceUtils.getEventId())
                            .replace("{ID2}", uni.mId)
                            .replace("{ID3}", player.mId);

                    ImageLoader.loadUrlWithPlaceholder(finalPath, image, R.drawable.icon_pessoa, R.drawable.icon_pessoa);
                }

            }
        }
    }

    private void bindPlayerInfo() {

        if (player != null && getView() != null) {
            Universidade universidade = UniversidadeHelper.getInstance().findByEventoId(player.mEventoUniId);

            // The theme colour is the fallback when the player's university is not found.
            int themeColor = ColorUtils.getThemeColor();
            if (universidade != null) {
                themeColor = Color.parseColor(universidade.mCor);
            }


            TextView dialogAll = getView().findViewById(R.id.jogo_estatistica_jogador_dialog_all);
            if (dialogAll != null) {
                dialogAll.setBackgroundColor(themeColor);
                if (universidade != null) {
                    dialogAll.setTextColor(universidade.mCorTexto);
                }
                // Opens the full statistics screen for the player shown at the moment of the tap.
                dialogAll.setOnClickListener(new PlayerStatsOpenListener(this));
            }

            TextView points = getView().findViewById(R.id.estatisticas_atleta_partidas_pts);
            if (points != null) {
                // This field shows the player's number, and the one below is cleared on every
                // bind.
                points.setText(player.mNumero);
            }

            TextView pointsAverage = getView().findViewById(R.id.estatisticas_atleta_vitoria_pts);
            if (pointsAverage != null) {
                pointsAverage.setText("");
            }

            getView().findViewById(R.id.estatisticas_atleta_second).setBackgroundColor(themeColor);

            ((TextView) getView().findViewById(R.id.estatisticas_atleta_nome)).setText(player.mNome);

            ((TextView) getView().findViewById(R.id.estatisticas_atleta_uni)).setText(universidade != null ? universidade.mNome : "");
        }
    }

    private void setupList(View rootView) {


        if (rootView != null) {

            RecyclerView recyclerView = rootView.findViewById(R.id.jogo_estatistica_jogador_dialog_list);
            if (recyclerView != null) {

                // Four marking counts per grid row.
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);

                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(layoutManager);
                // A new adapter on each call makes setPlayerData replace the grid's contents
                // rather than add to them.
                recyclerView.setAdapter(new EstatisticaRowAdapter(markings, null));
            }

            // Runs after the grid is set, and only when a root view exists.
            loadPlayerPhoto();
            bindPlayerInfo();
            setupButtons();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.jogo_estatistica_jogador_dialog, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments are read before setupList so that it binds the player they hold; without
        // arguments, the fields keep the values given by setters.
        if (getArguments() != null) {
            player = (Jogador) getArguments().getSerializable("jogador");
            isLast = getArguments().getBoolean("isLast");
            isFirst = getArguments().getBoolean("isFirst");
        }

        setupList(view);
    }

    public void setNavigationListener(ShowHideCallback navigationListener) {
        this.navigationListener = navigationListener;
    }

    /**
     * Rebinds an already shown dialog with another player's markings.
     */
    public void setPlayerData(Jogador player, List<MarcacaoTO> counter, boolean isFirst, boolean isLast) {
        this.player = player;
        this.markings = counter;
        this.isLast = isLast;
        this.isFirst = isFirst;
        // Before the view exists getView returns null, and setupList then binds nothing.
        setupList(getView());
    }

    public void setMarkings(List<MarcacaoTO> counter) {
        // The counts are not kept in the arguments, so this must be called before show for the
        // first bind.
        markings = counter;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog newDialog = super.onCreateDialog(savedInstanceState);
        // The feature is requested before any content is set, because requestFeature fails once
        // content has been added.
        newDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return newDialog;
    }
}
