/*
 * Keeps app-wide state for the application process and hands it out through a static instance that
 * onCreate sets. The lifecycle callbacks registered in onCreate keep a map of live activities and
 * the key of the one in front, and they read the screen metrics from the first activity that
 * resumes. One MQTT client is built in onCreate and every subscribe, unsubscribe, publish and
 * disconnect call reuses it on a single topic. Typefaces and the Volley request queue are made on
 * first use and then reused. Network requests all get the same tag, so CancelPendingRequests with
 * that tag drops them together.
 */
package com.cytemex.smartwashfeedback.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.cytemex.smartwashfeedback.app.activities.home.HomeActivity;
import com.cytemex.smartwashfeedback.app.appServices.PahoMqttClient;
import com.cytemex.smartwashfeedback.app.custom.utils.ConnectivityReceiver;
import com.cytemex.smartwashfeedback.app.custom.utils.Constants;
import com.cytemex.smartwashfeedback.network.apiUrls.ApiUrls;

import io.fabric.sdk.android.Fabric;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttException;

public final class AppController extends MultiDexApplication
{
    /**
     * Set only in onCreate, so SharedInstance returns null until the Application has been created.
     */
    static AppController smInstance = null;
    /**
     * -1 marks the screen metrics as not yet read; onActivityResumed fills all three once and the
     * getters return -1 until then.
     */
    float                             mfScreenDensity    = -1.0f;
    float                             mfScreenWidth      = -1.0f;
    float                             mfScreenHeight     = -1.0f;
    /**
     * Holds the hashCode of the activity in front, used as a key into mMapActivities, or -1 when
     * none is resumed.
     */
    int                               miCurrentActivityKey = -1;
    /**
     * Weak references let a finished activity be collected even if onActivityDestroyed never
     * removes its entry.
     */
    LinkedHashMap<Integer, WeakReference<Activity>>         mMapActivities     = new LinkedHashMap<Integer, WeakReference<Activity>>( );
    private LinkedHashMap<String, Typeface>   mMapFontFileToTypeface;
    private RequestQueue              mRequestQueue;

    private MqttAndroidClient client;
    private PahoMqttClient pahoMqttClient;

    /**
     * Latches true once any HomeActivity has resumed and is never reset here.
     */
    public boolean  bHasHome = false;

    public static synchronized AppController SharedInstance ( )
    {
        return smInstance;
    }

    @Override
    public void onCreate ( )
    {
        super.onCreate( );
        Fabric.with(this, new Crashlytics()); // To enable crashlytic in the app
        // Assigned before anything else can call SharedInstance; AppData reads its preferences
        // through this instance.
        smInstance = this;

        GetHashKey();
        // Connectivity changes reach the listener that setConnectivityListener installs.
        registerReceiver( new ConnectivityReceiver( ), new IntentFilter( ConnectivityManager.CONNECTIVITY_ACTION ) );

        mMapFontFileToTypeface = new LinkedHashMap<String, Typeface>( );
        pahoMqttClient = new PahoMqttClient();
        // The only client instance; the MQTT methods below all pass it back to pahoMqttClient.
        client = pahoMqttClient.getMqttClient(getApplicationContext(), ApiUrls.WithHost("tcp://203.0.113.10:1883"), Constants.CLIENT_ID);

        registerActivityLifecycleCallbacks( new Application.ActivityLifecycleCallbacks( )
        {
            @Override
            public void onActivityStarted ( Activity oActivity )
            {
            }

            @Override
            public void onActivityStopped ( Activity oActivity )
            {
            }

            @Override
            public void onActivitySaveInstanceState ( Activity oActivity, Bundle outState )
            {
            }

            @Override
            public void onActivityResumed (Activity oActivity )
            {
                // The resumed activity becomes current, replacing any key set in
                // onActivityCreated.
                miCurrentActivityKey =  oActivity.hashCode( );
                if ( ! bHasHome )
                    bHasHome = oActivity instanceof HomeActivity;

                // Runs only for the first resumed activity, so later rotations or display changes
                // do not update the stored width and height.
                if ( -1.0f == mfScreenDensity )
                {
                    DisplayMetrics oDisplayMetrics = new DisplayMetrics( );
                    oActivity.getWindowManager( ).getDefaultDisplay( ).getMetrics( oDisplayMetrics );
                    mfScreenDensity = oDisplayMetrics.density;
                    mfScreenWidth   = oDisplayMetrics.widthPixels;
                    mfScreenHeight  = oDisplayMetrics.heightPixels;
                }
            }

            @Override
            public void onActivityPaused ( Activity oActivity )
            {
                // Between a pause and the next resume, GetCurrActivity returns null.
                miCurrentActivityKey = -1;
            }

            @Override
            public void onActivityDestroyed ( Activity oActivity )
            {
                // Clears the current key only if it belongs to the activity being destroyed, so
                // another activity in front stays current.
                if ( miCurrentActivityKey == oActivity.hashCode( ) )
                    miCurrentActivityKey = -1;

                mMapActivities.remove( oActivity.hashCode( ) );
            }

            @Override
            public void onActivityCreated (Activity oActivity, Bundle oBundle )
            {
                mMapActivities.put( oActivity.hashCode( ), new WeakReference<Activity>( oActivity ) );
                // A new activity becomes current only if none is resumed, e.g. the very first
                // activity before its onResume.
                if ( -1 == miCurrentActivityKey )
                    miCurrentActivityKey = oActivity.hashCode( );
            }
        } );
    }

