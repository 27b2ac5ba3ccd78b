/*
 * Builds an event's home screen from one JSON response. newInstance prepares the request URL,
 * onResume shows the loading state and calls reload, and onDataLoaded parses the result into a
 * Home and either shows the empty message or hands it to showHome. showHome fills each section
 * through a show* method, and most of them hide their section when its data is null or empty and
 * wire its links to this package's click listeners. The countdown keeps running after the first
 * draw: startCountdown runs CountdownTask on a Timer once a second, the task posts back to
 * updateCountdown on the UI thread, and onPause cancels that timer.
 */
package com.solvavik.activity.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.google.android.material.tabs.TabLayout;
import com.solvavik.activity.CustomLayoutManager;
import com.solvavik.activity.estatisticas.AtletaPagerAdapter;
import com.solvavik.activity.local.LocalRowAdapter;
import com.solvavik.general.KnApplication;
import com.solvavik.general.KnConstants;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.SexoHelper;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.loader.JsonObjectFragment;
import com.solvavik.models.Alojamento;
import com.solvavik.models.DisplayJogo;
import com.solvavik.models.EstatisticaAtleta;
import com.solvavik.models.Festa;
import com.solvavik.models.Home;
import com.solvavik.models.Local;
import com.solvavik.models.PontuacaoHome;
import com.solvavik.models.Universidade;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.DateUtils;
import com.solvavik.util.DeviceUtils;
import com.solvavik.util.ImageLoader;
import com.solvavik.util.ThemeColors;
import com.solvavik.view.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class HomeFragment extends JsonObjectFragment {

	/**
	 * Log tag for the debug line in onCreateView.
	 */
	private static final String TAG = "b";

	/**
	 * Timer behind the live countdown, replaced by startCountdown and cancelled by onPause. A
	 * cancelled java.util.Timer cannot be scheduled again, so each start creates a new one.
	 */
	private Timer countdownTimer;

	public HomeFragment() {

	}

	/**
	 * Reads the followed athlete id from preferences and builds the home request URL for the
	 * current event, the user's universidade and that athlete. It then passes the URL, with the
	 * HOME loader id, to saveLoaderId.
	 */
	public static HomeFragment newInstance() {
		String atletaId = AppPreferences
			.getString(KnApplication.getInstance().getApplicationContext(),
				"atleta_acompanhar");
		// TextUtils.isEmpty is true for both null and "", so a missing preference also becomes
		// "-1" and the jogadorID slot is never left blank.
		if (TextUtils.isEmpty(atletaId)) {
			atletaId = "-1";
		}
		Bundle bundle = new Bundle();

		// Placeholders are replaced in turn. Replacing "{ID}" leaves "{ID2}" untouched because the
		// closing brace must follow ID directly, so the athlete id still lands in its own slot.
		// Values go into the JSON text raw and unquoted, so the JSON is only valid when they are
		// numeric.
		String url = "https://server.example/index.php?r=evento/home&json={\"ID\":selected_evento_id,\"universidadeID\":{ID},\"jogadorID\":{ID2}}"
			.replace("selected_evento_id", DeviceUtils.getEventId())
			.replace("{ID}", AppPreferences
				.getUniversidadeId(KnApplication.getInstance().getApplicationContext()))
			.replace("{ID2}", atletaId);

		bundle.putString("URL_KEY", url);

		HomeFragment fragment = new HomeFragment();
		fragment.saveLoaderId(bundle, KnConstants.LoaderIds.HOME.ordinal());

		return fragment;
	}

	/**
	 * Looks the view up through the host activity rather than getView(). It does nothing when the
	 * fragment has no activity or the id is not found, so callers need no null checks.
	 */
	private void setViewVisibility(int viewId, boolean isOn) {
		if (getActivity() == null) {
			return;
		}

		View view = getActivity().findViewById(viewId);
		if (view == null) {
			return;
		}

		view.setVisibility(isOn ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows the home_alojamento section with a single ALOJAS row for the given Alojamento, or
	 * hides the section when the Alojamento is null.
	 */
	private void showAlojamento(final Alojamento alojamento) {
		View view = getView();
		if (view == null) {
			return;
		}

		View viewAlojamento = view.findViewById(R.id.home_alojamento);
		viewAlojamento.setVisibility(alojamento != null ? View.VISIBLE : View.GONE);

		if (alojamento != null) {
			final View viewAll = viewAlojamento.findViewById(R.id.home_alojamento_all);
			if (viewAll != null) {
				viewAll.setOnClickListener(new HomeLocalListener(this));
			}

			// LocalRowAdapter takes a list, so the single Alojamento, which the add call shows to
			// be a Local, is wrapped in a one-item list.
			List<Local> list = new ArrayList<>();

			list.add(alojamento);

			EmptyRecyclerView recyclerView = view
				.findViewById(R.id.home_alojamento_list);

			LocalRowAdapter adapter = new LocalRowAdapter(list, Local.LocalTypes.ALOJAS, getActivity(), -1);

			recyclerView.setAdapter(adapter);

			recyclerView.setLayoutManager(new CustomLayoutManager(getActivity()));
		}
	}

	/**
	 * Fills the home_estatistica section for the followed athlete, or hides it when the athlete is
	 * null. The section holds a pager of the athlete's stats, the partidas and vitorias totals,
	 * and a header coloured by the athlete's universidade.
	 */
	private void showEstatistica(final EstatisticaAtleta atleta) {
		View view = getView();
		if (view == null) {
			return;
		}

		View viewEstatistica = view.findViewById(R.id.home_estatistica);
		viewEstatistica.setVisibility(atleta != null ? View.VISIBLE : View.GONE);

		if (atleta != null) {
			AtletaPagerAdapter pagerAdapter = new AtletaPagerAdapter(getChildFragmentManager(), atleta, true);

			final View viewAll = viewEstatistica.findViewById(R.id.home_estatistica_all);
			if (viewAll != null) {
				viewAll.setOnClickListener(new EstatisticasClickListener(this));
			}

			// The universidade comes from the stored followed-athlete preference, not from the
			// EstatisticaAtleta object, so the header shows whatever the preferences hold.
			String universidadeId = AppPreferences
				.getString(getContext(), "atleta_acompanhar_uni");
			Universidade universidade = UniversidadeHelper.getInstance()
				.findByEventoIdLogged(universidadeId);

			// Theme colours are the fallback and stay in use when no universidade matches the
			// stored id.
			int accentColor = ThemeColors.getAccentColor();
			int primaryColor = ThemeColors.getThemeColor();

			if (universidade != null) {
				accentColor = universidade.mCorTexto;
				// mCorTexto is used as a ready colour int, while mCor is a string that
				// Color.parseColor must accept, such as "#RRGGBB"; any other string makes it throw
				// IllegalArgumentException.
				primaryColor = Color.parseColor(universidade.mCor);
			}

			ViewPager vpView = viewEstatistica.findViewById(R.id.estatisticas_view_pager);
			TabLayout tabs = viewEstatistica.findViewById(R.id.sliding_tabs);

			if (vpView != null && tabs != null) {
				vpView.setAdapter(pagerAdapter);
				tabs.setupWithViewPager(vpView);
				tabs.setBackgroundColor(primaryColor);
				tabs.setSelectedTabIndicatorColor(accentColor);
				// Unselected tabs use whiteDisabled and the selected tab uses the accent colour,
				// the same as the indicator.
				tabs.setTabTextColors(
					ContextCompat.getColor(getContext(), R.color.whiteDisabled),
					accentColor);
			}

			TextView totalPartida = viewEstatistica
				.findViewById(R.id.estatisticas_atleta_partidas_pts);
			if (totalPartida != null) {
				totalPartida.setText("" + atleta.getTotalPartidas());
			}
			TextView totalVitoria = viewEstatistica
				.findViewById(R.id.estatisticas_atleta_vitoria_pts);
			if (totalVitoria != null) {
				totalVitoria.setText("" + atleta.getTotalVitorias());
			}

			// Unlike the views above, the header, name and uni views are used without null checks,
			// so the layout must contain them.
			View header = viewEstatistica.findViewById(R.id.estatisticas_atleta_first);
			header.setBackgroundColor(primaryColor);
			header = viewEstatistica.findViewById(R.id.estatisticas_atleta_third);
			header.setVisibility(View.VISIBLE);

			TextView atletaTitle = viewEstatistica
				.findViewById(R.id.estatisticas_atleta_nome);
			// The shown name also comes from preferences, under atleta_acompanhar_name.
			atletaTitle.setText(AppPreferences
				.getString(getContext(), "atleta_acompanhar_name"));

			TextView atletaUni = viewEstatistica
				.findViewById(R.id.estatisticas_atleta_uni);
			// The text is empty when no universidade was found.
			atletaUni.setText(universidade != null ? universidade.mNome : "");
		}
	}

	/**
	 * Follows the same pattern as showAlojamento for the Festa in home_next_event: one FESTAS row,
	 * plus LocalClickListener on the section's link.
	 */
	private void showFesta(final Festa festa) {
		View view = getView();
		if (view == null) {
			return;
		}

		View eventView = view.findViewById(R.id.home_next_event);
		eventView.setVisibility(festa != null ? View.VISIBLE : View.GONE);

		if (festa != null) {
			final View viewAll = eventView.findViewById(R.id.home_next_event_all);
			if (viewAll != null) {
				viewAll.setOnClickListener(new LocalClickListener(this));
			}

			List<Local> list = new ArrayList<>();

			list.add(festa);

			EmptyRecyclerView recyclerView = view
				.findViewById(R.id.home_event_list);

			LocalRowAdapter adapter = new LocalRowAdapter(list, Local.LocalTypes.FESTAS, getActivity(), -1);

			recyclerView.setAdapter(adapter);
			RecyclerViewDivider.with(getContext()).color(0).size(20).build().addTo(recyclerView);

			recyclerView.setLayoutManager(new CustomLayoutManager(getActivity()));
		}
	}

	/**
	 * Order matters for the countdown: updateCountdown draws it at once, then startCountdown
	 * schedules the ticks, whose first run also has no delay. Each show* method looks up its own
	 * views and returns if the fragment view is gone.
	 */
	private void showHome(Home home) {
		showInfoTitle();

		showNoticia(home);
		updateCountdown(home);
		startCountdown(home);

		showGames(home.getLiveGames(), R.id.home_live, R.id.home_live_games_layout);
		showGames(home.getNextGames(), R.id.home_next_game, R.id.home_next_games_layout);

		showFesta(home.getFesta());

		showPontuacao(home.getPontuacao());
		showAlojamento(home.getAlojamento());

		showEstatistica(home.getEstatisticaAtleta());
	}

	/**
	 * Fills home_pontuation with the user's own universidade: its background colour, logo,
	 * ranking, name, total points and percentage. The section is hidden when pontuation is null.
	 */
	private void showPontuacao(final PontuacaoHome pontuation) {
		View view = getView();
		if (view == null) {
			return;
		}

		View viewPontuacao = view.findViewById(R.id.home_pontuation);
		viewPontuacao.setVisibility(pontuation != null ? View.VISIBLE : View.GONE);
		// The section-wide listener is attached even when the section is hidden, and the "all"
		// link gets the separate HomePontuacaoAltListener.
		viewPontuacao.setOnClickListener(new HomePontuacaoListener(this));

		if (pontuation != null) {
			final View viewAll = viewPontuacao.findViewById(R.id.home_pontuation_all);
			if (viewAll != null) {
				viewAll.setOnClickListener(new HomePontuacaoAltListener(this));
			}

			// Uses the user's universidade id from preferences. The universidade must resolve
			// here, because its colour, logo and name are read below without a null check.
			String universidadeId = AppPreferences.getUniversidadeId(getContext());
			Universidade universidade = UniversidadeHelper.getInstance()
				.getUniversidadeById(universidadeId);

			View layoutView = viewPontuacao.findViewById(R.id.home_pt_row_layout);
			layoutView.setBackgroundColor(Color.parseColor(universidade.mCor));

			ImageView imageView = viewPontuacao.findViewById(R.id.home_pt_row_img);
			if (imageView != null) {
				ImageLoader.loadUrlImage(getContext(), universidade.mLogoUrl, imageView, R.drawable.jogo_no_icon);
			}

			TextView rankingView = viewPontuacao.findViewById(R.id.home_pt_row_ranking);
			if (rankingView != null) {
				// The ranking reads as the classificacao followed by the degree_symbol string.
				// Ranking and percentage use the accent colour at alpha 172 of 255, about two
				// thirds opaque.
				rankingView.setText(pontuation.getClassificacao() + getString(R.string.degree_symbol));
				rankingView
					.setTextColor(ColorUtils.setAlphaComponent(ThemeColors.getAccentColor(), 172));
			}

			TextView nameView = viewPontuacao.findViewById(R.id.home_pt_row_name);
			if (nameView != null) {
				nameView.setText(universidade.mNome);
				nameView
					.setTextColor(ThemeColors.getAccentColor());
			}

			TextView ptsView = viewPontuacao.findViewById(R.id.home_pt_row_pts);
			if (ptsView != null) {
				ptsView.setText(pontuation.getTotal());
				ptsView
					.setTextColor(ThemeColors.getAccentColor());
			}

			TextView pctView = viewPontuacao.findViewById(R.id.home_pt_row_pct);
			if (pctView != null) {
				pctView.setText(pontuation.getPercentage());
				pctView
					.setTextColor(ColorUtils.setAlphaComponent(ThemeColors.getAccentColor(), 172));
			}
		}
	}

	/**
	 * Redraws one game list, live or next, into the LinearLayout layoutId and shows the titleId
	 * header only when the list has entries. Each row gets the user's universidade colour and
	 * logo, the game's time, a modalidade label, both mJogoAdv names with their points, and a
	 * GameClickListener.
	 */
	private void showGames(List<DisplayJogo> gamesList, int titleId, int layoutId) {
		View view = getView();
		if (view == null) {
			return;
		}

		View subtitle = view.findViewById(titleId);
		subtitle.setVisibility(gamesList == null || gamesList.size() <= 0 ? View.GONE : View.VISIBLE);

		if (gamesList != null && gamesList.size() > 0) {
			// Both "all" links are looked up on the whole fragment view, so both are wired
			// whenever either list has games.
			final View nextGameAll = view.findViewById(R.id.home_next_game_all);
			if (nextGameAll != null) {
				nextGameAll.setOnClickListener(new CalendarioClickListener(this));
			}

			final View liveAll = view.findViewById(R.id.home_live_all);
			if (liveAll != null) {
				liveAll.setOnClickListener(new JogosClickListener(this));
			}

			// The time and the label use the accent colour at alpha 172, while names and points
			// use it fully opaque.
			int accentColor = ColorUtils.setAlphaComponent(ThemeColors.getAccentColor(), 172);

			String universidadeId = AppPreferences.getUniversidadeId(getContext());
			Universidade universidade = UniversidadeHelper.getInstance()
				.getUniversidadeById(universidadeId);

			LinearLayout layoutView = view.findViewById(layoutId);
			if (layoutView != null) {
				// Clearing first keeps rows from piling up, since showHome runs again after every
				// reload.
				layoutView.removeAllViews();

				for (DisplayJogo game : gamesList) {
					// With a null root the row's own layout_ params are dropped, which is why
					// explicit MATCH_PARENT width and WRAP_CONTENT height are given when the row
					// is added below.
					final View rowView = LayoutInflater.from(getContext())
						.inflate(R.layout.home_game_row, null, false);

					View rowLayoutView = rowView.findViewById(R.id.home_game_row_layout);
					rowLayoutView.setBackgroundColor(Color.parseColor(universidade.mCor));

					ImageView imgView = rowView.findViewById(R.id.home_game_row_img);
					if (imgView != null) {
						ImageLoader.loadUrlImage(getContext(), universidade.mLogoUrl, imgView,
							R.drawable.jogo_no_icon);
					}

					TextView timeView = rowView.findViewById(R.id.home_game_row_time);
					if (timeView != null) {
						timeView.setText(DateUtils.formatDate(game.getDate(), "dd/MM, HH:mm"));
						timeView.setTextColor(accentColor);
					}

					TextView modRow = rowView.findViewById(R.id.home_game_row_mod);
					if (modRow != null) {
						StringBuilder textStr = new StringBuilder();
						// The label is built as the modalidade, then the sex name only when
						// SexoHelper.hasMultiple() is true, then " - " and a division when config
						// is enabled. For example, modalidade M, sex S and division D give "M S -
						// D".
						if (!TextUtils.isEmpty(game.mModalidade)) {
							textStr.append(game.mModalidade);
						}
						if (!TextUtils.isEmpty(game.mSexoNomeExibicao) && SexoHelper.getInstance()
							.hasMultiple()) {
							textStr.append(" ");
							textStr.append(game.mSexoNomeExibicao);
						}

						// The division text falls back in order: the helper's name for mDivisaoId,
						// then the game's mDivisaoName, then the raw mDivisaoId. When all three
						// are empty nothing is appended.
						if (DeviceUtils.isConfigEnabled()) {
							if (!TextUtils.isEmpty(
								DivisaoHelper.getInstance().getDivisaoName(game.mDivisaoId))) {
								textStr.append(" - ");
								textStr.append(DivisaoHelper.getInstance()
									.getDivisaoName(game.mDivisaoId));
							} else if (!TextUtils.isEmpty(game.mDivisaoName)) {
								textStr.append(" - ");
								textStr.append(game.mDivisaoName);
							} else if (!TextUtils.isEmpty(game.mDivisaoId)) {
								textStr.append(" - ");
								textStr.append(game.mDivisaoId);
							}
						}

						modRow.setText(textStr.toString());
						modRow.setTextColor(accentColor);
					}

					TextView textMod1Row = rowView.findViewById(R.id.home_game_row_uni_1);
					if (textMod1Row != null) {
						textMod1Row.setText(game.mJogoAdv1.mNome);
						textMod1Row.setTextColor(ThemeColors.getAccentColor());
					}

					TextView textMod2Row = rowView.findViewById(R.id.home_game_row_uni_2);
					if (textMod2Row != null) {
						textMod2Row.setText(game.mJogoAdv2.mNome);
						textMod2Row.setTextColor(ThemeColors.getAccentColor());
					}

					TextView textMod1PointRow = rowView
						.findViewById(R.id.home_game_row_uni_1_value);
					TextView textMod2PointRow = rowView
						.findViewById(R.id.home_game_row_uni_2_value);
					if (textMod1PointRow != null && textMod2PointRow != null) {
						// Points follow the names. With loser points 1 and winner points 3, a
						// losing mJogoAdv1 shows 1 and 3, while a winning mJogoAdv1 shows 3 and 1.
						if (game.mJogoResultado.mUniPerdedorId.equals(game.mJogoAdv1.mEvtUniId)) {
							textMod1PointRow.setText(game.mJogoResultado.mUniPerdedorPontos);
							textMod2PointRow.setText(game.mJogoResultado.mUniVencedorPontos);
						} else {
							textMod1PointRow.setText(game.mJogoResultado.mUniVencedorPontos);
							textMod2PointRow.setText(game.mJogoResultado.mUniPerdedorPontos);
						}
						textMod1PointRow
							.setTextColor(ThemeColors.getAccentColor());
						textMod2PointRow
							.setTextColor(ThemeColors.getAccentColor());
					}

					rowView.setOnClickListener(new GameClickListener(this, game));

					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

					// indexOf gives the game's position in the list: position 0 gets no top margin
					// and any other position gets 20, so there is no gap above the first row.
					layoutParams.topMargin =
						gamesList.indexOf(game) == 0 ? 0 : 20;

					layoutView.addView(rowView, layoutParams);
				}
			}

		}
	}

	/**
	 * Shows DeviceUtils' app name as the title of the info section.
	 */
	private void showInfoTitle() {
		View view = getView();
		if (view == null) {
			return;
		}

		TextView textView = view.findViewById(R.id.home_info_title);
		if (textView != null) {
			textView.setText(DeviceUtils.getAppName());

			// A TextView with marquee ellipsizing only scrolls while it is selected, so this lets
			// a title too long to fit scroll.
			textView.setSelected(true);
		}
	}

	/**
	 * Fills home_noticia with the Home's news item and wires NoticiasClickListener to its link.
	 */
	private void showNoticia(Home home) {
		// With no news the method returns before touching the section, so its visibility stays
		// whatever the layout or an earlier call set.
		if (home == null || home.getNoticia() == null) {
			return;
		}

		View view = getView();
		if (view == null) {
			return;
		}

		View allView = view.findViewById(R.id.home_noticia_all);
		if (allView != null) {
			allView.setOnClickListener(new NoticiasClickListener(this));
		}

		View noticiaView = view.findViewById(R.id.home_noticia);
		if (noticiaView != null) {
			noticiaView.setVisibility(View.VISIBLE);
		}

		TextView titleView = view.findViewById(R.id.noticia_row_title);
		if (titleView != null) {
			titleView.setText(home.getNoticia().getTitle());
		}

		TextView descrView = view.findViewById(R.id.noticia_row_description);
		if (descrView != null) {
			descrView.setText(home.getNoticia().getDescricao());
		}

		TextView dayView = view.findViewById(R.id.noticia_row_date);
		if (dayView != null) {
			// The day is trimmed and followed by ", " so the day and hour views read together as
			// "day, hour".
			dayView.setText(home.getNoticia().getDia().trim() + ", ");
		}

		TextView hourView = view.findViewById(R.id.noticia_row_hour);
		if (hourView != null) {
			hourView.setText(home.getNoticia().getHour());
		}

		ImageView imageView = view.findViewById(R.id.noticia_row_image);

		if (imageView != null) {
			// Visibility follows the getImage() flag, but the image request is made either way.
			imageView.setVisibility(home.getNoticia().getImage() ? View.VISIBLE : View.GONE);

			ImageLoader.loadUrlImage(
				KnApplication.getInstance().getApplicationContext(),
				"https://server.example/index.php?r=noticias/displayImagem&id=" + home.getNoticia().getId(),
				imageView,
				R.drawable.placeholder_local);
		}
	}

	/**
	 * Starts ticking only while getDiff() is above zero; for a target that is now or past, the
	 * current timer is left as it is.
	 */
	private void startCountdown(Home home) {
		if (home.getDiff() > 0) {
			// Cancelling the previous timer keeps two tasks from redrawing the same views after a
			// reload.
			if (countdownTimer != null) {
				countdownTimer.cancel();
			}
			countdownTimer = new Timer();

			// Uses fixed-rate scheduling with no initial delay and a 1000 ms period. The task runs
			// on the Timer's own thread, which is why CountdownTask posts the redraw to the UI
			// thread.
			countdownTimer.scheduleAtFixedRate(new CountdownTask(this, home), 0,
				TimeUnit.SECONDS.toMillis(1));
		}
	}

	/**
	 * Draws the info section for the time left in home.getDiff(), counted in milliseconds: the
	 * image, date and city, then the remaining days, hours, minutes and seconds. It is called from
	 * showHome and once a second from CountdownUiRunnable, so it must run on the UI thread and it
	 * repeats the image request on every tick.
	 */
	void updateCountdown(Home home) {
		View view = getView();
		if (view == null) {
			return;
		}

		long remainingTime = home.getDiff();
		View infoView = view.findViewById(R.id.home_info);

		if (infoView != null) {
			// At exactly 0 the section is hidden, but the method goes on and writes zeros into the
			// fields. Only a negative diff stops here, and only when home_info exists.
			infoView.setVisibility(remainingTime > 0 ? View.VISIBLE : View.GONE);
			if (remainingTime < 0) {
				return;
			}
		}

		ImageView imageView = view.findViewById(R.id.home_info_img);
		if (imageView != null) {
			String urlImg = "https://server.example/index.php?r=imagem/getCacheUrl&id={ID}"
				.replace("{ID}", home.getImageId());

			ImageLoader.loadUrlImage(getContext(), urlImg, imageView, R.drawable.jogo_no_icon);
		}

		TextView dateView = view.findViewById(R.id.home_info_date);
		if (dateView != null) {
			dateView.setText(home.getData());
		}

		TextView placeView = view.findViewById(R.id.home_info_place);
		if (placeView != null) {
			placeView.setText(home.getCidade());
		}

		// split the remaining milliseconds into days, hours, minutes and seconds
		TextView remainingDayTv = view.findViewById(R.id.home_info_remaining_day);
		// Each unit is removed before the next is computed: 93,784,000 ms gives 1 day (86,400,000
		// ms), then 7,384,000 ms gives 2 hours, 184,000 ms gives 3 minutes and 4,000 ms gives 4
		// seconds. A missing field's unit is not subtracted, so without the day view the hours
		// would show 26.
		if (remainingDayTv != null) {
			long daysRemaining = remainingTime / TimeUnit.DAYS.toMillis(1);
			remainingTime -= daysRemaining * TimeUnit.DAYS.toMillis(1);
			remainingDayTv.setText("" + daysRemaining);
		}

		TextView remainingHourTv = view.findViewById(R.id.home_info_remaining_hour);
		if (remainingHourTv != null) {
			long hoursRemaining = remainingTime / TimeUnit.HOURS.toMillis(1);
			remainingTime -= hoursRemaining * TimeUnit.HOURS.toMillis(1);
			remainingHourTv.setText("" + hoursRemaining);
		}

		TextView remainingMinTv = view.findViewById(R.id.home_info_remaining_min);
		if (remainingMinTv != null) {
			long minuteRemaining = remainingTime / TimeUnit.MINUTES.toMillis(1);
			remainingTime -= minuteRemaining * TimeUnit.MINUTES.toMillis(1);
			remainingMinTv.setText("" + minuteRemaining);
		}

		TextView remainingSegTv = view.findViewById(R.id.home_info_remaining_sec);
		if (remainingSegTv != null) {
			// Integer division drops the part below one second, so 4,999 ms shows 4.
			long segRemaining = remainingTime / TimeUnit.SECONDS.toMillis(1);
			remainingSegTv.setText("" + segRemaining);
		}
	}

	/**
	 * Stops the countdown while the screen is away; onResume's reload starts it again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The content and empty views are hidden and home_loading is shown, so stale data is not
		// on screen until onDataLoaded switches views.
		setViewVisibility(R.id.home_empty, false);
		setViewVisibility(R.id.home_loading, true);
		setViewVisibility(R.id.home_main, false);

		reload();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");

		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.home_fragment, container, false);

		TextView emptyView = view.findViewById(R.id.home_empty);
		if (emptyView != null) {
			// home_empty is a format string filled with the app_name string.
			emptyView.setText(
				getString(R.string.home_empty, getString(R.string.app_name)));
		}

		return view;
	}

	@Override
	protected void onDataLoaded(JSONObject data) {
		// A null response and a parsed Home whose hasData() is false both end in the empty state.
		Home model = data != null ? Home.fromJSON(data) : null;

		if (model != null && model.hasData()) {
			setViewVisibility(R.id.home_empty, false);
			setViewVisibility(R.id.home_loading, false);
			setViewVisibility(R.id.home_main, true);
			showHome(model);
		} else {
			setViewVisibility(R.id.home_empty, true);
			setViewVisibility(R.id.home_loading, false);
			setViewVisibility(R.id.home_main, false);
		}
	}
}
