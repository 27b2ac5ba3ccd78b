package com.solvavik.models;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JogoFaseGrupoTest {

    @Test
    public void sortsGroupsByGrupoNomeAndTeamsByPosicao() {
        String json = "[{\"grupoNome\":2,\"grupoLabel\":\"B\",\"evtUnivs\":[{\"nome\":\"X\",\"posicao\":1}]},"
                + "{\"grupoNome\":1,\"grupoLabel\":\"A\",\"evtUnivs\":["
                + "{\"nome\":\"T3\",\"posicao\":3},{\"nome\":\"T1\",\"posicao\":1},{\"nome\":\"T2\",\"posicao\":2}]},"
                + "{\"grupoNome\":3,\"grupoLabel\":\"C\",\"evtUnivs\":null}]";
        List<JogoFaseGrupo> grupos = new Gson().fromJson(json, new TypeToken<List<JogoFaseGrupo>>() {}.getType());

        Collections.sort(grupos, new JogoFaseGrupo.JogoFaseGrupoComparator());
        for (JogoFaseGrupo g : grupos) {
            g.sortUniversidades();
        }

        assertEquals("A", grupos.get(0).grupoLabel);
        assertEquals("B", grupos.get(1).grupoLabel);
        assertEquals("C", grupos.get(2).grupoLabel);
        List<FaseGrupoUniversidade> a = grupos.get(0).evtUnivs;
        assertEquals("T1", a.get(0).nome);
        assertEquals("T2", a.get(1).nome);
        assertEquals("T3", a.get(2).nome);
    }

    @Test
    public void longStandingsAndGroupListsAreSortedInFull() {
        JogoFaseGrupo grupo = new JogoFaseGrupo();
        grupo.evtUnivs = new ArrayList<>();
        List<JogoFaseGrupo> grupos = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            FaseGrupoUniversidade team = new FaseGrupoUniversidade();
            team.posicao = (i * 17) % 40 + 1;
            grupo.evtUnivs.add(team);
            JogoFaseGrupo g = new JogoFaseGrupo();
            g.grupoNome = team.posicao;
            grupos.add(g);
        }

        grupo.sortUniversidades();
        Collections.sort(grupos, new JogoFaseGrupo.JogoFaseGrupoComparator());
        for (int i = 0; i < 40; i++) {
            assertEquals(i + 1, grupo.evtUnivs.get(i).posicao);
            assertEquals(i + 1, grupos.get(i).grupoNome);
        }
    }
}
