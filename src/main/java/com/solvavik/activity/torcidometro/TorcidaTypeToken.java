/*
 * Subclassing TypeToken captures List<Torcidometro> as the generic type, which lets Gson parse a
 * JSON array into that list.
 */
package com.solvavik.activity.torcidometro;

import com.google.gson.reflect.TypeToken;
import com.solvavik.models.Torcidometro;

import java.util.List;

class TorcidaTypeToken extends TypeToken<List<Torcidometro>>{
	final TorcidometroFragment fragment;
	
	TorcidaTypeToken(final TorcidometroFragment fragment){
		super();
		this.fragment = fragment;
	}
}
