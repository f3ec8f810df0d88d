/*
 * Holds Gson reply shapes, where each nested class binds one JSON key to a Java field through
 * @SerializedName.
 */
package com.cytemex.smartwashfeedback.network.webServices.responses;

import com.google.gson.annotations.SerializedName;
import com.cytemex.smartwashfeedback.dataModels.Configuration;
import com.cytemex.smartwashfeedback.dataModels.DeviceTypes;

import java.util.ArrayList;

public class ApiResponses {

    public static class StringResult {
        @SerializedName("value")
        public String strResult;
    }

    public static class ConfigurationResult {
        /**
         * Both list results read the same "result" key, so the chosen class alone decides the
         * element type.
         */
        @SerializedName("result")
        public ArrayList<Configuration> listConfiguration;
    }

    public static class DeviceTypesResult {
        @SerializedName("result")
        public ArrayList<DeviceTypes> listDeviceTypes;
    }
}
