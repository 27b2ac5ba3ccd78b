/*
 * Shows the comment thread of one game or event and lets a logged-in user post to it. After the
 * activity is created it either starts a load or shows the not-logged section. loadComments shows
 * only the loading section and runs CommentsLoadTask with this fragment as its CommentCallback.
 * onCommentsLoaded takes the loaded list, and setLoading takes the result of a post started by
 * SendCommentClickListener. The loading, empty, not-logged and content sections are switched by id
 * on the fragment's own view.
 */
package com.solvavik.activity.jogo;

import android.app.Activity;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.callback.CommentCallback;
import com.solvavik.general.KnApplication;
import com.solvavik.helper.FacebookLoginHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Comment;
import com.solvavik.tasks.CommentsLoadTask;

import java.util.List;

public class JogoCommentsFragment extends Fragment implements CommentCallback {

    private static final String TAG = "c";
    /**
     * Replaced by a new instance each time a non-empty list arrives, and null until the first one
     * does.
     */
    private JogoComentariosAdapter adapter;
    /**
     * Holds the most recent load; each loadComments call replaces it.
     */
    private CommentsLoadTask loadTask;

    /**
     * Read back from the arguments in onCreate, so each instance keeps its own game, also when the
     * system recreates it; the click listeners read them from the fragment.
     */
    String jogoId;
    boolean isEventoMod;

    /**
     * Stores the game id under "jogo_id" and the flag under "extra_flag". onCreate reads the
     * arguments without a null check, so instances must be built through here.
     */
    public static JogoCommentsFragment newInstance(String id, boolean isEventoMod) {
        Log.d(TAG, "Creating instance..");
        JogoCommentsFragment fragment = new JogoCommentsFragment();
        Bundle args = new Bundle();
        args.putString("jogo_id", id);
        args.putBoolean("extra_flag", isEventoMod);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jogoId = getArguments().getString("jogo_id");
        isEventoMod = getArguments().getBoolean("extra_flag");
    }

    /**
     * Does nothing before the view exists or when the id is not in it. Hiding uses INVISIBLE, so a
     * hidden section still takes its layout space.
     */
    private void setSectionVisible(int sectionId, boolean visible) {
        View all = getView();
        if (all != null) {
            View sectionView = all.findViewById(sectionId);
            if (sectionView != null) {
                int flag = visible ? View.VISIBLE : View.INVISIBLE;
                sectionView.setVisibility(flag);
            }
        }
    }

    /**
     * Hides every other section before starting, so that only the loading section shows while the
     * task runs. The thread pool executor is used instead of AsyncTask's default serial one, so
     * the load does not queue behind other tasks.
     */
    final void loadComments() {
        setSectionVisible(R.id.jogo_comentario_loading, true);
        setSectionVisible(R.id.jogo_comentario_empty, false);
        setSectionVisible(R.id.jogo_comentario_not_logged, false);
        setSectionVisible(R.id.jogo_comentario_content, false);
        loadTask = new CommentsLoadTask(this, jogoId, isEventoMod);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Logs the screen view only while the activity is attached and not finishing.
        Activity a = getActivity();
        if (a != null && !a.isFinishing()) {
            ((KnApplication) a.getApplication()).logEvent(getActivity(), "JogoComentarios");
        }

        View view = inflater.inflate(R.layout.fragment_jogo_comentarios, container, false);

        View notLogged = view.findViewById(R.id.jogo_comentario_not_logged_btn);
        if (notLogged != null) {
            notLogged.setOnClickListener(new LoginClickListener(this));
        }

        RecyclerView rcv = view.findViewById(R.id.jogo_comentario_list);
        if (rcv != null) {
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            rcv.setLayoutManager(llm);
        }

        // The button starts with the disabled tint because the field starts empty. The watcher
        // then keeps the tint in step with the text, and the click listener works on the same
        // field and button.
        ImageView sendBtn = view.findViewById(R.id.jogo_comentario_insert_img);
        if (sendBtn != null) {
            sendBtn.setColorFilter(ContextCompat.getColor(getContext(), R.color.blackDisabled), PorterDuff.Mode.MULTIPLY);
            EditText edt = view.findViewById(R.id.jogo_comentario_insert_edt);
            edt.addTextChangedListener(new CommentTextWatcher(this, sendBtn));
            sendBtn.setOnClickListener(new SendCommentClickListener(this, edt, sendBtn));
        }

        return view;
    }

    @Override
    public void onCommentsLoaded(List<Comment> commentList) {

        setSectionVisible(R.id.jogo_comentario_loading, false);
        setSectionVisible(R.id.jogo_comentario_not_logged, false);
        setSectionVisible(R.id.jogo_comentario_content, true);
        // With a null or empty list the content section is still shown and the empty section
        // becomes visible as well. Any adapter set by an earlier load stays on the list.
        if (commentList != null && commentList.size() > 0) {
            adapter = new JogoComentariosAdapter(commentList);
            View allView = getView();
            if (allView != null) {
                RecyclerView commentsList = allView.findViewById(R.id.jogo_comentario_list);
                commentsList.setAdapter(adapter);
                // Scrolls to the last index, so 12 comments give position 11.
                commentsList.scrollToPosition(commentList.size() - 1);
            }
            Log.d(TAG, "onCommentsLoaded :  " + commentList.size());
            setSectionVisible(R.id.jogo_comentario_empty, false);
        } else {
            Log.d(TAG, "onCommentsLoaded NULL");
            setSectionVisible(R.id.jogo_comentario_empty, true);
        }
    }

    @Override
    public void setLoading(boolean result) {
        View view = getView();
        if (view != null) {
            View insertBtn = view.findViewById(R.id.jogo_comentario_insert_img);
            if (insertBtn != null) {
                // The button is enabled again whatever the result, so a failed post can be sent
                // again.
                insertBtn.setEnabled(true);
            }
        }
        int message = result ? R.string.jogo_comentario_enviado : R.string.jogo_comentario_falha_ao_enviar;

        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        // Only a successful post triggers a reload, which shows the loading section again while
        // the new list is fetched.
        if (result) {
            loadComments();
        }
        Log.d(TAG, "onCommentPosted : " + result);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated..");
        FacebookLoginHelper helper = FacebookLoginHelper.getInstance();
        // Login is checked only here. Until this runs, the sections stay as the inflated layout
        // declares them.
        if (helper.isLoggedIn()) {
            loadComments();
        } else {
            setSectionVisible(R.id.jogo_comentario_not_logged, true);
        }
    }
}
