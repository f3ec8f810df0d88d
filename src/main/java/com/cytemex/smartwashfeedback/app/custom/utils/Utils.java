package com.cytemex.smartwashfeedback.app.custom.utils;

import java.nio.ByteBuffer;
import java.util.UUID;

public class Utils
{
    public static String shortUUID()
    {
        UUID uuid = UUID.randomUUID();
        long l = ByteBuffer.wrap(uuid.toString().getBytes()).getInt();
        return Integer.toString((int) l, 10);

    }
}
