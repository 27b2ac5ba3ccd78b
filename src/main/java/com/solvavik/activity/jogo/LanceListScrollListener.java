/*
 * Ties scrolling of the play list to the game screen's refresh: on every scroll state change,
 * refresh on the fragment tagged "jogo_tag" is enabled only when the list is idle with its first
 * item at the top.
 */
package com.solvavik.activity.jogo;

import android.widget.AbsListView;
import android.widget.ListView;

class LanceListScrollListener implements AbsListView.OnScrollListener {

    final LanceALanceFragment fragment;
    final ListView listView;

    /**
     * Constructor
     *
     * @param fragment The associated fragment
     * @param listView The list whose scrolling is observed
     */
    LanceListScrollListener(LanceALanceFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    /**
     * Position changes alone are ignored; only scroll state changes matter.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The parent fragment is looked up on each change, which needs this fragment still
        // attached to its activity.
        JogoEspecificoFragment frag = (JogoEspecificoFragment)this.fragment.getActivity().getSupportFragmentManager().findFragmentByTag("jogo_tag");
        if (frag != null) {
            frag.setRefreshEnabled(listView.getFirstVisiblePosition() == 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
    }
}
