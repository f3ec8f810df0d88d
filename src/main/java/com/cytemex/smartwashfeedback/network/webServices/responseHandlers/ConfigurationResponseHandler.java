/*
 * Declares the two outcomes of a configuration request: a parsed list wrapper on success, or an
 * error message.
 */
package com.cytemex.smartwashfeedback.network.webServices.responseHandlers;

import com.cytemex.smartwashfeedback.network.webServices.responses.ApiResponses;

public interface ConfigurationResponseHandler {

    void ConfigurationSuccess(ApiResponses.ConfigurationResult configurationResults);

    void ConfigurationFailed(final String strErrorMessage);
}
