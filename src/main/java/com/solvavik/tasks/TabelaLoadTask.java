/*
 * Builds the phase table for one event modality and hands it to a FaseCallback. In the background
 * it loads the results, keeps only games without a group, and sorts them by name or id. It then
 * links each game to its child games and copies the child names of the final onto the third-place
 * game. Next it adds a group-standings phase and sorts the games into phases by mNivel. The steps
 * share the jogos and fases fields and must run in this order, because each one reads what the
 * step before it filled.
 */
package com.solvavik.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.solvavik.callback.FaseCallback;
import com.solvavik.helper.FaseHelper;
import com.solvavik.models.DisplayJogo;
import com.solvavik.models.Fase;
import com.solvavik.models.Fase.FaseType;
import com.solvavik.models.JogoFaseGrupo;
import com.solvavik.models.JogoFaseGrupo.JogoFaseGrupoComparator;
import com.solvavik.sync.SyncHttpClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TabelaLoadTask extends AsyncTask<String, Void, Void> {

    static final String TAG = "q";

    private FaseCallback listener = null;

    private String evtModalidadeId;

    private JSONArray resultsArray;

    /**
     * Holds only games without a group; loadJogos fills it and every later step reads it.
     */
    private List<DisplayJogo> jogos = new ArrayList<DisplayJogo>();

    /**
     * Receives the standings phase first, if there is one, then the phases from buildFases, and is
     * sorted last.
     */
    private List<Fase> fases = new ArrayList<Fase>();

    /**
     * evtModalidadeId is the event-modality id used in both requests. If it is empty, no requests
     * are made and the listener gets an empty list.
     */
    public TabelaLoadTask(FaseCallback listener, String evtModalidadeId) {
        Log.d(TAG, "Creating task..");
        this.listener = listener;
        this.evtModalidadeId = evtModalidadeId;
    }

    /**
     * Returns null for an empty URL or a null response; either outcome is only logged.
     */
    private JSONArray fetchJsonArray(String urlFound) {

        JSONArray array = null;

        Log.d(TAG, "Loading data : " + urlFound);

        if (!TextUtils.isEmpty(urlFound)) {

            SyncHttpClient client = new SyncHttpClient();

            array = client.fetchJsonArrayWithRetry(urlFound);

            if (array != null)
                Log.d(TAG, "Response : " + array.toString());
            else
                Log.d(TAG, "Response null!");

        }

        return array;
    }

    /**
     * Adds nothing when the id is empty or the response is null or empty.
     */
    private void loadClassificacao() {
        if (!TextUtils.isEmpty(evtModalidadeId)) {
            String urlFound = "https://api.events.example/?r=eventoModalidade/getClassificacaoGrupos&json={\"ID\":{ID}}"
                    .replace("{ID}", evtModalidadeId);

            SyncHttpClient client = new SyncHttpClient();

            JSONArray array = client.fetchJsonArrayWithRetry(urlFound);

            if (array != null && array.length() > 0) {

                List<JogoFaseGrupo> grupos = null;

                com.google.gson.Gson gson = new com.google.gson.Gson();

                Type type = new JogoFaseGrupoListTypeToken().getType();

                grupos = gson.fromJson(array.toString(), type);

                // Groups are sorted first, and then each group sorts its universities, before they
                // are added to the phase.
                Collections.sort(grupos, new JogoFaseGrupoComparator());

                if (grupos.size() > 0) {
                    for (JogoFaseGrupo grupo : grupos){
                        grupo.sortUniversidades();
                    }

                    // group standings phase
                    Fase fase = new Fase(FaseHelper.getInstance().getFaseById(
                            "7"));

                    fase.addGrupoJogos(grupos);

                    fases.add(fase);
                }

            }
        }

    }

    /**
     * The first game of a level creates a Fase from FaseHelper and later games of that level join
     * it, so levels 3, 3, 5 give two phases with two games and one game. A game whose mNivel
     * equals the id of the standings phase joins that phase.
     */
    private void buildFases() {
        Log.d(TAG, "buildFases..");

        if (jogos != null) {
            for (DisplayJogo jogo : jogos) {
                if (this.fases != null) {
                    boolean fExists = false;

                    for (int i = 0; i < this.fases.size(); i++) {

                        // A null mNivel makes this comparison throw.
                        if (jogo.mNivel.equals(fases.get(i).mId)) {
                            fExists = true;
                            Log.d(TAG, "Found fase :  " + i);
                            fases.get(i).addJogo(jogo);
                            break;
                        }
                    }

                    if (!fExists) {
                        Log.d(TAG, "Creating new fase..");
                        Fase fase = new Fase(FaseHelper.getInstance()
                                .getFaseById(jogo.mNivel));
                        fase.addJogo(jogo);
                        this.fases.add(fase);

                    }
                }
            }
        }

        if (fases != null) {

            // The sort runs after every phase exists, so the standings phase, added first, ends up
            // wherever its type places it.
            Collections.sort(fases, new FaseTypeComparator());

            Log.d(TAG, "Fases size : " + fases.size());
        }
    }

    /**
     * Leaves resultsArray null when the id is empty, and later steps then see no games.
     */
    private void loadResultados() {
        String urlFound = "";

        Log.d(TAG, "buildJogos : " + this.evtModalidadeId);

        if (!TextUtils.isEmpty(evtModalidadeId)) {
            urlFound = "https://api.events.example/index.php?r=site/resultados&evtModID={ID}&json_=true";

            urlFound = urlFound.replace(
                    "{ID}",
                    evtModalidadeId);

            resultsArray = fetchJsonArray(urlFound);
        }

    }

    private void loadJogos() {
        if (resultsArray != null && jogos != null) {
            DisplayJogo jogo = null;
            for (int i = 0; i < resultsArray.length(); i++) {

                try {
                    jogo = DisplayJogo.fromJson(resultsArray.getJSONObject(i));
                }
                catch (JSONException ex) {
                    Log.e(TAG, ex.toString());
                    jogo = null;
                }

                if (jogo != null) {
                    // Games that have a group are skipped here.
                    if (TextUtils.isEmpty(jogo.mGrupo)) {
                        jogos.add(jogo);
                    }
                }
            }

            if (jogos != null) {

                // linkChildGames meets children in this sorted order, so the sort decides which
                // child fills slot 1.
                Collections.sort(jogos, new DisplayJogoNameComparator());
                Log.d(TAG, "Jogos size : " + jogos.size());
            }
        }

    }

    /**
     * A child is any game whose mPaiId equals this game's mJogoId. The first child fills slot 1
     * and the second fills slot 2; further children and slots already defined are left alone. The
     * nested loop is quadratic in the number of games.
     */
    private void linkChildGames() {
        if (jogos != null) {
            for (DisplayJogo jogo : jogos) {
                for (DisplayJogo child : jogos) {
                    if (jogo.mJogoId.equals(child.mPaiId)) {
                        if (!jogo.mJogoAdv1.isDefined()) {
                            jogo.mJogoAdv1.setDefined(true);
                            jogo.mJogoChildNome1 = child.mJogoNome;
                        }
                        else if (!jogo.mJogoAdv2.isDefined()) {
                            jogo.mJogoAdv2.setDefined(true);
                            jogo.mJogoChildNome2 = child.mJogoNome;
                        }
                    }
                }
            }
        }
    }

    /**
     * If several games share the final type or the third-place type, the last one in list order is
     * used.
     */
    private void setFinalAdvancements() {
        if (jogos != null) {
            DisplayJogo gFinal = null;
            DisplayJogo gThirdPlace = null;

            for (DisplayJogo jogo : jogos) {
                Fase jFase = FaseHelper.getInstance().getFaseById(jogo.mNivel);

                if (jFase != null) {
                    if (jFase.mType == FaseType.FINAL) {
                        gFinal = jogo;
                    }
                    else if (jFase.mType == FaseType.TERCEIROEQUARTO) {
                        gThirdPlace = jogo;
                    }
                }
            }

            // Both games must exist; the third-place game then gets the same two child names as
            // the final.
            if (gFinal != null && gThirdPlace != null) {

                gThirdPlace.mJogoAdv1.setDefined(true);
                gThirdPlace.mJogoChildNome1 = gFinal.mJogoChildNome1;

                gThirdPlace.mJogoAdv2.setDefined(true);
                gThirdPlace.mJogoChildNome2 = gFinal.mJogoChildNome2;

            }
        }
    }

    /**
     * params is not used.
     */
    protected Void loadInBackground(String... params) {

        Log.d(TAG, "doInBackground..");

        loadResultados();

        loadJogos();

        linkChildGames();

        setFinalAdvancements();

        loadClassificacao();

        buildFases();

        return null;
    }

    protected void notifyListener(Void aVoid) {
        Log.d(TAG, "onPostExecute..");

        if (listener != null)
            listener.onFasesLoaded(fases);

        super.onPostExecute(aVoid);
    }

    @Override
    protected Void doInBackground(String... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        notifyListener(result);
    }

    class FaseTypeComparator implements Comparator<Fase> {

        /**
         * Orders by type; null phases or types go last, and equal types compare as 0.
         */
        public int compareByType(Fase lhs, Fase rhs) {
            if (lhs == null || rhs == null || lhs.mType == null
                    || rhs.mType == null) {
                // Boolean.compare puts false before true, so a typed phase sorts before a null
                // phase or type; a typed lhs against a null rhs gives -1.
                return Boolean.compare(lhs == null || lhs.mType == null, rhs == null || rhs.mType == null);
            }
            else {
                // Types follow the declaration order of the enum.
                return Integer.compare(lhs.mType.ordinal(), rhs.mType.ordinal());
            }
        }

        public int compare(Fase lhs, Fase rhs) {
            return compareByType(lhs, rhs);
        }
    }

    class DisplayJogoNameComparator implements Comparator<DisplayJogo> {

        /**
         * Games with a name come first, compared by name. Games without one follow, compared by
         * numeric id in descending order, for example ids 3 and 7 give 1. A non-numeric id logs
         * the error and returns -1.
         */
        public int compareByNameOrId(DisplayJogo lhs, DisplayJogo rhs) {
            int result = -1;
            int id1;
            int id2;

            try {
                if (TextUtils.isEmpty(lhs.mJogoNome) != TextUtils.isEmpty(rhs.mJogoNome)) {
                    result = TextUtils.isEmpty(lhs.mJogoNome) ? 1 : -1;
                }
                else if (TextUtils.isEmpty(lhs.mJogoNome)) {

                    id1 = Integer.valueOf(lhs.mJogoId);
                    id2 = Integer.valueOf(rhs.mJogoId);

                    result = Integer.compare(id2, id1);
                }
                else {
                    // Names are compared case-sensitively.
                    result = lhs.mJogoNome.compareTo(rhs.mJogoNome);
                }
            }
            catch (Exception e) {
                Log.e(TAG, "Error on tabela task : " + e.toString());
                result = -1;
            }

            return result;
        }

        public int compare(DisplayJogo lhs, DisplayJogo rhs) {
            return compareByNameOrId(lhs, rhs);
        }

    }

    class JogoFaseGrupoListTypeToken extends TypeToken<List<JogoFaseGrupo>> {
    }

}
