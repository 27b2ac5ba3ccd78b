/*
 * Feeds a RecyclerView with a game's comments, where entries whose ID is "comment_header_ID"
 * become date header rows and all others become comment rows. getItemViewType maps each entry to a
 * CommentType ordinal, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * dispatches by holder class. A comment row holds two layouts: one for comments by the logged-in
 * Facebook user and one for everyone else, and binding leaves exactly one visible.
 */
package com.solvavik.activity.jogo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.helper.FacebookLoginHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Comment;
import com.solvavik.util.DateUtils;
import com.solvavik.util.ImageLoader;

import java.util.Date;
import java.util.List;

public class JogoComentariosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    enum CommentType { NORMAL, HEADER };

    /**
     * The caller's list is kept as the backing data, so later changes to it show after the adapter
     * is notified.
     */
    private List<Comment> comments;

    public JogoComentariosAdapter(List<Comment> list) {
        comments = list;
    }

    private void bindHeader(CommentHeaderViewHolder vh, Comment comment) {
        // The header text is the full date parsed from the comment's complete date string.
        Date d = new Date(DateUtils.parseMillis(comment.getDataCompleta()));
        vh.headerText.setText(DateUtils.formatFullDate(d));
    }

    private void bindComment(CommentViewHolder vh, Comment comment) {
        String fbuserid = FacebookLoginHelper.getInstance().getUserId();
        // equals is called on the logged-in id, so getUserId must not be null here; a match fills
        // the *2 views for the user's own comment, otherwise the *1 views.
        if (fbuserid.equals(comment.getFbuserid())) {

            vh.comment2.setText(comment.getComentario());
            vh.hour2.setText(comment.getHour());

            String date = "";
            // Comments posted today show "Hoje, " in place of their date; both forms end with a
            // comma and a space.
            if (DateUtils.isSameDay(DateUtils.parseMillis(comment.getDataRaw()),new Date())) {
                date = "Hoje, ";
            } else {
                date = comment.getData() + ", ";
            }
            vh.date2.setText(date);
            vh.name2.setText(comment.getNomeCompleto());

            // The avatar URL is the Graph picture endpoint with the commenter's id in place of
            // {ID}, loaded with the person icon as placeholder.
            String urlToLoad = "https://graph.facebook.com/{ID}/picture?type=normal";
            urlToLoad = urlToLoad.replace("{ID}", comment.getFbuserid());

            ImageLoader.loadUrlWithPlaceholder(urlToLoad, vh.userImage2,R.drawable.icon_pessoa,R.drawable.icon_pessoa);

            // A recycled holder may still show the other layout, so both visibilities are set on
            // every bind.
            vh.otherMine.setVisibility(View.VISIBLE);
            vh.otherComments.setVisibility(View.GONE);

        } else {

            vh.comment1.setText(comment.getComentario());
            vh.hour1.setText(comment.getHour());

            String date = "";
            if (DateUtils.isSameDay(DateUtils.parseMillis(comment.getDataRaw()),new Date())) {
                date = "Hoje, ";
            } else {
                date = comment.getData() + ", ";
            }
            vh.date1.setText(date);
            vh.name1.setText(comment.getNomeCompleto());

            String urlToLoad = "https://graph.facebook.com/{ID}/picture?type=normal";
            urlToLoad = urlToLoad.replace("{ID}", comment.getFbuserid());

            ImageLoader.loadUrlWithPlaceholder(urlToLoad, vh.userImage1,R.drawable.icon_pessoa,R.drawable.icon_pessoa);

            vh.otherComments.setVisibility(View.VISIBLE);
            vh.otherMine.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return comments != null ? comments.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        CommentType type = CommentType.NORMAL;
        Comment comment = comments.get(position);
        // Only the special id marks a header; a null entry counts as a normal row and is skipped
        // later in binding.
        if (comment != null && "comment_header_ID".equals(comment.getID())) {
            type = CommentType.HEADER;
        }
        return type.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CommentType.HEADER.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jogo_comment_header,parent,false);
            return new CommentHeaderViewHolder(this, view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jogo_comment_row,parent,false);
            return new CommentViewHolder(this,view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A position outside the list or a null entry leaves the holder with whatever it showed
        // before.
        if (position < 0 || position >= comments.size()) {
            return;
        }

        Comment comment = comments.get(position);
        if (comment == null) {
            return;
        }

        if (holder instanceof CommentViewHolder) {
            bindComment((CommentViewHolder)holder,comment);
        } else if (holder instanceof CommentHeaderViewHolder) {
            bindHeader((CommentHeaderViewHolder)holder,comment);
        }
    }
}
