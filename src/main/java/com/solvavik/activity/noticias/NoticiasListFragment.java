/*
 * Shows one news tab as a loader-backed fragment. The loader delivers a JSON array, each element
 * is turned into a news item, and the items are shown in a vertical list. When nothing arrives,
 * the spinner is hidden and an empty message chosen by the tab's event tag is shown instead.
 * newInstance stores the news loader id, onCreateView reads the event tag from the arguments, and
 * onDataLoaded acts on each result.
 */
package com.solvavik.activity.noticias;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.general.KnConstants;
import com.solvavik.jjm2019.R;
import com.solvavik.loader.JsonArrayFragment;
import com.solvavik.models.Noticia;
import com.solvavik.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NoticiasListFragment extends JsonArrayFragment {

    private static final String TAG = "b";

    private RecyclerView recyclerView;
    /**
     * Parsed items collect here; addNoticias only appends and nothing here clears the list.
     */
    private List<Noticia> noticias = new ArrayList<>();

    private String eventTag = null;

    /**
     * Elements that are not JSON objects, that fail to parse or that come back null are skipped,
     * so the list can gain fewer items than the array holds.
     */
    private void addNoticias(final JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            Noticia n = null;
            try {
                n = Noticia.fromJSON(array.getJSONObject(i));
            } catch (final JSONException ignore) {
            }

            if (n != null) {
                noticias.add(n);
            }
        }
    }

    /**
     * Null args throw IllegalArgumentException; the news loader id is stored into them through the
     * base class's saveLoaderId.
     */
    public static NoticiasListFragment newInstance(Bundle args) {
        Log.d(TAG, "Creating instance..");
        if (args == null) {
            throw new IllegalArgumentException("Missing Bundle args");
        }
        final NoticiasListFragment f = new NoticiasListFragment();
        f.saveLoaderId(args, KnConstants.LoaderIds.NOTICIAS.ordinal());
        return f;
    }

    /**
     * The message defaults to the general event string. "event_team_tag" and "event_vip_tag" each
     * pick their own string, and any other tag keeps the default.
     */
    private void setEmptyViewVisibility(int visibility) {
        final View rootView = getView();
        if (rootView != null) {
            final EmptyView view = rootView.findViewById(R.id.noticias_empty);
            if (view != null) {
                view.setVisibility(visibility);

                int stringId = R.string.noticias_empty_evento;
                switch (eventTag) {
                    case "event_team_tag" : {
                        stringId = R.string.noticias_empty_team;
                        break;
                    }
                    case "event_news_tag" : {
                        stringId = R.string.noticias_empty_evento;
                        break;
                    }
                    case "event_vip_tag" : {
                        stringId = R.string.noticias_empty_vip;
                        break;
                    }
                }

                view.setText(stringId);
            }
        }
    }

    /**
     * Does nothing when the view is gone or lacks the loading id, so it can be called at any point
     * in the lifecycle.
     */
    private void setLoadingVisibility(int visibility) {
        final View rootView = getView();
        if (rootView != null) {
            final View view = rootView.findViewById(R.id.noticias_loading);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.noticia_fragment_item, container, false);
        recyclerView = rootView.findViewById(R.id.noticias_list);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The tab's event tag is read here so that the empty message can match the tab later.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            eventTag = arguments.getString("event_tag");
        }

        return rootView;
    }


    @Override
    protected void onDataLoaded(final JSONArray array) {
        // If loader returned list, update the list.
        if (array != null && array.length() > 0) {

            // This branch runs only for a non-null, non-empty array; anything else goes to the
            // else branch, and both branches hide the spinner.
            addNoticias(array);

            setLoadingVisibility(View.GONE);

            // A new adapter is made on each load, wrapping the same accumulated list.
            final NoticiasAdapter adapter = new NoticiasAdapter(noticias, getActivity());
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            }

        } else { // Have no data, notify user

            setLoadingVisibility(View.GONE);
            setEmptyViewVisibility(View.VISIBLE);
        }
    }
}
