/*
 * Hosts the home screen: a navigation drawer whose four items are added in code, and one container
 * that shows either the device list (HomeFragment) or the web dashboard. onCreate opens a reusable
 * server socket on DEVICE_SERVER_PORT and passes it to each new HomeFragment through its srv
 * field, so the device list can accept device connections. onDestroy closes that socket. Logout
 * calls AppData's Logout and starts LoginActivity in a fresh task, so Back cannot return to Home.
 */
package com.cytemex.smartwashfeedback.app.activities.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.cytemex.smartwashfeedback.R;
import com.cytemex.smartwashfeedback.app.AppData;
import com.cytemex.smartwashfeedback.app.activities.home.innerFragments.DashBordFragment;
import com.cytemex.smartwashfeedback.app.activities.home.innerFragments.HomeFragment;
import com.cytemex.smartwashfeedback.app.activities.login.LoginActivity;
import com.cytemex.smartwashfeedback.app.custom.utils.Constants;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

/**
 * Home screen: the device-type tabs, the dashboard and logout from the navigation drawer. Owns
 * the server socket on which a device connects while it is being configured.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * The port a device connects to, to send its MAC address to the app.
     */
    public static final int DEVICE_SERVER_PORT = 50001;

    DrawerLayout mDrawer;
    /**
     * Created before binding, so after a failed bind it is an unbound socket; it stays null only
     * if creating it fails. The activity owns it and closes it in onDestroy.
     */
    ServerSocket srv;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Home has been reached, so later logins skip the instructions.
        AppData.SharedInstance().IsFirstLogin("isFirst");

        try
        {
            srv = new ServerSocket();
            // Reuse can only be set before bind, hence the no-argument constructor and a separate
            // bind. It lets a new Home bind the port again right after the previous one closed it.
            srv.setReuseAddress(true);
            srv.bind(new InetSocketAddress(DEVICE_SERVER_PORT));
        }
        catch (IOException e)
        {
            // A failure is only logged, and the screen still opens with the socket as it is.
            Log.e("HomeActivity", "Device server socket not opened", e);
        }

        mDrawer = findViewById(R.id.idHomeDrawer);
        NavigationView navigationView = findViewById(R.id.idHomeNavigation);
        Menu menu = navigationView.getMenu();
        // The ids come from Constants and are the ones the switch in onNavigationItemSelected
        // matches.
        menu.add(Menu.NONE, Constants.APP_NAVIGATION_ITEM_DASHBOARD, Menu.NONE, R.string.nav_dashboard);
        menu.add(Menu.NONE, Constants.APP_NAVIGATION_ITEM_CONFIGURATION, Menu.NONE, R.string.nav_configuration);
        menu.add(Menu.NONE, Constants.APP_NAVIGATION_ITEM_REPORTS, Menu.NONE, R.string.nav_reports);
        menu.add(Menu.NONE, Constants.APP_NAVIGATION_ITEM_LOGOUT, Menu.NONE, R.string.nav_logout);
        navigationView.setNavigationItemSelectedListener(this);

        // Also after a restart of the activity: the fragments that Android restores have lost the
        // server socket and their device types, so a new device list replaces them.
        ShowDevices();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item)
    {
        // Reports has no case here, so selecting it only closes the drawer.
        switch (item.getItemId())
        {
            case Constants.APP_NAVIGATION_ITEM_DASHBOARD:
                ShowFragment(new DashBordFragment());
                break;
            case Constants.APP_NAVIGATION_ITEM_CONFIGURATION:
                // Builds a new HomeFragment, so the device lists load again from the start.
                ShowDevices();
                break;
            case Constants.APP_NAVIGATION_ITEM_LOGOUT:
                AppData.SharedInstance().Logout();
                // Passing true makes the login screen the only activity in the task.
                InitializeIntentAndStartActivity(new Intent(HomeActivity.this, LoginActivity.class), true);
                break;
        }
        mDrawer.closeDrawers();
        // Returning true shows the item as selected.
        return true;
    }

    void ShowDevices()
    {
        HomeFragment fragment = new HomeFragment();
        // Must be set before the transaction, because the socket is handed over as a plain field
        // and not through arguments.
        fragment.srv = srv;
        ShowFragment(fragment);
    }

    void ShowFragment(Fragment fragment)
    {
        // Replace removes whatever fragment the container held, so only one screen is shown at a
        // time.
        getSupportFragmentManager().beginTransaction().replace(R.id.idHomeContainer, fragment).commit();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Closing releases the port so that the next HomeActivity can bind it.
            if (srv != null)
                srv.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    void InitializeIntentAndStartActivity(Intent intent, boolean bClearTop)
    {
        if (bClearTop)
        {
            // CLEAR_TASK works only together with NEW_TASK: the existing task is cleared before
            // the new activity starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        startActivity(intent);
    }
}
