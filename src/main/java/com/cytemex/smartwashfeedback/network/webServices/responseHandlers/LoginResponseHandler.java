/*
 * Declares the outcomes of a login request: the organisation's details on success, or an error
 * message.
 */
package com.cytemex.smartwashfeedback.network.webServices.responseHandlers;

import com.cytemex.smartwashfeedback.dataModels.Organisation;

public interface LoginResponseHandler {

    void LoginSuccess(Organisation organisationInfo);

    void LoginFailed(final String strErrorMessage);
}
