/*
 * Sends the typed chat message when the send icon is tapped. Non-empty text is posted in the
 * background by a ComentarioPostTask, and the icon is disabled until the fragment's setLoading
 * re-enables it. The field is cleared and the keyboard hidden. A toast is shown in both cases:
 * "sending" on send, and "empty" when there is nothing to send.
 */
package com.solvavik.activity.chat;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvavik.jjm2019.R;
import com.solvavik.tasks.ComentarioPostTask;
import com.solvavik.util.AppUtils;

class SendClickListener implements View.OnClickListener {

    final ChatFragment fragment;
    final EditText input;
    final ImageView sendButton;

    SendClickListener(ChatFragment fragment, EditText editText, ImageView imageView) {
        this.fragment = fragment;
        this.input = editText;
        this.sendButton = imageView;
    }

    @Override
    public void onClick(View view) {
        // Stays as the "empty comment" message unless text is found.
        int toastText = R.string.jogo_comentario_vazio;

        if (!TextUtils.isEmpty(input.getText().toString())) {
            // The text is read for the task before the field is cleared below; reversing the order
            // would post an empty message.
            new ComentarioPostTask(fragment, input.getText().toString(), null, false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            toastText = R.string.jogo_comentario_enviando;

            //Desabilita o botao enquanto carrega um comentario
            sendButton.setEnabled(false);

            //Limpa o campo de texto e fecha o teclado
            input.setText("");

            AppUtils.hideKeyboard(fragment.getActivity(), input);
        }

        Toast.makeText(fragment.getActivity(),
                toastText,
                Toast.LENGTH_SHORT).show();
    }

}
