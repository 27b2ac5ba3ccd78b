/*
 * Shows the results of one event in tabs. newInstance stores the event id and a results URL built
 * from it for the loader. onDataLoaded turns the JSON into a JogoEspecifico and either builds the
 * ViewPager tabs or shows the empty view, then has the activity rebuild the options menu.
 * onCreateOptionsMenu shows the add-to-calendar action only for an info tab of a not-started,
 * future-dated game with a calendar app present, and saves that game in detailedJogo for
 * onOptionsItemSelected. The activity title and the loading icon both come from the event's
 * Modalidade.
 */
package com.solvavik.activity.jogoespecifico;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solvavik.activity.jogo.GameInfoFragment;
import com.solvavik.general.KnApplication;
import com.solvavik.general.KnConstants.LoaderIds;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.loader.JsonObjectFragment;
import com.solvavik.models.DetailedJogo;
import com.solvavik.models.JogoEspecifico;
import com.solvavik.models.Modalidade;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.AppUtils;
import com.solvavik.util.ColorUtils;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Exibe informações detalhadas utilizadas em jogos com características especiais.
 *
 */
public class JogoEspecificoFragment extends JsonObjectFragment {

    private static final String TAG = "b";
    /**
     * Read back from the arguments in onCreate, so each instance keeps the id of its own
     * newInstance call for its title and icon, also when the system recreates it.
     */
    private String eventId;
    
    /**
     * Both are assigned in onCreateView; setupPager and onCreateOptionsMenu read them afterwards.
     */
    private ViewPager viewPager;
    private TabLayout tabLayout;
    
    /**
     * Holds the first parsed result; onDataLoaded clears it when a load brings no infos.
     */
    private JogoEspecifico especifico = null;
    /**
     * Stays null until data is loaded, which keeps the calendar action hidden before then.
     */
    private JogoEspecificoPagerAdapter pagerAdapter;
    
    // Usado somente para controle no menu de opções
    private DetailedJogo detailedJogo = null;

    @Override
    public void onResume() {
        super.onResume();
        updateActivityTitle();
    }
    
    /**
     * Alterar o título da activity a qual pertence
     */
    private void updateActivityTitle() {
    	FragmentActivity parent = getActivity();
    	if (parent instanceof JogoEspecificoActivity) {
    		// The app name remains if the lookup throws. A lookup with no match gives an empty
    		// title, which updateTitle ignores, so the previous title stays.
    		String title = KnApplication.getStringById(R.string.app_name);
    		try {
	    		Modalidade modalidade = ModalidadeHelper.getInstanceForPage(ModalidadeHelper.PageSelector.FULL).getModalidadeByRecordId(eventId);
				if (modalidade != null) {
					title = modalidade.mNome;
					if (modalidade.mSexo != null) {
						title += " " + modalidade.mSexo.mNomeExibicao;
					}
				} else {
					title = "";
				}
    		} catch(Exception e) {
    			// do nothing
    		}

        	((JogoEspecificoActivity)parent).updateTitle(title);
    	}
    }
	private void setupPager(JogoEspecifico jogo) {
		// setupPager is only called with especifico, so the infos passed and the game object come
		// from the same result.
		pagerAdapter = new JogoEspecificoPagerAdapter(getChildFragmentManager(), jogo.mInfos, especifico);
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
	}

