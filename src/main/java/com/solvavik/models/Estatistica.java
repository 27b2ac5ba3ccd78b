/*
 * Turns a statistics JSON object, keyed by modality record id, into one EstMod per top-level key.
 * Each EstMod carries the basic info, the general marks, the best-attack and best-defense figures
 * and a player list. The caller sets the division and sex names first with the setters, because
 * getModalidades copies those instance fields into every item. A failure inside the marks,
 * universities or players section is logged and ends only that section, while any other
 * JSONException ends the whole loop and returns the items collected so far.
 */
package com.solvavik.models;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Estatistica {
    private static final String TAG = "Estatistica";
    /**
     * Copied into every EstMod that getModalidades builds, so set it before that call.
     */
    private String mDivisaoName;
    private String mSexoName;

    /**
     * A null argument gives an empty list. Every section is optional: info supplies the id and
     * names, estatisticas.geral the marks and best ids, universidades the points for those ids,
     * and jogadores the athletes.
     */
    public List<EstMod> getModalidades(JSONObject jObjEst){

        List<EstMod> estaticaModList = new ArrayList<>();

        if(jObjEst != null) {
            try{

                // The outer try wraps this whole loop, so an exception that no section catches,
                // such as info or geral not being an object, stops all remaining keys. The item in
                // progress is dropped and earlier items are kept.
                Iterator<String> modIDIterator = jObjEst.keys();

                while (modIDIterator.hasNext()) {

                    EstMod estaticaMod = new EstMod();

                    String idMod = modIDIterator.next();
                    JSONObject jObjMod = null;

                    // Only object entries carry modality data; other entries still add an empty item.
                    if(jObjEst.get(idMod) instanceof JSONObject) {

                        jObjMod = jObjEst.getJSONObject(idMod);

                        /*
                         INFORMAÇÕES DEFAULT PRA CADA MODALIDADE MARCADA
                        */
                        if(jObjMod != null) {
                            if (jObjMod.has("info")) {

                                JSONObject jObjInfoDefault = jObjMod.getJSONObject("info");

                                if (jObjInfoDefault != null) {

                                    // The id is set only when an info object exists, so an item
                                    // without one keeps a null id.
                                    estaticaMod.id = idMod;
                                    if (jObjInfoDefault.has("modID")) {
                                        estaticaMod.modID = jObjInfoDefault.getString("modID");
                                    }
                                    if (jObjInfoDefault.has("imagemQuadraID")) {
                                        estaticaMod.imagemQuadraID = jObjInfoDefault.getString("imagemQuadraID");
                                    }
                                    if (jObjInfoDefault.has("nome")) {
                                        estaticaMod.nome = jObjInfoDefault.getString("nome");
                                    }
                                }
                            }
                        }
                        /*
                         DADOS DAS ESTATISTICAS
                        */
                        if (jObjMod != null && jObjMod.has("estatisticas")) {

                            JSONObject jObjInfoDetalhada = jObjMod.getJSONObject("estatisticas");

                            if (jObjInfoDetalhada != null) {

                                // MARCAÇÃO
                                if (jObjInfoDetalhada.has("geral")) {

                                    JSONObject jObjGeral = jObjInfoDetalhada.getJSONObject("geral");

                                    if (jObjGeral != null) {

                                        try {
                                            if(jObjGeral.has("marcacoes")) {

                                                JSONObject jObjMarcações = jObjGeral.getJSONObject("marcacoes");

                                                if(jObjMarcações != null){

                                                    // names() returns null for an empty object. Each key
                                                    // and value pair becomes a MarcacaoTO, with both
                                                    // read as strings.
                                                    JSONArray jsonArrayMarcacao = jObjMarcações.names();

                                                    if(jsonArrayMarcacao != null){

                                                        for(int idx = 0; idx < jsonArrayMarcacao.length(); idx++){

                                                            MarcacaoTO marcacao = new MarcacaoTO();

                                                            marcacao.id = jsonArrayMarcacao.getString(idx);
                                                            marcacao.value = jObjMarcações.getString(jsonArrayMarcacao.getString(idx));

                                                            estaticaMod.marcacoes.add(marcacao);
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            // Marks added before the failure are kept, and parsing
                                            // goes on with the best ids.
                                            Log.d(TAG, "Sem marcacoes: " + e.toString());
                                        }

                                        // isNull excludes an explicit JSON null, so the id stays
                                        // null and no university can match it below.
                                        if (jObjGeral.has("melhorAtaque") && !jObjGeral.isNull("melhorAtaque")) {
                                            estaticaMod.melhorAtaqueId = jObjGeral.getString("melhorAtaque");
                                        }

                                        if (jObjGeral.has("melhorDefesa") && !jObjGeral.isNull("melhorDefesa")) {
                                            estaticaMod.melhorDefesaId = jObjGeral.getString("melhorDefesa");

                                        }

                                    }
                                }

                                // This must run after the geral block, because points are matched
                                // against the best ids set there. Without geral, no university
                                // matches and the four point fields stay 0.
                                try {

                                    if(jObjInfoDetalhada.has("universidades")){

                                        JSONObject jObjUniversidades = jObjInfoDetalhada.getJSONObject("universidades");

                                        if(jObjUniversidades != null) {

                                            JSONArray jsonArrayUniversidades = jObjUniversidades.names();

                                            if (jsonArrayUniversidades != null) {

                                                for (int idx = 0; idx < jsonArrayUniversidades.length(); idx++) {

                                                    JSONObject jObjUni = jObjUniversidades.getJSONObject(jsonArrayUniversidades.getString(idx));

                                                    if (jObjUni != null) {
                                                        if (jObjUni.has("evtUniID")) {
                                                            String evtUniId = jObjUni.getString("evtUniID");

                                                            // One university can match both ids. For example,
                                                            // melhorAtaque "12" and a university with evtUniID
                                                            // "12", pontos 30 and pontosJogo 7.5 give
                                                            // melhorAtaquePts 30 and melhorAtaquePtsMedia 7.5.
                                                            if (evtUniId.equals(estaticaMod.melhorAtaqueId)) {
                                                                // A missing points key throws, and the catch below
                                                                // also skips all remaining universities.
                                                                estaticaMod.melhorAtaquePts = jObjUni.getDouble("pontos");
                                                                estaticaMod.melhorAtaquePtsMedia = jObjUni.getDouble("pontosJogo");
                                                            }

                                                            if (evtUniId.equals(estaticaMod.melhorDefesaId)) {
                                                                estaticaMod.melhorDefesaPts = jObjUni.getDouble("pontosSofridos");
                                                                estaticaMod.melhorDefesaPtsMedia = jObjUni.getDouble("pontosSofridosJogo");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException js) {
                                    Log.d(TAG, "Sem universidades: " + js.toString());
                                }

                                try {

                                    if(jObjInfoDetalhada.has("jogadores")) {

                                        JSONObject jObjJogadores = jObjInfoDetalhada.getJSONObject("jogadores");

                                        if(jObjJogadores != null){

                                            JSONArray jsonArrayJogadores = jObjJogadores.names();

                                            if (jsonArrayJogadores != null) {

                                                for (int idx = 0; idx < jsonArrayJogadores.length(); idx++) {

                                                    // A player entry that is not an object throws, which
                                                    // ends the player list and keeps the athletes
                                                    // already added.
                                                    JSONObject jObjJogador = jObjJogadores.getJSONObject(jsonArrayJogadores.getString(idx));

                                                    if (jObjJogador != null){

                                                        EstAthlete estaticaAtleta = new EstAthlete();

                                                        // An absent ranking or eficiencia leaves 0; a
                                                        // non-numeric value throws and ends the player list.
                                                        if (jObjJogador.has("ranking")){
                                                            estaticaAtleta.ranking = jObjJogador.getInt("ranking");
                                                        }

                                                        if (jObjJogador.has("eficiencia")){
                                                            estaticaAtleta.eficiencia = jObjJogador.getInt("eficiencia");
                                                        }

                                                        if (jObjJogador.has("nome")){
                                                            estaticaAtleta.nome = jObjJogador.getString("nome");
                                                        }

                                                        if (jObjJogador.has("evento_universidadeID")){
                                                            estaticaAtleta.evento_universidadeID = jObjJogador.getString("evento_universidadeID");
                                                        }

                                                        estaticaMod.atletas.add(estaticaAtleta);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException js) {
                                    Log.d(TAG, "Sem jogadores " + js.toString());
                                }
                            }
                        }
                    }

                    // This runs for every key, including keys whose value was not an object, so
                    // those items carry only these two names.
                    estaticaMod.mDivisaoName = mDivisaoName;
                    estaticaMod.mSexoName    = mSexoName;
                    estaticaModList.add(estaticaMod);
                }

            }catch (JSONException e) {
                Log.d(TAG, "Exception " + e.toString());
            }
        }

        return estaticaModList;
    }

    public void setDivisaoName(String divisaoName) {
        this.mDivisaoName = divisaoName;
    }

    public void setmSexoName(String sexoName) {
        this.mSexoName = sexoName;
    }

    /**
     * Holds one modality's statistics. getModalidades writes the package-private fields directly,
     * and because the constructor is package-private, items are created only within this package.
     */
    public static class EstMod {

        String id;
        String modID;
        String imagemQuadraID;
        String nome;
        String melhorAtaqueId;
        String melhorDefesaId;
        /**
         * These stay 0 when no university matches the corresponding best id.
         */
        double melhorAtaquePts;
        double melhorAtaquePtsMedia;
        double melhorDefesaPts;
        double melhorDefesaPtsMedia;
        String mDivisaoName;
        String mSexoName;

        /**
         * Both lists start empty, so an item without marks or players gives empty lists rather
         * than null.
         */
        List<EstAthlete> atletas  = new ArrayList<>();
        List<MarcacaoTO> marcacoes  = new ArrayList<>();

        EstMod() {}

        public List<EstAthlete> getAtletas() {
            return atletas;
        }

        public String getId() {
            return id;
        }

        public String getImagemQuadraID() {
            return imagemQuadraID;
        }

        public List<MarcacaoTO> getMarcacoes() {
            return marcacoes;
        }

        public String getMelhorAtaqueId() {
            return melhorAtaqueId;
        }

        public double getMelhorAtaquePts() {
            return melhorAtaquePts;
        }

        public double getMelhorAtaquePtsMedia() {
            return melhorAtaquePtsMedia;
        }

        public String getMelhorDefesaId() {
            return melhorDefesaId;
        }

        public double getMelhorDefesaPts() {
            return melhorDefesaPts;
        }

        public double getMelhorDefesaPtsMedia() {
            return melhorDefesaPtsMedia;
        }

        public String getModID() {
            return modID;
        }

        public String getNome() {
            return nome;
        }

        public String getmDivisaoName() {
            return mDivisaoName;
        }

        public String getmSexoName() {
            return mSexoName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }
    }

    /**
     * Holds one player's ranking, efficiency, name and university id, read from a jogadores entry.
     * The numeric fields are 0 when their key is absent.
     */
    public static class EstAthlete {

        int eficiencia;
        String evento_universidadeID;
        String nome;
        int ranking;

        public int getEficiencia() {
            return eficiencia;
        }

        public String getEventoUniversidadeID() {
            return evento_universidadeID;
        }

        public String getNome() {
            return nome;
        }

        public int getRanking() {
            return ranking;
        }

        public void setEficiencia(int eficiencia) {
            this.eficiencia = eficiencia;
        }

        public void setEventoUniversidadeID(String evento_universidadeID) {
            this.evento_universidadeID = evento_universidadeID;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }
    }


}
