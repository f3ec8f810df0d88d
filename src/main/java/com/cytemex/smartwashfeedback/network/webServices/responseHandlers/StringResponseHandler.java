/*
 * Declares the outcomes of a request whose reply is a single string value, or an error message.
 */
package com.cytemex.smartwashfeedback.network.webServices.responseHandlers;

import com.cytemex.smartwashfeedback.network.webServices.responses.ApiResponses;

public interface StringResponseHandler {

    void StringSuccess(ApiResponses.StringResult stringResult);

    void StringFailed(final String strErrorMessage);
}
