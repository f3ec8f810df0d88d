/*
 * Fetches the device types of one organisation with a GET request and hands the parsed
 * DeviceTypesResult to the handler, or the error message on failure. The constructor stores the
 * organisation id and handler. TriggerRequest builds the URL, attaches the inherited params and
 * GetHeaders(), and adds the request to the shared AppController queue.
 */
package com.cytemex.smartwashfeedback.network.webServices.requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytemex.smartwashfeedback.app.AppController;
import com.cytemex.smartwashfeedback.network.SerializableJsonRequest;
import com.cytemex.smartwashfeedback.network.apiUrls.ApiUrls;
import com.cytemex.smartwashfeedback.network.webServices.RequestWebService;
import com.cytemex.smartwashfeedback.network.webServices.responseHandlers.GetDeviceTypesResponseHandler;
import com.cytemex.smartwashfeedback.network.webServices.responses.ApiResponses;

public class GetDeviceTypesRequest extends RequestWebService
{
    private long mlOrgId;
    private long mlOffset;

    private GetDeviceTypesResponseHandler mHandler;

    public GetDeviceTypesRequest(long lOrgId , GetDeviceTypesResponseHandler handler)
    {

        this.mlOrgId = lOrgId;


        this.mHandler = handler;

    }

    @Override
    protected void TriggerRequest()
    {
        // Only the organisation id goes into the URL. ApiUrls.GetDeviceTypesUrl fixes the offset
        // at 0, so this always fetches the first page.
        String strUrl = ApiUrls.GetDeviceTypesUrl(mlOrgId);

        SerializableJsonRequest<ApiResponses.DeviceTypesResult> request = new SerializableJsonRequest<ApiResponses.DeviceTypesResult>(Request.Method.GET,
                strUrl, ApiResponses.DeviceTypesResult.class, params, GetHeaders(),
                new Response.Listener<ApiResponses.DeviceTypesResult>()
                {
                    @Override
                    public void onResponse(ApiResponses.DeviceTypesResult response)
                    {
                        mHandler.GetDeviceTypesSuccess(response);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Only the message reaches the handler; a VolleyError made without a
                        // message gives null.
                        mHandler.GetDeviceTypesFailed(error.getMessage());
                    }
                });

        AppController.SharedInstance().AddToRequestQueue(request);
    }
}
