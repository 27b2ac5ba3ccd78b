/*
 * Shows an event's chat comments and lets the user post. newInstance stores the comment URL with
 * the current event id, plus the CHAT loader id, in the arguments. onDataLoaded hands the JSON to
 * a CommentsLoadTask only when logged in, and that task reports back through onCommentsLoaded,
 * which fills the list. The screen switches between four views (loading, empty, not-logged and
 * content) through setViewVisibility. Posting disables the send icon until setLoading re-enables
 * it, and a successful post reloads the comments. Swipe-to-refresh calls reload and stays disabled
 * until onDataLoaded runs again.
 */
package com.solvavik.activity.chat;

import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvavik.activity.jogo.JogoComentariosAdapter;
import com.solvavik.callback.CommentCallback;
import com.solvavik.general.KnActivity;
import com.solvavik.general.KnConstants;
import com.solvavik.helper.FacebookLoginHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.loader.JsonArrayFragment;
import com.solvavik.models.Comment;
import com.solvavik.tasks.CommentsLoadTask;
import com.solvavik.util.DeviceUtils;
import com.solvavik.view.EmptyRecyclerView;

import java.util.List;

import org.json.JSONArray;

public class ChatFragment extends JsonArrayFragment implements CommentCallback {

    static final String TAG = "a";

    private JogoComentariosAdapter adapter;
    SwipeRefreshLayout swipeRefresh;

    /**
     * Uses INVISIBLE rather than GONE, so hidden views keep their layout space; does nothing
     * before the view exists.
     */
    private void setViewVisibility(int id, boolean visible) {
        View view = getView();
        if (view != null) {
            View child = view.findViewById(id);
            if (child != null) {
                child.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Puts the screen into its loading state with only the spinner visible before the background
     * task runs.
     */
    final void loadComments() {
        setViewVisibility(R.id.chat_loading, true);
        setViewVisibility(R.id.chat_empty, false);
        setViewVisibility(R.id.chat_not_logged, false);
        setViewVisibility(R.id.chat_content, false);

        new CommentsLoadTask(this, "", false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static ChatFragment newInstance(Bundle args) {

        Log.d(TAG, "Creating instance..");

        ChatFragment fragment = new ChatFragment();

        // A caller's bundle is written into directly; a new one is made only for null.
        if (args == null) {
            args = new Bundle();
        }

        // The {ID} placeholder is replaced with the current event id.
        args.putString("URL_KEY",
                "https://api.example/index.php?r=eventoComentario/getComentarios&json={\"eventoID\":{ID}}"
                        .replace("{ID}", DeviceUtils.getEventId()));

        fragment.saveLoaderId(args, KnConstants.LoaderIds.CHAT.ordinal());

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chat, container, false);

        View loginBtn = root.findViewById(R.id.chat_not_logged_btn);
        if (loginBtn != null) {
            loginBtn.setOnClickListener(new LoginClickListener(this));
        }

        // The empty view is shown by the list itself when it has no items.
        EmptyRecyclerView list = root.findViewById(R.id.chat_list);
        if (list != null) {
            list.setEmptyView(root.findViewById(R.id.chat_empty));
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            list.setLayoutManager(layoutManager);
        }

        ImageView imageView = root.findViewById(R.id.chat_insert_img);
        if (imageView != null) {
            // The send icon starts gray; ChatInputWatcher recolors it as text is typed.
            imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.blackDisabled),
                    PorterDuff.Mode.MULTIPLY);

            EditText editText = root.findViewById(R.id.chat_insert_edt);
            editText.addTextChangedListener(new ChatInputWatcher(this, imageView));
            imageView.setOnClickListener(new SendClickListener(this, editText, imageView));
        }

        swipeRefresh = root.findViewById(R.id.swipe_layout);
        // Assumes the host activity is a KnActivity; the cast fails otherwise.
        int color = ((KnActivity) getActivity()).getToolbarColor();
        swipeRefresh.setColorSchemeColors(color, color, color, color);
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));

        return root;
    }

    @Override
    public void onCommentsLoaded(List<Comment> comments) {

        setViewVisibility(R.id.chat_loading, false);
        setViewVisibility(R.id.chat_not_logged, false);
        setViewVisibility(R.id.chat_content, true);

        if (comments != null && comments.size() > 0) {
            // Makes a new adapter on each load and scrolls to the last comment.
            adapter = new JogoComentariosAdapter(comments);
            View view = getView();
            if (view != null) {
                RecyclerView list = view.findViewById(R.id.chat_list);
                list.setAdapter(adapter);
                list.scrollToPosition(comments.size() - 1);
            }
            Log.d(TAG, "onCommentsLoaded :  " + comments.size());

            setViewVisibility(R.id.chat_empty, false);
        } else {
            Log.d(TAG, "onCommentsLoaded NULL");
            setViewVisibility(R.id.chat_empty, true);
        }
    }

    @Override
    protected void onDataLoaded(JSONArray data) {

        if (FacebookLoginHelper.getInstance().isLoggedIn()) {
            new CommentsLoadTask(this, data, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);
        }
    }

    @Override
    public void setLoading(boolean success) {

        View view = getView();
        if (view != null) {
            View child = view.findViewById(R.id.chat_insert_img);
            if (child != null) {
                // Re-enables the send icon that SendClickListener disabled while posting.
                child.setEnabled(true);
            }
        }

        Toast.makeText(getActivity(), success ? R.string.jogo_comentario_enviado
                : R.string.jogo_comentario_falha_ao_enviar, Toast.LENGTH_SHORT)
                .show();

        if (success) {
            loadComments();
        }
        Log.d(TAG, "onCommentPosted : " + success);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Logged-out users see the login prompt with the spinner hidden; logged-in users leave the
        // loading state to the loaders.
        if (FacebookLoginHelper.getInstance().isLoggedIn()) {
            setViewVisibility(R.id.chat_not_logged, false);
        } else {
            setViewVisibility(R.id.chat_not_logged, true);
            setViewVisibility(R.id.chat_loading, false);
        }
    }

}
