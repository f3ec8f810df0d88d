package com.cytemex.smartwashfeedback;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import com.cytemex.smartwashfeedback.app.AppController;
import com.cytemex.smartwashfeedback.app.AppData;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubs.BackendServer;

/**
 * What each test needs around the app: the backend stand-in with fresh data, a new process's
 * AppData, and the binding to the MQTT service that Android makes and Robolectric does not.
 */
public final class TestHost
{
    private static BackendServer sBackend;

    public static void Start() throws Exception
    {
        Stop();
        sBackend = new BackendServer("stubs/backend-data.json");
        sBackend.start();

        Field(AppData.class, "mInstance").set(null, null);

        // Robolectric hands AppController's bind to the MQTT service a null binder, where Android
        // hands the service's own: drop that delivery and make Android's.
        Application app = RuntimeEnvironment.getApplication();
        try
        {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        catch (NullPointerException e)
        {
            // the null binder
        }
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        Object client = Field(AppController.class, "client").get(app);
        ServiceConnection connection = (ServiceConnection) Field(MqttAndroidClient.class, "serviceConnection").get(client);
        connection.onServiceConnected(new ComponentName(app, MqttService.class), service.onBind(new Intent()));
    }

    public static Field Field(Class<?> owner, String name) throws NoSuchFieldException
    {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static void Stop()
    {
        if (sBackend != null)
            sBackend.stop();
        sBackend = null;
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void WaitFor(BooleanSupplier condition) throws InterruptedException
    {
        long lEnd = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < lEnd)
        {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in 10 s");
    }
}
