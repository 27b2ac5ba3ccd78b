/*
 * Stores the app's settings (chosen university and event, tutorial flags, notification switches,
 * theme colours, refresh interval, language and per-widget values) in one cached SharedPreferences
 * instance behind static accessors. The named accessors delegate to a few synchronized read and
 * write primitives, and those obtain the store through getPrefs. Reads fall back to fixed defaults
 * when a key is absent or the Context argument is null: "" for strings, false for booleans, 0 for
 * ints, and 30 for the auto refresh time. Writes go through apply, so the in-memory store changes
 * at once and is persisted to disk asynchronously.
 */
package com.solvavik.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import com.solvavik.general.KnApplication;

/**
 * Static facade over one SharedPreferences file, "solvavik-settings", opened lazily from the
 * application context so callers never hold an Activity.
 */
public class AppPreferences {
	/**
	 * Cached store, null until the first getPrefs call, and assigned only inside that synchronized
	 * method.
	 */
	private static SharedPreferences prefs;
	private static final String logTag = "a";

	//INT
	private static final String PREF_EVENT_DB = "event_db";
	
	//BOOLEAN
	private static final String PREF_CALENDAR_LEARNED = "calendar_learned";
	private static final String PREF_DRAWER_LEARNED = "drawer_learned";
	private static final String PREF_DATA_DOWNLOADED = "data_downloaded";

	
	//String
	private static final String PREF_UNIVERSIDADE_ID = "universidade_id";
	private static final String PREF_UNIVERSIDADE_NAME = "universidade_name";
	private static final String PREF_EVENT_ID = "event_id";

	// KEYS
	private static final String KEY_NOTIFICATION_START  = "notification_start_enabled";
	private static final String KEY_NOTIFICATION_END    = "notification_end_enabled";
	private static final String KEY_NOTIFICATION_NEWS   = "notification_news_enabled";
	private static final String KEY_NOTIFICATION_OTHERS = "notification_other_enabled";
	
	private static final String KEY_THEME_TEXT_COLOR = "selected_text_color";
	private static final String KEY_THEME_SELECTED_COLOR = "selected_color";
	
	private static final String KEY_AUTO_REFRESH_TIME = "auto_refresh_time";
	private static final String KEY_LANGUAGE_CODE = "language";
	private static final String KEY_SETUP_DONE = "setup_done";

	/**
	 * Builds the store from KnApplication's application context, not from any caller's Context, so
	 * the Context parameters elsewhere in this class at most decide whether a read or write goes
	 * ahead. Synchronized so that two concurrent first calls cannot both create it.
	 */
	public synchronized static SharedPreferences getPrefs() {
		if(prefs == null) {
			KnApplication app = KnApplication.getInstance();
			prefs = app.getApplicationContext().getSharedPreferences("solvavik-settings", Context.MODE_PRIVATE);
		}
		return prefs;
	}	
	
	/**
	 * Writes through putString, which takes no Context, so the value is stored even when context
	 * is null. ComentarioPostTask treats a stored id of "-999" as a separate case when it builds
	 * its comment request.
	 */
	public static void setUniversidadeId(Context context, String uniId) {
		putString(PREF_UNIVERSIDADE_ID, uniId);
	}	
	
	public static String getUniversidadeId(Context context) {
		return getString(context,PREF_UNIVERSIDADE_ID);
	}
	
	public static void setUniversidadeName(Context context, String uniName) {
		putString(PREF_UNIVERSIDADE_NAME, uniName);
	}	
	
	public static String getUniversidadeName(Context context) {
		return getString(context,PREF_UNIVERSIDADE_NAME);
	}
	
	public static void setEventId(Context context, String eventId) {
		putString(PREF_EVENT_ID, eventId);
	}	
	
	public static String getEventId(Context context) {
		return getString(context,PREF_EVENT_ID);
	}
	
