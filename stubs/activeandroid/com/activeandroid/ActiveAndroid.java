/*
 * Stand-in for ActiveAndroid (com.activeandroid, not served by any registry), written for this
 * project: only the calls the app makes. It does the real work on android.database.sqlite; tables
 * are created from the @Table/@Column annotations the first time a model class is used.
 */
package com.activeandroid;

import android.content.Context;

public final class ActiveAndroid {

    private ActiveAndroid() {
    }

    /**
     * Opens the database named by the manifest meta-data AA_DB_NAME (default "Application.db"),
     * version AA_DB_VERSION (default 1).
     */
    public static void initialize(Context context) {
        Cache.initialize(context);
    }

    public static void beginTransaction() {
        Cache.openDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        Cache.openDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        Cache.openDatabase().endTransaction();
    }
}
