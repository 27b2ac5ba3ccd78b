/*
 * Row of a group table: a team's identifiers, display name, custom-field strings, posicao, game
 * counts, pontos and saldo_gols. The nested comparator sorts rows by posicao.
 */
package com.solvavik.models;

import java.util.Comparator;

public class FaseGrupoUniversidade {

	/**
	 * Orders by ascending posicao; null arguments compare as 0.
	 */
	public static class FaseGrupoUniversidadeComparator implements Comparator<FaseGrupoUniversidade> {
	    @Override
	    public int compare(FaseGrupoUniversidade classificado1, FaseGrupoUniversidade classificado2) {
	    	int result = 0;
	    	if(classificado1 != null && classificado2 != null) {
	    		// Uses comparisons instead of subtraction, so extreme posicao values cannot
	    		// overflow. Equal positions return 0 and keep their relative order under a stable
	    		// sort such as Collections.sort.
	    		if (classificado1.posicao < classificado2.posicao){
	    			result = -1;
	    		} else if (classificado1.posicao > classificado2.posicao) {
	    			result = 1;
	    		}
	    	}
	        return result;
	    }
	}
	
	public String uniID;
	public String evtUniID;
	public String nome;
	public String camposPersonalizadosRaw;
	public String ordemCamposPersonalizados;
	public int posicao;
	public int jogos;
	public int vitorias;
	public int derrotas;
	public int empates;
	public int pontos;
	public String saldo_gols;
}
