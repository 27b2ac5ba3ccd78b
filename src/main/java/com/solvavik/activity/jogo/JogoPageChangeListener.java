/*
 * Keeps the details pager and the game screen in step. Refresh on the game fragment is allowed
 * only while page 0 is selected and the pager is idle. The tab strip is hidden on page 1 when the
 * adapter reports streaming, and the selected page is written into the owner's currentPage.
 */
package com.solvavik.activity.jogo;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

class JogoPageChangeListener implements ViewPager.OnPageChangeListener {

    private final JogoEspecificoFragment fragment;
    private final JogoDetailsFragment owner;

    JogoPageChangeListener(JogoDetailsFragment owner, JogoEspecificoFragment fragment) {
        this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        owner.currentPage = position;
        fragment.setRefreshEnabled(position == 0);
        owner.tabLayout.setVisibility((position == 1 && owner.adapter.hasStreaming()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            fragment.setRefreshEnabled(owner.currentPage == 0);
        } else {
            fragment.setRefreshEnabled(false);
        }
    }
}
