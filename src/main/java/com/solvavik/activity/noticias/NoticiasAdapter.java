/*
 * Binds a list of news items to recycler rows. Each holder is built from the row layout, and each
 * bind fills the title, description, day and hour, tints the like icon gray and loads an image
 * chosen by the item's id. The list is kept as the reference passed in, so rows show whatever that
 * list holds when they are bound.
 */
package com.solvavik.activity.noticias;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.general.KnApplication;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Noticia;
import com.solvavik.util.ImageLoader;

import java.util.List;

public class NoticiasAdapter extends RecyclerView.Adapter {

    private List<Noticia> noticias;
    private Context context;

    public NoticiasAdapter(final List<Noticia> noticias,
                           final Context context) {
        this.noticias = noticias;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because its size is the item count.
        return noticias.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return createNoticiaViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder builds only NoticiaViewHolder rows.
        bindNoticia((NoticiaViewHolder) viewHolder, position);
    }

    public void bindNoticia(final NoticiaViewHolder holder, final int position) {
        final Noticia row = noticias.get(position);

        holder.titleView.setText(row.getTitle());
        holder.descriptionView.setText(row.getDescricao());
        // The day is trimmed and followed by a comma and a space, so " Monday " shows as "Monday,
        // " in front of the hour view.
        holder.dateView.setText(row.getDia().trim() + ", ");
        holder.hourView.setText(row.getHour());

        holder.likeView.setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);

        // Items without an image set the view to GONE, so it takes up no space in the row.
        holder.imageView.setVisibility(row.getImage() ? View.VISIBLE : View.GONE);

        final String url = "https://api3.eventhub.example/index.php?r=noticias/displayImagem&id=" +
                row.getId();
        ImageLoader.loadUrlImage(KnApplication.getInstance().getApplicationContext(),
                url, holder.imageView, R.drawable.placeholder_local);
    }

    public NoticiaViewHolder createNoticiaViewHolder(
            final ViewGroup viewGroup, final int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.noticia_row, viewGroup, false);
        return new NoticiaViewHolder(this, view);
    }

}
