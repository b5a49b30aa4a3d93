package com.mivinia.englishdaily.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public class GeneralUtils {
    /**
     * True unless a process running this app's package is in the foreground.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.pkgList != null
                        && Arrays.asList(process.pkgList).contains(context.getPackageName())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shares the word, the description and a link to the word's date through a chooser. The link
     * is the one DeepLinkActivity's intent filter takes: https://mivinia.com/englishdaily?date=...
     */
    public static void createDynamicLink(Context context, String word, String description, String date) {
        Uri link = Uri.parse("https://mivinia.com/englishdaily").buildUpon()
                .appendQueryParameter("date", date).build();
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, word)
                .putExtra(Intent.EXTRA_TEXT, word + "\n" + description + "\n" + link);
        context.startActivity(Intent.createChooser(intent, word));
    }
}
