/*
 * Gson model of one device type belonging to an organisation. JSON keys are set by SerializedName.
 */
package com.cytemex.smartwashfeedback.dataModels;

import com.google.gson.annotations.SerializedName;

public final class DeviceTypes
{
    @SerializedName("TypeID")
    public long lTypeID;

    @SerializedName("OrgId")
    public long lOrgId;

    @SerializedName("DeviceType")
    public String strDeviceType;


}
