/*
 * Holds one group of a group-stage table with its numeric name, label and universities, and orders
 * both the universities inside a group and the groups themselves.
 */
package com.solvavik.models;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class JogoFaseGrupo {

    public int grupoNome;
    public String grupoLabel;
    public List<FaseGrupoUniversidade> evtUnivs;

    /**
     * Sorts evtUnivs in place with FaseGrupoUniversidadeComparator; a null list is left untouched.
     */
    public void sortUniversidades() {
        if (evtUnivs != null) {
            Collections.sort(evtUnivs, new FaseGrupoUniversidade.FaseGrupoUniversidadeComparator());
        }
    }

    /**
     * Orders groups by ascending grupoNome.
     */
    public static class JogoFaseGrupoComparator implements Comparator<JogoFaseGrupo> {

        @Override
        public int compare(final JogoFaseGrupo faseGrupo0, final JogoFaseGrupo faseGrupo1) {
            // A null on either side compares as equal instead of throwing.
            if (faseGrupo0 == null || faseGrupo1 == null) {
                return 0;
            }

            if (faseGrupo0.grupoNome < faseGrupo1.grupoNome) {
                return -1;
            }

            if (faseGrupo0.grupoNome > faseGrupo1.grupoNome) {
                return 1;
            }

            return 0;
        }
    }
}
