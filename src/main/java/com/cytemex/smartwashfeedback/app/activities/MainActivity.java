/*
 * Splash screen that decides where the user goes at launch. When online, it waits one second and
 * then checks for stored user data. With no stored data it opens Login; otherwise it shows a
 * spinner and reloads the organisation by id. A valid organisation is stored through AppData, and
 * the user is routed to Home, or to Instructions with Home forced after a minute. Offline it only
 * shows a toast, and while resumed it registers as the connectivity listener so a later
 * reconnection restarts it. Every navigation goes through InitializeIntentAndStartActivity, which
 * clears the task before the next screen starts.
 */
package com.cytemex.smartwashfeedback.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.cytemex.smartwashfeedback.R;
import com.cytemex.smartwashfeedback.app.AppController;
import com.cytemex.smartwashfeedback.app.AppData;
import com.cytemex.smartwashfeedback.app.activities.home.HomeActivity;
import com.cytemex.smartwashfeedback.app.activities.login.InstructionsActivity;
import com.cytemex.smartwashfeedback.app.activities.login.LoginActivity;
import com.cytemex.smartwashfeedback.app.custom.utils.ConnectivityReceiver;
import com.cytemex.smartwashfeedback.dataModels.Organisation;
import com.cytemex.smartwashfeedback.network.webServices.requests.OrganizationByOrgIDRequest;
import com.cytemex.smartwashfeedback.network.webServices.responseHandlers.LoginResponseHandler;
import com.wang.avi.AVLoadingIndicatorView;

public class MainActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener
{
    /**
     * Connectivity as last seen: set in onCreate and updated by onNetworkConnectionChanged, so
     * that callback can tell an offline-to-online change from a repeat report.
     */
    private boolean bisConnected;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        bisConnected = ConnectivityReceiver.isConnected();

        if(bisConnected)
        {
            // Posting on the main looper runs the routing on the UI thread, so findViewById and
            // startActivity are valid there, and the splash layout stays up for at least one
            // second.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    // Only a true result reaches the network request, which reads mlOrgId right
                    // after this call.
                    if(AppData.SharedInstance().RetrieveUserDataIfExists())
                    {
                        ((AVLoadingIndicatorView)findViewById(R.id.idAVLoadingIndicatorView)).smoothToShow();
                        new OrganizationByOrgIDRequest(AppData.SharedInstance().mlOrgId, new LoginResponseHandler()
                        {
                            @Override
                            public void LoginSuccess(Organisation response)
                            {
                                // A null response and an organisation with id 0 are both treated
                                // as not logged in and sent to Login.
                                if(response!=null)
                                {
                                    if(response.lOrgId != 0)
                                    {
                                        // The organisation is stored before routing, so the
                                        // activity started next already finds it in AppData.
                                        AppData.SharedInstance().LoginSuccess(response);

                                        // The null check comes first so equals is never called on
                                        // null; the match is exact and case-sensitive, and only
                                        // the value "isFirst" goes straight to Home.
                                        if (AppData.SharedInstance().mstrIsFirstLogin != null && AppData.SharedInstance().mstrIsFirstLogin.equals("isFirst"))
                                            InitializeIntentAndStartActivity(new Intent(MainActivity.this, HomeActivity.class), true);
                                        else
                                        {
                                            InitializeIntentAndStartActivity(new Intent(MainActivity.this, InstructionsActivity.class), true);

                                            // This handler is created without a looper argument,
                                            // so it binds to the looper of the thread that runs
                                            // LoginSuccess. The fallback is posted after
                                            // Instructions has been started.
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    // unless the user has gone on to Home already
                                                    if (!AppController.SharedInstance().bHasHome)
                                                        InitializeIntentAndStartActivity(new Intent(MainActivity.this, HomeActivity.class), true);
                                                }
                                            }, 60 * 1000); // 60 sec.
                                        }
                                    }
                                    else
                                        InitializeIntentAndStartActivity(new Intent(MainActivity.this, LoginActivity.class), true);
                                }
                                else
                                    InitializeIntentAndStartActivity(new Intent(MainActivity.this, LoginActivity.class), true);
                            }

                            @Override
                            public void LoginFailed(String strMessage)
                            {
                                // The failure message is ignored; any failed request lands on
                                // Login, the same as having no stored user.
                                InitializeIntentAndStartActivity(new Intent(MainActivity.this, LoginActivity.class), true);
                            }
                        }).Request();
                    }
                    else
                        InitializeIntentAndStartActivity(new Intent(MainActivity.this, LoginActivity.class), true);
                }
            }, 1 * 1000); // 1 sec.
        }
        else if (!bisConnected)
            Toast.makeText(this, AppController.SharedInstance().showInternet(bisConnected), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The listener is registered only between onResume and onPause, so connectivity changes
        // reach this activity only while it is in the foreground.
        AppController.SharedInstance().setConnectivityListener(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Clearing the listener on pause stops a paused splash from recreating itself behind
        // another screen.
        AppController.SharedInstance().setConnectivityListener(null);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected)
    {
        // Started offline, the splash asked for nothing; once online it starts over.
        if (isConnected && !bisConnected)
            recreate();
        // The field is updated after the test so the comparison above uses the previous state; a
        // repeated "connected" report does not recreate the activity twice.
        bisConnected = isConnected;
    }

    /**
     * Returns an explicit intent for this activity with no extras, so opening it repeats the
     * normal launch routing from the start.
     */
    public static Intent makeNotificationIntent(Context context, String msg)
    {
        return new Intent(context, MainActivity.class);
    }

    /**
     * With bClearTop false the intent starts as given. With true, CLEAR_TOP and NEW_TASK are
     * added, then CLEAR_TASK; CLEAR_TASK only takes effect together with NEW_TASK, and the two
     * addFlags calls OR into the same flag set.
     */
    void InitializeIntentAndStartActivity(Intent intent, boolean bClearTop)
    {
        if (bClearTop)
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        startActivity(intent);
    }

}