    // Logs the SHA hash of each signing certificate of the package
    private void GetHashKey()
    {
        try
        {
            PackageInfo info = getPackageManager().getPackageInfo("com.profilerlife.profiler", PackageManager.GET_SIGNATURES);
            for (android.content.pm.Signature signature : info.signatures)
            {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Not-found package and missing algorithm errors are both swallowed, so startup
                // continues with nothing logged.
                Log.e("KeyHash:" , Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        }
        catch (PackageManager.NameNotFoundException e) {}
        catch (NoSuchAlgorithmException e)  {}

    }

    /**
     * Subscribes with QoS 1 (at-least-once delivery); MQTT errors are printed and not rethrown.
     */
    public void SubscribeTopic()
    {
        if (pahoMqttClient != null) {
            try {
                pahoMqttClient.subscribe(client, Constants.PUBLISH_TOPIC, 1);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Disconnects the shared client; later publish or subscribe calls reuse that same client
     * object.
     */
    public void MQTTServiceStop()
    {
        if (pahoMqttClient != null) {
            try {
                pahoMqttClient.disconnect(client);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    public void UnSubscribeTopic()
    {
        if (pahoMqttClient != null) {
            try {
                pahoMqttClient.unSubscribe(client, Constants.PUBLISH_TOPIC);
            }  catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Publishes with QoS 1 on the same topic SubscribeTopic listens on, so this client can receive
     * its own messages.
     */
    public void PublishPingMessage(String strMessage)
    {
       if (pahoMqttClient != null) {
            try {
                pahoMqttClient.publishMessage(client, strMessage, 1, Constants.PUBLISH_TOPIC);
            } catch (MqttException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public float GetScreenDensity ( ) { return ( mfScreenDensity ); }

    public String showInternet( boolean isConnected ) {
        String strMessage;
        if( isConnected ) { strMessage = "Good! Connected to Internet"; }
        else { strMessage = "Sorry! Not connected to internet"; }
        return strMessage;
    }

    public void genericLongToast(Context mContext, String strMessage){
        Toast.makeText(mContext, strMessage, Toast.LENGTH_LONG).show();
    }

    public float GetScreenWidth ( )  { return ( mfScreenWidth ); }

    public float GetScreenHeight (  ) { return ( mfScreenHeight ); }

    public float GetDimension ( int iDimensionID )
    {
        return ( getResources( ).getDimension( iDimensionID ) );
    }

    public Activity GetCurrActivity ( )
    {
        // Returns null when no activity is current.
        return ( -1 == miCurrentActivityKey ? null : mMapActivities.get( miCurrentActivityKey ).get( ) );
    }

    /**
     * Caches each font by its asset path so Typeface.createFromAsset runs only once per path after
     * a successful load.
     */
    public Typeface GetTypefaceForAsset ( String strFontFileInAssets )
    {
        Typeface oRetVal;
        if ( mMapFontFileToTypeface != null && mMapFontFileToTypeface.containsKey( strFontFileInAssets ) )
            oRetVal = mMapFontFileToTypeface.get( strFontFileInAssets );
        else
        {
            oRetVal = CreateTypefaceForAsset( strFontFileInAssets );
            assert ( ( oRetVal != null ) );

            // A failed load is not cached, so each later call for that path tries to load it
            // again.
            if ( null != oRetVal )
                mMapFontFileToTypeface.put( strFontFileInAssets, oRetVal );
        }

        return ( oRetVal );
    }

    private Typeface CreateTypefaceForAsset ( String strFontFileInAssets )
    {
        Typeface oRetVal = null;

        try
        {
            // Any exception from loading is logged and turned into a null result.
            oRetVal = Typeface.createFromAsset( getApplicationContext( ).getAssets( ), strFontFileInAssets );
        }
        catch ( Exception e )
        {
            Log.e( "ContentValues", "Unable to load typeface: " + e.getMessage( ) );
        }

        return ( oRetVal );
    }

    public SharedPreferences GetShardPreferences ( )
    {
        // The single preferences file that AppData stores its values in.
        return ( getSharedPreferences( "Profiler", MODE_PRIVATE ) );
    }

    public RequestQueue GetRequestQueue ( )
    {
        // Created on first use with the application context, so the queue does not hold any
        // activity.
        if ( null == mRequestQueue )
            mRequestQueue = Volley.newRequestQueue( getApplicationContext( ) );

        return ( mRequestQueue );
    }

    public <T> void AddToRequestQueue ( Request<T> oRequest )
    {
        // Every request gets this tag, which is what CancelPendingRequests needs to cancel them.
        oRequest.setTag( "ContentValues" );
        oRequest.setShouldCache( false );

        // With -1 retries Volley gives up after the first failure. The timeout is passed to
        // HttpURLConnection for both connecting and reading, so a server that never answers fails
        // the request after 10 s.
        final DefaultRetryPolicy oRetryPolicy = new DefaultRetryPolicy( 10 * 1000, -1, 1.0f );
        oRequest.setRetryPolicy( oRetryPolicy );

        GetRequestQueue( ).add( oRequest );
    }

    public void CancelPendingRequests ( String strTag )
    {
        // Does nothing if no request has been queued yet, because the queue does not exist.
        if ( null != mRequestQueue )
            mRequestQueue.cancelAll( strTag );
    }

    public int GetColorForResource ( int iColorResId )
    {
        // From API 23 the color is resolved against the app theme; older versions use the
        // deprecated overload without a theme.
        return ( ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
                ? getResources( ).getColor( iColorResId, getTheme( ) )
                : getResources( ).getColor( iColorResId ) );
    }

    public void setConnectivityListener ( ConnectivityReceiver.ConnectivityReceiverListener oListener )
    {
        // Sets a static field, so only the last listener passed in receives connectivity changes.
        ConnectivityReceiver.connectivityReceiverListener = oListener;
    }
}
