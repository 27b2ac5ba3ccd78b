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
 * A timeline phrase of a mark type; may hold the {pessoa.nome} and {universidade.nome}
 * placeholders.
 */
public class Frases implements Serializable {
    private static final String TAG = Frases.class.getSimpleName();

    private static final String FIELD_FRASE = "frase";

    public String mFrase;

    public Frases() {

    }

    /**
     * Returns null when the phrase is missing, so listFromJson skips it.
     */
    private static Frases fromJsonItem(JSONObject json) {
        Frases frases = null;

        if (json != null) {
            try {
                frases = new Frases();
                // A JSON null in "frase" is read as the text "null", not skipped.
                frases.mFrase = json.getString(FIELD_FRASE);
            } catch (JSONException e) {
                // Drops the half-built object so the caller sees null.
                frases = null;
                Log.e(TAG, e.toString());
            }
        }

        return frases;
    }

    /**
     * Never returns null; the keys of the object are ignored. A value that is not an object throws
     * JSONException to the caller.
     */
    public static List<Frases> fromJson(JSONObject json) throws JSONException {
        List<Frases> list = new ArrayList<Frases>();

        if (json != null && json.length() > 0) {
            Iterator<String> keys = json.keys();

            // Loops json.length() times and takes one key per turn, so the count and the iterator
            // stay in step. Each key is read exactly once.
            for (int j = 0; j < json.length(); j++) {
                String key = keys.next();
                if (!TextUtils.isEmpty(key)) {
                    // getJSONObject throws for a value that is not an object, and that ends the
                    // whole list.
                    Frases item = Frases.fromJsonItem(json.getJSONObject(key));
                    if (item != null) {
                        list.add(item);
                    }
                }
            }
        }

        return list;
    }
}
