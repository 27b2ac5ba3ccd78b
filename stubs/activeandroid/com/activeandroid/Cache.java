/*
 * Stand-in for ActiveAndroid (com.activeandroid, not served by any registry), written for this
 * project: holds the application context, the open database and the table of each model class.
 */
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Cache {

    private static final String DEFAULT_DB_NAME = "Application.db";
    private static final int DEFAULT_DB_VERSION = 1;

    private static final Map<Class<?>, TableInfo> sTables = new ConcurrentHashMap<>();
    /**
     * Model classes whose table is known to exist in the open database.
     */
    private static final Set<Class<?>> sCreated =
            Collections.newSetFromMap(new ConcurrentHashMap<Class<?>, Boolean>());

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static volatile SQLiteDatabase sDatabase;

    private Cache() {
    }

    /**
     * A second call with the same application does nothing; a call with another application (a new
     * test run under Robolectric) closes the old database and opens the new one.
     */
    static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app == sContext) {
            return;
        }
        if (sHelper != null) {
            try {
                sHelper.close();
            } catch (RuntimeException e) {
                // The old database may already be gone; the new one is opened below anyway.
            }
        }
        sCreated.clear();

        String name = DEFAULT_DB_NAME;
        int version = DEFAULT_DB_VERSION;
        Bundle metaData = null;
        try {
            metaData = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // No meta-data: defaults are used.
        }
        if (metaData != null) {
            if (metaData.get("AA_DB_NAME") != null) {
                name = String.valueOf(metaData.get("AA_DB_NAME"));
            }
            version = metaData.getInt("AA_DB_VERSION", DEFAULT_DB_VERSION);
        }

        sContext = app;
        sHelper = new SQLiteOpenHelper(app, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created on first use of each model class.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // The app ships no migration scripts.
            }
        };
        sDatabase = sHelper.getWritableDatabase();
    }

    public static Context getContext() {
        return sContext;
    }

    public static SQLiteDatabase openDatabase() {
        SQLiteDatabase db = sDatabase;
        if (db == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) was not called");
        }
        return db;
    }

    /**
     * Returns the table name of a model class, creating the table first if this is its first use.
     */
    public static String getTableName(Class<? extends Model> type) {
        return getTableInfo(type).getName();
    }

    /**
     * No Java lock is held while the table is created: another thread may hold the database in a
     * transaction, and CREATE TABLE IF NOT EXISTS is harmless when repeated.
     */
    static TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = sTables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            sTables.put(type, info);
        }
        if (!sCreated.contains(type)) {
            SQLiteDatabase db = openDatabase();
            db.execSQL(info.getCreateSql());
            // A table created inside a transaction that is rolled back is gone again, so it is only
            // remembered when it was created outside one.
            if (!db.inTransaction()) {
                sCreated.add(type);
            }
        }
        return info;
    }
}
