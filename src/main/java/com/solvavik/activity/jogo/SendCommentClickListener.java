/*
 * Posts the typed comment when the send button is tapped, and shows a toast in either case.
 */
package com.solvavik.activity.jogo;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvavik.jjm2019.R;
import com.solvavik.tasks.ComentarioPostTask;
import com.solvavik.util.AppUtils;

class SendCommentClickListener implements View.OnClickListener {

    final JogoCommentsFragment fragment;
    final EditText input;
    final ImageView sendButton;

    SendCommentClickListener(JogoCommentsFragment fragment, EditText input, ImageView sendButton) {
        this.fragment = fragment;
        this.input = input;
        this.sendButton = sendButton;
    }

    @Override
    public void onClick(View view) {
        int msg = R.string.jogo_comentario_vazio;
        // Only non-empty text starts ComentarioPostTask on the thread pool with the fragment's
        // game id and flag. An empty field just shows the empty-comment message.
        if (!TextUtils.isEmpty(input.getText().toString())) {
            new ComentarioPostTask(fragment, input.getText().toString(),
                    fragment.jogoId, fragment.isEventoMod).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // The button stays disabled until the fragment's setLoading enables it again. Clearing
            // the field also makes the watcher put back the disabled tint.
            sendButton.setEnabled(false);
            input.setText("");
            AppUtils.hideKeyboard(fragment.getActivity(), input);
            msg = R.string.jogo_comentario_enviando;
        }
        Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
