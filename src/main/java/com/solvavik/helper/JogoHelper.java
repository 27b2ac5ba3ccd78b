/*
 * Process-wide store for the list of games, with a separate list of selected games. setJogos and
 * setJogosSelecionados replace the contents in place, and the getters hand out copies. Each filter
 * method walks a copy of the current games and also starts a SpecialGamesLoadTask on the thread
 * pool, so its result comes from the data present at the time of the call. buildDias groups the
 * games of one modalidade into Dia objects, one per calendar day, and returns them sorted by date.
 */
package com.solvavik.helper;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.models.Dia;
import com.solvavik.models.DisplayJogo;
import com.solvavik.tasks.SpecialGamesLoadTask;
import com.solvavik.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JogoHelper {

    private static final String logTag = JogoHelper.class.getSimpleName();

    private List<DisplayJogo> jogos = new ArrayList<>();

    private List<DisplayJogo> jogosSelecionados = new ArrayList<>();

    private static JogoHelper instance;

    /**
     * Creates the instance lazily on first call; synchronized so that concurrent first calls share
     * a single instance.
     */
    public static synchronized JogoHelper getInstance() {
        Log.d(logTag, "Get divisao helper");

        if (instance == null) {
            instance = new JogoHelper();
        }

        return instance;
    }

    /**
     * Each matching game is checked against every Dia built so far with DateUtils.isSameDay; a new
     * Dia is opened only when none matches. For example, games at 10:00 and 18:00 on one day plus
     * one game the next day give two Dia objects, the first holding two games. The argument's
     * equals is called, so it must not be null.
     */
    public List<Dia> buildDias(String modalidadeIdFromServer) {
        Log.d(logTag, "buildDias..");

        List<Dia> dias = new ArrayList<>();
        boolean diaFound = false;

        if (jogos != null) {
            for (DisplayJogo displayJogo : jogos) {
                if (modalidadeIdFromServer.equals(displayJogo.mModalidadeIdFromServer)) {
                    // Reset for every game, so a match found for the previous game does not stop a
                    // new Dia from being created.
                    diaFound = false;

                    for (int i = 0; i < dias.size(); i++) {
                        if (DateUtils.isSameDay(dias.get(i).mDateLong, displayJogo.getDate())) {
                            diaFound = true;

                            Log.d(logTag, "Found dia :  " + i);
                            dias.get(i).addJogo(displayJogo);

                            // Jogo added - exit loop
                            break;
                        }
                    }

                    if (!diaFound) {
                        Log.d(logTag, "Creating new dia..");

                        Dia dia = new Dia();

                        // A game without a date still gets its own Dia; addDate is simply not
                        // called for it.
                        if (displayJogo.getDate() != null) {
                            dia.addDate(displayJogo.getDate());
                        }

                        dia.mJogos.add(displayJogo);

                        dias.add(dia);
                    }
                }
            }
        }

        // The days are built in game order, so this sort is what makes the list ascending by
        // mDateLong.
        Collections.sort(dias, new DiaDateComparator());

        Log.d(logTag, "Dias size : " + dias.size());

        return dias;
    }

    /**
     * Clears and refills the existing list instead of swapping in a new reference. Null or empty
     * input leaves the store empty.
     */
    public synchronized void setJogos(List<DisplayJogo> jogos) {
        if (this.jogos != null) {
            this.jogos.clear();

            if (jogos != null && !jogos.isEmpty()) {
                this.jogos.addAll(jogos);
            }
        }
    }

    public List<DisplayJogo> getJogosByModalidade(String modalidadeId) {
        List<DisplayJogo> jogosResult = new ArrayList<>();
        // The filter walks a snapshot, so a setJogos call during the loop does not change the list
        // being iterated.
        ArrayList<DisplayJogo> jogos = this.jogos != null ? new ArrayList<DisplayJogo>(
                this.jogos) : new ArrayList<DisplayJogo>();

        // Starts a background reload on every call. The result below still comes from the snapshot
        // taken above, so reloaded data only appears on a later call.
        reloadJogosAsync();

        for (DisplayJogo jogo : jogos) {
            // Games with a null or empty modalidade id never match.
            if (!TextUtils.isEmpty(jogo.mModalidadeIdFromServer) && jogo.mModalidadeIdFromServer.equals(modalidadeId)) {
                jogosResult.add(jogo);
            }
        }

        return jogosResult;
    }

    public List<DisplayJogo> getJogosByDivisao(String divisaoId) {
        List<DisplayJogo> jogosResult = new ArrayList<>();
        ArrayList<DisplayJogo> jogos = this.jogos != null ? new ArrayList<>(this.jogos)
                : new ArrayList<DisplayJogo>();

        reloadJogosAsync();

        for (DisplayJogo jogo : jogos) {
            if (!TextUtils.isEmpty(jogo.mDivisaoId) && jogo.mDivisaoId.equals(divisaoId)) {
                jogosResult.add(jogo);
            }
        }

        return jogosResult;
    }

    public List<DisplayJogo> getJogosByGinasio(String ginasioId) {
        List<DisplayJogo> jogosResult = new ArrayList<>();
        ArrayList<DisplayJogo> jogos = this.jogos != null ? new ArrayList<>(this.jogos)
                : new ArrayList<DisplayJogo>();

        reloadJogosAsync();

        for (DisplayJogo jogo : jogos) {
            if (!TextUtils.isEmpty(jogo.mGinasioId) && jogo.mGinasioId.equals(ginasioId)) {
                jogosResult.add(jogo);
            }
        }

        return jogosResult;
    }

    public List<DisplayJogo> getJogos() {
        List<DisplayJogo> toReturn = new ArrayList<>();

        toReturn.addAll(jogos);

        return toReturn;
    }

    /**
     * Delegates to the singleton's background reload; it does nothing if getInstance has never
     * run.
     */
    public void refresh() {
        if (instance != null) {
            instance.reloadJogosAsync();
        }
    }

    /**
     * Same filter on mDivisaoId as getJogosByDivisao, including the background reload it starts.
     */
    public List<DisplayJogo> getJogosDaDivisao(String divisaoId) {
        List<DisplayJogo> jogosResult = new ArrayList<>();
        ArrayList<DisplayJogo> jogos = this.jogos != null ? new ArrayList<>(this.jogos) : new ArrayList<>();

        reloadJogosAsync();

        for (DisplayJogo jogo : jogos) {
            if (!TextUtils.isEmpty(jogo.mDivisaoId) && jogo.mDivisaoId.equals(divisaoId)) {
                jogosResult.add(jogo);
            }
        }

        return jogosResult;
    }

    public void reloadJogosAsync() {
        // THREAD_POOL_EXECUTOR lets these tasks run in parallel instead of queuing on AsyncTask's
        // default serial executor.
        new SpecialGamesLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Uses the same clear-and-refill rule as setJogos, applied to the selected games.
     */
    public synchronized void setJogosSelecionados(List<DisplayJogo> jogos) {
        if (jogosSelecionados != null) {
            jogosSelecionados.clear();

            if (jogos != null && !jogos.isEmpty()) {
                jogosSelecionados.addAll(jogos);
            }
        }
    }

    /**
     * @return a copy of the jogosSelecionados
     */
    public List<DisplayJogo> getJogosSelecionados() {
        List<DisplayJogo > toReturn = new ArrayList<>();

        if (jogosSelecionados != null && !jogosSelecionados.isEmpty()) {
            toReturn.addAll(jogosSelecionados);
        }

        return toReturn;
    }

}
