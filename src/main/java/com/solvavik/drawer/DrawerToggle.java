/*
 * Extends the app-compat drawer toggle so the toolbar title and main content follow the drawer.
 * Opening shows the event title, sliding moves the main layout alongside the drawer, and closing
 * restores the controller's stored title.
 */
package com.solvavik.drawer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.solvavik.jjm2019.R;

class DrawerToggle extends androidx.appcompat.app.ActionBarDrawerToggle {

    private LinearLayout mainLayout;
    final DrawerController controller;

    DrawerToggle(DrawerController controller, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);

        this.controller = controller;
        // The main content view is looked up once here and moved on every slide.
        mainLayout = this.controller.activity.findViewById(R.id.layout_main);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);

        // While the drawer is open the toolbar shows the generic event string instead of the
        // screen title.
        this.controller.titleView.setText(this.controller.activity.getString(R.string.evento));
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // The content moves by the drawer width times the slide fraction, so a 300 pixel drawer
        // half open moves it 150 pixels; the base class then animates the arrow.
        float moveFactor = this.controller.leftDrawer.getWidth() * slideOffset;
        mainLayout.setTranslationX(moveFactor);

        super.onDrawerSlide(drawerView, slideOffset);
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);

        // An empty stored title is replaced by the event string and stored, so later closes show
        // the same text.
        if (TextUtils.isEmpty(this.controller.title)) {
            this.controller.title = controller.activity.getString(R.string.evento);
        }

        this.controller.setTitle(this.controller.title);
    }
}
