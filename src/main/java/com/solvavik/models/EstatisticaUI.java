/*
 * Flattens a nested statistics JSON into one list of per-modality EstMod entries and answers
 * queries over that list. fromJson walks three levels: top-level keys, then each entry under
 * "sexo", then that entry's "evtMods" object. For each sex entry it builds an Estatistica carrying
 * the division and sex display names, and lets it turn evtMods into EstMod items appended to the
 * shared list. getEstatisticasMod filters the list by modality ID, and getEstatisticasUnicas keeps
 * the first entry per modality ID; both return new lists.
 */
package com.solvavik.models;

import android.util.Log;

import com.solvavik.models.Estatistica.EstMod;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EstatisticaUI {
	
	private static final String TAG = "EstatisticaUI";
	
	//Lista de estatisticas
	private List<EstMod> mEstatisticas;
	
	public EstatisticaUI(){
		mEstatisticas = new ArrayList<EstMod>();
	}
	
	//To process json->Estatistica
	public static EstatisticaUI fromJson(JSONObject jObject) {
        // Stays null for null input or when any JSONException escapes the walk. Since parsedUI is
        // only assigned after the whole loop completes, a partly built result is discarded.
        EstatisticaUI estatisticaUI = null;
        
        if(jObject != null) {
        	try {
        		EstatisticaUI parsedUI = new EstatisticaUI();
        		
        		//Loop basead evento id
				Iterator<String> jObjKeys = jObject.keys();
				while(jObjKeys.hasNext()){

					String key = jObjKeys.next();
					
					// Top-level values that are not objects, such as plain strings or numbers, are
					// skipped instead of failing the parse.
					if(jObject.get(key) instanceof JSONObject){
						
						JSONObject evtMod = jObject.getJSONObject(key);
						
						if(evtMod != null && evtMod.has("sexo")){
							JSONObject jsonSexo = evtMod.getJSONObject("sexo");
							
							if(jsonSexo != null){
								// LOOP baseado no sexo
								Iterator<String> jsonSexoKeys = jsonSexo.keys();
								while(jsonSexoKeys.hasNext()){
									
									// A fresh Estatistica per sex key keeps names from one sex out
									// of another. The division name is therefore reread from
									// evtMod on every iteration.
									Estatistica stat = new Estatistica();
									
									//ATUALIZANDO NOME DA DIVISAO
									if(evtMod.has("info")){
										JSONObject jsonDivisaoNome = evtMod.getJSONObject("info");
										if(jsonDivisaoNome != null && jsonDivisaoNome.has("nomeExibicao")){
											stat.setDivisaoName(jsonDivisaoNome.getString("nomeExibicao"));
										}
									}
									
									String sexoKey = jsonSexoKeys.next();
									if(jsonSexo.get(sexoKey) instanceof JSONObject){
										
										//ATUALIZANDO NOME DO SEXO NA CLASSE ESTATISTICA
										JSONObject sexoObj = jsonSexo.getJSONObject(sexoKey);
										if(sexoObj != null && sexoObj.has("info")){
											JSONObject jsonSexoNome = sexoObj.getJSONObject("info");
											if(jsonSexoNome != null && jsonSexoNome.has("nomeExibicao")){
												stat.setmSexoName(jsonSexoNome.getString("nomeExibicao"));
											}
										}
										
										// A sex entry without "evtMods" adds nothing to the list,
										// even when it carries a display name.
										if(sexoObj != null && sexoObj.has("evtMods")){
											JSONObject jsonEvtMod = sexoObj.getJSONObject("evtMods");
											
											//Atualiza as estatisticas no objeto EstatisticaUI
											parsedUI.mEstatisticas.addAll(stat.getModalidades(jsonEvtMod));
										}
									}
								}
							}
						}
					}
				}
				
				estatisticaUI = parsedUI;
			} catch (JSONException e) {
				// The failure is only logged at debug level; the caller just receives null.
				Log.d(TAG, "Exception " + e.toString());
			}
        }
        return estatisticaUI;
	}
	
	public List<EstMod> getEstatisticas(){
		return mEstatisticas;
	}
	
	
	public List<EstMod> getEstatisticasMod(String modID){
		List<EstMod> estModListByMod = new ArrayList<EstMod>();
		if(mEstatisticas != null){
			for(EstMod estMod : mEstatisticas){
				// Matching uses String.equals on each stored item's ID, so it is exact and
				// case-sensitive.
				if(estMod.getModID().equals(modID)) {
					estModListByMod.add(estMod); 
				}
			}
		}
			
		return estModListByMod;
	}
	
	public List<EstMod> getEstatisticasUnicas(){
		List<EstMod> estModListUnicas = new ArrayList<EstMod>();
		if(mEstatisticas != null){
			for(EstMod estMod : mEstatisticas){
				// A linear scan of the kept items makes this quadratic, while preserving input
				// order with the first occurrence winning. Example: IDs [a, b, a, c] yield [a, b,
				// c], holding the first a.
				boolean contains = false;
				for(EstMod estModLista : estModListUnicas){
					if(estModLista.getModID().equals(estMod.getModID())){
						contains = true;
						break;
					}
				}
				
				if (!contains) {
					estModListUnicas.add(estMod);
				}
			}
		}
        
        return estModListUnicas;
	}
}