	/**
	 * Read back by getEventDb through readInt, so an unset value reads as 0.
	 */
	public static void setEventDb(Context context, int dbVersion) {
		setInt(context,PREF_EVENT_DB, dbVersion);
	}	
	
	public static int getEventDb(Context context) {
		return readInt(context,PREF_EVENT_DB);
	}
	

	
	public static boolean isCalendarLearned(Context context) {
		return readBoolean(context,PREF_CALENDAR_LEARNED);
	}
	
	public static void setCalendarLearned(Context context, boolean calendarLearned) {
		setBoolean(context,PREF_CALENDAR_LEARNED, calendarLearned);
	}	
	
	public static boolean isDrawerLearned(Context context) {
		return readBoolean(context,PREF_DRAWER_LEARNED);
	}
	
	public static void setDrawerLearned(Context context, boolean drawerLearned) {
		setBoolean(context,PREF_DRAWER_LEARNED, drawerLearned);
	}	
	
	public static void setDataDownloaded(Context context, boolean dataDownloaded) {
		setBoolean(context,PREF_DATA_DOWNLOADED, dataDownloaded);
	}

	
	// notifications
	public static void setNotificationStartEnabled(Context context,
			boolean notify) {
		setBoolean(context, KEY_NOTIFICATION_START, notify);
	}
	
	public static boolean isNotificationStartEnabled(Context context) {
		return readBoolean(context, KEY_NOTIFICATION_START);
	}
	
	public static void setNotificationEndEnabled(Context context, boolean notify) {
		setBoolean(context, KEY_NOTIFICATION_END, notify);
	}
	
	public static boolean isNotificationEndEnabled(Context context) {
		return readBoolean(context, KEY_NOTIFICATION_END);
	}
	
	public static void setNotificationNewsEnabled(Context context, boolean notify) {
		setBoolean(context, KEY_NOTIFICATION_NEWS, notify);
	}
	
	public static boolean isNotificationNewsEnabled(Context context) {
		return readBoolean(context, KEY_NOTIFICATION_NEWS);
	}
	
	public static void setNotificationOtherEnabled(Context context, boolean notify) {
		setBoolean(context, KEY_NOTIFICATION_OTHERS, notify);
	}
	
	public static boolean isNotificationOtherEnabled(Context context) {
		return readBoolean(context, KEY_NOTIFICATION_OTHERS);
	}
	
	// theming
	public static void setSelectedTextColor(Context context,
			int selectedTextColor) {
		setInt(context, KEY_THEME_TEXT_COLOR, selectedTextColor);
	}
	
	/**
	 * readInt returns 0 both for an unset key and for a null context, and either case yields
	 * Color.WHITE. A colour explicitly stored as 0 also reads back as white.
	 */
	public static int getSelectedTextColor(Context context) {
		int color = readInt(context, KEY_THEME_TEXT_COLOR);
		if(color == 0) {
			return Color.WHITE;
		}
		return color;
	}
	
	/**
	 * Stored as a String, unlike the int text colour, and read back as "" when unset.
	 */
	public static void setSelectedColor(Context context, String widgetColor) {
		putString(KEY_THEME_SELECTED_COLOR, widgetColor);
	}
	
	public static String getSelectedColor(Context context) {
		return getString(context, KEY_THEME_SELECTED_COLOR);
	}
	
	/**
	 * Returns "" both when the key is absent and when context is null, so a caller cannot tell the
	 * two apart from the result.
	 */
	public synchronized static String getString(Context context,String key) {
		if(context != null) {
			return getPrefs().getString(key, "");
		}else {
			Log.d(logTag,"Context was null, can not read preference");
			return "";
		}
	}
	
	public synchronized static boolean readBoolean(Context context,String key) {
		if(context != null) {
			return getPrefs().getBoolean(key, false);
		}else {
			Log.d(logTag,"Context was null, can not read preference");
			return false;
		}
	}
	
