/*
 * Makes a short random decimal ID from a random UUID.
 */
package com.cytemex.smartwashfeedback.app.custom.utils;

import java.util.UUID;

public class Utils
{
    public static String shortUUID()
    {
        UUID uuid = UUID.randomUUID();
        long l = uuid.getLeastSignificantBits();
        // The int cast keeps only the low 32 bits, so the result can be negative, for example
        // "-84213".
        return Integer.toString((int) l, 10);

    }
}
