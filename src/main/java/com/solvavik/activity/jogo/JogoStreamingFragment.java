/*
 * Tab that plays a game's stream inside an embedded WebView. When its view is created it reads the
 * URL and StreamingType from its arguments and tints the play button with the user's selected
 * color. The web view stays unused until the play area is tapped. A tap on a Twitch or Facebook
 * stream hides the play controls, shows the web view and loads the URL; a YOUTUBE type does
 * nothing on tap.
 */
package com.solvavik.activity.jogo;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.solvavik.general.KnApplication;
import com.solvavik.jjm2019.R;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.ColorUtils;

public class JogoStreamingFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = JogoStreamingFragment.class.getSimpleName();

    /**
     * Each key is a substring looked for in a streaming URL when choosing the type.
     */
    public enum StreamingType {
        TWITCH("twitch"),
        FACEBOOK("facebook"),
        YOUTUBE("youtube");

        private String key;

        StreamingType(String key) {
            this.key = key;
        }

        public String getKey() {
            return this.key;
        }
    }

    private String streamingUrl;
    private StreamingType streamingType;

    private WebView webView;

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            streamingUrl = bundle.getString("streaming_url_key");
            streamingType = (StreamingType)bundle.getSerializable("streaming_type_key");
        }
    }

    /**
     * The play views are looked up in the host activity's hierarchy; a detached fragment or a
     * missing view is simply skipped.
     */
    private void setPlayVisible(boolean visible) {

        Activity a = getActivity();
        if (a != null) {
            View view = a.findViewById(R.id.jogo_especifico_play_layout);
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            view = a.findViewById(R.id.jogo_especifico_play_txt);
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Order matters visually: the play controls go away and the web view appears before the page
     * starts loading.
     */
    private void startStreaming() {

        setPlayVisible(false);
        setWebVisible(true);
        loadStream();
    }

    private void loadStream() {
        // Every case, including default, ends in the same direct loadUrl of the stored URL.
        switch(streamingType) {
            case FACEBOOK:
            case TWITCH:
            default:
                webView.loadUrl(streamingUrl);
                break;
        }
    }

    private void setWebVisible(boolean visible) {
        if (webView != null) {
            webView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity a = getActivity();
        if (a != null && !a.isFinishing()) {
            ((KnApplication)a.getApplication()).logEvent(getActivity(),"JogoStreaming");
        }

        // Must run before the log line and before any tap, since onClick switches on
        // streamingType.
        readArguments();

        Log.d(TAG, "onCreateView : " + streamingType + " URL : " + streamingUrl);

        View view = inflater.inflate(R.layout.fragment_jogo_especifico_streaming, container, false);

        view.findViewById(R.id.jogo_especifico_play_layout).setOnClickListener(this);

        webView = view.findViewById(R.id.jogo_especifico_webview);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled, and wide viewport with overview mode lets the loaded page scale
        // to the view width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);


        // The saved color string is parsed with a fallback default, then applied with MULTIPLY to
        // both the play icon and its circle.
        int color = ColorUtils.parseColorOrDefault(AppPreferences.getSelectedColor(getActivity().getApplicationContext()));

        ImageView img = view.findViewById(R.id.jogo_especifico_play);
        img.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        img = view.findViewById(R.id.jogo_especifico_circle);
        img.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only FACEBOOK and TWITCH start playback; any other type ignores the tap.
        switch(streamingType) {
            case FACEBOOK:
            case TWITCH:
                startStreaming();
                break;
        }
    }
}
