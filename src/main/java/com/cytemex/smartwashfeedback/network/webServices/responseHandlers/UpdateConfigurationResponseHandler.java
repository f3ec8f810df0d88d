/*
 * Declares the outcomes of a configuration update; success delivers one Configuration rather than
 * a list wrapper.
 */
package com.cytemex.smartwashfeedback.network.webServices.responseHandlers;

import com.cytemex.smartwashfeedback.dataModels.Configuration;

public interface UpdateConfigurationResponseHandler {

    void UpdateConfigurationSuccess(Configuration configuration);

    void UpdateConfigurationFailed(final String strErrorMessage);
}
