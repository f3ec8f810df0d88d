/*
 * Tests the path from tapping a device row in the home list to the configuration screen, with a
 * device session run on a background thread. Each test starts the host and opens home. mDevice
 * wraps DeviceStandIn.configure, and its result is read as what the device received. TapDevice
 * starts that task, taps the third row and launches ConfigurationActivity from the intent home
 * started. tearDown has to let the task end: a session still waiting is released by an empty
 * connection, and the host is stopped even when that fails.
 */
package com.cytemex.smartwashfeedback.app.activities.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytemex.smartwashfeedback.R;
import com.cytemex.smartwashfeedback.TestHost;
import com.cytemex.smartwashfeedback.app.activities.home.innerFragments.DeviceDetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import stubs.DeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A device is tapped in the list, connects to the app and sends its MAC; the configuration
 * screen then sends it the Wi-Fi and broker settings and records them on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationActivityTest
{
    /**
     * The MAC the device session uses; the tests expect it back in the id field, the toolbar title
     * and the DEVICE_NAME extra.
     */
    static final String MAC = "A0:20:A6:01:00:03";

    HomeActivity mHome;
    /**
     * Nothing starts it here, only TapDevice or a test. A FutureTask runs once, so each test gets
     * at most one session. Its result is read as the comma-joined settings the device received, or
     * an empty string when the connection closed with nothing sent.
     */
    FutureTask<String> mDevice = new FutureTask<>(() -> DeviceStandIn.configure(MAC, "127.0.0.1"));

    @Before
    public void setUp() throws Exception
    {
        TestHost.Start();
        mHome = TestHost.OpenHome();
    }

    @After
    public void tearDown() throws Exception
    {
        try
        {
            // a device still waiting for its settings gets an empty connection and ends
            if (!mDevice.isDone())
                new Socket("127.0.0.1", DeviceStandIn.CONFIGURATION_PORT).close();
            // The bound makes a session that never ends fail the test rather than hang the run; an
            // exception thrown inside configure also surfaces here.
            mDevice.get(10, TimeUnit.SECONDS);
        }
        finally
        {
            // This sits in finally so the host is stopped even when the session did not end in
            // time.
            TestHost.Stop();
        }
    }

    @Test
    public void tappedDeviceThatConnectsOpensConfigurationWithItsMac() throws Exception
    {
        // The MAC the device sent has to show both in the editable id field and in the toolbar
        // title.
        ConfigurationActivity configuration = TapDevice();
        assertEquals(MAC, ((EditText) configuration.findViewById(R.id.idDeviceID)).getText().toString());
        assertEquals(MAC, ((TextView) configuration.findViewById(R.id.idBackToolbarTitle)).getText().toString());
    }

    @Test
    public void tapsWaitOnceForTheDeviceOfTheLastTapAndCloseItsConnection() throws Exception
    {
        DeviceDetailsFragment list = TestHost.DeviceList(mHome, 1);
        RecyclerView recycler = TestHost.LaidOutList(list);
        // The refresh listener is read by reflection from the private field mListener, so a pull
        // can be triggered without a swipe gesture.
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) TestHost.Field(SwipeRefreshLayout.class, "mListener")
                .get(list.getView().findViewById(R.id.idContentSwipeRefreshView));
        // the first washer, then the third; then a pull empties the list until the reply
        Tap(recycler, 0);
        Tap(recycler, 2);
        pull.onRefresh();
        // Here the test itself plays the device: it connects to the app's device server and writes
        // the raw MAC bytes, with no delimiter.
        try (Socket device = new Socket("127.0.0.1", HomeActivity.DEVICE_SERVER_PORT))
        {
            device.getOutputStream().write(MAC.getBytes("UTF-8"));
            // Five seconds: read returns -1 once the app closes its end, and a
            // SocketTimeoutException fails the test if the app keeps the socket open.
            device.setSoTimeout(5000);
            assertEquals(-1, device.getInputStream().read());
        }
        TestHost.WaitFor(() -> shadowOf(mHome).peekNextStartedActivity() != null);
        // Two rows were tapped, yet only one start is expected, carrying the MAC;
        // getNextStartedActivity also removes it from the queue.
        assertEquals(MAC, shadowOf(mHome).getNextStartedActivity().getStringExtra("DEVICE_NAME"));

        // no wait is left for another device
        new Thread(mDevice).start();
        // mDevice now runs as a second device, and a second of real time gives it a chance to
        // connect before the check.
        Thread.sleep(1000);
        TestHost.WaitFor(() -> true);
        // The earlier start was already taken off the queue, so null means the second connection
        // started nothing.
        assertNull(shadowOf(mHome).peekNextStartedActivity());
    }

    @Test
    public void configureSendsSettingsToDeviceAndRecordsThem() throws Exception
    {
        ConfigurationActivity configuration = TapDevice();
        // A timestamp makes the area name unique, so the check below can tell this write from any
        // value stored earlier.
        String strArea = "Basement " + System.currentTimeMillis();
        Fill(configuration, strArea, "LaundryNet", "secret", "tcp://127.0.0.1:1883");
        TestHost.Click(configuration.findViewById(R.id.idConfigure));

        // Only SSID, password and broker reach the device, comma-joined in that order; the area
        // name is not part of it.
        assertEquals("LaundryNet,secret,tcp://127.0.0.1:1883", mDevice.get(10, TimeUnit.SECONDS));
        TestHost.WaitFor(configuration::isFinishing);
        String strDevices = TestHost.Api("GetDevices?OrgId=1&Offset=0&TypeID=1", null);
        // The record is cut out as text, from this MAC's key up to the first closing brace, so the
        // checked keys have to come after MacId within that span.
        String strDevice = strDevices.substring(strDevices.indexOf("\"MacId\":\"" + MAC + "\""));
        strDevice = strDevice.substring(0, strDevice.indexOf('}'));
        // The cut-out record is the failure message, so a failed check shows what the server
        // holds.
        assertTrue(strDevice, strDevice.contains("\"PrimarySSId\":\"LaundryNet\""));
        assertTrue(strDevice, strDevice.contains("\"AreaName\":\"" + strArea + "\""));
        assertTrue(strDevice, strDevice.contains("\"MqttBrokerAddress\":\"tcp://127.0.0.1:1883\""));
    }

    @Test
    public void configureRefusesWrongDeviceAndEmptyFields() throws Exception
    {
        ConfigurationActivity configuration = TapDevice();

        // Each submit blanks one field, with the others filled, and expects that field's error
        // view to become visible.
        Fill(configuration, "", "LaundryNet", "secret", "tcp://127.0.0.1:1883");
        TestHost.Click(configuration.findViewById(R.id.idConfigure));
        assertEquals(View.VISIBLE, configuration.findViewById(R.id.idAreaNameError).getVisibility());

        Fill(configuration, "Basement", "LaundryNet", "", "tcp://127.0.0.1:1883");
        TestHost.Click(configuration.findViewById(R.id.idConfigure));
        assertEquals(View.VISIBLE, configuration.findViewById(R.id.idConfigurePasswordError).getVisibility());

        Fill(configuration, "Basement", "LaundryNet", "secret", "");
        TestHost.Click(configuration.findViewById(R.id.idConfigure));
        assertEquals(View.VISIBLE, configuration.findViewById(R.id.idMqttBrokerAddressError).getVisibility());

        // a device other than the one tapped
        ((EditText) configuration.findViewById(R.id.idDeviceID)).setText("A0:20:A6:01:00:04");
        Fill(configuration, "Basement", "LaundryNet", "secret", "tcp://127.0.0.1:1883");
        TestHost.Click(configuration.findViewById(R.id.idConfigure));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is compared exactly, including its trailing space.
        assertEquals("Please Choose Correct Device ", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        TestHost.WaitFor(() -> true);
        // Half a second of real time gives a send that should not have happened a chance to reach
        // the device; the session must still be waiting and the screen still open.
        Thread.sleep(500);
        assertFalse(mDevice.isDone());
        assertFalse(configuration.isFinishing());

        // the device gone: the user is told, and the screen stays
        new Socket("127.0.0.1", DeviceStandIn.CONFIGURATION_PORT).close();
        // The empty connection ends the session with an empty result, so the next configure has no
        // device to reach.
        assertEquals("", mDevice.get(10, TimeUnit.SECONDS));
        ((EditText) configuration.findViewById(R.id.idDeviceID)).setText(MAC);
        // With the right MAC back in place the checks pass, the send fails, and the screen shows a
        // toast instead of finishing.
        TestHost.Click(configuration.findViewById(R.id.idConfigure));
        TestHost.WaitFor(() -> "Not Connected.Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(configuration.isFinishing());
    }

    /**
     * Taps the third washer while its device connects, and opens the screen that the tap starts.
     */
    private ConfigurationActivity TapDevice() throws Exception
    {
        DeviceDetailsFragment list = TestHost.DeviceList(mHome, 1);
        RecyclerView recycler = TestHost.LaidOutList(list);
        // The session starts before the tap, so it can connect while the list waits for a device.
        new Thread(mDevice).start();

        View loading = list.getView().findViewById(R.id.idLoadingView);
        Tap(recycler, 2);
        TestHost.WaitFor(() -> shadowOf(mHome).peekNextStartedActivity() != null);
        // Waiting for both the started intent and the hidden loading view means the list has
        // finished its wait before the screen is launched.
        TestHost.WaitFor(() -> loading.getVisibility() == View.GONE);
        Intent intent = shadowOf(mHome).getNextStartedActivity();
        assertEquals(ConfigurationActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent home started, so it sees the extras home put
        // there.
        return TestHost.Launch(ConfigurationActivity.class, intent);
    }

    /**
     * Clicks the configuration action inside the row, not the row itself. The row must already be
     * laid out, or findViewHolderForAdapterPosition returns null.
     */
    private static void Tap(RecyclerView recycler, int iPosition)
    {
        recycler.findViewHolderForAdapterPosition(iPosition).itemView
                .findViewById(R.id.IdConfigurationActionFrameLayout).performClick();
    }

    /**
     * Sets the four input fields and leaves the device id field as it is.
     */
    private static void Fill(ConfigurationActivity configuration, String strArea, String strSsid, String strPassword, String strBroker)
    {
        ((EditText) configuration.findViewById(R.id.idAreaName)).setText(strArea);
        ((EditText) configuration.findViewById(R.id.idPrimarySSID)).setText(strSsid);
        ((EditText) configuration.findViewById(R.id.idConfigurePassword)).setText(strPassword);
        ((EditText) configuration.findViewById(R.id.idMqttBrokerAddress)).setText(strBroker);
    }
}
