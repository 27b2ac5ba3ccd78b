package com.solvavik.activity.jogoespecifico;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solvavik.helper.GinasioHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.JogoEspecificoInfo;
import com.solvavik.util.AppUtils;
import com.solvavik.util.DateUtils;

import java.util.Collections;
import java.util.Date;

/**
 * Exibe as informações da aba atual do view pager com base nos dados do {@link JogoEspecificoInfo}
 *
 */
public class JogoEspecificoInfoFragment extends Fragment {

    private static final String TAG = "c";
    
	/**
	 * {@link JogoEspecificoInfo} com os dados deste fragment; setInfo also keeps it in the
	 * arguments, from which onCreateView reads it back (also after the system recreates the page).
	 */
	private JogoEspecificoInfo info = null;
	
	/**
	 * Método responsável por construir instância da {@link JogoEspecificoInfoFragment}
	 */
	public static JogoEspecificoInfoFragment newInstance() {
	    Log.d(TAG, "Creating fragment...");
	    JogoEspecificoInfoFragment fragment = new JogoEspecificoInfoFragment();
	    fragment.setArguments(new Bundle());
        return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jogo_especifico_especial_item, container, false);
		info = (JogoEspecificoInfo) getArguments().getSerializable("info");
        
        // Defina a empty view e o adapter para a lista
        TextView empty = view.findViewById(R.id.jogo_especifico_especial_item_empty);
        ListView list = view.findViewById(R.id.jogo_especifico_especial_item_list);
        
        if (info != null) {
        	
        	// This check repeats the outer one and is always true.
        	if (info != null) {
        		String data = info.mData;
    			long dataMs = DateUtils.parseMillis(data);

    			// An event in the future replaces the empty-view text with a "not started"
    			// message.
    			if (dataMs > System.currentTimeMillis()) {
    				empty.setText(getString(R.string.jogo_disputa_not_started));
    			}
    		}
        	
        	// Reordena os competidores
        	if (info.mJogadores != null) {
        		// Sorting happens in place, so the shared info's player list stays reordered for
        		// later views as well.
        		Collections.sort(info.mJogadores, new PlayerRankComparator(this));
    		}
        	// Define as rows e o adapter para a lista
        	JogoEspecificoAdapter adapter = new JogoEspecificoAdapter(getActivity(), R.layout.jogo_especifico_jogador_row, info.mJogadores, info.mUnidade);
            list.setAdapter(adapter);
            // With no competitors the list gives way to the empty text (e.g. "not started").
            list.setEmptyView(empty);
            
            // Ajusta a altura da lista ao conteúdo
            AppUtils.setListViewHeightToContent(list);
            
            TextView dataText = view.findViewById(R.id.data_desc);
            TextView localText = view.findViewById(R.id.local_desc);
            TextView horarioText = view.findViewById(R.id.horario_desc);
            TextView statusText = view.findViewById(R.id.status_desc);

            String oData = info.mData;
            long dataMs = DateUtils.parseMillis(oData);
            // The placeholder date signals a missing date: if the formatted day/month appears
            // inside it, the status text is shown instead.
            String status = "0000-00-00 00:00:00";
            if (status.contains(DateUtils.formatDayMonth(dataMs))) {
                status = getResources().getString(R.string.jogo_status_not_started);
                dataText.setText(status);
            } else {
                try {
                	// On a parse failure the date field is cleared instead of failing the view.
                	Date date =  DateUtils.dateTimeFormat.parse(info.mData);
                    String day = DateUtils.formatWeekdayTruncated(date, 3);
                    dataText.setText(day);    
                } catch (Exception e) {
                    dataText.setText("");
                }
            }
            if (info.mStatus != null) statusText.setText(info.mStatus);
            
            // Pega árena do ginásio
            String arena = GinasioHelper.getInstance().getGinasioTitle(info.mGinasioId);
            if (TextUtils.isEmpty(arena)) {
                localText.setText(getResources().getString(R.string.jogo_status_not_started));
            } else {
                localText.setText(arena);
            }
            
            
            // A time that formats to something found inside "00:00:00" counts as unset and shows
            // the status text.
            String zeroTime = "00:00:00";
            String dataRaw = info.mData;
            
            if (zeroTime.contains(DateUtils.formatTimeString(dataRaw))) {
                horarioText.setText(getResources().getString(R.string.jogo_status_not_started));
            } else {
                horarioText.setText(DateUtils.formatTimeString(dataRaw));
            }
            
            if (info.mStatus != null) statusText.setText(info.mStatus);
        } else {
            empty.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }
        
        return view;
    }
    
    public void setInfo(JogoEspecificoInfo info) {
    	this.info = info;
    	getArguments().putSerializable("info", info);
    }
}
