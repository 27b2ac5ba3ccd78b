package com.solvavik.util;

/**
 * Colours of the chosen university's theme: the saved main colour and its text (accent) colour.
 */
public class ThemeColors {

    // Main colour of the selected university (pref selected_color)
    public static int getThemeColor() {
        // Delegates to ColorUtils; calling ColorUtils directly gives the same value.
        return ColorUtils.getThemeColor();
    }

    // Text colour drawn on the theme colour (pref selected_text_color)
    public static int getAccentColor() {
        return ColorUtils.getAccentColor();
    }
}