	/**
	 * Unlike setInt and setBoolean, this method has no Context check, so the write runs whenever
	 * getPrefs can obtain the store.
	 */
	public synchronized static void putString(String key, String value) {
		getPrefs().edit().putString(key, value).apply();
	}
	
	/**
	 * With a null context the value is dropped and only a debug line is logged; nothing is thrown.
	 */
	public synchronized static void setInt(Context context,String key,int value) {
		if(context != null) {
			getPrefs().edit().putInt(key,value).apply();
		}else {
			Log.d(logTag,"Context was null, can not write preference");
		}
	}
	
	/**
	 * The default is 30 for the auto refresh key and 0 for every other key, and a null context
	 * yields 0 even for the auto refresh key. Example: before any setAutoRefreshTime call,
	 * getAutoRefreshTime returns 30, but with a null context it returns 0.
	 */
	public synchronized static int readInt(Context context,String key) {
		if(context != null) {
			// getAutoRefreshTime passes this same constant object, so its reads take the 30
			// branch.
			if(key == KEY_AUTO_REFRESH_TIME) {
				return getPrefs().getInt(key,30);
			}else {
				return getPrefs().getInt(key,0);
			}
		}else {
			Log.d(logTag,"Context was null, can not read preference");
			return 0;
		}
	}
	
	public synchronized static void setBoolean(Context context,String key,boolean value) {
		if(context != null) {
			getPrefs().edit().putBoolean(key,value).apply();
		}else {
			Log.d(logTag,"Context was null, can not write preference");
		}
	}

	
	//AUTO REFRESH TIME
	public static void setAutoRefreshTime(Context context,int time) {
		AppPreferences.setInt(context,KEY_AUTO_REFRESH_TIME, time);
	}
	
	public static int getAutoRefreshTime(Context context) {
		return AppPreferences.readInt(context,KEY_AUTO_REFRESH_TIME);
	}
	
	public static String getLanguage(Context context) {
		return getString(context, KEY_LANGUAGE_CODE);
	}
	
	public static void setLanguage(Context context,String lang) {
		putString(KEY_LANGUAGE_CODE,lang);
		getPrefs().edit().apply();
	}
	
	public static void setSetupDone(Context context,boolean wasDone) {
		AppPreferences.setBoolean(context,KEY_SETUP_DONE, wasDone);
	}
	
	
	/**
	 * These take no Context and let the caller pick the default. JogosLoadTask reads its calendar
	 * filter selections through getStringWithDefault, using "-1" to mean nothing was selected.
	 */
	public synchronized static int getIntWithDefault(String key,int defaultValue) {		
			return getPrefs().getInt(key,defaultValue);	
	}
	
	public synchronized static boolean getBooleanWithDefault(String key,boolean defaultValue) {
			return getPrefs().getBoolean(key,defaultValue);
	}

	public synchronized static String getStringWithDefault(String key,String defaultValue) {
		return getPrefs().getString(key, defaultValue);
	}
	
	public synchronized static void putBoolean(String key,boolean value) {
		getPrefs().edit().putBoolean(key, value).apply();
	}
	
	//WIDGET
	public static int getWidgetColor(Context context,String instanceId) {
		// Widget values use one key per widget instance, with the instance id appended to a fixed
		// prefix, so instance "7" reads "widget_color7". An unset widget colour reads as 0.
		return AppPreferences.readInt(context,"widget_color" + instanceId);
	}
	
	public static String getWidgetUniversidade(Context context,String instanceId) {
		return AppPreferences.getString(context,"widget_uni" + instanceId);
	}
	public static void setWidgetColor(Context context, int widgetColor,String instanceId) {
		AppPreferences.setInt(context,"widget_color" + instanceId, widgetColor);	
	}
	
	/**
	 * Goes through putString, so unlike setWidgetColor it writes even with a null context.
	 */
	public static void setWidgetUniversidade(Context context,String universidade,String instanceId) {
		AppPreferences.putString("widget_uni" + instanceId, universidade);
	}
	
	
	

}
