/*
 * Holds the views of one comment row, looked up once when the holder is built so that binding does
 * not search the layout again. The row has two parallel sets of views, the fields ending in 1 and
 * those ending in 2. Each set has an image, a name, the comment text, an hour and a date, and the
 * otherComments and otherMine views come with them.
 */
package com.solvavik.activity.jogo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.jjm2019.R;

public class CommentViewHolder extends RecyclerView.ViewHolder {

    /**
     * Kept for the adapter that built this holder; the constructor only stores it.
     */
    final JogoComentariosAdapter adapter;

    ImageView userImage1;
    TextView name1;
    TextView comment1;
    TextView hour1;
    View otherComments;
    TextView date1;

    ImageView userImage2;
    TextView name2;
    TextView comment2;
    TextView hour2;
    View otherMine;
    TextView date2;

    public CommentViewHolder(JogoComentariosAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        userImage1 = itemView.findViewById(R.id.jogo_row_comment_user_img_1);
        name1 = itemView.findViewById(R.id.jogo_row_comment_name_1);
        comment1 = itemView.findViewById(R.id.jogo_row_comment_comment_1);
        hour1 = itemView.findViewById(R.id.jogo_row_comment_hour_1);
        otherComments = itemView.findViewById(R.id.jogo_row_comment_other_comments);
        date1 = itemView.findViewById(R.id.jogo_row_comment_date_1);

        userImage2 = itemView.findViewById(R.id.jogo_row_comment_user_img_2);
        name2 = itemView.findViewById(R.id.jogo_row_comment_name_2);
        comment2 = itemView.findViewById(R.id.jogo_row_comment_comment_2);
        hour2 = itemView.findViewById(R.id.jogo_row_comment_hour_2);
        otherMine = itemView.findViewById(R.id.jogo_row_comment_other_mine);
        date2 = itemView.findViewById(R.id.jogo_row_comment_date_2);


    }

}
