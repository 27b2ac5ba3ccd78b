/*
 * Builds a side-by-side tally of each mark type for the two teams of a DetailedJogo. One row is
 * made per TipoMarcacao and the rows are sorted by numeric id. Each team's marks are then walked,
 * and a mark adds one to its type's row when the mark's university id equals that team's event
 * university id. Counts are kept as decimal strings starting at "0", and team colors go on every
 * row. Any exception during the build discards the whole result and returns null.
 */
package com.solvavik.models;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.util.ColorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ItemEstatistica {
    
    private static final String TAG = ItemEstatistica.class.getSimpleName();
    public ArrayList<MarcacaoEspecifica> mMarcacoes = new ArrayList<MarcacaoEspecifica>();
    
    /**
     * One row of the tally: type id and name, team A and team B counts as strings, and each team's
     * color.
     */
    public static class MarcacaoEspecifica {
        
        public String mId;
        public String mAvalue = "0";
        public String mBvalue = "0";
        public String mNome;
        public int mColorA;
        public int mColorB;
    }
    
    /**
     * Expects jogo.mTimes to have at least two entries, with index 0 as team A and index 1 as team
     * B. Missing teams or mark types throw, which the outer catch turns into a null result.
     */
    public static ItemEstatistica fromJson(DetailedJogo jogo) {
        
        ItemEstatistica estatistica = new ItemEstatistica();
        
        try {
            
            for (int i = 0; i < jogo.mTipoMarcacao.size(); i++) {
                
                TipoMarcacao tipoMarcacao = jogo.mTipoMarcacao.get(i);
                
                MarcacaoEspecifica marcacao = new MarcacaoEspecifica();
                marcacao.mNome = tipoMarcacao.nome;
                // The id is kept as a string. It is parsed with Integer.valueOf for sorting and
                // compared with String.valueOf(mTipoId) when counting, so it must hold a plain
                // integer.
                marcacao.mId = "" + tipoMarcacao.ID;
                marcacao.mColorA = ColorUtils.parseColorOrDefault(jogo.mTimes.get(0).mCor);
                marcacao.mColorB = ColorUtils.parseColorOrDefault(jogo.mTimes.get(1).mCor);
                estatistica.mMarcacoes.add(marcacao);
            }
            
            Collections.sort(estatistica.mMarcacoes, new Comparator<MarcacaoEspecifica>() {
                
                @Override
                public int compare(MarcacaoEspecifica lhs, MarcacaoEspecifica rhs) {
                    
                    // Orders the rows by ascending numeric id, for example ids "12", "3", "7"
                    // become 3, 7, 12.
                    if (Integer.valueOf(lhs.mId) < Integer.valueOf(rhs.mId)) {
                        return -1;
                    }
                    
                    return 1;
                }
            });
            
            Adversario adversarioA = jogo.mTimes.get(0);
            String uId = adversarioA.mEvtUniId;
            
            // Every team-A mark is checked against every row, so the cost is marks × types. The
            // color write in the inner loop runs for each pair whether or not the type matches.
            for (int j = 0; j < adversarioA.mMarcacoes.size(); j++) {
                
                Marcacao marcacao = adversarioA.mMarcacoes.get(j);
                String uniId = marcacao.mUniversidadeId;
                
                for (int i = 0; i < estatistica.mMarcacoes.size(); i++) {
                    
                    try {
                        // Team colors are set when the rows are built and written again inside
                        // the mark loop.
                        estatistica.mMarcacoes.get(i).mColorA = ColorUtils.parseColorOrDefault(adversarioA.mCor);
                    } catch (Exception e) {
                        estatistica.mMarcacoes.get(i).mColorA = Color.BLUE;
                    }
                    
                    if (estatistica.mMarcacoes.get(i).mId.equals(String.valueOf(marcacao.mTipoId))) {
                        
                        // Marks with an empty university id, or one that belongs to another
                        // university, are not counted. For example, three type-5 marks whose
                        // university id equals uId turn row "5" from "0" into "3".
                        if (!TextUtils.isEmpty(uniId) && uniId.equals(uId)) {
                            
                            int old = Integer.valueOf(estatistica.mMarcacoes.get(i).mAvalue);
                            estatistica.mMarcacoes.get(i).mAvalue = "" + (old + 1);
                        }
                    }
                }
            }
            
            Adversario adversarioB = jogo.mTimes.get(1);
            String uIdB = adversarioB.mEvtUniId;
            
            // Mirror of the team-A pass for team B, filling mBvalue and mColorB.
            for (int j = 0; j < adversarioB.mMarcacoes.size(); j++) {
                
                Marcacao marcacao = adversarioB.mMarcacoes.get(j);
                String uniId = marcacao.mUniversidadeId;
                
                for (int i = 0; i < estatistica.mMarcacoes.size(); i++) {
                    
                    try {
                        estatistica.mMarcacoes.get(i).mColorB = ColorUtils.parseColorOrDefault(adversarioB.mCor);
                    } catch (Exception e) {
                        estatistica.mMarcacoes.get(i).mColorB = Color.BLUE;
                    }
                    
                    if (estatistica.mMarcacoes.get(i).mId.equals(String.valueOf(marcacao.mTipoId))) {
                        
                        if (!TextUtils.isEmpty(uniId) && uniId.equals(uIdB)) {
                            
                            int old = Integer.valueOf(estatistica.mMarcacoes.get(i).mBvalue);
                            estatistica.mMarcacoes.get(i).mBvalue = "" + (old + 1);
                        }
                    }
                }
            }
            
        } catch (Exception e) {
            // Logs and returns null rather than a partly filled tally.
            Log.e(TAG, e.toString());
            estatistica = null;
        }
        
        return estatistica;
    }
}
