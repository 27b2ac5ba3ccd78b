package com.solvavik.util;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.solvavik.general.KnApplication;
import com.solvavik.jjm2019.R;
import com.solvavik.prefs.AppPreferences;

public class ColorUtils {
  
  public static int getThemeColor() {
    return parseColorOrDefault(AppPreferences.getSelectedColor(KnApplication.getInstance().getApplicationContext()));
  }
  
  // Darker shade of the selected theme color
  public static int getThemeColorFor(Context context) {
    // Falls back to the default blue resource if darkening throws.
    int color = 0;
    try {
      // The 210 argument has no effect on the result.
      color = getDarkerColor(context, parseColorOrDefault(AppPreferences.getSelectedColor(context)), 210);
    } catch(Exception e) {
      color = context.getResources().getColor(R.color.kn_blue);
    }
    return color;
  }
  
  // Gives a darker shade of the color; light is not used
  public static int getDarkerColor(Context context, int color, int light) {
    int colorDarker = 0;
    try {
      float[] hsv = new float[3];
      Color.colorToHSV(color, hsv);
      // Scales brightness by 0.8, e.g. 1.0 becomes 0.8 with hue and saturation kept.
      hsv[2] *= 0.8f; // value component
      colorDarker = Color.HSVToColor(hsv);
    } catch(Exception e) {
      colorDarker = context.getResources().getColor(R.color.kn_blue);
    }
    return colorDarker;
  }
  
  public static int getAccentColor() {
    return AppPreferences.getSelectedTextColor(KnApplication.getInstance().getApplicationContext());
  }
  
  // Parses the color string
  // Defaults to blue if it can't be parsed
  public static int parseColorOrDefault(final String color) {
    // Default color
    int result = androidx.core.content.ContextCompat.getColor(KnApplication.getInstance().getApplicationContext(), R.color.kn_blue);
    // Parse the color if possible
    try {
      // A null or malformed string throws and leaves the default blue in place.
      result = Color.parseColor(color);
    } catch (final Exception ex) {
      Log.e("Color", ex.toString());
    }
    return result;
  }
}
