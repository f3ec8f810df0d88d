/*
 * Robolectric tests of the splash screen (MainActivity): which screen it starts given the stored
 * user and organisation, and how it behaves offline. setUp starts TestHost for the backend, fresh
 * singletons and a connected MQTT client. tearDown stops it, which also destroys the activities
 * TestHost launched. The splash starts its next screen after its second, so each test advances the
 * main looper's clock and then waits for a started activity.
 */
package com.cytemex.smartwashfeedback.app.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.cytemex.smartwashfeedback.R;
import com.cytemex.smartwashfeedback.TestHost;
import com.cytemex.smartwashfeedback.app.AppController;
import com.cytemex.smartwashfeedback.app.AppData;
import com.cytemex.smartwashfeedback.app.activities.home.HomeActivity;
import com.cytemex.smartwashfeedback.app.activities.login.InstructionsActivity;
import com.cytemex.smartwashfeedback.app.activities.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    @Before
    public void setUp() throws Exception
    {
        // Must run before any singleton is used, because it resets AppData and the local message
        // manager.
        TestHost.Start();
    }

    @After
    public void tearDown() throws Exception
    {
        // Destroys launched Homes, so the next test can bind the device port again.
        TestHost.Stop();
    }

    @Test
    public void splashWithoutStoredUserOpensLogin() throws Exception
    {
        // TestHost reads the MQTT client from AppController, so the manifest's application class
        // must be in use.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        // TestHost has reset AppData, so no user is stored.
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertNotNull(activity.findViewById(R.id.idAVLoadingIndicatorView));

        // the splash's second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Polls while running the looper, because the next screen may start only after a network
        // answer.
        TestHost.WaitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, and peek does not.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashReloadsStoredOrganisation() throws Exception
    {
        AppData.SharedInstance().mlOrgId = 1;
        // Storing the organisation id makes the splash reload that organisation from the backend.
        AppData.SharedInstance().UpdateUserData();
        // a first login opens the instructions, a later one Home
        assertEquals(InstructionsActivity.class.getName(), SplashOpens());
        // Home reached from the instructions is not opened again when their minute ends
        Intent home = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // Home's onCreate calls IsFirstLogin("isFirst"), marking the instructions as seen.
        TestHost.Launch(HomeActivity.class, home);
        // Advancing the clock 61 s runs any timer of up to a minute, after which the application
        // must report no started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Sets the flag again directly, so the later-login path does not rely on the Home launch
        // above.
        AppData.SharedInstance().IsFirstLogin("isFirst");
        assertEquals(HomeActivity.class.getName(), SplashOpens());
        // The name comes from the backend's data, loaded while the splash ran.
        assertEquals("Smart Wash Laundry", AppData.SharedInstance().mstrOrgName);
    }

    @Test
    public void splashWithUnknownStoredOrganisationOpensLogin() throws Exception
    {
        AppData.SharedInstance().mlOrgId = 99;
        AppData.SharedInstance().UpdateUserData();
        // An id the backend does not know makes the splash fall back to the login screen.
        assertEquals(LoginActivity.class.getName(), SplashOpens());
    }

    @Test
    public void splashOfflineWarnsAndGoesOnOnceOnline() throws Exception
    {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network makes ConnectivityReceiver.isConnected return false.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Two seconds covers the splash's second, so a missing start here is not due to checking
        // too early.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Sorry! Not connected to internet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(manager).setActiveNetworkInfo(network);
        // Restores the saved network and sends the broadcast the receiver listens for, so its
        // listener reports a connection and the splash goes on.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestHost.WaitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // No user is stored, so going on leads to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Runs a fresh splash and returns the class name of the screen it starts, consuming that
     * intent.
     */
    private String SplashOpens() throws Exception
    {
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestHost.WaitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
