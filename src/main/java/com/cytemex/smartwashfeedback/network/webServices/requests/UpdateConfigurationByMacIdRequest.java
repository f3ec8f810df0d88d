/*
 * Sets a device's status by its MAC address. The constructor builds a JSON body with MacId and
 * Status. TriggerRequest posts that body to the device-status endpoint through the shared
 * AppController queue. The response, parsed as a Configuration, goes to
 * UpdateConfigurationSuccess, and a failure's message goes to UpdateConfigurationFailed.
 */
package com.cytemex.smartwashfeedback.network.webServices.requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.cytemex.smartwashfeedback.app.AppController;
import com.cytemex.smartwashfeedback.dataModels.Configuration;
import com.cytemex.smartwashfeedback.network.SerializableJsonRequest;
import com.cytemex.smartwashfeedback.network.apiUrls.ApiUrls;
import com.cytemex.smartwashfeedback.network.webServices.RequestWebService;
import com.cytemex.smartwashfeedback.network.webServices.responseHandlers.UpdateConfigurationResponseHandler;

public class UpdateConfigurationByMacIdRequest extends RequestWebService
{
    private UpdateConfigurationResponseHandler mHandler;

    public UpdateConfigurationByMacIdRequest(final String strMacAddress, boolean bStatus, UpdateConfigurationResponseHandler handler)
    {
        // Replaces params with an object holding only these two keys. Status is stored as a JSON
        // boolean, and a null MAC address becomes JSON null.
        params = new JsonObject();
        params.addProperty("MacId", strMacAddress);
        params.addProperty("Status", bStatus);

        mHandler = handler;
    }

    @Override
    protected void TriggerRequest()
    {
        String strUrl = ApiUrls.GetUpdateConfigurationByMacIdUrl();

        // Uses POST so the params object is sent as the request body.
        SerializableJsonRequest<Configuration> request = new SerializableJsonRequest<Configuration>(Request.Method.POST,
                strUrl, Configuration.class, params, GetHeaders(),
                new Response.Listener<Configuration>()
                {
                    @Override
                    public void onResponse(Configuration response)
                    {
                        mHandler.UpdateConfigurationSuccess(response);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Only the message is passed on; a VolleyError made without a message
                        // gives null.
                        mHandler.UpdateConfigurationFailed(error.getMessage());
                    }
                });

        AppController.SharedInstance().AddToRequestQueue(request);
    }
}
