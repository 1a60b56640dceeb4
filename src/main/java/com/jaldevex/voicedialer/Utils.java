package com.jaldevex.voicedialer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the older screens.
 */
public class Utils {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Joins recognized sentences for display, e.g. "john smith, jon smith".
     */
    public static String toSimpleString(List<String> sentences) {
        return TextUtils.join(", ", sentences);
    }

    /**
     * Names a language tag in the default locale, as the settings screen does: "en-US" gives
     * "English (United States)" and "fr" gives "French".
     */
    public static String createLanguageLabel(String languageTag) {
        Locale locale = Locale.forLanguageTag(languageTag);
        String language = locale.getDisplayLanguage();
        if (!language.isEmpty()) {
            language = language.substring(0, 1).toUpperCase(Locale.getDefault()) + language.substring(1);
        }
        String country = locale.getDisplayCountry();
        return country.isEmpty() ? language : language + " (" + country + ")";
    }
}
