package com.cytemex.smartwashfeedback.network.webServices;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of every web service request: the JSON params it sends, the headers, and Request() that
 * the screens call to send it through AppController's queue.
 */
public abstract class RequestWebService
{
    protected JsonObject params;

    protected Map<String, String> GetHeaders()
    {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        return headers;
    }

    protected abstract void TriggerRequest();

    public void Request()
    {
        TriggerRequest();
    }
}
