/*
 * Stand-in for io.fabric.sdk.android (Fabric), a remote crash-reporting service that is not served
 * here: with() accepts its kits and reports nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric
{
    public static void with(Context context, Object... kits)
    {
    }
}
