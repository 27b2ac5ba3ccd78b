/*
 * Holds one phase: its FaseType, ID, name, displayed games and group entries. The copy constructor
 * copies only type, ID and name and starts with empty game and group lists. Callers refill it with
 * addJogo and addGrupoJogos. hasFinished checks the games' statuses.
 */
package com.solvavik.models;

import java.util.ArrayList;
import java.util.List;

public class Fase {
		
	public enum FaseType {
		GRUPO, ANTEANTEOITAVAS, ANTEOITAVAS, OITAVAS, QUARTAS, SEMI, TERCEIROEQUARTO, FINAL
	}
	
	public FaseType mType;
	public String mId;
	public String mName;
	public List<DisplayJogo> mJogos;
	public List<JogoFaseGrupo> mGrupos;
	
	public Fase() {
		mJogos = new ArrayList<DisplayJogo>();
		mGrupos = new ArrayList<JogoFaseGrupo>();
	}
	
	public Fase(Fase fase) {
		mGrupos = new ArrayList<JogoFaseGrupo>();
		mType = fase.mType;
		mId = fase.mId;
		mName = fase.mName;
		mJogos = new ArrayList<DisplayJogo>();
	}
	
	public void addGrupoJogos(List<JogoFaseGrupo> grupos) {
		// Replaces the groups instead of appending, copying into a new list so later changes to
		// the argument don't reach this phase.
		mGrupos = new ArrayList<JogoFaseGrupo>(grupos);
	}
	
	public void addJogo(DisplayJogo jogo) {
		if(mJogos != null) {
			mJogos.add(jogo);
		}
	}
	
	/**
	 * Stops at the first game not FINALIZADO. Examples: no games gives false, and [FINALIZADO,
	 * FINALIZADO] gives true.
	 */
	public boolean hasFinished() {
		boolean hasFinished = false;
		if(mJogos != null) {
			for(DisplayJogo jogo: mJogos) {
				hasFinished = jogo.mStatus == StatusJogo.FINALIZADO;
				if(!hasFinished) {
					return hasFinished;
				}
			}
		}
		return hasFinished;
	}
}
