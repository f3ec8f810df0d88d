/*
 * Loads one organisation by id with a GET request and passes the parsed Organisation to the
 * handler. The URL is built in TriggerRequest from the stored id, and the request is added to the
 * shared AppController queue.
 */
package com.cytemex.smartwashfeedback.network.webServices.requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytemex.smartwashfeedback.app.AppController;
import com.cytemex.smartwashfeedback.dataModels.Organisation;
import com.cytemex.smartwashfeedback.network.SerializableJsonRequest;
import com.cytemex.smartwashfeedback.network.apiUrls.ApiUrls;
import com.cytemex.smartwashfeedback.network.webServices.RequestWebService;
import com.cytemex.smartwashfeedback.network.webServices.responseHandlers.LoginResponseHandler;

public class OrganizationByOrgIDRequest extends RequestWebService
{

    /**
     * This class reuses LoginResponseHandler, so a handler shared with LoginRequest cannot tell
     * from the callback alone which request answered.
     */
    private LoginResponseHandler mHandler;
    private long mlOrgId ;


    public OrganizationByOrgIDRequest(final long lOrgId,LoginResponseHandler handler)
    {

        this.mHandler = handler;
        this.mlOrgId = lOrgId;
    }

    @Override
    protected void TriggerRequest()
    {
            String strURL = ApiUrls.GetOrganizationByOrgIDUrl(mlOrgId);

            SerializableJsonRequest<Organisation> request = new SerializableJsonRequest<Organisation>(Request.Method.GET,
                    strURL, Organisation.class, params, GetHeaders(),
                    new Response.Listener<Organisation>()
                    {
                        @Override
                        public void onResponse(Organisation result)
                        {
                            mHandler.LoginSuccess(result);
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError volleyError)
                        {
                            // Failures go to LoginFailed with only the error message, which can be
                            // null.
                            mHandler.LoginFailed(volleyError.getMessage());
                        }
                    });
            AppController.SharedInstance().AddToRequestQueue(request);
    }
}
