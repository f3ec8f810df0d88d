/*
 * Mirrors the signed-in organisation's details and two flags in public fields and persists them in
 * the preferences that AppController provides. The single instance loads any stored values when it
 * is first created, and LoginSuccess, canServiceRun, IsFirstLogin and Logout change the fields and
 * write them back through one shared editor. A field that is null, or an id or flag that is zero,
 * is not written, so the value already stored stays in place.
 */
package com.cytemex.smartwashfeedback.app;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.cytemex.smartwashfeedback.dataModels.Organisation;

public class AppData
{
    /**
     * Preference keys; each public field below is loaded from and saved under one of them.
     */
    private static final String         sstrOrgId                    = "c1wgv8x51T";
    private static final String         sstrOrgName                = "rNjvBXtPe2";
    private static final String         sstrEmail                    = "bpEK81ykpJ";
    private static final String         sstrMobileNumber        = "jadkzh2fwo";
    public String         mstrEmail;
    public String         mstrOrgName;
    public String         mstrMobileNumber;
    public long         mlOrgId;

    private static final String         sstrIsFirstLogin                = "Fn3U1FWrgT";
    public String         mstrIsFirstLogin;

    private static final String         sstrCanService                = "VHK94cEnMz";
    public int         miCanService;

    /**
     * Runs during construction, so AppController.onCreate must already have set its instance
     * before SharedInstance is first called.
     */
    private SharedPreferences mPrefs = AppController.SharedInstance( ).GetShardPreferences( );
    /**
     * One editor shared by every method; anything put but not yet committed goes out with the next
     * commit or apply.
     */
    private SharedPreferences.Editor mEditor = mPrefs.edit( );

    private static AppData mInstance;

    public static AppData SharedInstance ( )
    {
        if ( null == mInstance )
            mInstance = new AppData( );

        return ( mInstance );
    }

    @SuppressLint( "CommitPrefEdits" )
    private AppData ( )
    {
        // Applies an empty editor, then loads stored values into the fields.
        mEditor.apply( );
        RetrieveUserDataIfExists( );
        RetrieveServiceDataIfExists();
    }

    public boolean RetrieveUserDataIfExists ( )
    {
        // Becomes true if any one of the four user keys is stored; the first-login key does not
        // affect the result.
        boolean bRetVal = false;

        if ( mPrefs.contains(sstrOrgId))
        {
            mlOrgId = mPrefs.getLong(sstrOrgId, 0);
            bRetVal = true;
        }

        if (mPrefs.contains(sstrOrgName))
        {
            mstrOrgName = mPrefs.getString(sstrOrgName, null);
            bRetVal = true;
        }

        if (mPrefs.contains(sstrEmail))
        {
            mstrEmail = mPrefs.getString(sstrEmail, null);
            bRetVal = true;
        }

        if (mPrefs.contains(sstrMobileNumber))
        {
            mstrMobileNumber = mPrefs.getString(sstrMobileNumber, null);
            bRetVal = true;
        }

        if (mPrefs.contains(sstrIsFirstLogin))
        {
            mstrIsFirstLogin = mPrefs.getString(sstrIsFirstLogin, null);
        }

        return ( bRetVal );
    }

    public boolean RetrieveServiceDataIfExists()
    {
        boolean bRetVal = false;
        if ( mPrefs.contains(sstrCanService))
        {
            miCanService = mPrefs.getInt(sstrCanService, 0);
            bRetVal = true;
        }
        return  bRetVal;
    }


    public void LoginSuccess(Organisation response)
    {
        mlOrgId = response.lOrgId;
        mstrOrgName = response.strOrgName;
        mstrEmail = response.strEmail;
        mstrMobileNumber = response.strMobileNumber;
        UpdateUserData( );
    }

    public void canServiceRun(int iCanService)
    {
        miCanService = iCanService;
        // A zero is not written, so a stored 1 stays stored: calling with 1 and then 0 leaves 1 in
        // preferences and 0 in the field.
        if ( 0 != miCanService )
            mEditor.putInt( sstrCanService, miCanService );
        mEditor.commit( );
    }

    public void IsFirstLogin(String strIsFirstLogin)
    {
        mstrIsFirstLogin = strIsFirstLogin;
        if ( null != mstrIsFirstLogin )
            mEditor.putString( sstrIsFirstLogin, mstrIsFirstLogin );
        mEditor.commit( );
    }

    public void Logout ( )
    {
        mlOrgId = 0;
        mstrOrgName = "";
        mstrEmail = "";
        mstrMobileNumber = "";
        miCanService = 0;
        // Writes the emptied strings (the zero id is skipped), then the removals below delete all
        // five keys; the first-login key stays stored.
        SharedInstance( ).UpdateUserData( );

        mEditor.remove( sstrOrgId ); // To reset user data
        mEditor.remove( sstrEmail );
        mEditor.remove( sstrOrgName );
        mEditor.remove( sstrMobileNumber );
        mEditor.remove( sstrCanService );
        mEditor.apply( );
    }

    public void UpdateUserData ( )
    {
        // Zero means no organisation, so a stored id is left as it is.
        if ( 0L == mlOrgId )
            ; // Do nothing
        else
            mEditor.putLong(sstrOrgId, mlOrgId);

        if ( null != mstrOrgName )
            mEditor.putString(sstrOrgName, mstrOrgName );

        if ( null != mstrEmail )
            mEditor.putString(sstrEmail, mstrEmail );

        if ( null != mstrMobileNumber )
            mEditor.putString(sstrMobileNumber, mstrMobileNumber );

        // commit writes synchronously, unlike the apply used in Logout.
        mEditor.commit( );
    }
}
