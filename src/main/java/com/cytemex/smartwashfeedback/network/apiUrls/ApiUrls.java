package com.cytemex.smartwashfeedback.network.apiUrls;

public class ApiUrls
{
    public static String strBaseURL = WithHost("http://203.0.113.2:8083/");
    public static String strBaseWebURL = WithHost("http://203.0.113.2:8094/");
    public static String strAPIURL = strBaseURL+"api/";

    /**
     * The system property smartwash.host, where set, replaces the host of a server address.
     */
    public static String WithHost(String strURL)
    {
        String strHost = System.getProperty("smartwash.host");
        return strHost == null ? strURL : strURL.replaceFirst("//[^:/]+", "//" + strHost);
    }

    public static String GetValidUrl(String strURL)
    {
        return strURL.replaceAll(" ", "%20");
    }

    public static String GetUpdateConfigurationByMacIdUrl()
    {
        return GetValidUrl(strAPIURL + "UpdateDeviceStatus");
    }

    public static String GetLoginUrl()
    {
        return GetValidUrl(strAPIURL + "AthenticateUser");
    }

    public static String GetOrganizationByOrgIDUrl(long mlOrgId)
    {
        return GetValidUrl(strAPIURL + "GetOrgDetaisbyId?OrgId=" + mlOrgId );
    }

    public static String GetDevicesUrl(long mIOrgId, long mIOffset,long TypeID)
    {
        return GetValidUrl(strAPIURL + "GetDevices?OrgId=" + mIOrgId + "&Offset=" + mIOffset + "&TypeID=" + TypeID);
    }

    public static String GetUpdateConfigurationUrl()
    {
        return GetValidUrl(strAPIURL + "UpdateDeviceDetails");
    }
    public static String GetDeviceTypesUrl(long mIOrgId)
    {
        return GetValidUrl(strAPIURL + "GetDeviceTypes?OrgId=" + mIOrgId + "&Offset=" + 0 );
    }
}
