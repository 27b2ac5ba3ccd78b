/*
 * Turns a DetailedJogo into the entries of a play-by-play timeline. fromJogo adds one entry per
 * team-A and team-B mark, with an HTML description, icon, team color and period name. It then adds
 * one entry per period comment, and addMarcacaoTempos inserts a "Tempo mudou" marker for each
 * period. Two sorts follow: first by time, newest first, then by period id in descending order.
 * Collections.sort is stable, so the second sort keeps the newest-first order inside each period.
 * Each entry records its side as A, B, GENERAL (comments) or AB (period markers).
 */
package com.solvavik.models;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.helper.MarcacaoHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.util.AppUtils;
import com.solvavik.util.ColorUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ItemLanceALance {
    
    /**
     * Side tags stored in mTime: one team, the other team, a general comment, or a period marker
     * that spans both teams.
     */
    public static final String TIME_A = "A";
    public static final String TIME_B = "B";
    public static final String TIME_GENERAL = "GENERAL";
    public static final String TIME_A_B = "AB";
    private static final String TAG = ItemLanceALance.class.getSimpleName();
    private static final String SPACE_REPLACEMENT = " ";
    private static final String PESSOA_NOME_REPLACEMENT = "{pessoa.nome}";
    private static final String UNIVERSIDADE_NOME_REPLACEMENT = "{universidade.nome}";
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private int mCor;
    private int mResource;
    private String mTempo;
    private boolean mMudou = false;
    private String mDescricao = null;
    private String mTime;
    String mTempoId;
    /**
     * Event time used for ordering. When the time text can't be parsed it stays at the moment the
     * entry was created.
     */
    Calendar mCalendar;
    
    public ItemLanceALance(String time, String descricao, boolean mudou, String hora, String tempo, int res, int cor,
            String tempoId) {
        mTime = time;
        mCor = cor;
        mDescricao = descricao;
        mMudou = mudou;
        mTempoId = tempoId;
        mTempo = tempo;
        mResource = res;
        mCalendar = Calendar.getInstance();
        
        Date d = formatTime(hora);
        
        if (d != null) {
            mCalendar.setTime(d);
        }
    }
    
    public ItemLanceALance(String time, String descricao, boolean mudou, Calendar calendar, String tempo, int res, int cor,
            String tempoId) {
        mTime = time;
        mCor = cor;
        mTempoId = tempoId;
        mDescricao = descricao;
        mMudou = mudou;
        mTempo = tempo;
        mResource = res;
        mCalendar = calendar;
    }
    
    // Inserts a "Tempo mudou" marker at each position where the game period changes.
    private static void addMarcacaoTempos(List<ItemLanceALance> list, DetailedJogo game) {
        
        List<Marcacao> allMarcacoes = new ArrayList<Marcacao>();
        
        List<Marcacao> marcacoesA = game.mTimes.get(0).mMarcacoes;
        List<Marcacao> marcacoesB = game.mTimes.get(1).mMarcacoes;
        List<Integer> indexes = new ArrayList<Integer>();
        
        allMarcacoes.addAll(marcacoesA);
        allMarcacoes.addAll(marcacoesB);
        
        if (!allMarcacoes.isEmpty()) {
            
            ArrayList<Marcacao> unique = new ArrayList<Marcacao>();
            
            // Marks whose time can't be parsed compare as equal here, so they keep their relative
            // order.
            Collections.sort(allMarcacoes, new Comparator<Marcacao>() {
                
                @Override
                public int compare(Marcacao lhs, Marcacao rhs) {
                    
                    if ((formatTime(lhs.mHorario) != null) && (formatTime(rhs.mHorario) != null)) {
                        return formatTime(lhs.mHorario).compareTo(formatTime(rhs.mHorario));
                    }
                    
                    return 0;
                }
            });
            
            Collections.sort(allMarcacoes, new Comparator<Marcacao>() {
                
                @Override
                public int compare(Marcacao lhs, Marcacao rhs) {
                    int out;
                    
                    try {
                        out = lhs.mTempo.compareTo(rhs.mTempo);
                    } catch (Exception e) {
                        out = -1;
                    }
                    
                    return out;
                }
            });
            
            // The first mark always opens a period. The loop below also visits that first mark but
            // adds nothing for it, because its period equals tempo.
            String tempo = allMarcacoes.get(0).mTempo;
            unique.add(0, allMarcacoes.get(0));
            indexes.add(0);
            int i = 0;
            
            for (Marcacao marcacao : allMarcacoes) {
                
                if (!(marcacao.mTempo.equals(tempo))) {
                    tempo = marcacao.mTempo;
                    unique.add(marcacao);
                    indexes.add(i);
                }
                
                i++;
            }
            
            int j = 0;
            
            for (Marcacao u : unique) {
                
                String tempoInString = montarTempo(u.mTempo, game.mTempos);
                Calendar c = Calendar.getInstance();
                
                Date d = formatTime(u.mHorario);
                
                // Moving the marker one minute earlier makes it the oldest item of its period.
                // After the newest-first sort in fromJogo it therefore sits below that period's
                // plays.
                if (d != null) {
                    c.setTime(d);
                    c.add(Calendar.MINUTE, -1);
                }
                
                // Inserts at the index recorded for that period's start. The final sorts in
                // fromJogo decide where the marker finally appears.
                list.add(indexes.get(j), new ItemLanceALance(ItemLanceALance.TIME_A_B, "Tempo mudou", true, c,
                        tempoInString, R.drawable.time_line_circle, Color.LTGRAY, u.mTempo));
                j++;
            }
        }
    }
    
    /**
     * Finds the player whose mJogadorJogoId, as a string, equals jogadorId, or returns null. Names
     * with more than two words are shortened in place on the shared Jogador object to first and
     * last word. For example, "Ana Maria Souza Lima" becomes "Ana Lima".
     */
    private static Jogador encontrarJogador(List<Jogador> lista, String jogadorId) {
        
        Jogador jp = null;
        
        if (lista != null) {
            
            for (Jogador pesquisado : lista) {
                
                if (!TextUtils.isEmpty(String.valueOf(pesquisado.mJogadorJogoId))) {
                    
                    if (String.valueOf(pesquisado.mJogadorJogoId).equals(jogadorId)) {
                        jp = pesquisado;
                        break;
                    }
                }
            }
            
            if ((jp != null) && !TextUtils.isEmpty(jp.mNome)) {
                
                String[] split = jp.mNome.split(" ");
                
                if ((split != null) && (split.length > 2)) {
                    jp.mNome = split[0] + " " + split[split.length - 1];
                }
            }
        }
        
        Log.d(TAG, "jogador de id " + jogadorId + " encontrado como: " + jp);
        return jp;
    }
    
    /**
     * Parses "yyyy-MM-dd HH:mm:ss" text in the default locale and returns null when the text
     * doesn't match the pattern.
     */
    public static Date formatTime(String hora) {
        
        DateFormat df = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        Date date = null;
        
        try {
            date = df.parse(hora);
        } catch (ParseException e) {}
        
        return date;
    }
    
    /**
     * Returns an empty list when isValidGame rejects the game. nameA and nameB fill the university
     * placeholder in team-A and team-B phrases respectively.
     */
    public static List<ItemLanceALance> fromJogo(String nameA, String nameB, DetailedJogo game) {
        
        List<ItemLanceALance> lista = new ArrayList<ItemLanceALance>();
        
        if (isValidGame(game)) {
            
            List<Marcacao> listaMarcacaoTimeA = game.mTimes.get(0).mMarcacoes;
            List<Marcacao> listaMarcacaoTimeB = game.mTimes.get(1).mMarcacoes;
            List<Jogador> listaJogadorA = game.mTimes.get(0).mJogadores;
            List<Jogador> listaJogadorB = game.mTimes.get(1).mJogadores;
            List<TipoMarcacao> listaTipo = game.mTipoMarcacao;
            
            for (int i = 0; i < listaMarcacaoTimeA.size(); i++) {
                
                Jogador jp = encontrarJogador(listaJogadorA, listaMarcacaoTimeA.get(i).mJogadorId);
                int res = MarcacaoHelper.getIconRes(game.mModalidadeId, listaMarcacaoTimeA.get(i).mTipoId);
                String frase = montarFrase(jp, nameA, listaTipo, listaMarcacaoTimeA.get(i).mTipoId,
                        listaMarcacaoTimeA.get(i).getComentario());
                String tempo = montarTempo(listaMarcacaoTimeA.get(i).mTempo, game.mTempos);
                
                // Light gray is the fallback when parsing the team color throws.
                int cor = Color.LTGRAY;
                
                try {
                    cor = ColorUtils.parseColorOrDefault(game.mTimes.get(0).mCor);
                } catch (Exception e) {}
                
                lista.add(new ItemLanceALance(TIME_A, frase, false, listaMarcacaoTimeA.get(i).mHorario, tempo, res,
                        cor, listaMarcacaoTimeA.get(i).mTempo));
            }
            
            for (int i = 0; i < listaMarcacaoTimeB.size(); i++) {
                
                Jogador jp = encontrarJogador(listaJogadorB, listaMarcacaoTimeB.get(i).mJogadorId);
                int res = MarcacaoHelper.getIconRes(game.mModalidadeId, listaMarcacaoTimeB.get(i).mTipoId);
                String frase = montarFrase(jp, nameB, listaTipo, listaMarcacaoTimeB.get(i).mTipoId,
                        listaMarcacaoTimeB.get(i).getComentario());
                String tempo = montarTempo(listaMarcacaoTimeB.get(i).mTempo, game.mTempos);
                
                int cor = Color.LTGRAY;
                
                try {
                    cor = ColorUtils.parseColorOrDefault(game.mTimes.get(1).mCor);
                } catch (Exception e) {}
                
                lista.add(new ItemLanceALance(TIME_B, frase, false, listaMarcacaoTimeB.get(i).mHorario, tempo, res,
                        cor, listaMarcacaoTimeB.get(i).mTempo));
            }
            
            // Period comments become GENERAL entries. Their period name comes from the comment's
            // own period id.
            if ((game.mTempos != null) && (game.mTempos.size() > 0)) {
                
                for (Tempos tempo : game.mTempos) {
                    
                    if ((tempo != null) && (tempo.mComentarios != null) && (tempo.mComentarios.size() > 0)) {
                        
                        for (Comentario c : tempo.mComentarios) {
                            lista.add(new ItemLanceALance(ItemLanceALance.TIME_GENERAL, c.getComment(), false,
                                    c.getHour(), montarTempo(c.getJogoTempoId(), game.mTempos),
                                    R.drawable.time_line_circle, Color.LTGRAY, c.getJogoTempoId()));
                        }
                    }
                }
            }
            
            // Markers must be added before the sorts so that they are ordered together with the
            // plays.
            addMarcacaoTempos(lista, game);
            
            Collections.sort(lista, new Comparator<ItemLanceALance>() {
                
                @Override
                public int compare(ItemLanceALance lhs, ItemLanceALance rhs) {
                    
                    if ((lhs.mCalendar != null) && (rhs.mCalendar != null)) {
                        // Reverse time order, so the newest comes first. Entries without a
                        // calendar compare as equal.
                        return rhs.mCalendar.compareTo(lhs.mCalendar);
                    }
                    
                    return 0;
                }
            });
            
            Collections.sort(lista, new Comparator<ItemLanceALance>() {
                
                @Override
                public int compare(ItemLanceALance lhs, ItemLanceALance rhs) {
                    int out;
                    
                    try {
                        // Descending period id, so the latest period comes first. This is a string
                        // comparison, so "10" sorts before "9". If a period id is null the
                        // comparison throws and the result is -1.
                        out = rhs.mTempoId.compareTo(lhs.mTempoId);
                    } catch (Exception e) {
                        out = -1;
                    }
                    
                    return out;
                }
            });
        }
        
        return lista;
    }
    
    /**
     * A valid game has at least two teams, marks on at least one of them, and a non-empty list of
     * mark types.
     */
    private static boolean isValidGame(DetailedJogo game) {
        
        if (game == null)
            return false;
        if ((game.mTimes == null) || (game.mTimes.size() < 2))
            return false;
        
        if (!AppUtils.isNotEmpty(game.mTimes.get(0).mMarcacoes)
                && !AppUtils.isNotEmpty(game.mTimes.get(1).mMarcacoes))
            return false;
        
        return AppUtils.isNotEmpty(game.mTipoMarcacao);
    }
    
    /**
     * A user comment wins unless it is empty or the text "null" in any letter case. Otherwise the
     * result is the player in bold, then a line break and the first phrase of the matching type.
     * The person placeholder is removed and the university placeholder replaced. For example,
     * player 10 "Ana Lima" with phrase "Gol da {universidade.nome}" and name "UFX" gives "<b>10 -
     * Ana Lima</b><br/>gol da UFX".
     */
    private static String montarFrase(Jogador jogador, String nomeUniversidade, List<TipoMarcacao> listaTipo, int tipoId,
            String userComment) {
        
        if (!TextUtils.isEmpty(userComment) && (!"null".equals(userComment.toLowerCase()))) {
            return userComment;
        }
        
        StringBuilder builder = new StringBuilder();
        String frase = "";
        
        if (jogador != null) {
            builder.append("<b>").append(jogador.mNumero).append(SPACE_REPLACEMENT).append("-").append(SPACE_REPLACEMENT)
                    .append(jogador.mNome).append("</b>");
        }
        
        for (TipoMarcacao tipo : listaTipo) {
            
            if (tipo.ID == tipoId) {
                
                if (AppUtils.isNotEmpty(tipo.mFrases)) {
                    frase = tipo.mFrases.get(0).mFrase;
                }
                
                break;
            }
        }
        
        if (TextUtils.isEmpty(nomeUniversidade)) {
            nomeUniversidade = "";
        }
        
        if (!TextUtils.isEmpty(frase)) {
            
            // Lowercasing is needed because the placeholder constants are lowercase. It also
            // lowercases the rest of the phrase, but not the university name inserted afterwards.
            if (frase.toLowerCase().contains(PESSOA_NOME_REPLACEMENT)) {
                frase = frase.toLowerCase().replace(PESSOA_NOME_REPLACEMENT, "");
            }
        }
        
        if (!TextUtils.isEmpty(frase)) {
            
            if (frase.toLowerCase().contains(UNIVERSIDADE_NOME_REPLACEMENT)) {
                frase = frase.toLowerCase().replace(UNIVERSIDADE_NOME_REPLACEMENT, nomeUniversidade);
            }
        }
        
        // With no player and no matching phrase, the result is just "<br/>".
        builder.append("<br/>").append(frase);
        
        return builder.toString();
    }
    
    /**
     * Returns the name of the period whose id equals tempoId, or "" when the list is null or
     * nothing matches.
     */
    private static String montarTempo(String tempoId, List<Tempos> lista) {
        String tempo = "";
        
        if (lista != null) {
            
            for (Tempos t : lista) {
                
                if (t.mJogoTempoId.equals(tempoId)) {
                    tempo = t.mNome;
                    break;
                }
            }
        }
        
        return tempo;
    }
    
    public int getColor() {
        return mCor;
    }
    
    public String getDescricao() {
        return mDescricao;
    }
    
    public boolean getMudou() {
        return mMudou;
    }
    
    public int getResource() {
        return mResource;
    }
    
    public String getTempo() {
        return mTempo;
    }
    
    /**
     * Takes the characters at index 0 and index 3 of the period name, so "1º Tempo" gives "1T". A
     * null or shorter name yields "".
     */
    public String getTempoShort() {
        
        StringBuilder builder = new StringBuilder();
        String out = "";
        
        try {
            out = builder.append(mTempo.charAt(0)).append(mTempo.charAt(3)).toString();
        } catch (Exception e) {
            out = "";
        }
        
        return out;
    }
    
    public String getTime() {
        return mTime;
    }
}
