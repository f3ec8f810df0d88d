/*
 * Tests HomeActivity against the host that TestHost starts. It covers the device-type tabs, the
 * paged list per type and pull to refresh, both offline and with the server out of reach. It also
 * covers status changes arriving over MQTT, the dashboard page and logout. Each test gets a fresh
 * home screen from setUp, and tearDown stops the host. Navigate taps a drawer item, and
 * ServerStatus reads one device's status from the raw GetDevices reply.
 */
package com.cytemex.smartwashfeedback.app.activities.home;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cytemex.smartwashfeedback.R;
import com.cytemex.smartwashfeedback.TestHost;
import com.cytemex.smartwashfeedback.app.AppController;
import com.cytemex.smartwashfeedback.app.AppData;
import com.cytemex.smartwashfeedback.app.activities.home.adapters.ConfigurationAdapter;
import com.cytemex.smartwashfeedback.app.activities.home.innerFragments.DeviceDetailsFragment;
import com.cytemex.smartwashfeedback.app.activities.login.LoginActivity;
import com.cytemex.smartwashfeedback.app.custom.utils.Constants;
import com.cytemex.smartwashfeedback.network.apiUrls.ApiUrls;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest
{
    HomeActivity mHome;

    @Before
    public void setUp() throws Exception
    {
        TestHost.Start();
        mHome = TestHost.OpenHome();
    }

    @After
    public void tearDown() throws Exception
    {
        TestHost.Stop();
    }

    @Test
    public void homeShowsDeviceTypesAsTabs() throws Exception
    {
        TabLayout tabs = mHome.findViewById(R.id.idDeviceTabsDetails);
        // The tabs come from a request that finishes later, so the count is awaited before the
        // titles are read.
        TestHost.WaitFor(() -> tabs.getTabCount() == 3);
        assertEquals("Washers", tabs.getTabAt(0).getText().toString());
        assertEquals("Dryers", tabs.getTabAt(1).getText().toString());
        assertEquals("Ironers", tabs.getTabAt(2).getText().toString());
        // Opening home leaves this first-login marker in the shared data.
        assertEquals("isFirst", AppData.SharedInstance().mstrIsFirstLogin);

        // A one-element array lets the listener lambda count, since a captured local has to be
        // effectively final.
        int[] iReplies = {0};
        // Registered only after the first load, so it counts only later GetDeviceTypes requests.
        AppController.SharedInstance().GetRequestQueue().addRequestFinishedListener(request ->
        {
            if (request.getUrl().contains("GetDeviceTypes"))
                iReplies[0]++;
        });
        // the view made again, as when the fragment comes back: the same three tabs
        FragmentManager manager = mHome.getSupportFragmentManager();
        Fragment home = manager.findFragmentById(R.id.idHomeContainer);
        // commitNow runs each transaction at once: detach destroys the fragment's view, and attach
        // builds it again.
        manager.beginTransaction().detach(home).commitNow();
        manager.beginTransaction().attach(home).commitNow();
        // The rebuilt view makes exactly one new request and ends with the same three tabs.
        TestHost.WaitFor(() -> iReplies[0] == 1);
        assertEquals(3, ((TabLayout) mHome.findViewById(R.id.idDeviceTabsDetails)).getTabCount());

        // the device types opened and left before their reply
        NavigationView navigation = mHome.findViewById(R.id.idHomeNavigation);
        navigation.getMenu().performIdentifierAction(Constants.APP_NAVIGATION_ITEM_CONFIGURATION, 0);
        manager.executePendingTransactions();
        navigation.getMenu().performIdentifierAction(Constants.APP_NAVIGATION_ITEM_DASHBOARD, 0);
        manager.executePendingTransactions();
        // The configuration item starts another GetDeviceTypes, and the dashboard item leaves
        // before the reply; the wait expects that request to finish anyway.
        TestHost.WaitFor(() -> iReplies[0] == 2);
    }

    @Test
    public void deviceListPagesTwentyAtATime() throws Exception
    {
        DeviceDetailsFragment list = TestHost.DeviceList(mHome, 1);
        ConfigurationAdapter adapter = list.mAdapter;
        // 20 devices and the load-more footer
        assertEquals(20, adapter.GetConfiguration().size());
        // Twenty rows plus one extra item for the footer.
        assertEquals(21, adapter.getItemCount());
        assertEquals("A0:20:A6:01:00:01", adapter.GetConfiguration().get(0).strMacId);

        RecyclerView recycler = TestHost.LaidOutList(list);
        TextView row = recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.IdConfigurationDeviceId);
        // The row text is the MAC and the device name, joined by two spaces, a hyphen and two
        // spaces.
        assertEquals("A0:20:A6:01:00:01  -  Washer 1", row.getText().toString());

        // scrolling to the end asks for the rest: 3 more, and no footer after a short page
        recycler.scrollBy(0, 100000);
        // Scrolling far past the end reaches the footer, which asks for the next page; three more
        // rows arrive.
        TestHost.WaitFor(() -> adapter.GetConfiguration().size() == 23);
        // Index 20 is the first row of the second page.
        assertEquals("A0:20:A6:01:00:15", adapter.GetConfiguration().get(20).strMacId);
        assertEquals(23, adapter.getItemCount());
        // After a page shorter than twenty, the test expects -1 from LoadMore.
        assertEquals(-1, adapter.LoadMore());
    }

    @Test
    public void deviceTypeWithoutDevicesShowsEmptyView() throws Exception
    {
        // Type 3 has no devices on the host: the empty view shows and the error view stays hidden,
        // so an empty list is not treated as an error.
        DeviceDetailsFragment list = TestHost.DeviceList(mHome, 3);
        assertEquals(0, list.mAdapter.getItemCount());
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.idEmptyView).getVisibility());
        assertEquals(View.GONE, list.getView().findViewById(R.id.idErrorView).getVisibility());
    }

    @Test
    public void pullToRefreshReloadsAndShowsErrors() throws Exception
    {
        DeviceDetailsFragment list = TestHost.DeviceList(mHome, 2);
        SwipeRefreshLayout swipe = list.getView().findViewById(R.id.idContentSwipeRefreshView);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) TestHost.Field(SwipeRefreshLayout.class, "mListener").get(swipe);
        // Flipping the first device's current status makes the pull show a change, whatever state
        // was stored before.
        boolean bStatus = !list.mAdapter.GetConfiguration().get(0).bStatus;

        // a change on the server shows after a pull
        TestHost.Api("UpdateDeviceStatus", "{\"MacId\":\"A0:20:A6:02:00:01\",\"Status\":" + bStatus + "}");
        // setRefreshing(true) mimics the spinner a real swipe shows, so the spinner turning off
        // marks the end of the reload.
        swipe.setRefreshing(true);
        pull.onRefresh();
        TestHost.WaitFor(() -> !swipe.isRefreshing());
        assertEquals(bStatus, list.mAdapter.GetConfiguration().get(0).bStatus);

        // offline: a toast, and the list stays
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline step.
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        swipe.setRefreshing(true);
        pull.onRefresh();
        // With no active network the refresh ends before returning, so the spinner is already off
        // here without any wait.
        assertFalse(swipe.isRefreshing());
        assertEquals(mHome.getString(R.string.refreshMessage), ShadowToast.getTextOfLatestToast());
        // Both devices of type 2 stay listed.
        assertEquals(2, list.mAdapter.GetConfiguration().size());

        // the server out of reach: the error view
        shadowOf(manager).setActiveNetworkInfo(network);
        // The device is still online but the server is out of reach, which leads to the error view
        // rather than the offline toast.
        TestHost.CutNetwork();
        swipe.setRefreshing(true);
        pull.onRefresh();
        TestHost.WaitFor(() -> !swipe.isRefreshing());
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.idErrorView).getVisibility());
        assertEquals(View.GONE, list.getView().findViewById(R.id.idLoadingView).getVisibility());
        // A failed reload empties the list, unlike the offline case.
        assertEquals(0, list.mAdapter.getItemCount());
    }

    @Test
    public void deviceStatusFromBrokerUpdatesListAndBackend() throws Exception
    {
        ConfigurationAdapter adapter = TestHost.DeviceList(mHome, 1).mAdapter;
        boolean bFirst = adapter.GetConfiguration().get(0).bStatus;
        // bFirst records device 0 to prove it stays untouched; bStatus is the opposite of device
        // 1's status, so its change is visible.
        boolean bStatus = !adapter.GetConfiguration().get(1).bStatus;
        // A separate Paho client publishes as device 2 to the broker on port 1883;
        // MemoryPersistence keeps its state in memory only.
        MqttClient device = new MqttClient("tcp://127.0.0.1:1883", "device-A0:20:A6:01:00:02", new MemoryPersistence());
        device.connect();
        try
        {
            // the app subscribed as the list opened
            TestHost.RepeatUntil(() ->
            {
                // Published again on each round until the adapter shows the change, since the
                // app's subscription may not be in place for the first message.
                device.publish(Constants.PUBLISH_TOPIC, new MqttMessage(("{\"MacId\":\"A0:20:A6:01:00:02\",\"Status\":" + bStatus + "}").getBytes("UTF-8")));
                return null;
            }, () -> adapter.GetConfiguration().get(1).bStatus == bStatus);
        }
        finally
        {
            // Both calls sit in finally, so the broker connection is released even if the wait
            // fails.
            device.disconnect();
            device.close();
        }
        assertEquals(bStatus, adapter.GetConfiguration().get(1).bStatus);
        assertEquals(bFirst, adapter.GetConfiguration().get(0).bStatus);
        // The app also writes the new status back to the server, and that write is awaited.
        TestHost.WaitFor(() -> ServerStatus("A0:20:A6:01:00:02") == bStatus);
        assertEquals(bFirst, ServerStatus("A0:20:A6:01:00:01"));
    }

    @Test
    public void dashboardLoadsItsPage() throws Exception
    {
        Navigate(Constants.APP_NAVIGATION_ITEM_DASHBOARD);
        WebView web = mHome.findViewById(R.id.id_WebView_DashBord);
        assertEquals("http://127.0.0.1:8094/", shadowOf(web).getLastLoadedUrl());
        // Together these two checks require strBaseWebURL to be the host's local web address.
        assertEquals(ApiUrls.strBaseWebURL, shadowOf(web).getLastLoadedUrl());
        // A block view covers the screen while the page loads.
        assertEquals(View.VISIBLE, mHome.findViewById(R.id.idFrameBlockView).getVisibility());

        // Robolectric does not load pages, so the finish callback is called by hand to check that
        // the block view goes away.
        shadowOf(web).getWebViewClient().onPageFinished(web, ApiUrls.strBaseWebURL);
        assertEquals(View.GONE, mHome.findViewById(R.id.idFrameBlockView).getVisibility());
    }

    @Test
    public void logoutClearsUserAndOpensLogin() throws Exception
    {
        Navigate(Constants.APP_NAVIGATION_ITEM_LOGOUT);
        Intent next = shadowOf(mHome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Clearing the private singleton makes SharedInstance build a new AppData, so the checks
        // read what storage holds, not what was in memory.
        TestHost.Field(AppData.class, "mInstance").set(null, null);
        assertFalse(AppData.SharedInstance().RetrieveUserDataIfExists());
        assertEquals(0, AppData.SharedInstance().mlOrgId);
    }

    /**
     * Taps a drawer item by its id, then waits on an already-true condition before the caller
     * checks.
     */
    private void Navigate(int iItem) throws Exception
    {
        NavigationView navigation = mHome.findViewById(R.id.idHomeNavigation);
        navigation.getMenu().performIdentifierAction(iItem, 0);
        TestHost.WaitFor(() -> true);
    }

    /**
     * Finds the first "Status": key after this MAC's key in the raw reply and returns true only if
     * it reads exactly true. If the MAC is missing, indexOf gives -1 and the search starts at the
     * beginning. Any exception is rethrown as an AssertionError, an unchecked error, so the method
     * can be called from a lambda.
     */
    private static boolean ServerStatus(String strMac)
    {
        try
        {
            String strDevices = TestHost.Api("GetDevices?OrgId=1&Offset=0&TypeID=1", null);
            int iDevice = strDevices.indexOf("\"MacId\":\"" + strMac + "\"");
            int iStatus = strDevices.indexOf("\"Status\":", iDevice);
            return strDevices.startsWith("\"Status\":true", iStatus);
        }
        catch (Exception e)
        {
            throw new AssertionError(e);
        }
    }
}
