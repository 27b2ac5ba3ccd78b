/*
 * Adapter that turns a list of DisplayJogo games into calendar rows. Each game picks its view type
 * from mHasTime: such games get a header row from the fixed generic layout, and the others get a
 * full game row from the layout resource passed in. Full rows are filled by a fixed series of bind
 * helpers for title, teams, status and score. The penalty and set views are then hidden and
 * reopened only for games whose result and modality allow them. The helpers null-check views, so
 * parts a layout lacks are skipped.
 */
package com.solvavik.activity.calendario;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.callback.ItemClickCallback;
import com.solvavik.general.KnApplication;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.SexoHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.DisplayJogo;
import com.solvavik.models.StatusJogo;
import com.solvavik.util.ColorUtils;
import com.solvavik.util.DeviceUtils;
import com.solvavik.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CalendarioJogoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The ordinal of each constant is the view type that RecyclerView passes back to
     * onCreateViewHolder.
     */
    enum Type {
        NORMAL,
        HAS_TIME
    }

    private List<DisplayJogo> jogos;
    /**
     * Server modality ids whose games always show penalties and which are the only ones that show
     * sets; they are compared as strings with mModalidadeIdFromServer.
     */
    private ArrayList<String> modalidadeIds = new ArrayList<>();

    ItemClickCallback clickListener;

    private int layoutRes;
    /**
     * When true, penalties show for every game that has them, not just for games of the listed
     * modalities.
     */
    private boolean showAllPenalties;

    public CalendarioJogoAdapter(Context context, int res, List<DisplayJogo> jogos, boolean showAllPenalties, ItemClickCallback clickCallback) {
        this.jogos = jogos;
        layoutRes = res;
        this.showAllPenalties = showAllPenalties;
        modalidadeIds.add("1");
        modalidadeIds.add("4");
        modalidadeIds.add("12");

        this.clickListener = clickCallback;
    }

    /**
     * Builds a multiline header: modality X, sex Y and division Z give X, Y and Z on three lines.
     * The sex line appears only when SexoHelper has more than one entry, and the division line
     * only when the device config is enabled.
     */
    private void bindHeader(final GenericJogoViewHolder holder, final DisplayJogo jogo) {
        StringBuilder headerString = new StringBuilder();

        if (!TextUtils.isEmpty(jogo.mModalidade)) {
            headerString.append(jogo.mModalidade);
        }

        if (!TextUtils.isEmpty(jogo.mSexoNomeExibicao)) {
            if (SexoHelper.getInstance().hasMultiple()) {
                headerString.append("\n");
                headerString.append(jogo.mSexoNomeExibicao);
            }
        }

        if (DeviceUtils.isConfigEnabled()) {
            // The division text falls back from the helper's name for the id, to the game's own
            // division name, to the raw id.
            if (!TextUtils.isEmpty(DivisaoHelper.getInstance().getDivisaoName(jogo.mDivisaoId))) {
                headerString.append("\n");
                headerString.append(DivisaoHelper.getInstance().getDivisaoName(jogo.mDivisaoId));
            } else if (!TextUtils.isEmpty(jogo.mDivisaoName)) {
                headerString.append("\n");
                headerString.append(jogo.mDivisaoName);
            } else if (!TextUtils.isEmpty(jogo.mDivisaoId)) {
                headerString.append("\n");
                headerString.append(jogo.mDivisaoId);
            }
        }

        holder.modalidadeText.setText(headerString.toString());

        // A live game swaps the time text for the status layout with its live icon, and any other
        // status shows mStatusText as the time.
        if (jogo.mStatus == StatusJogo.ANDAMENTO) {
            holder.timeText.setVisibility(View.GONE);
            holder.statusLayout.setVisibility(View.VISIBLE);

            holder.liveIcon.setVisibility(View.VISIBLE);
        } else {
            holder.timeText.setText(jogo.mStatusText);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.statusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Null-safe, so it can run for every full row whatever its layout.
     */
    private void hideSetsContainer(final JogoViewHolder holder) {
        if (holder != null) {
            if (holder.statusSetLayout != null) {
                holder.statusSetLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the sets summary and hides the penalty texts only when the result has sets text and
     * both views exist. It uses mSetsText when the first team's id matches the winner id,
     * otherwise mSetsTextInvert.
     */
    private void bindSets(final JogoViewHolder holder, final DisplayJogo jogo) {
        if (jogo.mJogoResultado != null) {
            if (jogo.mJogoResultado.hasSet && !TextUtils.isEmpty(jogo.mJogoResultado.mSetsText)) {
                if (holder.setTitleText != null && holder.statusSetLayout != null) {
                    holder.statusSetLayout.setVisibility(View.VISIBLE);
                    setPenaltyVisible(holder, false);

                    if (jogo.mJogoAdv1.mEvtUniId.equals(jogo.mJogoResultado.mUniVencedorId)) {
                        holder.setTitleText.setText(jogo.mJogoResultado.mSetsText);
                    } else {
                        holder.setTitleText.setText(jogo.mJogoResultado.mSetsTextInvert);
                    }
                }
            }
        }
    }

    /**
     * Toggles both penalty texts together, and only when both exist.
     */
    private void setPenaltyVisible(final JogoViewHolder holder, boolean visible) {
        if (holder != null) {
            if (holder.penalti1Text != null && holder.penalti2Text != null) {
                holder.penalti1Text.setVisibility(visible ? View.VISIBLE : View.GONE);
                holder.penalti2Text.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Results store winner and loser points, so the first team's id decides the order. For
     * example, if adv1 is A and the winner B has 3 against the loser's 1, the row shows 1 then 3.
     * Both scores are hidden when there is no result or its mPlacar is empty.
     */
    private void bindScores(final JogoViewHolder holder, final DisplayJogo jogo) {
        if (holder.goal1Text != null && holder.goal2Text != null) {
            int visibility = View.VISIBLE;
            if (jogo.mJogoResultado != null) {
                if (!TextUtils.isEmpty(jogo.mJogoResultado.mPlacar)) {
                    if (jogo.mJogoAdv1.mEvtUniId.equals(jogo.mJogoResultado.mUniVencedorId)) {
                        holder.goal1Text.setText(jogo.mJogoResultado.mUniVencedorPontos);
                        holder.goal2Text.setText(jogo.mJogoResultado.mUniPerdedorPontos);
                    } else {
                        holder.goal1Text.setText(jogo.mJogoResultado.mUniPerdedorPontos);
                        holder.goal2Text.setText(jogo.mJogoResultado.mUniVencedorPontos);
                    }
                } else {
                    visibility = View.GONE;
                }
            } else {
                visibility = View.GONE;
            }

            holder.goal1Text.setVisibility(visibility);
            holder.goal2Text.setVisibility(visibility);
        }
    }

    /**
     * Orders the penalty counts the same way as the scores and formats each with penalti_string;
     * when the result has no penalty, both texts are hidden.
     */
    private void bindPenalties(final JogoViewHolder holder, final DisplayJogo jogo) {
        if (holder.penalti1Text != null && holder.penalti2Text != null) {
            if (jogo.mJogoResultado != null && jogo.mJogoResultado.hasPenalty) {
                if (jogo.mJogoAdv1.mEvtUniId.equals(jogo.mJogoResultado.mUniVencedorId)) {
                    holder.penalti1Text.setText(KnApplication.getInstance().getString(R.string.penalti_string, jogo.mJogoResultado.mUniVencedorPenalty));
                    holder.penalti2Text.setText(KnApplication.getInstance().getString(R.string.penalti_string, jogo.mJogoResultado.mUniPerdedorPenalty));
                } else {
                    holder.penalti1Text.setText(KnApplication.getInstance().getString(R.string.penalti_string, jogo.mJogoResultado.mUniPerdedorPenalty));
                    holder.penalti2Text.setText(KnApplication.getInstance().getString(R.string.penalti_string, jogo.mJogoResultado.mUniVencedorPenalty));
                }

                setPenaltyVisible(holder, true);
            } else {
                setPenaltyVisible(holder, false);
            }
        }
    }

    private void bindStatus(final JogoViewHolder holder, final DisplayJogo jogo) {
        // Skipped for layouts without the status time text. The wo view and the icon image are
        // reset first, so a recycled row does not keep a previous game's wo mark or alternate
        // icon.
        if (holder.statusTimeText != null) {
            holder.woView.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(jogo.mStatus == StatusJogo.ANDAMENTO ? View.VISIBLE : View.GONE);
            holder.statusIcon.setImageResource(R.drawable.live_game);

            if (jogo.mStatus == StatusJogo.FINALIZADO || jogo.mStatus == StatusJogo.ANDAMENTO) {
                holder.statusTimeText.setVisibility(View.GONE);
                holder.statusTimeIcon.setVisibility(View.GONE);
                holder.statusValueLayout.setVisibility(View.VISIBLE);

                if(jogo.mJogoResultado.mTipo.contains("wo")) {
                    holder.woView.setVisibility(View.VISIBLE);
                } else {
                    holder.woView.setVisibility(View.GONE);
                }

                // live icon
                if (jogo.mStatus == StatusJogo.ANDAMENTO) {
                    // A live game marked mAcirrada replaces the live_game image set above with
                    // acirrada_button.
                    if (jogo.mJogoResultado.mAcirrada) {
                        holder.statusIcon.setImageResource(R.drawable.acirrada_button);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                    }
                }
            } else if (jogo.mStatus == StatusJogo.DEFINIDO) {
                // Scheduled games show their status text, except when that text equals the
                // localized INDEFINIDO label; in that case a theme-tinted icon replaces the text.
                holder.statusTimeText.setText(jogo.mStatusText);
                holder.statusTimeText.setVisibility(View.VISIBLE);
                // Reset, since a recycled row may still show the icon of an undetermined game.
                holder.statusTimeIcon.setVisibility(View.GONE);

                // Verificar se ta tbd
                if (KnApplication.getInstance().getString(StatusJogo.INDEFINIDO.getStringId()).equals(jogo.mStatusText)) {
                    holder.statusTimeIcon.setVisibility(View.VISIBLE);
                    holder.statusTimeIcon.setColorFilter(ColorUtils.getThemeColor());
                    holder.statusTimeText.setVisibility(View.GONE);
                }

                holder.statusValueLayout.setVisibility(View.GONE);
            } else if (jogo.mStatus == StatusJogo.INDEFINIDO) {
                // Undetermined games follow the same text-or-icon rule as the branch above.
                holder.statusTimeText.setText(jogo.mStatusText);
                holder.statusTimeText.setVisibility(View.VISIBLE);
                holder.statusTimeIcon.setVisibility(View.GONE);

                // Verificar se ta tbd
                if (KnApplication.getInstance().getString(StatusJogo.INDEFINIDO.getStringId()).equals(jogo.mStatusText)) {
                    holder.statusTimeIcon.setVisibility(View.VISIBLE);
                    holder.statusTimeIcon.setColorFilter(ColorUtils.getThemeColor());
                    holder.statusTimeText.setVisibility(View.GONE);
                }

                holder.statusValueLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Single-line version of the header: modality X, sex Y and division Z give "X Y - Z", under
     * the same conditions and division fallback as bindHeader.
     */
    private void bindTitle(final JogoViewHolder holder, final DisplayJogo jogo) {
        StringBuilder title = new StringBuilder();

        if (!TextUtils.isEmpty(jogo.mModalidade)) {
            title.append(jogo.mModalidade);
        }

        if (!TextUtils.isEmpty(jogo.mSexoNomeExibicao)) {
            if (SexoHelper.getInstance().hasMultiple()) {
                title.append(" ");
                title.append(jogo.mSexoNomeExibicao);
            }
        }

        if (DeviceUtils.isConfigEnabled()) {
            if (!TextUtils.isEmpty(DivisaoHelper.getInstance().getDivisaoName(jogo.mDivisaoId))) {
                title.append(" - ");
                title.append(DivisaoHelper.getInstance().getDivisaoName(jogo.mDivisaoId));
            } else if (!TextUtils.isEmpty(jogo.mDivisaoName)) {
                title.append(" - ");
                title.append(jogo.mDivisaoName);
            } else if (!TextUtils.isEmpty(jogo.mDivisaoId)) {
                title.append(" - ");
                title.append(jogo.mDivisaoId);
            }
        }

        holder.modalidadeText.setText(title.toString());
    }

    private void bindTeams(final JogoViewHolder holder, final DisplayJogo jogo) {
        if (holder.uni1Title != null) {
            holder.uni1Title.setText(jogo.mJogoAdv1.mNome);
        }

        if (holder.uni1Icon != null) {
            // Logos load from each team's mLogoUrl, with jogo_no_icon passed as the default
            // drawable.
            ImageLoader.loadUrlImage(KnApplication.getInstance().getApplicationContext(), jogo.mJogoAdv1.mLogoUrl, holder.uni1Icon, R.drawable.jogo_no_icon);
        }

        if (holder.uni2Title != null) {
            holder.uni2Title.setText(jogo.mJogoAdv2.mNome);
        }

        if (holder.uni2Icon != null) {
            ImageLoader.loadUrlImage(KnApplication.getInstance().getApplicationContext(), jogo.mJogoAdv2.mLogoUrl, holder.uni2Icon, R.drawable.jogo_no_icon);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        if (jogos != null) {
            return jogos.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        DisplayJogo jogo = jogos.get(position);

        // A null entry is treated as a normal game row.
        if (jogo != null) {
            return (jogo.mHasTime ? Type.HAS_TIME : Type.NORMAL).ordinal();
        }

        return Type.NORMAL.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Type.HAS_TIME.ordinal()) {
            return new GenericJogoViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.jogo_row_generico, parent, false));
        }

        // Any view type other than HAS_TIME uses the caller's layout.
        return new JogoViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final DisplayJogo jogo = jogos.get(position);

        if (holder instanceof JogoViewHolder) {
            final JogoViewHolder jogoViewHolder = (JogoViewHolder) holder;

            bindTitle(jogoViewHolder, jogo);
            bindTeams(jogoViewHolder, jogo);
            bindStatus(jogoViewHolder, jogo);
            bindScores(jogoViewHolder, jogo);
            // Penalty and set views are hidden on every bind, so a recycled row never keeps the
            // extras of a previous game; the branches below reopen them.
            setPenaltyVisible(jogoViewHolder, false);
            hideSetsContainer(jogoViewHolder);

            if (jogo.mJogoResultado != null) {
                if (jogo.mJogoResultado.hasPenalty) {
                    // Penalties show for listed modalities or when showAllPenalties is set. Sets
                    // are tried only for listed modalities whose result has no penalty.
                    if (showAllPenalties || modalidadeIds.contains(jogo.mModalidadeIdFromServer)) {
                        bindPenalties(jogoViewHolder, jogo);
                    }
                } else if (modalidadeIds.contains(jogo.mModalidadeIdFromServer)) {
                    bindSets(jogoViewHolder, jogo);
                }
            }
        } else if (holder instanceof GenericJogoViewHolder) {
            final GenericJogoViewHolder header = (GenericJogoViewHolder) holder;

            // Header rows only get the combined text and the time or live status from bindHeader.
            bindHeader(header, jogo);
        }
    }
}
