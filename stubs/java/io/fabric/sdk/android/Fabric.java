/*
 * Stand-in for the Fabric SDK (crash reporting service), which no registry serves: starting it
 * with its kits does nothing, and nothing is reported anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
