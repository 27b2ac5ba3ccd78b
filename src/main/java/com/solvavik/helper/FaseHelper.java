/*
 * Supplies a fixed list of competition rounds built in code rather than loaded from a database,
 * with display names taken from string resources. getInstance builds the list once, when it
 * creates the singleton. getFaseById then finds a round by its string id.
 */
package com.solvavik.helper;

import android.util.Log;

import com.solvavik.general.KnApplication;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Fase;

import java.util.ArrayList;
import java.util.List;

public class FaseHelper {
    private static FaseHelper instance;
    private static final String LOG_TAG = "h";
    private List<Fase> fases = new ArrayList<>();
    private int selectedIndex = 0;

    public static synchronized FaseHelper getInstance() {
        Log.d(LOG_TAG, "Get fase helper");

        if (instance == null) {
            instance = new FaseHelper();
            // populateFases appends without clearing, so it must run once per instance. A second
            // call would duplicate every round, and getFaseById would still return the first copy.
            instance.populateFases();

        }

        return instance;
    }

    /**
     * Matches on mId. For example, "4" returns the round built with the round_8 name, and an
     * unknown id returns null.
     */
    public Fase getFaseById(String faseID){
        if (fases != null) {
            for (Fase f : fases) {
                if (f.mId.equals(faseID)) return f;
            }
        }
        return null;

    }

    /**
     * Rounds are added from GRUPO through FINAL with ids counting down from "7" to "1", then
     * TERCEIROEQUARTO with id "-1". The list order is therefore the order of addition, not the
     * order of the ids.
     */
    public void populateFases(){
        Fase grupo = new Fase();
        grupo.mId = "7";
        grupo.mName = KnApplication.getStringById(R.string.round_group);
        grupo.mType = Fase.FaseType.GRUPO;
        fases.add(grupo);

        Fase anteanteOitavas = new Fase();
        anteanteOitavas.mId = "6";
        anteanteOitavas.mName = KnApplication.getStringById(R.string.round_32);
        anteanteOitavas.mType = Fase.FaseType.ANTEANTEOITAVAS;
        fases.add(anteanteOitavas);

        Fase anteOitavas = new Fase();
        anteOitavas.mId = "5";
        anteOitavas.mName = KnApplication.getStringById(R.string.round_16);
        anteOitavas.mType = Fase.FaseType.ANTEOITAVAS;
        fases.add(anteOitavas);

        Fase oitavas = new Fase();
        oitavas.mId = "4";
        oitavas.mName = KnApplication.getStringById(R.string.round_8);
        oitavas.mType = Fase.FaseType.OITAVAS;
        fases.add(oitavas);

        Fase quartas = new Fase();
        quartas.mId = "3";
        quartas.mName = KnApplication.getStringById(R.string.round_4);
        quartas.mType = Fase.FaseType.QUARTAS;
        fases.add(quartas);

        Fase meiaFinal = new Fase();
        meiaFinal.mId = "2";
        meiaFinal.mName = KnApplication.getStringById(R.string.round_semifinal);
        meiaFinal.mType = Fase.FaseType.SEMI;
        fases.add(meiaFinal);

        Fase finalF = new Fase();
        finalF.mId = "1";
        finalF.mName = KnApplication.getStringById(R.string.round_final);
        finalF.mType = Fase.FaseType.FINAL;
        fases.add(finalF);

        Fase terceiroEQuarto = new Fase();
        terceiroEQuarto.mId = "-1";
        terceiroEQuarto.mName = KnApplication.getStringById(R.string.round_terceiro_quarto);
        terceiroEQuarto.mType = Fase.FaseType.TERCEIROEQUARTO;
        fases.add(terceiroEQuarto);
    }
}
