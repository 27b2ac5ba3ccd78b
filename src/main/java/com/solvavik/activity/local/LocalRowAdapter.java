/*
 * Binds places of one type to rows that each have a collapsed and an expanded layout. Every bind
 * fills both layouts and then shows only one, chosen by comparing the row's position with
 * selectedPosition, so at most one row is expanded. LocalRowViewHolder reads these fields
 * directly, changes selectedPosition on taps and calls notifyDataSetChanged to rebind. type
 * decides the action button's label, whether it shows and what tapping it does.
 */
package com.solvavik.activity.local;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.general.KnApplication;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Festa;
import com.solvavik.models.Local;
import com.solvavik.models.Parceiro;
import com.solvavik.util.ColorUtils;
import com.solvavik.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LocalRowAdapter extends RecyclerView.Adapter {

    /**
     * Own copy of the data. LocalRowViewHolder indexes it by adapter position when it handles
     * clicks.
     */
    List<Local> locals = new ArrayList<>();
    Local.LocalTypes type;
    /**
     * Position of the expanded row, or -1 when no row is expanded.
     */
    int selectedPosition;
    /**
     * Used by LocalRowViewHolder to launch other screens. It may be null, which the JOGOS click
     * path checks.
     */
    Activity activity;

    public LocalRowAdapter(List<Local> data, Local.LocalTypes type, Activity activity, int selectedPosition) {
        // A null or empty list leaves locals empty, so getItemCount returns 0.
        if (data != null && !data.isEmpty())
            locals.addAll(data);

        this.type = type;
        this.activity = activity;

        this.selectedPosition = selectedPosition;
    }

    /**
     * ALOJAS, and any type without a case, gets an empty label, and bindButtons hides the button
     * for that type. For PARCEIROS a Parceiro supplies its own text, and any other object falls
     * back to the generic string.
     */
    private String getButtonLabel(Local local) {
        String label = "";
        switch (type) {
            case JOGOS: {
                label = KnApplication.getStringById(R.string.local_jogos_btn);
                break;
            }
            case PARCEIROS: {
                if (local instanceof Parceiro) {
                    label = ((Parceiro) local).getButtonText();
                } else {
                    label = KnApplication.getStringById(R.string.local_pedir_btn);
                }

                break;
            }
            case FESTAS:
                label = KnApplication.getStringById(R.string.local_ingresso_btn);
                break;
        }
        return label;
    }

    /**
     * True for null, empty, or the placeholder text in any letter case, because the value is
     * upper-cased before comparing.
     */
    private boolean isEmptyOrPlaceholder(String data) {
        return TextUtils.isEmpty(data) || "A DEFINIR".equals(data.toUpperCase());
    }

    private void bindButtons(LocalRowViewHolder holder, int position) {

        Local local = locals.get(position);

        int themeColor = ColorUtils.getThemeColor();
        int accentColor = ColorUtils.getAccentColor();

        // Both gradient colors are the theme color, giving a solid rounded background. The same
        // drawable instance is set on both buttons.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{themeColor, themeColor});

        drawable.setCornerRadius(5.0f);


        holder.actionButton.setBackgroundDrawable(drawable);
        holder.actionButton.setTextColor(accentColor);
        holder.actionButton.setText(getButtonLabel(local));

        holder.trajetoButton.setBackgroundDrawable(drawable);
        holder.trajetoButton.setTextColor(accentColor);

        // The route button needs both coordinates to be present and not placeholders, and the
        // location must not be flagged invalid. bindCollapsedDetails applies the same rule to the
        // directions icon.
        int visibility = isEmptyOrPlaceholder(local.getLat()) || isEmptyOrPlaceholder(local.getLong()) || local.isInvalidLocation() ? View.GONE : View.VISIBLE;

        holder.trajetoButton.setVisibility(visibility);

        // ALOJAS never shows this button. For FESTAS the item is cast to Festa, so every item in a
        // FESTAS list must be a Festa. The button then shows only when that Festa has a ticket
        // URL.
        boolean isTicketButtonVisible = type == Local.LocalTypes.JOGOS || type == Local.LocalTypes.PARCEIROS || (type == Local.LocalTypes.FESTAS && !TextUtils.isEmpty(((Festa) local).getIngressoWebUrl()));


        holder.actionButton.setVisibility(isTicketButtonVisible ? View.VISIBLE : View.GONE);


    }

    private void bindExpandedDetails(final LocalRowViewHolder holder, int position) {
        Local local = locals.get(position);

        holder.expandedTitle.setText(local.getTitle());

        ImageLoader.loadUrlImage(KnApplication.getInstance().getApplicationContext(),
                "https://media.example/index.php?r=imagem/exibir&id=" + local.mImageId,
                holder.expandedImage,
                R.drawable.placeholder_local);


        // Each numbered slot's title shows only when the same slot's subtitle has a value, so a
        // slot with a title but no subtitle is hidden entirely.
        holder.expanded1Title.setVisibility(isEmptyOrPlaceholder(local.getSubTitle(1)) ? View.GONE : View.VISIBLE);
        holder.expanded1Title.setText(local.getTitle(1));

        holder.expanded2Title.setVisibility(isEmptyOrPlaceholder(local.getSubTitle(2)) ? View.GONE : View.VISIBLE);
        holder.expanded2Title.setText(local.getTitle(2));

        holder.expanded3Title.setVisibility(isEmptyOrPlaceholder(local.getSubTitle(3)) ? View.GONE : View.VISIBLE);
        holder.expanded3Title.setText(local.getTitle(3));

        holder.expanded4Title.setVisibility(isEmptyOrPlaceholder(local.getSubTitle(4)) ? View.GONE : View.VISIBLE);
        holder.expanded4Title.setText(local.getTitle(4));

        holder.expanded1Subtitle.setVisibility(isEmptyOrPlaceholder(local.getSubTitle(1)) ? View.GONE : View.VISIBLE);
        holder.expanded1Subtitle.setText(local.getSubTitle(1));

        holder.expanded2Subtitle.setVisibility(isEmptyOrPlaceholder(local.getSubTitle(2)) ? View.GONE : View.VISIBLE);
        holder.expanded2Subtitle.setText(local.getSubTitle(2));

        holder.expanded3Subtitle.setVisibility(isEmptyOrPlaceholder(local.getSubTitle(3)) ? View.GONE : View.VISIBLE);
        holder.expanded3Subtitle.setText(local.getSubTitle(3));

        holder.expanded4Subtitle.setVisibility(isEmptyOrPlaceholder(local.getSubTitle(4)) ? View.GONE : View.VISIBLE);
        holder.expanded4Subtitle.setText(local.getSubTitle(4));
    }

    private void bindCollapsedDetails(LocalRowViewHolder holder, int position) {

        Local local = locals.get(position);

        ImageLoader.loadUrlImage(KnApplication.getInstance().getApplicationContext(),
                "https://media.example/index.php?r=imagem/exibir&id=" + local.mImageId,
                holder.collapsedImage,
                R.drawable.placeholder_local);


        // Title and subtitle hide themselves one by one, so a row with only a title shows a single
        // line.
        holder.titleText.setVisibility(isEmptyOrPlaceholder(local.getTitle()) ? View.GONE : View.VISIBLE);
        holder.titleText.setText(local.getTitle());
        holder.subtitleText.setVisibility(isEmptyOrPlaceholder(local.getSubtitle()) ? View.GONE : View.VISIBLE);
        holder.subtitleText.setText(local.getSubtitle());

        int visibility = isEmptyOrPlaceholder(local.getLat()) || isEmptyOrPlaceholder(local.getLong()) || local.isInvalidLocation() ? View.GONE : View.VISIBLE;
        holder.directionsButton.setVisibility(visibility);

    }


    @Override
    public int getItemCount() {
        return locals.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((LocalRowViewHolder) holder, position);
    }

    public void bindRow(final LocalRowViewHolder holder, int position) {

        // Example: with selectedPosition 2, row 2 shows its expanded layout and every other row
        // its collapsed one. With -1, all rows are collapsed.
        boolean isActive = position == selectedPosition;

        holder.expandedLayout.setVisibility(isActive ? View.VISIBLE : View.GONE);
        holder.collapsedLayout.setVisibility(isActive ? View.GONE : View.VISIBLE);

        holder.itemView.setActivated(isActive);

        // Both layouts are bound on every call even though one is hidden, so expanding or
        // collapsing needs only a rebind.
        bindButtons(holder, position);

        bindCollapsedDetails(holder, position);

        bindExpandedDetails(holder, position);


    }


    public LocalRowViewHolder createRowHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = inflater.inflate(R.layout.local_row, parent, false);

        return new LocalRowViewHolder(this, v);
    }
}
