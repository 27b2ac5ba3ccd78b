package com.solvavik.general;

/**
 * Collects in one enum the loader identifiers that the screens use, starting with ID_UNKNOWN.
 */
public class KnConstants {

    public enum LoaderIds {
        ID_UNKNOWN, SETUP, PONTUACAO, PONTUACAO_DIVISAO, JOGOS,
        GINASIO, TORCIDOMETRO, JOGO, JOGO_TEMPO_REAL, JOGO_ESTATISTICA, JOGO_JOGADOR_ESTATISTICA,
        CALENDARIO, CALENDARIO_ITEM, TABELA, ESTATISTICA, ESTATISTICA_ITEM, JOGO_ESPECIFICO, NOTICIAS, CHAT, HOME
    }
}
