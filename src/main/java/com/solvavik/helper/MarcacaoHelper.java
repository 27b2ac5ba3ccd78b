/*
 * Singleton that caches TipoMarcacao rows from the database, together with a static list of eight
 * id strings. reload rebuilds both, and getTipoById searches the cached rows. The static
 * getIconRes maps a modalidade id and a marcacao type to a drawable; its basketball, volleyball
 * and futsal/football branches use the same eight ids that reload puts in marcacaoIds.
 */
package com.solvavik.helper;

import android.util.Log;

import com.solvavik.jjm2019.R;
import com.solvavik.models.TipoMarcacao;

import java.util.ArrayList;
import java.util.List;

public class MarcacaoHelper {

    private static final String logTag = MarcacaoHelper.class.getSimpleName();

    private List<TipoMarcacao> tiposMarcacao = new ArrayList<>();

    /**
     * Static; every reload() call clears it and adds the same eight ids.
     */
    public static ArrayList<String> marcacaoIds = new ArrayList<>();

    private static MarcacaoHelper instance;

    public static synchronized MarcacaoHelper getInstance() {
        Log.d(logTag, "Get MarcacaoHelper");

        if (instance == null) {
            instance = new MarcacaoHelper();
        }

        return instance;
    }

    /**
     * The id string is parsed again for each element, so a non-numeric id throws
     * NumberFormatException once the list is non-empty. It returns null when no row matches, which
     * includes every lookup made before reload.
     */
    public TipoMarcacao getTipoById(String id) {
        for (TipoMarcacao marcacao : tiposMarcacao) {
            if (marcacao.ID == Integer.valueOf(id)) {
                return marcacao;
            }
        }

        return null;
    }

    /**
     * getTipoById and hasTipos see nothing until this has run. The ids are re-added in this fixed
     * order each time, so repeated calls leave exactly eight entries.
     */
    public void reload() {
        if (instance != null) {
            // Reload List

            if (tiposMarcacao != null) {
                tiposMarcacao.clear();
                tiposMarcacao.addAll(TipoMarcacao.getAllFromDatabase());
            }

            marcacaoIds.clear();
            marcacaoIds.add("1");
            marcacaoIds.add("3");
            marcacaoIds.add("6");
            marcacaoIds.add("7");
            marcacaoIds.add("9");
            marcacaoIds.add("8");
            marcacaoIds.add("15");
            marcacaoIds.add("16");
        }
    }

    public boolean hasTipos() {
        return tiposMarcacao != null && !tiposMarcacao.isEmpty();
    }

    /**
     * Ids 6, 7 and 9 give basquete, and 8, 15 and 16 give volei. For 1 and 3, tipoMarcacao 4 gives
     * handebol and any other value gives futsal_futebol. Ids 4 and 5 give the yellow and red cards
     * whatever the tipo, and every other id falls back to time_line_circle.
     */
    public static int getIconRes(int modalidadeID, int tipoMarcacao) {
        if (modalidadeID == 6 || modalidadeID == 7 || modalidadeID == 9) {
            return R.drawable.basquete;
        } else if (modalidadeID == 8 || modalidadeID == 15 || modalidadeID == 16) {
            return R.drawable.volei;
        } else if (modalidadeID == 1) {
            if (tipoMarcacao == 4) {
                return R.drawable.handebol;
            } else {
                return R.drawable.futsal_futebol;
            }
        } else if (modalidadeID == 3) {
            if (tipoMarcacao == 4) {
                return R.drawable.handebol;
            } else {
                return R.drawable.futsal_futebol;
            }
        } else if (modalidadeID == 4) {
            return R.drawable.card_yellow;
        } else if (modalidadeID == 5) {
            return R.drawable.card_red;
        } else {
            return R.drawable.time_line_circle;
        }
    }

}
