/*
 * Parses the home-screen payload into one object holding the latest news item, the event city,
 * start/end dates and image id, the started and the defined games, plus scoring, party, lodging
 * and athlete-statistics sections. fromJSON fills each group in its own try block, so bad JSON in
 * one section only loses that section and the rest still loads. The getters hand the parsed values
 * to callers as they are. getData and getDiff derive display text and a countdown from the two
 * date strings, and hasData tells whether anything at all was received.
 */
package com.solvavik.models;

import android.text.TextUtils;
import android.util.Log;

import com.solvavik.general.KnApplication;
import com.solvavik.jjm2019.R;
import com.solvavik.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home {

    private final static String TAG = Home.class.getSimpleName();
    private static final String DEFINED_TAG = "definido";
    private static final String STARTED_TAG = "iniciado";
    private static final String PARTY_TAG = "festa";
    private static final String ALOJA_TAG = "alojamento";
    private static final String STATISTIC_TAG = "estatisticas";
    private static final String PONTUATION_TAG = "pontuacao";
    private static final String ULTIMA_NOTICIA = "ultimaNoticia";
    private static final String INICIO_TAG = "dataInicio";
    private static final String FINAL_TAG = "dataTermino";
    private static final String CIDADE_TAG = "cidade";
    private static final String IMG_TAG = "imagemID";
    private List<DisplayJogo> mStartedGames = new ArrayList<>();
    private List<DisplayJogo> mDefinedGames = new ArrayList<>();
    private EstatisticaAtleta mEstatisticaAtleta;
    private PontuacaoHome mPontuacao;
    private Alojamento mAlojamento;
    private Festa mFesta;
    private String mCidade;
    private String mDataInicio;
    private String mDataFinal;
    private String mImageId;
    private Noticia mNoticia;

    /**
     * Never returns null: a payload with none of the known keys yields a Home with empty game
     * lists and null sections. The sections are independent, so their order here does not matter.
     */
    public static Home fromJSON(JSONObject obj) {

        Home home = new Home();

        try {

            // The latest news is read only when the key is present and not JSON null. Within this
            // first block, a failure keeps the fields already set and skips the ones after it.
            if (obj.has(ULTIMA_NOTICIA) && !obj.isNull(ULTIMA_NOTICIA)) {
                home.mNoticia = Noticia.fromJSON(obj.getJSONObject(ULTIMA_NOTICIA));
            }

            if (obj.has(CIDADE_TAG))
                home.mCidade = obj.getString(CIDADE_TAG);

            if (obj.has(INICIO_TAG))
                home.mDataInicio = obj.getString(INICIO_TAG);

            if (obj.has(FINAL_TAG))
                home.mDataFinal = obj.getString(FINAL_TAG);

            if (obj.has(IMG_TAG))
                home.mImageId = obj.getString(IMG_TAG);

        } catch (JSONException e) {
            Log.e(TAG, "Error parsing Home started games : " + e.toString());
        }

        try {

            // If reading one array element throws, the loop stops there, but games already added
            // stay in the list.
            if (obj.has(STARTED_TAG)) {
                JSONArray array = obj.getJSONArray(STARTED_TAG);

                if (array != null) {

                    for (int i = 0; i < array.length(); i++) {

                        // Entries that DisplayJogo.fromJson rejects with null are skipped rather
                        // than added.
                        DisplayJogo iniciado = DisplayJogo.fromJson(array.getJSONObject(i));
                        if (iniciado != null)
                            home.mStartedGames.add(iniciado);
                    }
                }
            }

        } catch (JSONException e) {
            Log.e(TAG, "Error parsing Home started games : " + e.toString());
        }

        try {

            if (obj.has(DEFINED_TAG)) {
                JSONArray array = obj.getJSONArray(DEFINED_TAG);

                if (array != null) {

                    for (int i = 0; i < array.length(); i++) {

                        DisplayJogo definido = DisplayJogo.fromJson(array.getJSONObject(i));
                        if (definido != null)
                            home.mDefinedGames.add(definido);
                    }
                }
            }

        } catch (JSONException e) {
            Log.e(TAG, "Error parsing Home defined games: " + e.toString());
        }

        try {

            if (obj.has(PONTUATION_TAG)) {
                home.mPontuacao = PontuacaoHome.fromJson(obj.getJSONObject(PONTUATION_TAG));
            }

        } catch (JSONException e) {
            // The assignment above happens only after a successful parse, so on failure the field
            // ends up null. The same pattern holds for the party, lodging and statistics sections.
            home.mPontuacao = null;
            Log.e(TAG, "Error parsing Home pontuation : " + e.toString());
        }

        try {

            if (obj.has(PARTY_TAG)) {
                home.mFesta = Locais.buildFesta(obj.getJSONObject(PARTY_TAG));
            }

        } catch (JSONException e) {
            home.mFesta = null;
            Log.e(TAG, "Error parsing Home party : " + e.toString());
        }

        try {

            if (obj.has(ALOJA_TAG)) {
                home.mAlojamento = Locais.buildAlojamento(obj.getJSONObject(ALOJA_TAG));
            }

        } catch (JSONException e) {
            home.mAlojamento = null;
            Log.e(TAG, "Error parsing Home alojamento: " + e.toString());
        }

        try {

            if (obj.has(STATISTIC_TAG)) {
                home.mEstatisticaAtleta = EstatisticaAtleta.fromJson(obj.getJSONObject(STATISTIC_TAG));
            }

        } catch (JSONException e) {
            home.mEstatisticaAtleta = null;
            Log.e(TAG, "Error parsing Home statistic : " + e.toString());
        }

        return home;
    }

    /**
     * Start info counts only when the city and both dates are non-empty and the start is still in
     * the future.
     */
    private boolean hasStartInfo() {
        return !TextUtils.isEmpty(mCidade) && !TextUtils.isEmpty(mDataInicio) && !TextUtils.isEmpty(mDataFinal) && (getDiff() > 0);
    }

    public Alojamento getAlojamento() {
        return mAlojamento;
    }

    public String getCidade() {
        return mCidade;
    }

    /**
     * Builds a date range with localized month names and the date_of/date_to strings. Start 28
     * June and end 3 July gives "28 <date_of> June <date_to> 3 <date_of> July". Start 5 July and
     * end 9 July gives "5 <date_to> 9 <date_of> July".
     */
    public String getData() {

        StringBuilder builder = new StringBuilder();
        Calendar initD = Calendar.getInstance();
        initD.setTimeInMillis(DateUtils.parseMillis(mDataInicio));

        Calendar finalD = Calendar.getInstance();
        finalD.setTimeInMillis(DateUtils.parseMillis(mDataFinal));

        builder.append(initD.get(Calendar.DAY_OF_MONTH));

        // Only the month field is compared, and the start month is printed only when it differs
        // from the end month.
        if (initD.get(Calendar.MONTH) != finalD.get(Calendar.MONTH)) {
            builder.append(" ");
            builder.append(KnApplication.getStringById(R.string.date_of)).append(" ");
            builder.append(initD.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));
        }

        builder.append(" ").append(KnApplication.getStringById(R.string.date_to)).append(" ");
        builder.append(finalD.get(Calendar.DAY_OF_MONTH));
        builder.append(" ").append(KnApplication.getStringById(R.string.date_of)).append(" ");
        builder.append(finalD.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));

        return builder.toString();
    }

    /**
     * Milliseconds from now until the start date. This is positive before the event and zero or
     * negative once it has begun.
     */
    public long getDiff() {
        long now = System.currentTimeMillis();
        long time = DateUtils.parseMillis(mDataInicio);
        return time - now;
    }

    public EstatisticaAtleta getEstatisticaAtleta() {
        return mEstatisticaAtleta;
    }

    public Festa getFesta() {
        return mFesta;
    }

    public String getImageId() {
        return mImageId;
    }

    /**
     * The first started game, or null when there are none. getNextGame does the same for the
     * defined games.
     */
    public DisplayJogo getLiveGame() {

        if (mStartedGames != null && mStartedGames.size() > 0) {
            return mStartedGames.get(0);
        }

        return null;
    }

    public List<DisplayJogo> getLiveGames() {
        return mStartedGames;
    }

    public DisplayJogo getNextGame() {

        if (mDefinedGames != null && mDefinedGames.size() > 0) {
            return mDefinedGames.get(0);
        }

        return null;
    }

    public List<DisplayJogo> getNextGames() {
        return mDefinedGames;
    }

    public Noticia getNoticia() {
        return mNoticia;
    }

    public PontuacaoHome getPontuacao() {
        return mPontuacao;
    }

    /**
     * True if at least one section has content. The start info on its own also counts, but only
     * while the start date is still ahead.
     */
    public boolean hasData() {
        return !((mStartedGames == null || mStartedGames.isEmpty()) && (mDefinedGames == null || mDefinedGames.isEmpty()) &&
                mFesta == null && mAlojamento == null && mEstatisticaAtleta == null && mPontuacao == null
                && mNoticia == null && !hasStartInfo());
    }
}
