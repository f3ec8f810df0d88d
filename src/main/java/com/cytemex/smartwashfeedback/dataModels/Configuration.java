/*
 * Gson model of a device's configuration record. Each SerializedName sets the JSON key, so a Java
 * field can be renamed without changing the wire format. It holds the owning Organisation as a
 * nested object and is the response type of both configuration-update requests.
 */
package com.cytemex.smartwashfeedback.dataModels;

import com.google.gson.annotations.SerializedName;

public class Configuration
{
    @SerializedName("DeviceId")
    public long lDeviceId;

    @SerializedName("MacId")
    public String strMacId;

    @SerializedName("OrgId")
    public long lOrgId;

    @SerializedName("PrimarySSId")
    public String strPrimarySSId;

    @SerializedName("DevicePassword")
    public String strDevicePassword;

    @SerializedName("Status")
    public boolean bStatus;

    @SerializedName("DeviceName")
    public String strDeviceName;

    @SerializedName("AreaName")
    public String strAreaName;

    @SerializedName("Organisation")
    public Organisation Organisation;

}
