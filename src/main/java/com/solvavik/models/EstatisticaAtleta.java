package com.solvavik.models;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Statistics of one athlete: totals plus one EstatisticaModalidade per modality the athlete
 * played (evento/getEstatisticasJogador, also the "estatisticas" object of evento/home).
 */
public class EstatisticaAtleta {

    private static final String FIELD_TOTAL_PARTIDAS = "totalPartidas";
    private static final String FIELD_TOTAL_VITORIAS = "totalVitorias";
    private static final String FIELD_MODALIDADES = "modalidades";
    private static final String FIELD_JOGOS = "jogos";
    private static final String FIELD_JOGOS_GANHOS = "jogosGanhos";
    private static final String FIELD_EFICIENCIA = "eficiencia";
    private static final String FIELD_RANKING = "ranking";
    private static final String FIELD_MARCACOES = "marcacoes";

    private int mTotalPartidas;
    private int mTotalVitorias;
    private List<EstatisticaModalidade> mEstatisticas;

    public EstatisticaAtleta() {
        mEstatisticas = new ArrayList<>();
    }

    /**
     * Totals, "modalidades" and, in each modality, the game lists, eficiencia and ranking are
     * required; a missing one throws JSONException. "marcacoes" is optional. Each modality's
     * victories are the number of won games, and its modalidade id is its key (the evtModID).
     */
    public static EstatisticaAtleta fromJson(JSONObject json) throws JSONException {
        EstatisticaAtleta atleta = new EstatisticaAtleta();

        // Totals are taken from the top level as sent and are not recomputed from the modalities.
        atleta.mTotalPartidas = json.getInt(FIELD_TOTAL_PARTIDAS);
        atleta.mTotalVitorias = json.getInt(FIELD_TOTAL_VITORIAS);

        JSONObject modalidades = json.getJSONObject(FIELD_MODALIDADES);
        Iterator<String> keys = modalidades.keys();

        while (keys.hasNext()) {
            String evtModId = keys.next();
            JSONObject jsonMod = modalidades.getJSONObject(evtModId);

            EstatisticaModalidade estatistica = new EstatisticaModalidade();
            estatistica.setModalidadeId(evtModId);

            JSONArray jogos = jsonMod.getJSONArray(FIELD_JOGOS);
            for (int i = 0; i < jogos.length(); i++) {
                estatistica.addJogos(jogos.getString(i));
            }

            JSONArray jogosGanhos = jsonMod.getJSONArray(FIELD_JOGOS_GANHOS);
            for (int i = 0; i < jogosGanhos.length(); i++) {
                estatistica.addJogosGanhos(jogosGanhos.getString(i));
            }
            // Victories are the length of the won-game list, e.g. three ids in jogosGanhos give 3.
            // No per-modality victory field is read.
            estatistica.setVitorias(jogosGanhos.length());

            // getInt also accepts a numeric string and drops any fraction, e.g. "12.7" gives 12;
            // any other text throws.
            estatistica.setEficiencia(jsonMod.getInt(FIELD_EFICIENCIA));
            estatistica.setRanking(jsonMod.getInt(FIELD_RANKING));

            JSONObject marcacoes = jsonMod.optJSONObject(FIELD_MARCACOES);
            if (marcacoes != null) {
                // names() is null for an empty object.
                JSONArray tipos = marcacoes.names();
                if (tipos != null) {
                    for (int i = 0; i < tipos.length(); i++) {
                        String tipoId = tipos.getString(i);
                        // Every value is read as a string, whatever its JSON type.
                        estatistica.addMarcacoes(tipoId, marcacoes.getString(tipoId));
                    }
                }
            }

            // A modality that fails to parse throws before this add, so the whole athlete fails
            // rather than that modality being skipped.
            atleta.mEstatisticas.add(estatistica);
        }

        return atleta;
    }

    /**
     * Never null; empty when the athlete has no modality.
     */
    public List<EstatisticaModalidade> getEstatisticas() {
        return mEstatisticas;
    }

    public int getTotalPartidas() {
        return mTotalPartidas;
    }

    public int getTotalVitorias() {
        return mTotalVitorias;
    }
}
