// Stand-in for the kit loader of the crash-reporting and analytics services; it only logs.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {

    public static void with(Context context, Object... kits) {
        Log.i("Fabric", "kits not started (stand-in): " + Arrays.toString(kits));
    }
}
