package com.solvavik.models;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A general comment written during one game period.
 */
public class Comentario implements Serializable {
    private static final String TAG = Comentario.class.getSimpleName();

    private static final String FIELD_COMENTARIO = "comentario";
    private static final String FIELD_HORARIO = "horario";
    private static final String FIELD_JOGO_TMP_ID = "jogo_tempoID";

    private String mComment;
    private String mHour;
    private String mJogoTempoId;

    public Comentario() {

    }

    /**
     * All three fields are required; a missing one gives null and the comment is skipped by
     * listFromJson.
     */
    private static Comentario fromJson(JSONObject json) {
        Comentario comentario = null;

        if (json != null) {
            try {
                comentario = new Comentario();
                // getString throws when a key is missing and turns values that are not strings
                // into text.
                comentario.mComment = json.getString(FIELD_COMENTARIO);
                comentario.mHour = json.getString(FIELD_HORARIO);
                comentario.mJogoTempoId = json.getString(FIELD_JOGO_TMP_ID);
            } catch (JSONException e) {
                // Reset so a half-filled comment is never returned.
                comentario = null;
                Log.e(TAG, e.toString());
            }
        }

        return comentario;
    }

    /**
     * Never returns null; the keys of the object are ignored. A value that is not an object throws
     * JSONException to the caller.
     */
    public static List<Comentario> listFromJson(JSONObject json) throws JSONException {
        List<Comentario> list = new ArrayList<Comentario>();

        if (json != null && json.length() > 0) {
            Iterator<String> keys = json.keys();

            // Counting by length works because the object is not changed while its keys are read.
            for (int j = 0; j < json.length(); j++) {
                String key = keys.next();
                if (!TextUtils.isEmpty(key)) {
                    // A value that is not an object throws, and the comments already read are lost
                    // with it.
                    Comentario item = Comentario.fromJson(json.getJSONObject(key));
                    if (item != null) {
                        list.add(item);
                    }
                }
            }
        }

        return list;
    }

    public String getComment() {
        return mComment;
    }

    /**
     * Timestamp as "yyyy-MM-dd HH:mm:ss".
     */
    public String getHour() {
        return mHour;
    }

    public String getJogoTempoId() {
        return mJogoTempoId;
    }
}
