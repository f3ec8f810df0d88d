/*
 * Declares the two outcomes of a device-types request: a parsed list wrapper on success, or an
 * error message.
 */
package com.cytemex.smartwashfeedback.network.webServices.responseHandlers;

import com.cytemex.smartwashfeedback.network.webServices.responses.ApiResponses;

public interface GetDeviceTypesResponseHandler {

    void GetDeviceTypesSuccess(ApiResponses.DeviceTypesResult deviceTypesResult);

    void GetDeviceTypesFailed(final String strErrorMessage);
}
