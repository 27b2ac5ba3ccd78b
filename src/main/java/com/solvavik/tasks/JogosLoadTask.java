/*
 * Builds the day-by-day schedule of games for a table screen and hands it to a DiaCallback. For
 * the GINASIO setup, it fetches results for each id of the selected gym and merges them with the
 * locally stored games for that id. For every other setup, it parses either the JSONArray given to
 * the constructor or, when fetchRemote is set, a fresh download from params[0]. It then appends
 * the locally stored games matching the selected university, modality or division, or all of them
 * when no filter is set. The combined list is sorted by game date and grouped into Dia objects by
 * calendar day, and the days are sorted before delivery. The steps share the rawJogos, jogos and
 * dias fields, so buildJogos must run before sortJogos, and sortJogos before buildDias.
 */
package com.solvavik.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.activity.tabela.TabelaActivity.TabelaSetupType;
import com.solvavik.callback.DiaCallback;
import com.solvavik.general.KnApplication;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.helper.JogoHelper;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.ModalidadeHelper.PageSelector;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.models.Dia;
import com.solvavik.models.DisplayJogo;
import com.solvavik.models.Divisao;
import com.solvavik.models.Ginasio;
import com.solvavik.models.Modalidade;
import com.solvavik.models.Universidade;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.sync.SyncHttpClient;
import com.solvavik.util.DateUtils;
import com.solvavik.util.DeviceUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JogosLoadTask extends AsyncTask<String,Void,Void>{
	static final String logTag  =  "e";
	
	private DiaCallback callback;
	/**
	 * Holds the constructor's array until a fetch replaces it; buildJogos reads whatever it holds
	 * at call time.
	 */
	private JSONArray rawJogos;
	private TabelaSetupType setupType;
	private List<DisplayJogo> jogos = new ArrayList<>();
	private List<Dia> dias = new ArrayList<>();
	/**
	 * When true, params[0] must hold the URL. A failed fetch leaves rawJogos null, so only locally
	 * stored games are shown.
	 */
	private boolean fetchRemote;

	public JogosLoadTask(JSONArray dataResponse,DiaCallback callback,boolean fetchRemote,TabelaSetupType setupType) {
		Log.d(logTag,"Creating task..");
		this.rawJogos = dataResponse;
		this.callback = callback;
		this.setupType = setupType;
		this.fetchRemote = fetchRemote;
	}

	@Override
	protected Void doInBackground(String... params) {
		return loadInBackground(params);
	}

	protected Void loadInBackground(String... params) {
		Log.d(logTag,"doInBackground..");
		//fetch specific ginasio
		if(setupType == TabelaSetupType.GINASIO) {
			//get selected ginasio id
			String selectedId = AppPreferences.getStringWithDefault("settings_gin_calendar_selected", "-1");
			Ginasio ginasio = GinasioHelper.getInstance().getGinasioById(selectedId);
			if(ginasio == null) return null;

			// buildJogos adds no local games in this setup because GINASIO matches none of its
			// filter branches, so this loop adds each id's locally stored games itself.
			for(String id : ginasio.mIds) {					
				//fetch ginasio data
				String url = "https://api.eventos.example/index.php?r=site/resultados&eventoID=selected_evento_id&ginasioID={ID}" + "&json_=true";
				url = url.replace("{ID}","" + id);
				url = url.replace("selected_evento_id", DeviceUtils.getEventId());
				
				// Each id overwrites rawJogos while buildJogos appends to jogos, so results from
				// all ids accumulate. A null response skips parsing for this id, but its local
				// games are still added.
				rawJogos = fetchJson(url);
				//build data objects
				if(rawJogos != null) {
					buildJogos();
				}
				
				List<DisplayJogo> divisaoJogos = JogoHelper.getInstance().getJogosByGinasio("" + id);
				jogos.addAll(divisaoJogos);
				
			}
			
		}else {
			if(fetchRemote) {
				String url = params[0];
				rawJogos = fetchJson(url);
			}
			//build data objects
			buildJogos();
		}

		//sort the jogos
		sortJogos();
		// Runs after sortJogos, so games reach their Dia in time order.
		buildDias();
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		deliverResult(result);
	}

	protected void deliverResult(Void result) {
		Log.d(logTag,"onPostExecute..");
		if(callback != null) {
			// dias is delivered even when it is empty.
			callback.onDiasLoaded(dias);
		}
		super.onPostExecute(result);
	}

	private void buildJogos() {
		Log.d(logTag,"buildJogos..");		
		if(rawJogos != null) {
			for (int i = 0; i < rawJogos.length(); i++) {
				DisplayJogo jogo = null;
				try {
					jogo = DisplayJogo.fromJson(rawJogos.getJSONObject(i));
				} catch (JSONException e) {
					Log.e(logTag,e.toString());
				}
				// Only games parsed from the server response are checked for the all-zero date;
				// the locally stored games added below are not.
				if(jogo != null) {
					//disregard jogos without a date
					if(!"0000-00-00 00:00:00".equals(jogo.mData)) {
						jogos.add(jogo);
					}
				}
			}
		}
		//add the locally stored jogos that match the selected filter
		if(setupType == TabelaSetupType.UNIVERSIDADE) {
			Log.d(logTag,"buildJogos..adding special jogos to universidade");

			String selectedUniId = AppPreferences.getStringWithDefault("settings_uni_calendar_selected", "-1");
			// "-1" means no calendar university was chosen, so the user's own university id is
			// used instead.
			if("-1".equals(selectedUniId)) {
				selectedUniId = AppPreferences.getUniversidadeId(KnApplication.getInstance());
			}

			Universidade universidade = UniversidadeHelper.getInstance().getUniversidadeById(selectedUniId);
			// Each early return keeps the parsed remote games in jogos and only skips adding the
			// local ones.
			if(universidade == null) return;
			
			Divisao divisao = DivisaoHelper.getInstance().getDivisaoById(universidade.mDivisaoId);
			if(divisao == null) return;
			
			List<DisplayJogo> divisaoJogos = JogoHelper.getInstance().getJogosByDivisao(divisao.mDivServerId);
			if(divisaoJogos == null) return;
			
			jogos.addAll(divisaoJogos);
		}else if(setupType == TabelaSetupType.MODALIDADE) {
			Log.d(logTag,"buildJogos..adding special jogos to modalidade");

			//get selected modalidade
			String selectedId = AppPreferences.getStringWithDefault("settings_mod_calendar_selected", "-1");

			Modalidade modalidade = ModalidadeHelper.getInstanceForPage(PageSelector.CALENDARIO).getModalidadeById(selectedId);
			if(modalidade == null) return;
			
			List<DisplayJogo> divisaoJogos = JogoHelper.getInstance().getJogosByModalidade(modalidade.mModalidadeId);
			if(divisaoJogos == null) return;
			
			jogos.addAll(divisaoJogos);
		}else if(setupType == TabelaSetupType.DIVISAO) {
			//get selected divisao id
			String selectedId = AppPreferences.getStringWithDefault("settings_div_calendar_selected", "-1");
			List<DisplayJogo> divisaoJogos = JogoHelper.getInstance().getJogosDaDivisao(selectedId);
			if(divisaoJogos == null) return;
			
			jogos.addAll(divisaoJogos);			
		}else if(setupType == TabelaSetupType.SEM_FILTRO) {
			List<DisplayJogo> divisaoJogos = JogoHelper.getInstance().getJogos();
			if(divisaoJogos == null) return;
			
			jogos.addAll(divisaoJogos);			
		}
	}
	
	private JSONArray fetchJson(String url) {
		JSONArray response = null;
		// A null or empty URL returns null without making a request.
		if(!TextUtils.isEmpty(url)) {
			SyncHttpClient serverClient = new SyncHttpClient();
			response = serverClient.fetchJsonArrayWithRetry(url);
			if(response != null) {
				Log.d(logTag,"Response not null");
			}else {
				Log.d(logTag,"Response null!");
			}
		}
		return response;
	}

	/**
	 * Each game goes to the first existing Dia whose mDateLong falls on the same day as the game's
	 * date; otherwise the game starts a new Dia. Example: games at 10:00 and 15:00 on one day and
	 * one game the next day give two Dias, holding two games and one game. For each game the scan
	 * covers every day built so far.
	 */
	private void buildDias() {
		Log.d(logTag,"buildDias..");
		if(jogos != null) {
			for(DisplayJogo jogo : jogos) {
				if(dias != null) {
					boolean addedToDia = false;

					for (int i = 0; i < dias.size(); i++) {
						if(DateUtils.isSameDay(dias.get(i).mDateLong,jogo.getDate())){
							Log.d(logTag,"Found dia :  "+ i);
							dias.get(i).addJogo(jogo);
							addedToDia = true;
							break;
						}
					}

					if(!addedToDia) {
						Log.d(logTag,"Creating new dia..");
						Dia dia = new Dia();
						if(jogo.getDate() != null) {
							dia.addDate(jogo.getDate());
						}
						dia.mJogos.add(jogo);
						dias.add(dia);
					}
				}
			}
		}

		if(dias != null) {
			//sort dates
			try {
				// Sorts by ascending mDateLong; Collections.sort is stable, so days with equal
				// values keep their current order.
				Collections.sort(dias, new Comparator<Dia>() {
					@Override
					public int compare(Dia dia1, Dia dia2) {
						if(dia1.mDateLong < dia2.mDateLong) {
							return -1;
						}else if(dia1.mDateLong == dia2.mDateLong) {
							return 0;
						}else {
							return 1;
						}
					}
				});
			}
			catch (Exception ex) {
				Log.e(logTag,ex.toString());
			}
			
			Log.d(logTag,"Dias size : " + dias.size());
		}
	}

	private void sortJogos() {
		if(jogos != null) {
			//sort dates
			try {
				Collections.sort(jogos, new Comparator<DisplayJogo>() {
					@Override
					public int compare(DisplayJogo jogo1, DisplayJogo jogo2) {
						Date jogoDate1 = null,jogoDate2 = null;
						try {
							jogoDate1 = DateUtils.dateTimeFormat.parse(jogo1.mData);
							jogoDate2 = DateUtils.dateTimeFormat.parse(jogo2.mData);
							// Dates are parsed on every comparison; games whose date does not parse
							// go after the dated ones.
							if(jogoDate1.getTime() < jogoDate2.getTime()) {
								return -1;
							}else if(jogo1.mData .equals(jogo2.mData)){
								return 0;
							}else {
								return 1;
							}
						}
						catch (ParseException ex) {
							Log.e(logTag,ex.toString());
							// getDate() decides the order here. A dated jogo1 against an undated
							// jogo2 gives Boolean.compare(false, true) = -1, so jogo1 sorts first.
							// Two dated or two undated games compare equal.
							return Boolean.compare(jogo1.getDate() == null, jogo2.getDate() == null);
						}catch (Exception ex) {
							Log.e(logTag,ex.toString());
							return Boolean.compare(jogo1.getDate() == null, jogo2.getDate() == null);
						}
					}
				});
			}
			catch (Exception ex) {
				// If sorting throws, the error is only logged, and the task still groups and
				// delivers the games in whatever order jogos holds.
				Log.e(logTag,ex.toString());
			}
			Log.d(logTag,"Jogos size : " + jogos.size());
		}
	}
}
