/*
 * Builds the tabs of a game's detail pager from one DetailedJogo. Position 0 is always info; other
 * positions index the JogoType order, shifted by one when the game has no streaming URL and
 * remapped when the lance and statistic tabs are off. getCount must agree with getJogoType: 3 base
 * tabs, plus 2 for lance and statistic, plus 1 for streaming. The streaming tab is a YouTube
 * fragment or the web-view JogoStreamingFragment, chosen by which key the URL contains.
 */
package com.solvavik.activity.jogo;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solvavik.general.KnApplication;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.DetailedJogo;
import com.solvavik.util.DeviceUtils;

/**
 * Pager adapter for the game-detail tabs; getItem, getCount and getPageTitle supply the page, the
 * count and the title.
 */
class JogoDetailsAdapter extends FragmentStatePagerAdapter {

    /**
     * Declaration order is the tab order when every tab is present, and getJogoType indexes
     * values() directly, so reordering these changes the tabs.
     */
    enum JogoType {
        INFO,
        STREAMING,
        LANCE,
        STATISTIC,
        PLAYER,
        COMMENTS
    }

    private DetailedJogo jogo;

    JogoDetailsAdapter(FragmentManager fm, DetailedJogo jogo) {
        super(fm);
        this.jogo = jogo;
    }

    @Override
    public Fragment getItem(int position) {
        JogoType type = getJogoType(position);
        switch (type) {
            case INFO:
                return GameInfoFragment.newInstance(jogo,false);
            case STREAMING:
                return createStreamingFragment();
            case LANCE:
                return LanceALanceFragment.newInstance(jogo);
            case STATISTIC:
                return StatisticsFragment.newInstance(jogo);
            case PLAYER:
                return JogoEstatisticaAtletaFragment.newInstance(jogo);
            case COMMENTS:
                // The comments tab receives only the game id.
                return JogoCommentsFragment.newInstance(jogo.mJogoId,false);
        }
        // Fallback for a type the switch misses; every current constant is handled above.
        return GameInfoFragment.newInstance(jogo,false);
    }

    @Override
    public int getCount() {
        // No game means no tabs.
        if (jogo == null) {
            return 0;
        }

        // Info, player and comments are always present; e.g. streaming plus calendar gives 3 + 2 +
        // 1 = 6 tabs.
        int count = 3;
        if (hasCalendario()) {
            count += 2;
        }
        if (hasStreaming()) {
            count += 1;
        }

        return count;
    }

    private boolean hasCalendario() {
        // Lance and statistic tabs appear only in debug builds and when the calendar page's
        // modality helper reports statistics for the game's modality.
        return DeviceUtils.isDebugBuild() && jogo != null && ModalidadeHelper.getInstanceForPage(ModalidadeHelper.PageSelector.CALENDARIO).isEstatistica(jogo.mEvtModId);
    }

    private JogoType getJogoType(int position) {
        if (position == 0) {
            return JogoType.INFO;
        }

        JogoType type;

        // Without streaming, the STREAMING slot is skipped; e.g. position 1 then yields
        // values()[2], which is LANCE.
        if (hasStreaming()) {
            type = JogoType.values()[position];
        } else {
            type = JogoType.values()[position + 1];
        }

        // Without calendar tabs, their slots go to player and comments; e.g. with neither
        // streaming nor calendar, position 2 gives STATISTIC, which maps to COMMENTS.
        if (!hasCalendario()) {
            switch(type) {
                case LANCE:
                    type = JogoType.PLAYER;
                    break;
                case STATISTIC:
                    return JogoType.COMMENTS;
            }
        }

        return type;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        JogoType type = getJogoType(position);

        int key = 0;

        switch(type) {
            case INFO:
                key = R.string.jogo_especifico_info;
                break;
            case STREAMING:
                key = R.string.jogo_especifico_streaming;
                break;
            case LANCE:
                key = R.string.jogo_especifico_lance_a_lance;
                break;
            case STATISTIC:
                key = R.string.jogo_especifico_estatistica;
                break;
            case PLAYER:
                key = R.string.jogo_especifico_estatistica_jogador;
                break;
            case COMMENTS:
                key = R.string.jogo_especifico_comentarios;
                break;
            default:
                key = R.string.jogo_especifico;
        }
        // Titles come from the application-wide string lookup rather than a fragment context.
        return KnApplication.getStringById(key);
    }

    public boolean hasStreaming() {
        // Any non-empty streaming string counts; its form is not checked here.
        return this.jogo != null && !TextUtils.isEmpty(this.jogo.getStreaming());
    }

    /**
     * Matching is a substring test in TWITCH, FACEBOOK, YOUTUBE order, so a URL holding two keys
     * takes the first; an empty or unmatched URL falls back to TWITCH.
     */
    private JogoStreamingFragment.StreamingType parseStreamingType(String streamingUrl) {
        if (!TextUtils.isEmpty(streamingUrl)) {
            if (streamingUrl.contains(JogoStreamingFragment.StreamingType.TWITCH.getKey())) {
                return JogoStreamingFragment.StreamingType.TWITCH;
            } else if (streamingUrl.contains(JogoStreamingFragment.StreamingType.FACEBOOK.getKey())) {
                return JogoStreamingFragment.StreamingType.FACEBOOK;
            } else if (streamingUrl.contains(JogoStreamingFragment.StreamingType.YOUTUBE.getKey())) {
                return JogoStreamingFragment.StreamingType.YOUTUBE;
            }
        }
        return JogoStreamingFragment.StreamingType.TWITCH;
    }

    private Fragment createStreamingFragment() {
        JogoStreamingFragment.StreamingType type = parseStreamingType(jogo.getStreaming());

        Bundle bundle = new Bundle();
        // These keys are the ones JogoStreamingFragment.readArguments reads back.
        bundle.putString("streaming_url_key", jogo.getStreaming());
        bundle.putSerializable("streaming_type_key", type);
        Fragment fragment;

        if (type == JogoStreamingFragment.StreamingType.YOUTUBE) {
            // YouTube gets its own fragment, and initPlayer is called only after its arguments are
            // set.
            fragment = new YouTubeFragment();
            fragment.setArguments(bundle);
            ((YouTubeFragment) fragment).initPlayer();
        } else {
            fragment = new JogoStreamingFragment();
            fragment.setArguments(bundle);
        }
        return fragment;
    }
}
