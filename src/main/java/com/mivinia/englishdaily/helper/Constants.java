package com.mivinia.englishdaily.helper;

import java.util.Locale;

public class Constants {
    /**
     * The device's locale when the app process started.
     */
    public static final Locale DEVICE_LOCALE = Locale.getDefault();
}
