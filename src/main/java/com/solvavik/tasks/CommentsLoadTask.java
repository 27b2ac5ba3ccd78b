/*
 * Loads comments on a background thread and hands them to a CommentCallback on the main thread,
 * sorted by date from oldest to newest. The first constructor builds the request URL from the
 * stored event id, plus the given id when one is present. The second constructor supplies a ready
 * array and skips the network. loadComments fills the comments field from responseArray through
 * Gson, and notifyListener passes that list on from onPostExecute. When nothing is fetched or the
 * array is empty, the listener gets the empty list created with the task.
 */
package com.solvavik.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.solvavik.activity.jogo.JogoCommentsFragment;
import com.solvavik.callback.CommentCallback;
import com.solvavik.models.Comment;
import com.solvavik.sync.SyncHttpClient;
import com.solvavik.util.DateUtils;
import com.solvavik.util.DeviceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class CommentsLoadTask extends AsyncTask<String, Void, Void> {

    private static final String TAG = "i";

    private CommentCallback listener = null;

    private JSONArray responseArray;

    private List<Comment> comments = new ArrayList<Comment>();

    private String id;

    private boolean useEventoId;

    private boolean isEvtModalidade;

    /**
     * useEventoId is true so that, when id is empty, the comments for the whole event can still be
     * requested.
     */
    public CommentsLoadTask(CommentCallback listener, String id, boolean isEvtModalidade) {
        Log.d(TAG, "Creating task..");
        this.listener = listener;
        this.id = id;
        this.responseArray = null;
        this.useEventoId = true;
        this.isEvtModalidade = isEvtModalidade;
    }

    /**
     * Uses the given array as the response. No request is made, because id stays null and
     * useEventoId is false.
     */
    public CommentsLoadTask(CommentCallback listener, JSONArray array,
            boolean isEvtModalidade) {
        Log.d(TAG, "Creating task..");
        this.listener = listener;
        this.responseArray = array;
        this.id = null;
        this.useEventoId = false;
        this.isEvtModalidade = isEvtModalidade;
    }

    /**
     * params is ignored, because the URL comes from the fields. A non-empty id takes precedence
     * over useEventoId.
     */
    protected Void loadComments(String... params) {

        Log.d(TAG, "doInBackground..");

        SyncHttpClient client = new SyncHttpClient();

        String urlFound = null;

        if (!TextUtils.isEmpty(this.id)) {

            // With isEvtModalidade the id fills the evtModID field, otherwise the jogoID field.
            // For example, id 12 gives ...\"evtModID\":12 or ...\"jogoID\":12.
            if (this.isEvtModalidade) {
                urlFound = "https://api.events.example/index.php?r=eventoComentario/getComentarios&json={\"eventoID\":{ID},\"evtModID\":{ID2}}".replace(
                        "{ID}", DeviceUtils.getEventId());
            }
            else {
                urlFound = "https://api.events.example/index.php?r=eventoComentario/getComentarios&json={\"eventoID\":{ID},\"jogoID\":{ID2}}".replace(
                        "{ID}", DeviceUtils.getEventId());
            }

            // {ID2} is replaced after the branch so both templates share this step; the id goes in
            // as it is, without quotes.
            urlFound = urlFound.replace("{ID2}", this.id);

            responseArray = client.fetchJsonArrayWithRetry(urlFound);

        }
        else if (this.useEventoId) {
            // A JogoCommentsFragment listener gets no event-wide request, so with an empty id it
            // receives an empty list.
            if (!(this.listener instanceof JogoCommentsFragment)) {
                urlFound = "https://api.events.example/index.php?r=eventoComentario/getComentarios&json={\"eventoID\":{ID}}".replace(
                        "{ID}", DeviceUtils.getEventId());
                responseArray = client.fetchJsonArrayWithRetry(urlFound);
            }
        }

        // A null or empty response leaves comments as the empty list from construction.
        if (responseArray != null && responseArray.length() > 0) {
            com.google.gson.Gson gson = new com.google.gson.Gson();

            Type type = new CommentListTypeToken().getType();

            comments = gson.fromJson(responseArray.toString(), type);

            // The sort works in place on the list Gson built, ordering by parsed date ascending.
            Collections.sort(comments, new CommentDateComparator());
        }

        return null;
    }

    protected void notifyListener(Void aVoid) {
        Log.d(TAG, "onPostExecute..");

        if (listener != null)
            listener.onCommentsLoaded(comments);

        super.onPostExecute(aVoid);
    }

    @Override
    protected Void doInBackground(String... params) {
        return loadComments(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        notifyListener(result);
    }

    class CommentListTypeToken extends TypeToken<List<Comment>> {
    }

    class CommentDateComparator implements Comparator<Comment> {

        /**
         * Returns 1 when lhs is later, -1 when it is earlier and 0 when the parsed millis are
         * equal, for example 1000 against 2000 gives -1.
         */
        public int compare(Comment lhs, Comment rhs) {
            int value = -1;

            long data1 = DateUtils.parseMillis(lhs.getDataRaw());
            long data2 = DateUtils.parseMillis(rhs.getDataRaw());

            if (data1 > data2) {
                value = 1;
            }
            else if (data1 < data2) {
                value = -1;
            }
            else {
                value = 0;
            }


            return value;
        }

    }

}
