/*
 * Loads the crowd counts for the current event as a JSON array. It parses them into Torcidometro
 * entries sorted by count, largest first, then fills the screen: an animated total, the top three
 * teams with counts and logos, and one bar row per entry whose university is known. onDataLoaded
 * drives the flow. sumTorcidas must run before any bar is sized, because it sets the maxTorcida
 * that barWidth scales against. Counts arrive as strings, and any that fail to parse count as 0
 * throughout.
 */
package com.solvavik.activity.torcidometro;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solvavik.general.KnConstants.LoaderIds;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.loader.JsonArrayFragment;
import com.solvavik.models.Torcidometro;
import com.solvavik.models.Universidade;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.AppUtils;
import com.solvavik.util.ColorUtils;
import com.solvavik.util.DeviceUtils;
import com.solvavik.util.ImageLoader;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class TorcidometroFragment extends JsonArrayFragment {
	private static final String TAG = "a";

	private List<Torcidometro> torcidas;
	/**
	 * Largest parsed count. Only sumTorcidas sets it, and it is only ever raised; barWidth returns
	 * 0 while it is still 0.
	 */
	private int maxTorcida = 0;

	public static TorcidometroFragment newInstance(){
		Bundle args = new Bundle();
		String replaceStr = "selected_evento_id";
		// The current event id is substituted into the request placeholder when the instance is
		// built, so a different event needs a new instance.
		args.putString("URL_KEY", "https://app.example/?r=evento/getTorcidas&json={\"ID\":selected_evento_id}".replace(replaceStr, DeviceUtils.getEventId()));

		TorcidometroFragment fragment = new TorcidometroFragment();
		fragment.saveLoaderId(args, LoaderIds.TORCIDOMETRO.ordinal());

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.torcidometro_new_fragment, container, false);
	}

	@Override
	protected void onDataLoaded(JSONArray data) {
		Log.d(TAG, "populateView : " + (data != null));

		// With a null or empty array, showContent first hides the loading view and reveals the
		// info panel. showEmpty then hides that panel again and shows the empty view.
		if (data != null && data.length() != 0) {
			parseTorcidas(data);
			bindTeams();

			showContent();
		} else {
			showContent();
			showEmpty(R.string.internet_error);
		}
	}

	private void parseTorcidas(JSONArray json) {
		Gson gson = new Gson();
		Type listType = new TorcidaTypeToken(this).getType();
		torcidas = gson.fromJson(json.toString(), listType);

		// TorcidaComparator orders by descending count, so indexes 0 to 2 hold the three largest.
		// Collections.sort is stable, so equal counts keep their JSON order.
		Collections.sort(torcidas, new TorcidaComparator(this));
	}

	private void bindTeams() {
		View mainView = this.getView();
		if(mainView != null){

			//Binds total torcida value
			TextView totalTorcida = mainView.findViewById(R.id.torcidometro_total_value);
			if(totalTorcida != null){
				// This call to sumTorcidas also sets maxTorcida. If the total view is missing it
				// never runs, and every bar added below gets width 0.
				animateCount(totalTorcida, sumTorcidas(), 4000);
			}

			//Bind first team value
			final TextView title1 = mainView.findViewById(R.id.torcidometro_title_1);
			// Each top-three slot is filled only if the list holds that many entries. The logo
			// stays unset when no university matches the entry's event-university id.
			if(title1 != null && (torcidas != null && torcidas.size() >= 1)){
				// A non-numeric count shows as 0, as the sum counts it.
				animateCount(title1, parseTorcida(torcidas.get(0).getTorcida()), 2000);

				ImageView imgTeam1 = mainView.findViewById(R.id.torcidometro_img_1);
				Universidade uni = UniversidadeHelper.getInstance().findByEventoId(this.torcidas.get(0).getEvtUniID());
				if(imgTeam1 != null && uni != null){
					ImageLoader.loadUrlImage(this.getContext(), uni.mLogoUrl, imgTeam1, R.drawable.jogo_no_icon);
				}
			}

			//Bind second team value
			TextView title2 = mainView.findViewById(R.id.torcidometro_title_2);
			if(title2 != null && (torcidas != null && torcidas.size() >= 2)){
				animateCount(title2, parseTorcida(torcidas.get(1).getTorcida()), 2000);

				ImageView imgTeam2 = mainView.findViewById(R.id.torcidometro_img_2);
				Universidade uni = UniversidadeHelper.getInstance().findByEventoId(this.torcidas.get(1).getEvtUniID());
				if(imgTeam2 != null && uni != null){
					ImageLoader.loadUrlImage(this.getContext(), uni.mLogoUrl, imgTeam2, R.drawable.jogo_no_icon);
				}
			}

			//Bind third team value
			TextView title3 = mainView.findViewById(R.id.torcidometro_title_3);
			if(title3 != null && (torcidas != null && torcidas.size() >= 3)){
				animateCount(title3, parseTorcida(torcidas.get(2).getTorcida()), 2000);

				ImageView imgTeam3 = mainView.findViewById(R.id.torcidometro_img_3);
				Universidade uni = UniversidadeHelper.getInstance().findByEventoId(this.torcidas.get(2).getEvtUniID());
				if(imgTeam3 != null && uni != null){
					ImageLoader.loadUrlImage(this.getContext(), uni.mLogoUrl, imgTeam3, R.drawable.jogo_no_icon);
				}
			}

			//Bind universidades
			if(this.torcidas != null){
				// One row per entry is appended in sorted order, and the container is not cleared
				// first. Entries with no matching university get no row.
				for (int i=0;i < this.torcidas.size(); i++){
					Universidade uni = UniversidadeHelper.getInstance().findByEventoId(this.torcidas.get(i).getEvtUniID());

					if(uni != null){
						// Marks the row of the university whose id matches the one saved in
						// preferences.
						boolean myUni = (uni.mId.equals(AppPreferences.getUniversidadeId(this.getContext())));
						addProgressRow(uni.mNome, this.torcidas.get(i).getTorcida(), uni.mCor, myUni, mainView);
					}
				}
			}
		}
	}

	private void showContent(){
		View mainView = this.getView();
		if(mainView != null){
			View v = mainView.findViewById(R.id.torcidometro_loading);
			if(v != null)
				v.setVisibility(View.GONE);

			v = mainView.findViewById(R.id.torcidometro_fragment_info);
			if(v != null)
				v.setVisibility(View.VISIBLE);
		}
	}

	// Bar width in px, proportional to the largest torcida, never below 30dp
	private int barWidth(int torcidaValue){
		// The product is divided in int arithmetic before being stored as a float. For example, if
		// 190dp is 380 px, maxTorcida is 200 and the value is 50, then 50*380/200 = 95 px. The
		// result is raised to the 30dp floor if smaller, then rounded.
		if(maxTorcida > 0){
			int maxBarSize = AppUtils.dpToPx(190, this.getActivity());

			float itemBarSize = (torcidaValue * maxBarSize) / maxTorcida;

			Log.d(TAG, "Returning width :" + itemBarSize);

			if(itemBarSize < AppUtils.dpToPx(30, this.getActivity()))
				itemBarSize = AppUtils.dpToPx(30, this.getActivity());

			return Math.round(itemBarSize);
		}

		return 0;
	}

	private int measureText(String text){
		if(text != null){
			// Rough text width of 10dp per character, so "120" is estimated at 30dp; null yields
			// 5.
			return AppUtils.dpToPx((text.length() * 10), this.getActivity());
		} else
			return 5;
	}

	private int sumTorcidas(){
		int sumReturn = 0;

		if(torcidas != null){
			for(int i = 0; i < torcidas.size(); ++i) {
				Torcidometro t = torcidas.get(i);

				if(t != null){
					// Null entries are skipped, and a count that does not parse adds 0 and cannot
					// raise maxTorcida.
					int count = 0;

					try {
						count = Integer.valueOf(t.getTorcida());
					} catch (NumberFormatException e){
						count = 0;
					}

					if(count > maxTorcida){
						maxTorcida = count;
					}

					sumReturn += count;
				}
			}
		}

		return sumReturn;
	}

	/**
	 * The count as a number; a non-numeric or empty count is 0, as in sumTorcidas.
	 */
	static int parseTorcida(String torcida){
		try {
			// Integer.valueOf throws NumberFormatException on null, empty or non-numeric text, so
			// all three become 0.
			return Integer.valueOf(torcida);
		} catch (NumberFormatException e){
			return 0;
		}
	}

	@SuppressLint("InflateParams")
	private void addProgressRow(String universidade, String torcida, String uniColor, boolean myUniversity, View mainView){
		LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if(inflater != null){
			// The row is inflated with no parent, so the bar's layout params are set explicitly
			// below and the row is attached to the container at the end.
			View progressRow = inflater.inflate(R.layout.torcidometro_progress_layout, null);

			ProgressBar progress = progressRow.findViewById(R.id.progress);
			if(progress != null){
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(barWidth(parseTorcida(torcida)), AppUtils.dpToPx(25, this.getActivity()));
				progress.setLayoutParams(params);

				// Only the user's own university bar takes that university's color, with
				// parseColorOrDefault giving the fallback. Every other bar is dark gray, applied
				// as an ADD color filter on the progress drawable.
				int color = (myUniversity) ? ColorUtils.parseColorOrDefault(uniColor) : Color.DKGRAY;

				progress.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.ADD);
			}

			TextView title = progressRow.findViewById(R.id.torcidometro_progress_universidade_title);
			if(title != null)
				title.setText(universidade);

			TextView value = progressRow.findViewById(R.id.torcidometro_progress_universidade_value);
			if(value != null){
				value.setText(torcida);
				// A left padding of half the gap between bar width and estimated text width
				// roughly centers the count over the bar. For example, a 95 px bar with 60 px of
				// text gives 17 px.
				value.setPadding(((barWidth(parseTorcida(torcida)) - measureText(torcida)) / 2), 0, 0, 0);
			}

			if(mainView != null){
				LinearLayout group = mainView.findViewById(R.id.torcidometro_progress_content);
				if(group != null)
					group.addView(progressRow);
			}
		}
	}

	private void animateCount(TextView textView, int valueToAnimate, int duration){
		// Counts from 0 up to the value over the given milliseconds. Each call starts its own
		// animator, and each update writes the current int through CountAnimatorListener.
		ValueAnimator animator = ValueAnimator.ofInt(0, valueToAnimate);
		animator.setDuration(duration);
		animator.addUpdateListener(new CountAnimatorListener(this, textView));
		animator.start();
	}

	private void showEmpty(int msgId) {
		View mainView = this.getView();
		if(mainView != null){
			// Swaps the info panel for the empty view, and does nothing if the fragment has no
			// view yet.
			View emptyView = mainView.findViewById(R.id.torcidometro_empty);
			if(emptyView != null){
				emptyView.setVisibility(View.VISIBLE);
			}
			View infoView = mainView.findViewById(R.id.torcidometro_fragment_info);
			if(infoView != null){
				infoView.setVisibility(View.GONE);
			}
		}
	}
}
