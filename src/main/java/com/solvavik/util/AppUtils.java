/*
 * Static helpers shared across the app's screens: pixel conversion, building game titles and
 * calendar descriptions from either a list-level or a detailed game model, status bar and keyboard
 * tweaks, sizing a ListView to its rows, and launching intents for dialing, maps, browser and
 * calendar. The title and description builders take two game models and act only when exactly one
 * of them is non-null, returning an empty string otherwise. Both builders and areTeamsDefined read
 * the application context from KnApplication. Optional parts such as modality, sex and division
 * appear only when the matching helper singleton's check returns true.
 */
package com.solvavik.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solvavik.activity.splash.SplashActivity;
import com.solvavik.general.KnApplication;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.SexoHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Adversario;
import com.solvavik.models.DetailedJogo;
import com.solvavik.models.DisplayJogo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppUtils {
    /**
     * Multiplies dp by the display density and rounds to the nearest pixel. With density 2.0,
     * 10.3dp gives 21 (20.6 rounded). A null context yields 0 instead of throwing.
     */
    public static int dpToPx(float dp, Context context) {
        int pixels = 0;
        if (context != null) {
            final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
            pixels = Math.round(dp * scale);
        }

        return pixels;
    }

    /**
     * Returns the localized placeholder for an undecided team; the hardcoded fallback is used only
     * when the application context is null. areTeamsDefined compares team names against whatever
     * this returns.
     */
    public static String getNotDefinedText() {
        Context context = KnApplication.getInstance().getApplicationContext();
        if (context != null) {
            return context.getString(R.string.not_defined);
        }

        return "A DEFINIR";
    }

    /**
     * Builds a game header from whichever single model is given; passing both or neither returns
     * an empty string. For a list game it starts with "Home vs Away" when both teams are defined,
     * otherwise with the phase name. It then appends " : modality", " sex" and " - division", each
     * only when its value is non-empty and its helper check passes, e.g. "A vs B : X F - D1".
     */
    public static String buildGameTitle(DisplayJogo jogo, DetailedJogo detailedJogo) {
        StringBuilder title = new StringBuilder();
        if (detailedJogo == null && jogo != null) {
            if (areTeamsDefined(jogo.mJogoAdv1, jogo.mJogoAdv2)) {
                title.append(jogo.mJogoAdv1.mNome);
                title.append(" vs ");
                title.append(jogo.mJogoAdv2.mNome);
            } else {
                title.append(jogo.mFaseName);
            }


            if (!TextUtils.isEmpty(jogo.mModalidade) && ModalidadeHelper.getInstance().hasModalidades(true)) {
                title.append(" : ");
                title.append(jogo.mModalidade);
            }

            if (!TextUtils.isEmpty(jogo.mSexoNomeExibicao) && SexoHelper.getInstance().hasMultiple()) {
                title.append(" ");
                title.append(jogo.mSexoNomeExibicao);
            }

            if (!TextUtils.isEmpty(jogo.mDivisaoName) && DivisaoHelper.getInstance().hasDivisoes(false)) {
                title.append(" - ");
                title.append(jogo.mDivisaoName);
            }
        } else if (detailedJogo != null && jogo == null) {
            if (!TextUtils.isEmpty(detailedJogo.mModalidadeNome) && ModalidadeHelper.getInstance().hasModalidades(true)) {
                title.append(detailedJogo.mModalidadeNome);
            }

            if (!TextUtils.isEmpty(detailedJogo.mSexo) && SexoHelper.getInstance().hasMultiple()) {
                title.append(" ");
                title.append(detailedJogo.mSexo);
            }

            if (!TextUtils.isEmpty(detailedJogo.mDivisaoNome) && DivisaoHelper.getInstance().hasDivisoes(false)) {
                title.append(" - ");
                title.append(detailedJogo.mDivisaoNome);
            }
        }

        return title.toString();
    }

    /**
     * The runtime check guards the Lollipop-only window calls, so the lint suppression only
     * matters at compile time; on older devices the method does nothing.
     */
    @SuppressLint("NewApi")
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Drawing system bar backgrounds must be enabled and translucent status cleared, or
            // the colour set next has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * The view must be attached to a window, because its window token identifies the input
     * session. HIDE_NOT_ALWAYS leaves a keyboard that was explicitly forced open.
     */
    public static void hideKeyboard(Activity activity, View view) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Flips only the light-status-bar bit in the decor view's system UI flags and keeps every
     * other bit. Below API level M it does nothing.
     */
    public static void setLightStatusBar(Activity activity, boolean enable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            int oldSystemUi = window.getDecorView().getSystemUiVisibility();
            int newSystemUi = enable ? oldSystemUi | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : oldSystemUi & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(newSystemUi);
        }
    }

    /**
     * Opens the dialer prefilled with the number and does not place the call. NEW_TASK lets a
     * non-activity context start it, and any failure is only logged.
     */
    public static void dialPhone(Context context, String phone) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            callIntent.setData(Uri.parse("tel:" + phone));
            context.startActivity(callIntent);
        } catch (Exception ex) {
            Log.e("Utils", ex.toString());
        }
    }

    /**
     * Fixes a ListView's height from an estimate of its rows. Each row is created through the
     * adapter and measured with no size limit, then the heights are summed.
     */
    public static void setListViewHeightToContent(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, listView);
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Pads the summed row height by a quarter and counts five more dividers than there are
        // rows. For 4 rows of 100px with 2px dividers: 400 × 1.25 + 2 × (4 + 5) = 518px. The
        // existing layout params are changed in place, so the list must already have them.
        params.height = (int) (totalHeight * 1.25 + (listView.getDividerHeight() * (adapter.getCount() + 5)));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Formats both coordinates with an English locale so the decimal separator is a dot, then
     * opens a maps URL with that point as the destination. A non-numeric or null coordinate throws
     * inside the try, and like a missing handler it is only logged.
     */
    public static void openMap(String latitude, String longitude, Context c) {
        try {
            String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f", Float.valueOf(latitude), Float.valueOf(longitude));
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            c.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Log.e("ViewOnMap", anfe.toString());
        } catch (SecurityException se) {
            Log.e("ViewOnMap", se.toString());
        } catch (Exception e) {
            Log.e("ViewOnMap", e.toString());
        }
    }

    /**
     * Returns true while the active network is connected or still connecting, and false when there
     * is no active network. getActiveNetworkInfo needs the network-state permission.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Both teams count as defined only when neither is null and neither name equals the
     * placeholder. A null name passes, because equals with a null argument returns false.
     */
    public static boolean areTeamsDefined(Adversario emcasa, Adversario noexterior) {
        return (emcasa != null && !AppUtils.getNotDefinedText().equals(emcasa.mNome)) && (noexterior != null && !AppUtils.getNotDefinedText().equals(noexterior.mNome));
    }

    /**
     * Compares against the current device time. A null date is never treated as being in the
     * future.
     */
    public static boolean isFutureDate(Date d) {
        Date currentDate = Calendar.getInstance().getTime();

        return d != null && d.after(currentDate);
    }

    /**
     * Indica se é uma lista válida (nem nula, nem vazia)
     * @param list lista a verificar
     * @return se é válida ou não
     */
    public static boolean isNotEmpty(List<?> list) {
        return list != null && list.size() > 0;
    }

    /**
     * Same conversion as dpToPx but through TypedValue and without rounding, so 10.3dp at density
     * 2.0 gives 20.6. A null context yields 0.
     */
    public static float dipToPx(float dip, Context context) {
        float px = 0;
        if (context != null) {
            px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                    context.getResources().getDisplayMetrics());
        }

        return px;
    }

    /**
     * Builds multi-line calendar event text from exactly one game model; each extra line is a
     * localized label followed by a value. Both models, neither, or a null context give an empty
     * string. The list branch writes "Home vs Away" without checking areTeamsDefined, so both team
     * objects must be non-null.
     */
    public static String buildCalendarDescription(DisplayJogo displayJogo, DetailedJogo detailedJogo) {
        StringBuilder description = new StringBuilder();
        Context context = KnApplication.getInstance().getApplicationContext();
        String infoStr = null;
        if (displayJogo != null && context != null && detailedJogo == null) {
            description.append(displayJogo.mJogoAdv1.mNome).append(" vs ").append(displayJogo.mJogoAdv2.mNome);

            if (!TextUtils.isEmpty(displayJogo.mModalidade) && ModalidadeHelper.getInstance().hasModalidades(true)) {
                description.append("\n");
                description.append(context.getString(R.string.calendar_modality));
                description.append(displayJogo.mModalidade);
            }

            if (!TextUtils.isEmpty(displayJogo.mSexoNomeExibicao) && SexoHelper.getInstance().hasMultiple()) {
                description.append("\n");
                description.append(context.getString(R.string.calendar_gender));
                description.append(displayJogo.mSexoNomeExibicao);
            }

            // Looks up the venue title by id. The location line is skipped when the lookup returns
            // null or empty.
            infoStr = GinasioHelper.getInstance().getGinasioTitle(displayJogo.mGinasioId);
            if (!TextUtils.isEmpty(infoStr)) {
                description.append("\n");
                description.append(context.getString(R.string.calendar_location));
                description.append(infoStr);
            }
        } else if (displayJogo == null && context != null && detailedJogo != null) {
            // Each team gets its own line ending in a newline, so when teams are present the
            // modality line that follows comes after a blank line.
            if (detailedJogo.mTimes != null && !detailedJogo.mTimes.isEmpty()) {
                for (Adversario adversario : detailedJogo.mTimes) {
                    description.append(adversario.mNome).append("\n");
                }
            }

            if (!TextUtils.isEmpty(detailedJogo.mModalidadeNome) && ModalidadeHelper.getInstance().hasModalidades(true)) {
                description.append("\n");
                description.append(context.getString(R.string.calendar_modality));
                description.append(detailedJogo.mModalidadeNome);
            }

            if (!TextUtils.isEmpty(detailedJogo.mSexo) && SexoHelper.getInstance().hasMultiple()) {
                description.append("\n");
                description.append(context.getString(R.string.calendar_gender));
                description.append(detailedJogo.mSexo);
            }

            infoStr = GinasioHelper.getInstance().getGinasioTitle(detailedJogo.mGinasioId);
            if (!TextUtils.isEmpty(infoStr)) {
                description.append("\n");
                description.append(context.getString(R.string.calendar_location));
                description.append(infoStr);
            }
        }

        return description.toString();
    }

    /**
     * Schedules the splash screen through the alarm service 100 ms from now, then ends the process
     * so the app starts again from the splash screen. FLAG_CANCEL_CURRENT replaces any pending
     * intent already registered with this request code. The alarm must be set before System.exit,
     * since nothing runs after it.
     */
    public static void restartApp(Context context) {
        Intent mStartActivity = new Intent(context, SplashActivity.class);
        int mPendingIntentId = 2345678;
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        System.exit(0);
    }

    /**
     * An empty URL or null context does nothing, and a missing handler is only logged. The string
     * is parsed as given, so it needs its own scheme.
     */
    public static void openInBrowser(Context c, String url) {
        if (!TextUtils.isEmpty(url) && c != null) {
            Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW);
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browserIntent.setData(Uri.parse(url));

            try {
                c.startActivity(browserIntent);
            } catch (ActivityNotFoundException anf) {
                Log.e("viewOnBrowser", anf.getMessage());
            }
        }
    }

    /**
     * Reports whether any installed activity accepts an insert on the calendar events URI, so
     * callers can check before launching an add-event intent.
     */
    public static boolean hasCalendarApp(Context c) {
        boolean hasApp = false;

        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI);
        if (c.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            hasApp = true;
        }

        return hasApp;
    }
}
