/*
 * Holds one modality's figures as a mutable container. The game lists, marks and highlights start
 * empty and only grow through the add methods, while the counters stay zero until their setters
 * run. Getters return the live lists, so a caller that changes a returned list changes this
 * object.
 */
package com.solvavik.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics of a team or an athlete in one modality (evtModID). Has no JSON of its own; it is
 * filled by EstatisticaUniversidade.fromJson and EstatisticaAtleta.fromJson.
 */
public class EstatisticaModalidade {

    private String mModalidadeId;
    private List<String> mJogos;
    private List<String> mJogosGanhos;
    private List<String> mJogosEmpatados;
    private List<MarcacaoTO> mMarcacoes;
    private List<Destaque> mDestaques;
    /**
     * The counters are independent of the lists: EstatisticaAtleta.fromJson sets victories to the
     * size of the won games list, but nothing keeps the two in step afterwards.
     */
    private int mVitorias;
    private int mEmpates;
    private int mDerrotas;
    private int mEficiencia;
    private int mRanking;

    public EstatisticaModalidade() {
        mJogos = new ArrayList<>();
        mJogosGanhos = new ArrayList<>();
        mJogosEmpatados = new ArrayList<>();
        mMarcacoes = new ArrayList<>();
        mDestaques = new ArrayList<>();
    }

    /**
     * Appends every entry in order, keeping duplicates; a null list throws NullPointerException.
     */
    public void addDestaques(List<Destaque> destaques) {
        mDestaques.addAll(destaques);
    }

    /**
     * Game ids are stored as given, with no check for duplicates or empty values.
     */
    public void addJogos(String jogoId) {
        mJogos.add(jogoId);
    }

    public void addJogosEmpatados(String jogoId) {
        mJogosEmpatados.add(jogoId);
    }

    public void addJogosGanhos(String jogoId) {
        mJogosGanhos.add(jogoId);
    }

    /**
     * Adds one entry with the mark type id and its value, both as text.
     */
    public void addMarcacoes(String tipoId, String value) {
        // Each call adds a new entry, so adding the same type id twice gives two entries rather
        // than replacing the first.
        MarcacaoTO marcacao = new MarcacaoTO();
        marcacao.id = tipoId;
        marcacao.value = value;
        mMarcacoes.add(marcacao);
    }

    public int getDerrotas() {
        return mDerrotas;
    }

    public List<Destaque> getDestaques() {
        return mDestaques;
    }

    public int getEficiencia() {
        return mEficiencia;
    }

    public int getEmpates() {
        return mEmpates;
    }

    public List<String> getJogos() {
        return mJogos;
    }

    public List<MarcacaoTO> getMarcacoes() {
        return mMarcacoes;
    }

    public String getModalidadeId() {
        return mModalidadeId;
    }

    public int getRanking() {
        return mRanking;
    }

    public int getVitorias() {
        return mVitorias;
    }

    public void setDerrotas(int derrotas) {
        mDerrotas = derrotas;
    }

    public void setEficiencia(int eficiencia) {
        mEficiencia = eficiencia;
    }

    public void setEmpates(int empates) {
        mEmpates = empates;
    }

    public void setModalidadeId(String modalidadeId) {
        mModalidadeId = modalidadeId;
    }

    public void setRanking(int ranking) {
        mRanking = ranking;
    }

    public void setVitorias(int vitorias) {
        mVitorias = vitorias;
    }
}
