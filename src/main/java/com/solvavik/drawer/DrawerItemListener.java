/*
 * Handles taps on navigation menu items. It closes the drawers, refreshes the header and footer,
 * and hands the item id to DrawerController.navigateTo.
 */
package com.solvavik.drawer;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

class DrawerItemListener implements NavigationView.OnNavigationItemSelectedListener {

    final DrawerController controller;

    DrawerItemListener(DrawerController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        controller.drawerLayout.closeDrawers();
        controller.updateUserHeader();
        controller.updateFooter();

        int id = item.getItemId();
        controller.navigateTo(id);

        // Returning false tells NavigationView not to show the tapped item as selected; the check
        // mark is set by updateMenuState on the screen that opens.
        return false;
    }
}
