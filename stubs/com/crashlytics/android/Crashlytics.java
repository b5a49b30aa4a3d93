// Stand-in for the crash-reporting kit; crash reporting is not rebuilt, so it does nothing.
package com.crashlytics.android;

public class Crashlytics {
}
