/*
 * Shared constants: service and device-status signal codes, Bundle keys for passing device details
 * between screens, navigation drawer item ids, and MQTT connection settings.
 */
package com.cytemex.smartwashfeedback.app.custom.utils;

import com.cytemex.smartwashfeedback.network.apiUrls.ApiUrls;

public class Constants
{
    /**
     * SIGNALS
     */

    // APP Service signals
    public static final int APP_SERVICE_ALREADY_RUN                    = 1;


    // APP devices status signals
    public static final int DEVICE_ID_CONTENT_STATUS_TRIGGERED = 1000;


    /**
     * extras bundles keys
     */
    public static final String KEY_BUNDLE_DEVICE_ID= "DEVICE_ID";
    public static final String KEY_BUNDLE_DEVICE_NAME= "DEVICE_NAME";
    public static final String KEY_BUNDLE_DEVICE_MAC_ADDRESS= "DEVICE_MAC_ADDRESS";
    public static final String KEY_BUNDLE_DEVICE_STATUS= "DEVICE_STATUS";


    //NAVIGATION DRAWER ITEMS
    public static final int APP_NAVIGATION_ITEM_DASHBOARD                   = 10;
    public static final int APP_NAVIGATION_ITEM_CONFIGURATION               = 11;
    public static final int APP_NAVIGATION_ITEM_REPORTS                     = 12;
    public static final int APP_NAVIGATION_ITEM_LOGOUT                      = 13;


    /**
     * Web Service constants
     */
    public static final String MQTT_BROKER_URL = ApiUrls.WithHost("tcp://203.0.113.1:1883");
    public static final String PUBLISH_TOPIC   = "CIT-Feedbacks";
    public static final String CLIENT_ID        = "Feedback";
}
