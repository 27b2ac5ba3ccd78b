/*
 * An ActiveAndroid model for the "Universidades" table, where each row is one university tied to
 * one event through evento_id. fromJson turns a server JSON array into unsaved instances with
 * default colours filled in. insertAll replaces every row of one event with that list inside a
 * single transaction. getAllFromDatabase reads that event's rows back, sorted by name.
 */
package com.solvavik.models;

import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.solvavik.util.AppUtils;
import com.solvavik.util.ColorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Universidades")
public class Universidade extends Model {

	private static final String TAG = Universidade.class.getSimpleName();
	
	public boolean hasUpdated = false;

	@Column(name = "uni_id")
	public String mId;
	@Column(name = "torcida")
	public String mTorcida;
	@Column(name = "nome")
	public String mNome;
	@Column(name = "cor")
	public String mCor;
	@Column(name = "logo_url")
	public String mLogoUrl;
	@Column(name = "div_id")
	public String mDivisaoId;
	@Column(name = "evento_id")
	public String eventoId;
	@Column(name = "evt_uni_id")
	public String mEventoUniversidadeId;
	/**
	 * This field is not a column either, so it is not persisted; the constructor sets it to true.
	 */
	private boolean isParticipant;
	public boolean mShowChooser = true;
	@Column(name = "cor_texto")
	public int mCorTexto;
	
	private static final String FIELD_ID = "ID";
	private static final String FIELD_TORCIDA = "torcida";
	private static final String FIELD_NOME = "nome";
	private static final String FIELD_COR = "cor";
	private static final String FIELD_COR_FONTE = "corfonte";
	private static final String FIELD_DIVISAO = "divisao";
	private static final String FIELD_EVENT_ID = "evtUnivID";
	
	public Universidade() {
		super();
		mId = "";
		mTorcida = "";
		// The name and colour defaults stay in place only when a field is never assigned, because
		// fromJson overwrites both.
		mNome   = AppUtils.getNotDefinedText();
		mCor  = "#bdbdbd";
		hasUpdated = false;
		isParticipant = true;
		mEventoUniversidadeId = "";
		// The text colour is stored as a parsed int, unlike mCor, which stays a string.
		mCorTexto = ColorUtils.parseColorOrDefault("#FFFFFF");
	}

	public static void clearDatabase() {
		new Delete().from(Universidade.class).execute();
	}

	public static void clearDatabaseById(String id) {
		new Delete().from(Universidade.class).where("evento_id = ?", id).execute();
	}

	public static List<Universidade> fromJson(JSONArray jsonUniversidades) throws JSONException {
		Log.d(TAG, "Universidade.fromJson");
		List<Universidade> universidades = new ArrayList<Universidade>();
		if (jsonUniversidades == null)
			return universidades;
		for (int i = 0; i < jsonUniversidades.length(); i++) {
			JSONObject jsonUniversidade = jsonUniversidades.getJSONObject(i);
			
			Universidade universidade = new Universidade();
			// getString throws JSONException when a key is missing. That exception aborts the
			// whole parse for every key except corfonte, which has its own catch.
			universidade.mId       = jsonUniversidade.getString(FIELD_ID);
			universidade.mNome     = jsonUniversidade.getString(FIELD_NOME);
			universidade.mCor = jsonUniversidade.getString(FIELD_COR);
			// An empty "cor" falls back to the same grey the constructor uses, so callers always
			// get a usable colour string.
			if (TextUtils.isEmpty(universidade.mCor))
				universidade.mCor = "#bdbdbd";
			try {
				// An empty corfonte gives white. A missing corfonte makes getString throw, and the
				// catch also gives white.
				universidade.mCorTexto = ColorUtils.parseColorOrDefault(TextUtils.isEmpty(jsonUniversidade.getString(FIELD_COR_FONTE))?"#FFFFFF":jsonUniversidade.getString(FIELD_COR_FONTE));
			} catch (Exception e) {
				universidade.mCorTexto = ColorUtils.parseColorOrDefault("#FFFFFF");
			}
			universidade.mTorcida  = jsonUniversidade.getString(FIELD_TORCIDA);
			universidade.mDivisaoId  = jsonUniversidade.getString(FIELD_DIVISAO);
			universidade.mEventoUniversidadeId = jsonUniversidade.getString(FIELD_EVENT_ID);
			// The logo URL is built from the server id and not read from the JSON.
			universidade.mLogoUrl = "https://api.example/index.php?r=universidade/displayLogo&id="+universidade.mId;

			universidades.add(universidade);
		}
		
		return universidades;
	}

	public static List<Universidade> getAllFromDatabase(String id) {
		// Only rows whose eventoId was set by insertAll match this filter.
		return new Select().from(Universidade.class).orderBy("nome ASC").where("evento_id = ?", id).execute();
	}

	public static void insertAll(List<Universidade> universidades, String id) {
		ActiveAndroid.beginTransaction();
		try {
			// The delete runs in the same transaction as the inserts. If an exception escapes
			// before setTransactionSuccessful, endTransaction rolls back and the old rows remain.
			clearDatabaseById(id);
			for (Universidade universidade : universidades) {
				// The event id is stamped here so clearDatabaseById and getAllFromDatabase can
				// find these rows later.
				universidade.eventoId = id;
				try {
					// If one row fails to save, it is dropped and the loop moves on, so the
					// transaction still commits the rest.
					universidade.save();
				} catch (Exception e) {

				}
			}
			ActiveAndroid.setTransactionSuccessful();
		}
		finally {
			ActiveAndroid.endTransaction();
		}
	}

	public boolean isParticipant() {
		return isParticipant;
	}

	public void setIsParticipant(boolean value) {
		isParticipant = value;
	}
}
