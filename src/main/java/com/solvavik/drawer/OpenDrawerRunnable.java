/*
 * Opens the left drawer when run; openDrawerDelayed posts it to run one second later.
 */
package com.solvavik.drawer;

class OpenDrawerRunnable implements Runnable {

    final DrawerController controller;

    OpenDrawerRunnable(DrawerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.drawerLayout.openDrawer(this.controller.leftDrawer);
    }
}
