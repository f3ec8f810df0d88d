/*
 * Fetches a page of devices for one organisation and device type with a GET request. The
 * constructor only stores the ids. TriggerRequest builds the URL from them, wraps it in a
 * SerializableJsonRequest using the inherited params and GetHeaders(), and adds it to the shared
 * AppController queue. The parsed ConfigurationResult goes to the handler's ConfigurationSuccess,
 * and on failure ConfigurationFailed receives only the error message.
 */
package com.cytemex.smartwashfeedback.network.webServices.requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytemex.smartwashfeedback.app.AppController;
import com.cytemex.smartwashfeedback.network.SerializableJsonRequest;
import com.cytemex.smartwashfeedback.network.apiUrls.ApiUrls;
import com.cytemex.smartwashfeedback.network.webServices.RequestWebService;
import com.cytemex.smartwashfeedback.network.webServices.responseHandlers.ConfigurationResponseHandler;
import com.cytemex.smartwashfeedback.network.webServices.responses.ApiResponses;

public class ConfigurationRequest extends RequestWebService
{
    private long mlOrgId;
    private long mlOffset;
    private long mDeviceTypeID;

    private ConfigurationResponseHandler mHandler;

    /**
     * Stores the arguments without checking them. The offset and device type id go straight into
     * the query string, so they select which page and which type the server returns.
     */
    public ConfigurationRequest(long lOrgId , long lOffset,long DeviceTypeID, ConfigurationResponseHandler handler)
    {

        this.mlOrgId = lOrgId;
        this.mlOffset = lOffset;

        this.mHandler = handler;
        this.mDeviceTypeID=DeviceTypeID;
    }

    @Override
    protected void TriggerRequest()
    {
        String strUrl = ApiUrls.GetDevicesUrl(mlOrgId,mlOffset,mDeviceTypeID);

        // params is inherited and not set in this class, so the GET carries whatever
        // RequestWebService holds there.
        SerializableJsonRequest<ApiResponses.ConfigurationResult> request = new SerializableJsonRequest<ApiResponses.ConfigurationResult>(Request.Method.GET,
                strUrl, ApiResponses.ConfigurationResult.class, params, GetHeaders(),
                new Response.Listener<ApiResponses.ConfigurationResult>()
                {
                    @Override
                    public void onResponse(ApiResponses.ConfigurationResult response)
                    {
                        mHandler.ConfigurationSuccess(response);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Only the message is passed on, so the handler gets no status code. A
                        // VolleyError made without a message gives null here.
                        mHandler.ConfigurationFailed(error.getMessage());
                    }
                });

        AppController.SharedInstance().AddToRequestQueue(request);
    }
}
