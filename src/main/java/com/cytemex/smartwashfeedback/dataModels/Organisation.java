/*
 * Gson model of an organisation record. Both the login request and the organisation-by-id request
 * parse their response into it. JSON keys come from SerializedName; note the lower-case "Orgname".
 */
package com.cytemex.smartwashfeedback.dataModels;

import com.google.gson.annotations.SerializedName;

public class Organisation
{
    @SerializedName("OrgId")
    public long lOrgId;

    @SerializedName("Orgname")
    public String strOrgName;

    @SerializedName("Address1")
    public String strAddress1;

    @SerializedName("Address2")
    public String strAddress2;

    @SerializedName("City")
    public String strCity;

    @SerializedName("MobileNumber")
    public String strMobileNumber;

    @SerializedName("Email")
    public String strEmail;

    @SerializedName("Status")
    public boolean bStatus;
}
