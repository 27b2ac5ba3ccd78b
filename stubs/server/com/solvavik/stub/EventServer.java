/*
 * Stand-in of the event server (test code; the real server can't be had). It runs in-process on a free
 * port of 127.0.0.1 with the JDK's HTTP server, routes on the "r" query parameter alone, and computes
 * every answer from the data of event 235 in stubs/server-data/server/event235.json: answers are
 * filtered by the ids the request carries, and posted comments, fan votes, Facebook users and push
 * tokens are stored and come back in later answers. The app is pointed at it with the system
 * property "api.base" (see KnApplication.getRequestQueue()).
 */
package com.solvavik.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EventServer {

    private static final String EVENT_ID = "235";

    private final HttpServer server;
    private final JsonObject data;
    /** What the app posted, in arrival order. */
    public final List<JsonObject> comments = new ArrayList<>();
    public final Map<String, String> votes = new LinkedHashMap<>(); // device id -> evtUniID
    public final List<JsonObject> users = new ArrayList<>();
    public final List<JsonObject> tokens = new ArrayList<>();
    /** Every request's query, in arrival order. */
    public final List<String> requests = new ArrayList<>();

    private EventServer() throws IOException {
        data = new JsonParser().parse(new InputStreamReader(
                EventServer.class.getResourceAsStream("/server/event235.json"), StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (JsonElement c : data.getAsJsonArray("comentarios")) {
            comments.add(c.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static EventServer start() {
        try {
            return new EventServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The event's data, which a test may change before the app asks for it (e.g. "versoes"). */
    public JsonObject data() {
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Object answer;
        synchronized (this) {
            requests.add(query);
            try {
                Map<String, String> params = parse(query);
                JsonObject json = params.containsKey("json") && !params.get("json").isEmpty()
                        ? new JsonParser().parse(params.get("json")).getAsJsonObject() : new JsonObject();
                answer = route(params.get("r"), params, json);
            } catch (RuntimeException e) {
                answer = null;
            }
        }
        byte[] body = (answer == null ? "" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof String
                ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(String route, Map<String, String> p, JsonObject json) {
        if (route == null) {
            return null;
        }
        switch (route) {
            case "eventoApp/getVersions": return versions(str(json, "eventoID"));
            case "evento/getUniversidades": return universities(p.get("id"));
            case "evento/getModalidades": return EVENT_ID.equals(p.get("id")) ? data.get("modalidades") : new JsonObject();
            case "local/getLocais": return places(p.get("eventoID"));
            case "tipomarcacao/getTipos": return data.get("tipos");
            case "evento/getDisputas": return disputes("true".equals(p.get("aovivo_")));
            case "evento/home": return home(json);
            case "site/resultados": return results(p);
            case "site/tempoReal": return live(p.get("jogoID"));
            case "eventoComentario/getComentarios": return commentList(json);
            case "eventoComentario/inserir": return insertComment(json);
            case "evento/torcer": return vote(json);
            case "eventoModalidade/getClassificacaoGrupos": return groups(str(json, "ID"));
            case "evento/getEstatisticasGerais": return generalStats();
            case "site/destaquesStats": return highlights(p.get("evtModID"), p.get("tipoMarcacaoID"));
            case "evento/getEstatisticasEquipe": return teamStats(str(json, "evtUniID"));
            case "evento/getJogadores": return playerSearch(str(json, "nome"));
            case "evento/getEstatisticasJogador": return playerStats(str(json, "jogadorID"));
            case "evento/getNoticias": return news(json);
            case "evento/getTorcidas": return fans();
            case "fbuser/inserir": users.add(json); return "sucesso";
            case "appuser/cadastrar": tokens.add(json); return json;
            default: return null;
        }
    }

    // ---- startup data

    private JsonArray versions(String eventId) {
        JsonArray out = new JsonArray();
        for (JsonObject v : objects(data.getAsJsonArray("versoes"))) {
            if (eventId.equals(str(v, "eventoID"))) {
                out.add(v);
            }
        }
        return out;
    }

    private JsonArray universities(String eventId) {
        JsonArray out = new JsonArray();
        if (!EVENT_ID.equals(eventId)) {
            return out;
        }
        for (JsonObject u : objects(data.getAsJsonArray("universidades"))) {
            JsonObject row = u.deepCopy();
            row.remove("votos");
            row.remove("penalidades");
            Standing s = standings().get(str(u, "evtUnivID"));
            JsonObject classificacao = new JsonObject();
            classificacao.addProperty("classificacao", String.valueOf(s.position));
            classificacao.addProperty("porcentagem", s.percentage);
            classificacao.addProperty("pontos", String.valueOf(s.points));
            classificacao.addProperty("penalidades", String.valueOf(s.penalties));
            classificacao.addProperty("total", String.valueOf(s.total()));
            row.add("classificacao", classificacao);
            JsonObject extra = new JsonObject();
            extra.addProperty("V", String.valueOf(s.wins));
            extra.addProperty("J", String.valueOf(s.games));
            extra.addProperty("Pts", String.valueOf(s.total()));
            row.add("classificacaoExtra", extra);
            out.add(row);
        }
        return out;
    }

    private JsonArray places(String eventId) {
        JsonArray out = new JsonArray();
        for (JsonObject l : objects(data.getAsJsonArray("locais"))) {
            if (str(l, "eventoID").equals(eventId)) {
                out.add(place(l));
            }
        }
        return out;
    }

    private JsonObject place(JsonObject l) {
        JsonObject copy = l.deepCopy();
        if (copy.has("festa")) {
            JsonObject festa = copy.getAsJsonObject("festa");
            festa.addProperty("data", date(festa));
        }
        return copy;
    }

    private JsonArray disputes(boolean liveOnly) {
        JsonArray out = new JsonArray();
        for (JsonObject d : objects(data.getAsJsonArray("disputas"))) {
            if (liveOnly && !"iniciado".equals(str(d, "status"))) {
                continue;
            }
            Mod m = mods().get(str(d, "evtModID"));
            JsonObject g = new JsonObject();
            g.addProperty("evtModID", m.evtModId);
            g.addProperty("data", date(d));
            g.addProperty("modalidade", str(m.modalidade, "nome"));
            g.addProperty("sexoID", str(m.sexo, "ID"));
            g.addProperty("divisaoID", str(m.divisao, "ID"));
            g.addProperty("divisaoNome", str(m.divisao, "nomeExibicao"));
            g.addProperty("pracaesportivaID", str(d, "ginasio"));
            g.addProperty("modalidadeID", str(m.modalidade, "ID"));
            out.add(g);
        }
        return out;
    }

    // ---- home

    private JsonObject home(JsonObject json) {
        String uniId = str(json, "universidadeID");
        String evtUniId = evtUniOf(uniId);
        JsonObject out = new JsonObject();
        JsonObject evento = data.getAsJsonObject("evento");
        if (!EVENT_ID.equals(str(json, "ID"))) {
            return out;
        }
        JsonArray news = news(new JsonObject());
        if (news.size() > 0) {
            out.add("ultimaNoticia", news.get(0));
        }
        out.addProperty("cidade", str(evento, "cidade"));
        out.addProperty("dataInicio", date(evento.getAsJsonObject("inicio")));
        out.addProperty("dataTermino", date(evento.getAsJsonObject("termino")));
        out.addProperty("imagemID", str(evento, "imagemID"));
        JsonArray live = new JsonArray();
        JsonArray next = new JsonArray();
        String now = now();
        List<JsonObject> upcoming = new ArrayList<>();
        for (JsonObject g : objects(data.getAsJsonArray("jogos"))) {
            if (!plays(g, evtUniId)) {
                continue;
            }
            if ("iniciado".equals(str(g, "status"))) {
                live.add(game(g));
            } else if ("definido".equals(str(g, "status")) && date(g).compareTo(now) >= 0) {
                upcoming.add(g);
            }
        }
        upcoming.sort(Comparator.comparing(this::date));
        for (JsonObject g : upcoming.subList(0, Math.min(3, upcoming.size()))) {
            next.add(game(g));
        }
        out.add("iniciado", live);
        out.add("definido", next);
        Standing s = standings().get(evtUniId);
        if (s != null) {
            JsonObject pontuacao = new JsonObject();
            pontuacao.addProperty("classificacao", String.valueOf(s.position));
            pontuacao.addProperty("total", String.valueOf(s.total()));
            pontuacao.addProperty("porcentagem", s.percentage);
            out.add("pontuacao", pontuacao);
        }
        JsonObject party = null;
        for (JsonObject l : objects(places(EVENT_ID))) {
            if (l.has("festa") && str(l.getAsJsonObject("festa"), "data").compareTo(now) >= 0
                    && (party == null || str(l.getAsJsonObject("festa"), "data")
                    .compareTo(str(party.getAsJsonObject("festa"), "data")) < 0)) {
                party = l;
            }
            if (l.has("alojamento") && contains(l.getAsJsonObject("alojamento").getAsJsonArray("universidades"), uniId)) {
                out.add("alojamento", l);
            }
        }
        if (party != null) {
            out.add("festa", party);
        }
        String playerId = str(json, "jogadorID");
        if (player(playerId) != null) {
            out.add("estatisticas", playerStats(playerId));
        }
        return out;
    }

    // ---- games

    private Object results(Map<String, String> p) {
        String evtModId = p.get("evtModID");
        if (evtModId != null && !p.containsKey("eventoID")) {
            Mod m = mods().get(evtModId);
            if (m != null && "individual".equals(str(m.sexo, "tipo"))) {
                return special(m);
            }
        } else if (!EVENT_ID.equals(p.get("eventoID"))) {
            return new JsonArray();
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : objects(data.getAsJsonArray("jogos"))) {
            Mod m = mods().get(str(g, "evtModID"));
            if (keep(p, "status", str(g, "status")) && keep(p, "evtModID", m.evtModId)
                    && keep(p, "modalidadeID", str(m.modalidade, "ID"))
                    && keep(p, "ginasioID", str(g, "ginasio"))
                    && keep(p, "divisaoID", str(m.divisao, "ID"))
                    && (!p.containsKey("universidadeID") || plays(g, evtUniOf(p.get("universidadeID"))))) {
                out.add(game(g));
            }
        }
        return out;
    }

    private static boolean keep(Map<String, String> p, String key, String value) {
        return !p.containsKey(key) || p.get(key).equals(value);
    }

    private Object live(String gameId) {
        JsonObject g = gameById(gameId);
        if (g == null) {
            Map<String, String> p = new HashMap<>();
            p.put("eventoID", EVENT_ID);
            p.put("status", "iniciado");
            return results(p);
        }
        Mod m = mods().get(str(g, "evtModID"));
        JsonObject display = game(g);
        JsonObject jogo = display.getAsJsonObject("jogo");
        JsonObject resultado = jogo.getAsJsonObject("resultado");
        JsonObject detail = new JsonObject();
        if (g.has("streaming")) {
            detail.addProperty("linkStreaming", str(g, "streaming"));
        }
        for (String key : new String[]{"ID", "nome", "data"}) {
            detail.add(key, jogo.get(key));
        }
        detail.addProperty("pracaesportivaID", str(g, "ginasio"));
        detail.addProperty("evento_universidade_1ID", str(g, "adv1"));
        detail.addProperty("evento_universidade_2ID", str(g, "adv2"));
        detail.add("vencedorID", resultado.get("vencedorID"));
        detail.add("perdedorID", resultado.get("perdedorID"));
        detail.addProperty("modalidadeNome", str(m.modalidade, "nome"));
        detail.addProperty("modalidadeID", Integer.parseInt(str(m.modalidade, "ID")));
        detail.addProperty("evento_modalidadeID", m.evtModId);
        detail.addProperty("sexo", str(m.sexo, "nomeExibicao"));
        detail.add("resultado", resultado);
        if (g.has("grupo")) {
            detail.addProperty("grupoNome", "Grupo " + str(g, "grupo"));
        }
        JsonObject tipos = new JsonObject();
        for (JsonObject t : objects(data.getAsJsonArray("tipos"))) {
            if (contains(t.getAsJsonArray("modalidades"), str(m.modalidade, "ID"))) {
                tipos.add(str(t, "ID"), t);
            }
        }
        detail.add("tipoMarcacao", tipos);
        JsonObject tempos = new JsonObject();
        for (int ordinal = 1; ordinal <= 2; ordinal++) {
            String tempoId = tempoId(g, ordinal);
            JsonObject tempo = new JsonObject();
            tempo.addProperty("ID", String.valueOf(ordinal));
            tempo.addProperty("nome", ordinal + "º Tempo");
            tempo.addProperty("modalidadeID", str(m.modalidade, "ID"));
            tempo.addProperty("ordinal", String.valueOf(ordinal));
            tempo.addProperty("resultadoTipo", "pontos");
            tempo.addProperty("duracao", "20");
            tempo.addProperty("jogo_tempoID", tempoId);
            JsonObject comentarios = new JsonObject();
            for (JsonObject l : objects(g.getAsJsonArray("lances"))) {
                if (str(l, "tempo").equals(String.valueOf(ordinal))) {
                    JsonObject c = new JsonObject();
                    c.addProperty("comentario", str(l, "texto"));
                    c.addProperty("horario", minuteOf(g, l));
                    c.addProperty("jogo_tempoID", tempoId);
                    comentarios.add(String.valueOf(comentarios.size() + 1), c);
                }
            }
            tempo.add("comentarios", comentarios);
            tempos.add(String.valueOf(ordinal), tempo);
        }
        detail.add("tempos", tempos);
        detail.addProperty("divisaoNome", str(m.divisao, "nomeExibicao"));
        detail.addProperty("divisaoID", str(m.divisao, "nome"));
        detail.addProperty("fase", str(g, "nivel"));
        JsonObject out = new JsonObject();
        out.add("jogo", detail);
        out.add("adv1", jogo.get("adv1"));
        out.add("adv2", jogo.get("adv2"));
        return out;
    }

    /** A game in the list form that DisplayJogo reads. */
    private JsonObject game(JsonObject g) {
        Mod m = mods().get(str(g, "evtModID"));
        JsonArray score = g.has("placar") ? g.getAsJsonArray("placar") : null;
        JsonArray penalties = g.has("penaltis") ? g.getAsJsonArray("penaltis") : null;
        String adv1 = str(g, "adv1");
        String adv2 = str(g, "adv2");
        boolean firstWins = g.has("vencedor") ? str(g, "vencedor").equals(adv1)
                : score == null || compare(score, penalties) >= 0;
        String winner = firstWins ? adv1 : adv2;
        String loser = firstWins ? adv2 : adv1;

        JsonObject resultado = new JsonObject();
        resultado.addProperty("status", str(g, "status"));
        resultado.addProperty("vencedorID", winner);
        resultado.addProperty("perdedorID", loser);
        resultado.addProperty("tipo", g.has("wo") ? "wo" : "normal");
        resultado.addProperty("_acirrada", String.valueOf(g.has("acirrada") && g.get("acirrada").getAsBoolean()));
        if (score != null && !g.has("wo")) {
            resultado.add("pontos", pair(adv1, adv2, score));
        }
        if (penalties != null) {
            resultado.add("penalty", pair(adv1, adv2, penalties));
        }
        if (g.has("sets")) {
            JsonObject sets = new JsonObject();
            int n = 1;
            for (JsonElement set : g.getAsJsonArray("sets")) {
                sets.add(String.valueOf(n++), pair(adv1, adv2, set.getAsJsonArray()));
            }
            resultado.add("pontosSet", sets);
        }
        JsonObject jogo = new JsonObject();
        jogo.addProperty("ID", str(g, "ID"));
        jogo.addProperty("nome", phaseName(g));
        jogo.addProperty("data", date(g));
        jogo.add("adv1", team(g, adv1));
        jogo.add("adv2", team(g, adv2));
        jogo.add("resultado", resultado);

        JsonObject sexo = new JsonObject();
        for (String key : new String[]{"ID", "nome", "nomeExibicao"}) {
            sexo.addProperty(key, str(m.sexo, key));
        }
        JsonObject modalidade = new JsonObject();
        modalidade.addProperty("nome", str(m.modalidade, "nome"));
        modalidade.addProperty("ID", str(m.modalidade, "ID"));
        JsonObject out = new JsonObject();
        out.add("jogo", jogo);
        out.add("sexo", sexo);
        out.add("modalidade", modalidade);
        out.addProperty("paiID", str(g, "paiID"));
        out.addProperty("nivel", str(g, "nivel"));
        out.addProperty("pracaesportivaID", str(g, "ginasio"));
        if (g.has("grupo")) {
            out.addProperty("grupo", str(g, "grupo"));
        }
        out.addProperty("divisao", str(m.divisao, "nome"));
        return out;
    }

    private static int compare(JsonArray score, JsonArray penalties) {
        int diff = score.get(0).getAsInt() - score.get(1).getAsInt();
        if (diff == 0 && penalties != null) {
            diff = penalties.get(0).getAsInt() - penalties.get(1).getAsInt();
        }
        return diff;
    }

    private static JsonObject pair(String adv1, String adv2, JsonArray values) {
        JsonObject out = new JsonObject();
        out.addProperty(adv1, values.get(0).getAsInt());
        out.addProperty(adv2, values.get(1).getAsInt());
        return out;
    }

    private static String phaseName(JsonObject g) {
        if (g.has("grupo")) {
            return "Grupo " + str(g, "grupo");
        }
        switch (str(g, "nivel")) {
            case "1": return "Final";
            case "-1": return "Disputa de 3º lugar";
            case "2": return "Semifinal";
            case "3": return "Quartas de final";
            default: return "Oitavas de final";
        }
    }

    private JsonObject team(JsonObject g, String evtUniId) {
        JsonObject u = uniByEvt(evtUniId);
        JsonObject adv = new JsonObject();
        if (u == null) {
            return adv;
        }
        adv.addProperty("ID", str(u, "ID"));
        adv.addProperty("evtUnivID", evtUniId);
        adv.addProperty("nome", str(u, "nome"));
        adv.addProperty("cor", str(u, "cor"));
        adv.addProperty("torcida", fanCount(evtUniId));
        JsonObject players = new JsonObject();
        for (JsonObject j : objects(data.getAsJsonArray("jogadores"))) {
            if (str(j, "evtUniID").equals(evtUniId) && contains(j.getAsJsonArray("evtMods"), str(g, "evtModID"))) {
                JsonObject row = new JsonObject();
                row.addProperty("ID", str(j, "ID"));
                row.addProperty("jogador_jogoID", str(g, "ID") + "-" + str(j, "ID"));
                row.addProperty("nome", str(j, "nome"));
                row.addProperty("numero", str(j, "numero"));
                row.addProperty("evento_universidadeID", evtUniId);
                players.add(str(j, "ID"), row);
            }
        }
        adv.add("jogadores", players);
        JsonArray markings = new JsonArray();
        for (JsonObject mk : objects(g.getAsJsonArray("marcacoes"))) {
            JsonObject player = player(str(mk, "jogador"));
            if (player != null && str(player, "evtUniID").equals(evtUniId)) {
                JsonObject row = new JsonObject();
                row.addProperty("tipo_marcacaoID", mk.get("tipo").getAsInt());
                row.addProperty("evento_universidadeID", evtUniId);
                row.addProperty("jogador_jogoID", str(g, "ID") + "-" + str(player, "ID"));
                row.addProperty("horario", minuteOf(g, mk));
                row.addProperty("jogo_tempoID", tempoId(g, mk.get("tempo").getAsInt()));
                markings.add(row);
            }
        }
        adv.add("marcacoes", markings);
        return adv;
    }

    private static String tempoId(JsonObject g, int ordinal) {
        return str(g, "ID") + ordinal;
    }

    private JsonObject special(Mod m) {
        JsonObject out = new JsonObject();
        out.addProperty("evtModID", m.evtModId);
        out.addProperty("modalidadeID", str(m.modalidade, "ID"));
        out.addProperty("divisaoID", str(m.divisao, "ID"));
        out.addProperty("sexoID", str(m.sexo, "ID"));
        out.addProperty("modalidade", str(m.modalidade, "nome"));
        JsonArray disputas = new JsonArray();
        for (JsonObject d : objects(data.getAsJsonArray("disputas"))) {
            if (!str(d, "evtModID").equals(m.evtModId)) {
                continue;
            }
            JsonObject info = new JsonObject();
            info.addProperty("nome", str(d, "nome"));
            info.addProperty("data", date(d));
            info.addProperty("pracaesportivaID", str(d, "ginasio"));
            info.addProperty("status", str(d, "status"));
            info.addProperty("unidade", str(d, "unidade"));
            if (d.has("streaming")) {
                info.addProperty("linkStreaming", str(d, "streaming"));
            }
            List<JsonObject> ranked = objects(d.getAsJsonArray("resultados"));
            boolean ascending = "asc".equals(str(d, "ordem"));
            ranked.sort((a, b) -> (ascending ? 1 : -1)
                    * Double.compare(Double.parseDouble(str(a, "valor")), Double.parseDouble(str(b, "valor"))));
            JsonArray jogadores = new JsonArray();
            for (JsonObject r : ranked) {
                JsonObject row = r.deepCopy();
                row.addProperty("classificacao", String.valueOf(jogadores.size() + 1));
                jogadores.add(row);
            }
            info.add("jogadores", jogadores);
            disputas.add(info);
        }
        out.add("disputas", disputas);
        return out;
    }

    // ---- groups and points

    private JsonArray groups(String evtModId) {
        Map<String, Map<String, Standing>> byGroup = new LinkedHashMap<>();
        for (JsonObject g : objects(data.getAsJsonArray("jogos"))) {
            if (!str(g, "evtModID").equals(evtModId) || !g.has("grupo")) {
                continue;
            }
            Map<String, Standing> group = byGroup.computeIfAbsent(str(g, "grupo"), k -> new LinkedHashMap<>());
            for (String team : new String[]{str(g, "adv1"), str(g, "adv2")}) {
                group.computeIfAbsent(team, Standing::new);
            }
            if ("finalizado".equals(str(g, "status"))) {
                count(g, group);
            }
        }
        JsonArray out = new JsonArray();
        int groupNumber = 1;
        for (Map.Entry<String, Map<String, Standing>> e : byGroup.entrySet()) {
            List<Standing> rows = rank(e.getValue());
            JsonArray teams = new JsonArray();
            for (Standing s : rows) {
                JsonObject u = uniByEvt(s.evtUniId);
                JsonObject row = new JsonObject();
                row.addProperty("uniID", str(u, "ID"));
                row.addProperty("evtUniID", s.evtUniId);
                row.addProperty("nome", str(u, "nome"));
                row.addProperty("camposPersonalizadosRaw", s.goalsFor + "," + (s.goalsFor - s.goalsAgainst));
                row.addProperty("ordemCamposPersonalizados", "GP,SG");
                row.addProperty("posicao", s.position);
                row.addProperty("jogos", s.games);
                row.addProperty("vitorias", s.wins);
                row.addProperty("derrotas", s.losses);
                row.addProperty("empates", s.draws);
                row.addProperty("pontos", s.points);
                row.addProperty("saldo_gols", String.valueOf(s.goalsFor - s.goalsAgainst));
                teams.add(row);
            }
            JsonObject group = new JsonObject();
            group.addProperty("grupoNome", groupNumber++);
            group.addProperty("grupoLabel", "Grupo " + e.getKey());
            group.add("evtUnivs", teams);
            out.add(group);
        }
        return out;
    }

    /** Points per university over every finished game: 3 a win, 1 a draw; ranked within its division. */
    private Map<String, Standing> standings() {
        Map<String, Standing> all = new LinkedHashMap<>();
        for (JsonObject u : objects(data.getAsJsonArray("universidades"))) {
            Standing s = new Standing(str(u, "evtUnivID"));
            s.penalties = u.get("penalidades").getAsInt();
            all.put(s.evtUniId, s);
        }
        for (JsonObject g : objects(data.getAsJsonArray("jogos"))) {
            if ("finalizado".equals(str(g, "status"))) {
                count(g, all);
            }
        }
        Map<String, Map<String, Standing>> byDivision = new HashMap<>();
        for (JsonObject u : objects(data.getAsJsonArray("universidades"))) {
            byDivision.computeIfAbsent(str(u, "divisao"), k -> new LinkedHashMap<>())
                    .put(str(u, "evtUnivID"), all.get(str(u, "evtUnivID")));
        }
        for (Map<String, Standing> division : byDivision.values()) {
            int sum = 0;
            for (Standing s : division.values()) {
                sum += Math.max(0, s.total());
            }
            for (Standing s : rank(division)) {
                s.percentage = sum == 0 ? "0%" : String.format(Locale.US, "%.1f%%", 100.0 * Math.max(0, s.total()) / sum);
            }
        }
        return all;
    }

    private void count(JsonObject g, Map<String, Standing> table) {
        Standing a = table.get(str(g, "adv1"));
        Standing b = table.get(str(g, "adv2"));
        if (a == null || b == null) {
            return;
        }
        JsonArray score = g.has("placar") ? g.getAsJsonArray("placar") : new JsonArray();
        int goalsA = score.size() == 2 ? score.get(0).getAsInt() : 0;
        int goalsB = score.size() == 2 ? score.get(1).getAsInt() : 0;
        int result = g.has("vencedor") ? (str(g, "vencedor").equals(a.evtUniId) ? 1 : -1)
                : Integer.signum(compare(score.size() == 2 ? score : pair0(), g.has("penaltis") ? g.getAsJsonArray("penaltis") : null));
        a.add(goalsA, goalsB, result);
        b.add(goalsB, goalsA, -result);
    }

    private static JsonArray pair0() {
        JsonArray zero = new JsonArray();
        zero.add(0);
        zero.add(0);
        return zero;
    }

    private static List<Standing> rank(Map<String, Standing> table) {
        List<Standing> rows = new ArrayList<>(table.values());
        rows.sort(Comparator.comparingInt((Standing s) -> -s.total())
                .thenComparingInt(s -> -(s.goalsFor - s.goalsAgainst))
                .thenComparing(s -> s.evtUniId));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).position = i + 1;
        }
        return rows;
    }

    private static class Standing {
        final String evtUniId;
        int games, wins, draws, losses, points, penalties, goalsFor, goalsAgainst, position;
        String percentage = "0%";

        Standing(String evtUniId) {
            this.evtUniId = evtUniId;
        }

        void add(int scored, int conceded, int result) {
            games++;
            goalsFor += scored;
            goalsAgainst += conceded;
            if (result > 0) {
                wins++;
                points += 3;
            } else if (result < 0) {
                losses++;
            } else {
                draws++;
                points += 1;
            }
        }

        int total() {
            return points - penalties;
        }
    }

    // ---- statistics, computed from the games' markings

    /** A player's markings: per evtModID, per marking type, a count. */
    private Map<String, Map<String, Integer>> markingsOf(String playerId) {
        Map<String, Map<String, Integer>> out = new LinkedHashMap<>();
        for (JsonObject g : objects(data.getAsJsonArray("jogos"))) {
            for (JsonObject mk : objects(g.getAsJsonArray("marcacoes"))) {
                if (str(mk, "jogador").equals(playerId)) {
                    out.computeIfAbsent(str(g, "evtModID"), k -> new LinkedHashMap<>())
                            .merge(str(mk, "tipo"), 1, Integer::sum);
                }
            }
        }
        return out;
    }

    /** Efficiency: the points that the player's markings are worth. */
    private int efficiency(Map<String, Integer> markings) {
        int sum = 0;
        for (Map.Entry<String, Integer> e : markings.entrySet()) {
            for (JsonObject t : objects(data.getAsJsonArray("tipos"))) {
                if (str(t, "ID").equals(e.getKey())) {
                    sum += e.getValue() * Integer.parseInt(str(t, "pontos"));
                }
            }
        }
        return sum;
    }

    /** The players of one modality, best efficiency first. */
    private List<JsonObject> rankedPlayers(String evtModId) {
        List<JsonObject> players = new ArrayList<>();
        for (JsonObject j : objects(data.getAsJsonArray("jogadores"))) {
            if (contains(j.getAsJsonArray("evtMods"), evtModId)) {
                players.add(j);
            }
        }
        players.sort(Comparator.comparingInt((JsonObject j) -> -efficiency(modMarkings(j, evtModId)))
                .thenComparing(j -> str(j, "nome")));
        return players;
    }

    private Map<String, Integer> modMarkings(JsonObject player, String evtModId) {
        Map<String, Integer> m = markingsOf(str(player, "ID")).get(evtModId);
        return m == null ? new LinkedHashMap<>() : m;
    }

    private JsonObject generalStats() {
        JsonObject out = new JsonObject();
        for (Mod m : mods().values()) {
            if ("individual".equals(str(m.sexo, "tipo"))) {
                continue;
            }
            JsonObject division = child(out, str(m.divisao, "ID"), str(m.divisao, "nomeExibicao"));
            JsonObject sex = child(division.getAsJsonObject("sexo") == null ? sexo(division) : division.getAsJsonObject("sexo"),
                    str(m.sexo, "ID"), str(m.sexo, "nomeExibicao"));
            JsonObject evtMods = sex.has("evtMods") ? sex.getAsJsonObject("evtMods") : new JsonObject();
            sex.add("evtMods", evtMods);

            JsonObject info = new JsonObject();
            info.addProperty("modID", str(m.modalidade, "ID"));
            info.addProperty("imagemQuadraID", str(m.modalidade, "imagemQuadraID"));
            info.addProperty("nome", str(m.modalidade, "nome"));
            JsonObject marcacoes = new JsonObject();
            Map<String, Standing> table = new LinkedHashMap<>();
            for (JsonObject g : objects(data.getAsJsonArray("jogos"))) {
                if (!str(g, "evtModID").equals(m.evtModId)) {
                    continue;
                }
                for (JsonObject mk : objects(g.getAsJsonArray("marcacoes"))) {
                    String tipo = str(mk, "tipo");
                    marcacoes.addProperty(tipo, (marcacoes.has(tipo) ? marcacoes.get(tipo).getAsInt() : 0) + 1);
                }
                if ("finalizado".equals(str(g, "status"))) {
                    for (String team : new String[]{str(g, "adv1"), str(g, "adv2")}) {
                        table.computeIfAbsent(team, Standing::new);
                    }
                    count(g, table);
                }
            }
            JsonObject universidades = new JsonObject();
            String attack = null;
            String defence = null;
            double bestAttack = -1;
            double bestDefence = Double.MAX_VALUE;
            for (Standing s : table.values()) {
                double scoredPerGame = (double) s.goalsFor / s.games;
                double concededPerGame = (double) s.goalsAgainst / s.games;
                JsonObject row = new JsonObject();
                row.addProperty("evtUniID", s.evtUniId);
                row.addProperty("pontos", s.goalsFor);
                row.addProperty("pontosJogo", scoredPerGame);
                row.addProperty("pontosSofridos", s.goalsAgainst);
                row.addProperty("pontosSofridosJogo", concededPerGame);
                universidades.add(s.evtUniId, row);
                if (scoredPerGame > bestAttack) {
                    bestAttack = scoredPerGame;
                    attack = s.evtUniId;
                }
                if (concededPerGame < bestDefence) {
                    bestDefence = concededPerGame;
                    defence = s.evtUniId;
                }
            }
            JsonObject geral = new JsonObject();
            geral.add("marcacoes", marcacoes);
            geral.add("melhorAtaque", attack == null ? null : new JsonPrimitive(attack));
            geral.add("melhorDefesa", defence == null ? null : new JsonPrimitive(defence));
            JsonObject jogadores = new JsonObject();
            int ranking = 1;
            for (JsonObject j : rankedPlayers(m.evtModId)) {
                JsonObject row = new JsonObject();
                row.addProperty("ranking", ranking++);
                row.addProperty("eficiencia", efficiency(modMarkings(j, m.evtModId)));
                row.addProperty("nome", str(j, "nome"));
                row.addProperty("evento_universidadeID", str(j, "evtUniID"));
                jogadores.add(str(j, "ID"), row);
            }
            JsonObject estatisticas = new JsonObject();
            estatisticas.add("geral", geral);
            estatisticas.add("universidades", universidades);
            estatisticas.add("jogadores", jogadores);
            JsonObject mod = new JsonObject();
            mod.add("info", info);
            mod.add("estatisticas", estatisticas);
            evtMods.add(m.evtModId, mod);
        }
        return out;
    }

    private static JsonObject sexo(JsonObject division) {
        JsonObject sexo = new JsonObject();
        division.add("sexo", sexo);
        return sexo;
    }

    private static JsonObject child(JsonObject parent, String key, String name) {
        if (!parent.has(key)) {
            JsonObject info = new JsonObject();
            info.addProperty("nomeExibicao", name);
            JsonObject node = new JsonObject();
            node.add("info", info);
            parent.add(key, node);
        }
        return parent.getAsJsonObject(key);
    }

    private JsonArray highlights(String evtModId, String tipoId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject j : objects(data.getAsJsonArray("jogadores"))) {
            Integer value = modMarkings(j, evtModId).get(tipoId);
            if (value != null) {
                JsonObject row = new JsonObject();
                row.addProperty("nome", str(j, "nome"));
                row.addProperty("univID", str(j, "evtUniID"));
                row.addProperty("valor", value);
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject r) -> -r.get("valor").getAsInt()).thenComparing(r -> str(r, "nome")));
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            row.addProperty("rank", out.size() + 1);
            out.add(row);
        }
        return out;
    }

    private JsonObject teamStats(String evtUniId) {
        JsonObject out = new JsonObject();
        for (Mod m : mods().values()) {
            JsonArray jogos = new JsonArray();
            JsonArray ganhos = new JsonArray();
            JsonArray empatados = new JsonArray();
            JsonObject marcacoes = new JsonObject();
            int losses = 0;
            for (JsonObject g : objects(data.getAsJsonArray("jogos"))) {
                if (!str(g, "evtModID").equals(m.evtModId) || !plays(g, evtUniId) || !"finalizado".equals(str(g, "status"))) {
                    continue;
                }
                jogos.add(str(g, "ID"));
                Map<String, Standing> table = new HashMap<>();
                table.put(str(g, "adv1"), new Standing(str(g, "adv1")));
                table.put(str(g, "adv2"), new Standing(str(g, "adv2")));
                count(g, table);
                Standing s = table.get(evtUniId);
                if (s.wins > 0) {
                    ganhos.add(str(g, "ID"));
                } else if (s.draws > 0) {
                    empatados.add(str(g, "ID"));
                } else {
                    losses++;
                }
                for (JsonObject mk : objects(g.getAsJsonArray("marcacoes"))) {
                    JsonObject player = player(str(mk, "jogador"));
                    if (player != null && str(player, "evtUniID").equals(evtUniId)) {
                        String tipo = str(mk, "tipo");
                        marcacoes.addProperty(tipo, (marcacoes.has(tipo) ? marcacoes.get(tipo).getAsInt() : 0) + 1);
                    }
                }
            }
            if (jogos.size() == 0) {
                continue;
            }
            JsonArray destaques = new JsonArray();
            for (JsonObject j : rankedPlayers(m.evtModId)) {
                if (str(j, "evtUniID").equals(evtUniId)) {
                    JsonObject d = new JsonObject();
                    d.addProperty("jogador", str(j, "nome"));
                    d.addProperty("eficiencia", String.valueOf(efficiency(modMarkings(j, m.evtModId))));
                    destaques.add(d);
                }
            }
            JsonObject team = new JsonObject();
            team.add("jogos", jogos);
            team.add("jogosGanhos", ganhos);
            team.add("jogosEmpatados", empatados);
            if (marcacoes.size() > 0) {
                team.add("marcacoes", marcacoes);
            }
            team.add("destaques", destaques);
            team.addProperty("vitorias", ganhos.size());
            team.addProperty("empates", empatados.size());
            team.addProperty("derrotas", losses);
            JsonObject mod = new JsonObject();
            mod.add(evtUniId, team);
            out.add(m.evtModId, mod);
        }
        return out;
    }

    private JsonArray playerSearch(String term) {
        JsonArray out = new JsonArray();
        for (JsonObject j : objects(data.getAsJsonArray("jogadores"))) {
            if (str(j, "nome").toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT))) {
                JsonObject row = new JsonObject();
                row.addProperty("jogadorID", str(j, "ID"));
                row.addProperty("evtUniID", str(j, "evtUniID"));
                row.addProperty("nome", str(j, "nome"));
                out.add(row);
            }
        }
        return out;
    }

    private JsonObject playerStats(String playerId) {
        JsonObject player = player(playerId);
        if (player == null) {
            return null;
        }
        JsonObject modalidades = new JsonObject();
        int total = 0;
        int totalWins = 0;
        for (JsonElement evtMod : player.getAsJsonArray("evtMods")) {
            String evtModId = evtMod.getAsString();
            JsonObject team = teamStats(str(player, "evtUniID")).getAsJsonObject(evtModId);
            JsonObject mod = new JsonObject();
            JsonArray jogos = team == null ? new JsonArray() : team.getAsJsonObject(str(player, "evtUniID")).getAsJsonArray("jogos");
            JsonArray ganhos = team == null ? new JsonArray() : team.getAsJsonObject(str(player, "evtUniID")).getAsJsonArray("jogosGanhos");
            total += jogos.size();
            totalWins += ganhos.size();
            mod.add("jogos", jogos);
            mod.add("jogosGanhos", ganhos);
            Map<String, Integer> markings = modMarkings(player, evtModId);
            mod.addProperty("eficiencia", efficiency(markings));
            mod.addProperty("ranking", rankedPlayers(evtModId).indexOf(player) + 1);
            JsonObject marcacoes = new JsonObject();
            for (Map.Entry<String, Integer> e : markings.entrySet()) {
                marcacoes.addProperty(e.getKey(), e.getValue());
            }
            mod.add("marcacoes", marcacoes);
            modalidades.add(evtModId, mod);
        }
        JsonObject out = new JsonObject();
        out.addProperty("totalPartidas", total);
        out.addProperty("totalVitorias", totalWins);
        out.add("modalidades", modalidades);
        return out;
    }

    // ---- news, comments, fans

    private JsonArray news(JsonObject json) {
        String uniId = json.has("universidadeID") ? str(json, "universidadeID") : null;
        String email = json.has("email") ? str(json, "email") : null;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : objects(data.getAsJsonArray("noticias"))) {
            boolean vip = n.has("vip");
            boolean own = n.has("universidadeID");
            boolean wanted = email != null ? vip && registered(email)
                    : uniId != null ? own && str(n, "universidadeID").equals(uniId) : !vip && !own;
            if (wanted) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"ID", "titulo", "texto", "responsavelID", "imagem"}) {
                    row.addProperty(key, str(n, key));
                }
                row.addProperty("hora", date(n));
                row.addProperty("eventoID", EVENT_ID);
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "hora")).reversed());
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    /** VIP news are for the e-mails of the users that signed in with Facebook. */
    private boolean registered(String email) {
        for (JsonObject u : users) {
            if (email.equals(str(u, "email"))) {
                return true;
            }
        }
        return false;
    }

    private JsonArray commentList(JsonObject json) {
        JsonArray out = new JsonArray();
        int id = 1;
        for (JsonObject c : comments) {
            String jogo = json.has("jogoID") ? str(json, "jogoID") : null;
            String mod = json.has("evtModID") ? str(json, "evtModID") : null;
            boolean wanted = jogo != null ? jogo.equals(str(c, "jogoID"))
                    : mod != null ? mod.equals(str(c, "evtModID")) : !c.has("jogoID") && !c.has("evtModID");
            if (wanted && EVENT_ID.equals(str(json, "eventoID"))) {
                JsonObject row = new JsonObject();
                row.addProperty("ID", String.valueOf(id));
                for (String key : new String[]{"fbuserid", "nomeCompleto", "comentario", "universidadeID", "jogoID"}) {
                    row.addProperty(key, str(c, key));
                }
                row.addProperty("data", c.has("data") ? str(c, "data") : date(c));
                row.addProperty("eventoID", EVENT_ID);
                out.add(row);
            }
            id++;
        }
        return out;
    }

    private String insertComment(JsonObject json) {
        if (!EVENT_ID.equals(str(json, "eventoID")) || str(json, "comentario").trim().isEmpty()
                || str(json, "fbuserid").isEmpty()) {
            return "erro";
        }
        JsonObject c = json.deepCopy();
        c.addProperty("data", now());
        comments.add(c);
        return "sucesso";
    }

    private String vote(JsonObject json) {
        if (uniByEvt(str(json, "evtUniID")) == null) {
            return "erro";
        }
        votes.put(str(json, "id"), str(json, "evtUniID"));
        return "sucesso";
    }

    private int fanCount(String evtUniId) {
        int count = uniByEvt(evtUniId).get("votos").getAsInt();
        for (String v : votes.values()) {
            if (v.equals(evtUniId)) {
                count++;
            }
        }
        return count;
    }

    private JsonArray fans() {
        JsonArray out = new JsonArray();
        for (JsonObject u : objects(data.getAsJsonArray("universidades"))) {
            JsonObject row = new JsonObject();
            row.addProperty("torcida", String.valueOf(fanCount(str(u, "evtUnivID"))));
            row.addProperty("evtUniID", str(u, "evtUnivID"));
            out.add(row);
        }
        return out;
    }

    // ---- lookups

    /** One modality row of the event: a modality, a division and a sex, under its evtModID. */
    private static class Mod {
        String evtModId;
        JsonObject modalidade, divisao, sexo;
    }

    private Map<String, Mod> mods() {
        Map<String, Mod> out = new LinkedHashMap<>();
        JsonObject modalidades = data.getAsJsonObject("modalidades");
        for (Map.Entry<String, JsonElement> mod : modalidades.entrySet()) {
            JsonObject divisoes = mod.getValue().getAsJsonObject().getAsJsonObject("divisoes");
            for (Map.Entry<String, JsonElement> div : divisoes.entrySet()) {
                for (Map.Entry<String, JsonElement> sex : div.getValue().getAsJsonObject().getAsJsonObject("sexo").entrySet()) {
                    Mod m = new Mod();
                    m.modalidade = mod.getValue().getAsJsonObject();
                    m.divisao = div.getValue().getAsJsonObject();
                    m.sexo = sex.getValue().getAsJsonObject();
                    m.evtModId = str(m.sexo, "evtModID");
                    out.put(m.evtModId, m);
                }
            }
        }
        return out;
    }

    private JsonObject uniByEvt(String evtUniId) {
        for (JsonObject u : objects(data.getAsJsonArray("universidades"))) {
            if (str(u, "evtUnivID").equals(evtUniId)) {
                return u;
            }
        }
        return null;
    }

    private String evtUniOf(String uniId) {
        for (JsonObject u : objects(data.getAsJsonArray("universidades"))) {
            if (str(u, "ID").equals(uniId)) {
                return str(u, "evtUnivID");
            }
        }
        return "";
    }

    private JsonObject player(String id) {
        for (JsonObject j : objects(data.getAsJsonArray("jogadores"))) {
            if (str(j, "ID").equals(id)) {
                return j;
            }
        }
        return null;
    }

    private JsonObject gameById(String id) {
        for (JsonObject g : objects(data.getAsJsonArray("jogos"))) {
            if (str(g, "ID").equals(id)) {
                return g;
            }
        }
        return null;
    }

    private static boolean plays(JsonObject g, String evtUniId) {
        return str(g, "adv1").equals(evtUniId) || str(g, "adv2").equals(evtUniId);
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    // ---- dates: "dia" is a day relative to today, "hora" a time of day

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    private String date(JsonObject o) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, o.get("dia").getAsInt());
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()) + " " + str(o, "hora");
    }

    private String minuteOf(JsonObject game, JsonObject event) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
            Date start = format.parse(date(game));
            return format.format(new Date(start.getTime() + event.get("min").getAsInt() * 60000L));
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat(FORMAT, Locale.US).format(new Date());
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> out = new HashMap<>();
        if (query == null) {
            return out;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            out.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return out;
    }
}
