/*
 * Switches a context's Resources to another locale, so later string and resource lookups through
 * that Resources object use it.
 */
package com.mivinia.englishdaily.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleUtils {
    /**
     * Makes the context's resources use the given locale.
     */
    public static void setLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        // Works on a copy so the live configuration is only changed through updateConfiguration,
        // together with the display metrics.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
