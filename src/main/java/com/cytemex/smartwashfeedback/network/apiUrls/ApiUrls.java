/*
 * Builds the server endpoint URLs used by the request classes. The base addresses are worked out
 * once, when the class loads. Each getter then appends an endpoint name and query values and
 * passes the result through GetValidUrl.
 */
package com.cytemex.smartwashfeedback.network.apiUrls;

public class ApiUrls
{
    public static String strBaseURL = WithHost("http://203.0.113.2:8083/");
    public static String strBaseWebURL = WithHost("http://203.0.113.2:8094/");
    /**
     * Concatenated once during static initialisation, so assigning strBaseURL later does not
     * change strAPIURL.
     */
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
        // Only spaces become %20. Other reserved characters in query values pass through
        // unchanged.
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

    public static String GetOrganizationByOrgIDUrl(long lOrgId)
    {
        return GetValidUrl(strAPIURL + "GetOrgDetaisbyId?OrgId=" + lOrgId );
    }

    public static String GetDevicesUrl(long lOrgId, long lOffset,long lTypeID)
    {
        return GetValidUrl(strAPIURL + "GetDevices?OrgId=" + lOrgId + "&Offset=" + lOffset + "&TypeID=" + lTypeID);
    }

    public static String GetUpdateConfigurationUrl()
    {
        return GetValidUrl(strAPIURL + "UpdateDeviceDetails");
    }
    public static String GetDeviceTypesUrl(long lOrgId)
    {
        // The offset is fixed at 0 here, so callers cannot request a later page of device types.
        return GetValidUrl(strAPIURL + "GetDeviceTypes?OrgId=" + lOrgId + "&Offset=" + 0 );
    }
}