	/**
	 * Oculta a view de Loading when done loading
	 */
	private void hideLoading() {
		View v = getView().findViewById(R.id.jogo_especifico_especial_loading);
		if (v != null) {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Exibe a view Empty indicando que não há dados
	 */
	private void showEmpty() {
		View v = getView().findViewById(R.id.jogo_especifico_especial_empty);
		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Método responsável por construir instância da {@link JogoEspecificoFragment}
	 */
	public static JogoEspecificoFragment newInstance(String eventId) {
	    Log.d(TAG, "Creating fragment..."); 

	    Bundle bundle = new Bundle();
	    bundle.putString("event_id", eventId);
	    // The event id replaces the {ID} placeholder, so each event requests its own results; an
	    // empty id leaves the parameter empty.
	    String url = "https://results.example/index.php?r=site/resultados&evtModID={ID}&json_=true".replace("{ID}", eventId);
	    Log.d(TAG, "URL " + url); 
        bundle.putString("URL_KEY", url);

        JogoEspecificoFragment fragment = new JogoEspecificoFragment();
        // The bundle with event id and URL is passed along with the JOGO_ESPECIFICO loader id;
        // onCreate later reads event_id back from the fragment's arguments.
        fragment.saveLoaderId(bundle, LoaderIds.JOGO_ESPECIFICO.ordinal());
        return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jogo_especifico_especial, container, false);
		
        Activity parent = getActivity();
        // The view event is logged only while the activity is present and not finishing.
        if (parent != null && !parent.isFinishing()) {
            KnApplication app = (KnApplication)parent.getApplication();
            app.logEvent(getActivity(), "Disputa");
        }

		viewPager = view.findViewById(R.id.jogo_especifico_especial_view_pager);
		// Keeps two pages on each side of the current one alive, so swiping to nearby tabs does
		// not recreate them.
		viewPager.setOffscreenPageLimit(2);

		// Abas do sliding tab strip
        int textColor = AppPreferences.getSelectedTextColor(getActivity());

		// Cor do plano de fundo
		int backgroundColor = ColorUtils.getThemeColorFor(getActivity());

		// Estilo do sliding tab strip
		tabLayout = view.findViewById(R.id.sliding_tabs);
		tabLayout.setBackgroundColor(backgroundColor);
		tabLayout.setSelectedTabIndicatorColor(textColor);
		// Unselected tab labels use the whiteDisabled color and the selected one uses the chosen
		// text color.
		tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.whiteDisabled), textColor);

		//Carrega o icone do esporte no loading
		loadSportIcon(view);

		return view;
	}
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventId = getArguments().getString("event_id");
		// Without this call, onCreateOptionsMenu and onOptionsItemSelected of this fragment are
		// not invoked.
		setHasOptionsMenu(true);
	}
	
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem addCalItem = menu.findItem(R.id.action_add_calendar);
        
        boolean canShowAddCalendarMenu = true;
        if (!AppUtils.hasCalendarApp(getContext())) {
            canShowAddCalendarMenu = false;
        }
        boolean notStartedCheck = false;
        boolean futureDateCheck = false;
        
        // Before any data is loaded there are no tabs, so every check stays false and the action
        // stays hidden.
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            Fragment visibleTab = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (visibleTab instanceof GameInfoFragment) { // Exibir o menu de agenda somente na aba de info
                GameInfoFragment infoFragment = (GameInfoFragment)visibleTab;
                notStartedCheck = infoFragment.isNotStarted();
                detailedJogo = infoFragment.getGameDetails(); // Obtem referência ao jogo que está sendo exibido na aba de info
                // getGameDetails is assumed to be non-null here; a null value would throw on
                // getDate.
                futureDateCheck = AppUtils.isFutureDate(detailedJogo.getDate());
            }
        }
        // All three must hold: a game not started, a date in the future and a calendar app. Any
        // false value hides the action.
        boolean canShowMenu = notStartedCheck && canShowAddCalendarMenu && futureDateCheck;
        
        // Ativa ou desativa o botão de adicionar ao calendário do menu de ação
        if (canShowMenu) {
            addCalItem.setVisible(true);
        } else {
            addCalItem.setVisible(false);
        }
    }
    

	@Override
	protected void onDataLoaded(JSONObject data) {
	    hideLoading();

	    // A null object or one with no keys goes straight to the empty view.
	    if (data != null && data.length() > 0) {
            JogoEspecifico jogoEspecifico = JogoEspecifico.fromJson(data);
            if (jogoEspecifico != null) {
                // Only the first parsed result is kept; later loads do not replace it, but a load
                // whose infos are null or empty clears it. For example, a first load with two
                // infos builds the pager, and a reload with none sets especifico to null and shows
                // the empty view.
                if (especifico == null) {
                    especifico = jogoEspecifico;
                }
                if (jogoEspecifico.mInfos == null || jogoEspecifico.mInfos.size() == 0) { // Loading and no extra info
                    this.especifico = null;
                }
            } 
            if (this.especifico != null) {
                setupPager(this.especifico);
            } else {
                showEmpty();
            }
            
            // Update the option menu with computed data
            Activity activity = getActivity();
            if (activity != null) {
                // The menu is rebuilt so onCreateOptionsMenu can check the tabs just created.
                activity.invalidateOptionsMenu();
            }
            
            return;
        }
        
	    showEmpty();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
            case R.id.action_add_calendar:
                // detailedJogo is only set by onCreateOptionsMenu when an info tab was checked;
                // while it is null, the item goes to the superclass.
                if (detailedJogo != null) {
                    Calendar beginTime = Calendar.getInstance();
                    beginTime.setTime(detailedJogo.getDate());
                    Calendar endTime = Calendar.getInstance();
                    endTime.setTime(detailedJogo.getDate());
                    // The calendar entry lasts one hour from the game's start, for example 15:00
                    // to 16:00.
                    endTime.add(Calendar.HOUR, 1);
                    Intent intent = new Intent(Intent.ACTION_INSERT)
                            .setData(Events.CONTENT_URI)
                            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                            .putExtra(Events.TITLE, AppUtils.buildGameTitle(null, detailedJogo))
                            .putExtra(Events.DESCRIPTION, AppUtils.buildCalendarDescription(null, detailedJogo))
                            .putExtra(Events.EVENT_LOCATION, GinasioHelper.getInstance().getGinasioTitle(detailedJogo.mGinasioId))
                            .putExtra(Events.AVAILABILITY, Events.AVAILABILITY_FREE)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // launch activity failed
                    }
                    // The action counts as handled even when no calendar activity could be
                    // started.
                    return true;
                }
                break;
        }
        return super.onOptionsItemSelected(item);
	}
	
	private void loadSportIcon(View view) {
		if (view != null) {

			// Define a cor do frame do loading
			View frame = view.findViewById(R.id.jogo_especifico_especial_img_layout);
			if (frame != null) {
				int backgroundColor = ColorUtils.getThemeColorFor(getActivity());
				frame.setBackgroundColor(backgroundColor);
			}
			frame.setVisibility(View.GONE); // Hidden by default

			// Carrega imagem do esporte
			ImageView img = view.findViewById(R.id.jogo_especifico_especial_img);
			if (img != null) {

				// The icon depends on the Modalidade for this event id. A listed modalidade id
				// returns early, and every other case, including no match, falls through to the
				// generic sports icon.
				Modalidade modalidade = ModalidadeHelper.getInstanceForPage(ModalidadeHelper.PageSelector.FULL).getModalidadeByRecordId(eventId);
				if (modalidade != null) {
					if ("20".equals(modalidade.mModalidadeId)) { // Natação
						img.setBackgroundResource(R.drawable.icone_natacao);
						return;
					} else if ("38".equals(modalidade.mModalidadeId)) { // Atletismo
						img.setBackgroundResource(R.drawable.icone_atletismo);
						return;
					}
				}
				img.setBackgroundResource(R.drawable.sportsicon);
			}
		}
	}

}
