/*
 * Parses a two-team scoreboard from JSON in which points and penalties each arrive as a single
 * text holding two id:value pairs. fromJson first splits the points to fix which id is team 1 and
 * which is team 2. It then assigns each penalty by comparing its id with team 1's id, so the
 * points step must run first.
 */
package com.solvavik.models;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Placar {
    private static final String TAG = Placar.class.getSimpleName();
    private final static String FIELD_PONTOS = "pontos";
    private final static String FIELD_PENALTIES = "penalty";
    public String mUni1Id;
    public String mUni2Id;
    public String mUni1Penalty;
    public String mUni2Penalty;
    public String mUni1Pontos;
    public String mUni2Pontos;
    public String mPenalties;
    public String mPontos;
    /**
     * Cleared only when reading the penalty text fails; a missing points key makes fromJson return
     * null instead.
     */
    public boolean hasPenalty = true;

    // Points and penalties arrive as "{id:value,id:value}" strings

    public static Placar fromJson(JSONObject json) {
        Placar placar = null;

        if (json != null) {
            try {
                placar = new Placar();
                placar.mPontos = json.getString(FIELD_PONTOS).replace("{", "").replace("}", "");

                // Example: "{12:3,15:1}" becomes "12:3,15:1", giving team 1 id "12" with "3"
                // points and team 2 id "15" with "1". Any count other than two pairs, or a pair
                // without exactly one colon, leaves the matching fields null.
                String pontos[] = placar.mPontos.split(",");
                if (pontos != null && pontos.length == 2) {
                    for (int j = 0; j < pontos.length; j++) {
                        String idValue[] = pontos[j].split(":");
                        if (idValue != null && idValue.length == 2) {
                            if (j == 0) {
                                placar.mUni1Id = idValue[0];
                                placar.mUni1Pontos = idValue[1];
                            } else if (j == 1) {
                                placar.mUni2Id = idValue[0];
                                placar.mUni2Pontos = idValue[1];
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                placar = null;
                Log.e(TAG, e.toString());
            }

            if (placar != null) {
                try {
                    placar.mPenalties = json.getString(FIELD_PENALTIES).replace("{", "").replace("}", "");

                    String penalty[] = placar.mPenalties.split(",");
                    if (penalty != null && penalty.length == 2) {
                        for (int j = 0; j < penalty.length; j++) {
                            String idValue[] = penalty[j].split(":");
                            if (idValue != null && idValue.length == 2) {
                                // Any id not equal to team 1's is treated as team 2, so an
                                // unmatched id still fills mUni2Penalty.
                                if (idValue[0].equals(placar.mUni1Id)) {
                                    placar.mUni1Penalty = idValue[1];
                                } else {
                                    placar.mUni2Penalty = idValue[1];
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    placar.hasPenalty = false;
                    Log.e(TAG, e.toString());
                }
            }
        }
        return placar;
    }
}
