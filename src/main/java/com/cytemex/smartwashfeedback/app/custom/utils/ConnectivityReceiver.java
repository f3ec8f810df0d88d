/*
 * On each broadcast it receives, it checks the active network through ConnectivityManager and
 * passes the result to the static listener, if one is set. isConnected can also be called
 * directly.
 */
package com.cytemex.smartwashfeedback.app.custom.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cytemex.smartwashfeedback.app.AppController;

/**
 * Tells the one listener that AppController.setConnectivityListener installs when the network
 * comes or goes.
 */
public class ConnectivityReceiver extends BroadcastReceiver
{
    /**
     * Static, so there is one listener for the whole process and setting a new one replaces the
     * old. While it is null, broadcasts are ignored.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (connectivityReceiverListener != null)
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected());
    }

    public static boolean isConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) AppController.SharedInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network the result is false, and a network that is still connecting
        // counts as connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public interface ConnectivityReceiverListener
    {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
