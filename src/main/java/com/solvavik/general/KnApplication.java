/*
 * Application singleton that prepares process-wide services when the app starts: the ActiveAndroid
 * database, Facebook login and Firebase analytics. When universities for the current event are
 * already stored, it also loads each data helper from them, then sets the default Calligraphy
 * font. It owns a Volley request queue, built lazily, whose HurlStack passes every URL through
 * ApiBaseRewriter. A static loadFailed flag is written by the startup tasks and reset here. The
 * static accessors rely on instance, which is assigned only in onCreate.
 */
package com.solvavik.general;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.activeandroid.ActiveAndroid;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvavik.helper.AlojamentoHelper;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.EventoHelper;
import com.solvavik.helper.FacebookLoginHelper;
import com.solvavik.helper.FestaHelper;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.helper.MarcacaoHelper;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.ParceiroHelper;
import com.solvavik.helper.SexoHelper;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.sync.BitmapCache;
import com.solvavik.util.DataUtils;
import com.solvavik.util.DeviceUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class KnApplication extends Application {
    private static final String TAG = KnApplication.class.getSimpleName();
    private RequestQueue requestQueue;
    /**
     * Assigned in onCreate. Until then, getInstance returns null and getStringById throws.
     */
    private static KnApplication instance;

    private static BitmapCache imageCache = new BitmapCache();
    private FirebaseAnalytics analytics;
    /**
     * Process-wide flag. UniversidadeTask sets it on failure, and both the StartupManager
     * constructor and onCreate reset it.
     */
    private static boolean loadFailed = false;


    /**
     * Returns 0 when the package lookup throws.
     */
    public static int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        int version = 0;
        try {
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            version = info.versionCode;
        } catch (Exception ex) {
        }

        return version;
    }

    public static synchronized KnApplication getInstance() {
        return instance;
    }

    public static String getStringById(int id) {
        return instance.getString(id);
    }

    public static void setLoadFailed(boolean loadFailed) {
        KnApplication.loadFailed = loadFailed;
    }

    /**
     * If the lookup fails, it falls back to the version code as text, for example "0" when that
     * lookup fails too.
     */
    public static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception ex) {
            version = "" + getVersionCode(context);
        }

        return version;
    }

    public static boolean hasLoadFailed() {
        return loadFailed;
    }

    public void logEvent(Activity activity, String eventName) {
        if (analytics != null) {
            analytics.setCurrentScreen(activity, eventName, null);
        }
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request carries the same tag before it joins the queue.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public RequestQueue getRequestQueue() {

        // The first call builds the queue, and later calls reuse it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new ApiBaseRewriter()));
        }

        return requestQueue;
    }

    /**
     * Points every request at the server named by the system property "api.base" (scheme, host and
     * port, e.g. http://127.0.0.1:8080) when it is set; unset, URLs stay as written.
     */
    static class ApiBaseRewriter implements HurlStack.UrlRewriter {
        @Override
        public String rewriteUrl(String originalUrl) {
            String base = System.getProperty("api.base");
            if (TextUtils.isEmpty(base)) {
                return originalUrl;
            }
            // The regex replaces the scheme plus the host part, up to the first /, ? or #, with
            // base and keeps the path and query. base is a replaceFirst replacement string, so a $
            // or \ in it is treated specially.
            String url = originalUrl.replaceFirst("^[a-zA-Z]+://[^/?#]*", base);
            // The app leaves braces, quotes and spaces of its json= parameters raw; the stand-in's
            // JDK HTTP server refuses such request lines (400), so they go percent-encoded.
            StringBuilder encoded = new StringBuilder();
            for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
                // Masking with 0xff turns the signed byte into 0–255. Each byte of a multibyte
                // UTF-8 character is then escaped on its own; for example, a space becomes %20 and
                // é becomes %C3%A9.
                int c = b & 0xff;
                // % itself is not in the set, so escapes already in the URL pass through
                // unchanged.
                if (c <= 0x20 || c >= 0x7f || "{}\"|\\^`<>".indexOf(c) >= 0) {
                    encoded.append(String.format("%%%02X", c));
                } else {
                    encoded.append((char) c);
                }
            }
            return encoded.toString();
        }
    }

    public void clearVolleyCache() {

        getRequestQueue().getCache().clear();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is assigned before anything else, so the static accessors work for the rest of
        // startup.
        instance = this;

        ActiveAndroid.initialize(this);


        FacebookLoginHelper.getInstance().initialize();
        analytics = FirebaseAnalytics.getInstance(this);

        EventoHelper.getInstance().reset();

        String eventoId = DeviceUtils.getEventId();

        // Helpers are filled from the database only when universities for the event are stored.
        // Otherwise StartupManager tells its sync tasks to refresh them after downloading.
        if (DataUtils.hasUniversities(eventoId)) {
            UniversidadeHelper.getInstance().loadUniversidades(eventoId);
            GinasioHelper.getInstance().loadGinasios(eventoId);
            AlojamentoHelper.getInstance().loadAlojamentos(eventoId);
            FestaHelper.getInstance().loadFestas(eventoId);
            ParceiroHelper.getInstance().loadParceiros(eventoId);
            ModalidadeHelper.getInstance().loadModalidades(eventoId);
            SexoHelper.getInstance().loadSexos(eventoId);
            DivisaoHelper.getInstance().loadDivisoes(eventoId);

            // Marcacao data is reloaded after the other helpers have been loaded.
            MarcacaoHelper.getInstance().reload();
        }

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("proxima_regular.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        loadFailed = false;
    }

    @Override
    public void onLowMemory() {
        Log.d(TAG, "onLowMemory");

        // Frees the static bitmap cache when the system reports low memory.
        if (imageCache != null)
            imageCache.evictAll();

        super.onLowMemory();
    }
}
