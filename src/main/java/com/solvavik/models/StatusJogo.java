/*
 * Maps a game's status text from the server to an enum value and the string resource used to show
 * it, with INDEFINIDO as the fallback for unknown text.
 */
package com.solvavik.models;

import com.solvavik.jjm2019.R;

public enum StatusJogo {
    INDEFINIDO("naoDefinido", R.string.jogo_detailed_status_not_started),
    DEFINIDO("definido", R.string.jogo_detailed_status_not_started),
    ANDAMENTO("iniciado", R.string.jogo_detailed_status_ao_vivo),
    FINALIZADO("finalizado", R.string.jogo_detailed_status_encerrado);

    private String mStatus;
    private int mStringId;

    private StatusJogo(String status, int id) {
        mStatus = status;
        mStringId = id;
    }

    /**
     * Matches the status text exactly; null or unknown text gives INDEFINIDO.
     */
    public static StatusJogo fromString(String status) {
        StatusJogo ret = INDEFINIDO;

        for (StatusJogo entry : StatusJogo.values()) {
            if (entry.mStatus.equals(status)) {
                ret = entry;
                break;
            }
        }

        return ret;
    }

    /**
     * Drops the last character and returns the first value, in declaration order, whose text
     * contains the rest; for example "iniciada" becomes "iniciad" and matches ANDAMENTO.
     */
    public static StatusJogo fromStringStart(String status) {
        StatusJogo ret = INDEFINIDO;
        String filtro = status.substring(0, status.length() - 1);

        for (StatusJogo entry : StatusJogo.values()) {
            if (entry.mStatus.contains(filtro)) {
                ret = entry;
                break;
            }
        }

        return ret;
    }

    public int getStringId() {
        return mStringId;
    }

    public boolean isGameNotStarted() {
        StatusJogo value = StatusJogo.fromString(mStatus);
        return value == StatusJogo.INDEFINIDO || value == StatusJogo.DEFINIDO;
    }
}
