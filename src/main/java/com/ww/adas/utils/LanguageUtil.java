package com.ww.adas.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.welrodor.utils.common.Acache;

import java.util.Locale;

/**
 * The in-app language is the one saved under Acache "language" ("zh", "en", ...), else the
 * system's.
 */
public class LanguageUtil {

    /** The language of the device's settings, as the server's lang parameter takes it. */
    public static String getSystemLanguage() {
        return Resources.getSystem().getConfiguration().locale.getLanguage();
    }

    /**
     * A missing or empty saved value falls back to the system language, so every check below gets
     * a language code.
     */
    private static String getAppLanguage() {
        String language = Acache.get().getString("language");
        return TextUtils.isEmpty(language) ? getSystemLanguage() : language;
    }

    /** True when the app shows Chinese. */
    public static boolean isInnerAppChina() {
        return "zh".equals(getAppLanguage());
    }

    /** True when the device itself is set to Chinese. */
    public static boolean isChina() {
        return "zh".equals(getSystemLanguage());
    }

    public static boolean isRTL() {
        // Only the language decides the direction: "ar" gives RTL, "en" or "zh" gives LTR.
        return TextUtils.getLayoutDirectionFromLocale(new Locale(getAppLanguage())) == View.LAYOUT_DIRECTION_RTL;
    }

    /** Makes the saved language the default locale of the process. */
    public static void initLocal() {
        Locale.setDefault(new Locale(getAppLanguage()));
    }

    /** A context whose resources use the given language; the context itself when none is saved. */
    public static Context attachBaseContext(Context context, String language) {
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        Locale locale = new Locale(language);
        // Also sets the process default, so Locale-dependent formatting follows the chosen
        // language and not only the resources.
        Locale.setDefault(locale);
        // Starts from a copy of the current configuration, so only the locale and direction change
        // and everything else stays as it was.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // Without this, RTL languages would show translated text in a layout that is not mirrored.
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }
}
