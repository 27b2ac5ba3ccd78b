/*
 * Builds the tabs of the detail screen from the result's infos. A game-info page comes first, then
 * a streaming page if any info has a streaming URL, then one JogoEspecificoInfoFragment per info,
 * and a comments page last. getItem, getCount and getPageTitle share this position layout, so a
 * change to one must be matched in the others. getItem creates a new fragment on each call.
 */
package com.solvavik.activity.jogoespecifico;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentManager;

import com.solvavik.activity.jogo.GameInfoFragment;
import com.solvavik.activity.jogo.JogoCommentsFragment;
import com.solvavik.activity.jogo.JogoStreamingFragment;
import com.solvavik.activity.jogo.JogoStreamingFragment.StreamingType;
import com.solvavik.activity.jogo.YouTubeFragment;
import com.solvavik.general.KnApplication;
import com.solvavik.helper.SexoHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.DetailedJogo;
import com.solvavik.models.JogoEspecifico;
import com.solvavik.models.JogoEspecificoInfo;

import java.util.ArrayList;

/**
 * 
 * Adapter responsável pelo controle do ViewPager para exibição dos dados detalhados de jogo especial.
 *
 */
public class JogoEspecificoPagerAdapter extends FragmentStatePagerAdapter {
	
	private ArrayList<JogoEspecificoInfo> infos;
	private JogoEspecifico jogoEspecifico;
	
	public JogoEspecificoPagerAdapter(FragmentManager fm, ArrayList<JogoEspecificoInfo> infos, JogoEspecifico jogoEspecifico) {
		super(fm);
		this.infos = infos;
		this.jogoEspecifico = jogoEspecifico;
	}

	/**
	 * Keys are checked in the order Twitch, Facebook, YouTube, so a URL holding more than one key
	 * takes the first match; an empty or unmatched URL falls back to Twitch.
	 */
	private StreamingType detectStreamingType(String streamingUrl) {
	    if (!TextUtils.isEmpty(streamingUrl)) {
	        if (streamingUrl.contains(StreamingType.TWITCH.getKey())) {
	            return StreamingType.TWITCH;
	        } else if (streamingUrl.contains(StreamingType.FACEBOOK.getKey())) {
                return StreamingType.FACEBOOK;
            } else if (streamingUrl.contains(StreamingType.YOUTUBE.getKey())) {
                return StreamingType.YOUTUBE;
            }
	    }
	    return StreamingType.TWITCH; // default
	}

	/**
	 * Returns the first non-empty streaming URL in list order, or an empty string when there is
	 * none or infos is null.
	 */
	private String findStreamingUrl() {
	    if (infos != null) {
	        for (JogoEspecificoInfo info : infos) {
                if (!TextUtils.isEmpty(info.getStreaming())) {
                    return info.getStreaming();
                }
            }
	    }
	    return "";
	}
	
	private boolean hasStreaming() {
	    if (infos != null) {
            for (JogoEspecificoInfo info : infos) {
                if (!TextUtils.isEmpty(info.getStreaming())) {
                    return true;
                }
            }
        }
        return false;
	}
	

    private Fragment createStreamingFragment() {
        String url = findStreamingUrl();
        StreamingType streamingType = detectStreamingType(url);
        
        Fragment streamingFragment = null;
        
        Bundle bundle = new Bundle();
        bundle.putString("streaming_url_key", findStreamingUrl());
        bundle.putSerializable("streaming_type_key", streamingType);
        
        // A YouTube URL gets a YouTubeFragment; Twitch, Facebook and the fallback type share
        // JogoStreamingFragment, which receives the type in its arguments.
        if (streamingType == StreamingType.YOUTUBE) {
            streamingFragment = new YouTubeFragment();
            streamingFragment.setArguments(bundle);
            ((YouTubeFragment)streamingFragment).initPlayer();
        } else {
            streamingFragment = new JogoStreamingFragment();
            streamingFragment.setArguments(bundle);
        }
        
        return streamingFragment;
    }
	
	@Override
	public Fragment getItem(int position) {
	    // This default, an info page without info, is kept when the index falls outside infos, and
	    // it then shows its empty view.
	    Fragment fragment = JogoEspecificoInfoFragment.newInstance();
		if (position == 0) {
			fragment = GameInfoFragment.newInstance(DetailedJogo.fromJogoEspecifico(this.jogoEspecifico), true);
		} else if (position == 1 && hasStreaming()) {
		    fragment = createStreamingFragment();
		} else if (position == (getCount() - 1)) { // último
		    fragment = JogoCommentsFragment.newInstance(this.jogoEspecifico.mEvtModId, true);
		} else {
		    // Info pages start after the game-info page and the streaming page if present. With
		    // streaming and three infos, positions 2, 3 and 4 map to infos 0, 1 and 2.
		    int infoIndex = position - (hasStreaming() ? 2 : 1);
		    if (infoIndex >= 0 && infoIndex < infos.size()) {
    		    JogoEspecificoInfoFragment infoFragment = JogoEspecificoInfoFragment.newInstance();
    		    infoFragment.setInfo(infos.get(infoIndex));
    		    fragment = infoFragment;
		    }
		}
		return fragment;
	}

	@Override
	public int getCount() {
		if (infos != null) {
			// Three infos with streaming give 3 + 1 + 1 + 1 = 6 pages (info, streaming, three
			// infos, comments); without streaming there are 5.
			return infos.size() + 1 + 1 + (hasStreaming() ? 1 : 0); // Engloba o status/data e comentários finais
		}
		return 1; // ao menos o fragment do status
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (position == 0) {
			return KnApplication.getInstance().getString(R.string.jogo_especifico_info);
		} else if (position == 1 && hasStreaming()) {
            return KnApplication.getStringById(R.string.jogo_especifico_streaming);
        } else if (position == (getCount() - 1)) { // último
		    return KnApplication.getStringById(R.string.jogo_especifico_comentarios);
		} else {
		    // This uses the same position-to-index mapping as getItem(int) so that each tab title
		    // matches its page.
		    int infoIndex = position - (hasStreaming() ? 2 : 1);
		    if (infoIndex >= 0 && infoIndex < infos.size()) {
    			SexoHelper.getInstance().getSexoById(jogoEspecifico.mSexoId);
    			return infos.get(infoIndex).mNome + " ";
		    }
		}
		return "";
	}

}
