/*
 * A Volley request that sends mParams as a UTF-8 JSON body with the caller's headers, decodes the
 * response body with Gson into mClass, and hands the result to the listener. Decoding failures
 * become a ParseError, which Volley passes to the error listener instead.
 */
package com.cytemex.smartwashfeedback.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Sends the JSON params with the given headers and parses the response body with Gson into the
 * given class.
 */
public class SerializableJsonRequest<T> extends Request<T>
{
    /**
     * The class token is kept because T is erased at run time, and Gson needs the concrete type.
     */
    private final Class<T> mClass;
    private final JsonObject mParams;
    private final Map<String, String> mHeaders;
    private final Response.Listener<T> mListener;

    public SerializableJsonRequest(int iMethod, String strUrl, Class<T> oClass, JsonObject params, Map<String, String> headers,
                                   Response.Listener<T> listener, Response.ErrorListener errorListener)
    {
        super(iMethod, strUrl, errorListener);
        mClass = oClass;
        mParams = params;
        mHeaders = headers;
        mListener = listener;
    }

    @Override
    public Map<String, String> getHeaders()
    {
        return mHeaders;
    }

    @Override
    public String getBodyContentType()
    {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody()
    {
        try
        {
            // With null params no body is sent, as for a GET.
            return mParams == null ? null : mParams.toString().getBytes("utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return null;
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response)
    {
        try
        {
            // The charset comes from the response's Content-Type header, with utf-8 as the
            // fallback when none is given.
            String strJson = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // An empty body makes Gson return null, so the listener then receives null. The cache
            // headers let Volley cache the result as the server allows.
            return Response.success(new Gson().fromJson(strJson, mClass), HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (UnsupportedEncodingException | JsonParseException e)
        {
            // Malformed JSON raises JsonSyntaxException, a JsonParseException subclass, and ends
            // up here.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response)
    {
        // Volley calls this through its delivery path, which runs on the main thread by default.
        mListener.onResponse(response);
    }
}
