package com.cytemex.smartwashfeedback;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cytemex.smartwashfeedback.app.AppController;
import com.cytemex.smartwashfeedback.app.AppData;
import com.cytemex.smartwashfeedback.app.activities.home.HomeActivity;
import com.cytemex.smartwashfeedback.app.activities.home.adapters.ConfigurationAdapter;
import com.cytemex.smartwashfeedback.app.activities.home.innerFragments.DeviceDetailsFragment;

import eu.inloop.localmessagemanager.LocalMessageManager;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import stubs.BackendServer;

/**
 * What each test needs around the app: the backend stand-in (a fresh one unless the README's
 * start command runs it), a new process's singletons, the binding to the MQTT service that
 * Android makes and Robolectric does not, and the activities a test starts, destroyed after it so
 * that the device server socket is freed.
 */
public final class TestHost
{
    private static BackendServer sBackend;
    private static MqttAndroidClient sClient;
    private static ServerSocket sSilentServer;
    private static final List<ActivityController<?>> sControllers = new ArrayList<>();
    private static final ProxySelector DEFAULT_PROXY_SELECTOR = ProxySelector.getDefault();

    public static void Start() throws Exception
    {
        try
        {
            sBackend = new BackendServer("stubs/backend-data.json");
            sBackend.start();
        }
        catch (BindException e)
        {
            // The README's start command runs the backend already: the app uses that one, and
            // the tests take its data as they find it.
            sBackend = null;
        }

        Field(AppData.class, "mInstance").set(null, null);
        Field(LocalMessageManager.class, "smInstance").set(null, null);
        ConfigurationAdapter.readData = null;
        ConfigurationAdapter.connected_address = null;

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
        MqttAndroidClient client = sClient = (MqttAndroidClient) Field(AppController.class, "client").get(app);
        ServiceConnection connection = (ServiceConnection) Field(MqttAndroidClient.class, "serviceConnection").get(client);
        connection.onServiceConnected(new ComponentName(app, MqttService.class), service.onBind(new Intent()));
        WaitFor(client::isConnected);
    }

    public static Field Field(Class<?> owner, String name) throws NoSuchFieldException
    {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static void Stop() throws IOException
    {
        for (ActivityController<?> controller : sControllers)
        {
            try
            {
                controller.pause().stop().destroy();
            }
            catch (RuntimeException e)
            {
                // already finished by the app
            }
        }
        sControllers.clear();
        ProxySelector.setDefault(DEFAULT_PROXY_SELECTOR);
        if (sSilentServer != null)
            sSilentServer.close();
        sSilentServer = null;
        // The broadcasts of the MQTT service go through one LocalBroadcastManager for all tests:
        // this test's client stops listening.
        if (sClient != null)
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(sClient);
        sClient = null;
        if (sBackend != null)
            sBackend.stop();
        sBackend = null;
    }

    /**
     * Sends the app's HTTP through a proxy that is not there, as when the server cannot be reached.
     */
    public static void CutNetwork()
    {
        SendNetworkTo(9);
    }

    /**
     * Sends the app's HTTP to a server that takes the connection and never answers.
     */
    public static void StallNetwork() throws IOException
    {
        sSilentServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        SendNetworkTo(sSilentServer.getLocalPort());
    }

    private static void SendNetworkTo(int iPort)
    {
        ProxySelector.setDefault(new ProxySelector()
        {
            @Override
            public List<Proxy> select(URI uri)
            {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", iPort)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e)
            {
            }
        });
    }

    /**
     * Starts an activity as Android would for intent, and destroys it in Stop.
     */
    public static <T extends Activity> T Launch(Class<T> activityClass, Intent intent)
    {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        sControllers.add(controller);
        return controller.get();
    }

    /**
     * Home for the organisation of the data file's user, as after a login.
     */
    public static HomeActivity OpenHome()
    {
        AppData.SharedInstance().mlOrgId = 1;
        AppData.SharedInstance().UpdateUserData();
        return Launch(HomeActivity.class, null);
    }

    /**
     * The device list of one tab, once its first page has answered.
     */
    public static DeviceDetailsFragment DeviceList(HomeActivity home, long lTypeId) throws InterruptedException
    {
        final DeviceDetailsFragment[] found = new DeviceDetailsFragment[1];
        WaitFor(() ->
        {
            Fragment homeFragment = home.getSupportFragmentManager().findFragmentById(R.id.idHomeContainer);
            for (Fragment fragment : homeFragment.getChildFragmentManager().getFragments())
            {
                DeviceDetailsFragment list = (DeviceDetailsFragment) fragment;
                if (list.mDeviceTypeID == lTypeId && list.getView().findViewById(R.id.idLoadingView).getVisibility() == View.GONE)
                    found[0] = list;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The list of a device tab, laid out on a phone-sized screen so that its rows exist.
     */
    public static RecyclerView LaidOutList(DeviceDetailsFragment list)
    {
        RecyclerView recycler = list.getView().findViewById(R.id.idContentRecyclerView);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        return recycler;
    }

    /**
     * Calls the backend's API: a GET without a body, else a POST of the JSON body.
     */
    public static String Api(String strPath, String strBody) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + BackendServer.API_PORT + "/api/" + strPath).openConnection(Proxy.NO_PROXY);
        if (strBody != null)
        {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream())
            {
                out.write(strBody.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream())
        {
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) > 0; )
                response.write(buffer, 0, read);
        }
        return response.toString("UTF-8");
    }

    /**
     * A user's tap: ButterKnife takes the next tap only once the main looper has run.
     */
    public static void Click(View view)
    {
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Does the action every 300 ms, running the main looper, until the condition holds, for at
     * most ten seconds: a message published before the subscription reaches the broker is lost.
     */
    public static void RepeatUntil(Callable<?> action, BooleanSupplier condition) throws Exception
    {
        long lEnd = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < lEnd)
        {
            action.call();
            Thread.sleep(300);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most twenty seconds: the app gives a
     * server ten to answer.
     */
    public static void WaitFor(BooleanSupplier condition) throws InterruptedException
    {
        long lEnd = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < lEnd)
        {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in 20 s");
    }
}
