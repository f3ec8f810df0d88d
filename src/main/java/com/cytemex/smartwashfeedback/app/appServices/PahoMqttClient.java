/*
 * Builds an MqttAndroidClient, starts its connection with a persistent session, and routes
 * incoming messages. A message on Constants.PUBLISH_TOPIC is parsed as a Configuration, and its
 * MAC id and status are sent as local message DEVICE_ID_CONTENT_STATUS_TRIGGERED. The other
 * methods are thin wrappers over the client's subscribe, unsubscribe, publish and disconnect, and
 * each takes the client that getMqttClient returned. Connecting is asynchronous, so the returned
 * client may not be connected yet, and the outcome is only logged.
 */
package com.cytemex.smartwashfeedback.app.appServices;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.cytemex.smartwashfeedback.app.custom.utils.Constants;
import com.cytemex.smartwashfeedback.dataModels.Configuration;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import eu.inloop.localmessagemanager.LocalMessageManager;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.io.UnsupportedEncodingException;

/**
 * Connects the app's MQTT client and hands each device status that arrives on CIT-Feedbacks, a
 * JSON object with MacId and Status, to the listeners of local message 1000.
 */
public class PahoMqttClient
{
    private static final String TAG = "PahoMqttClient";

    public MqttAndroidClient getMqttClient(Context context, String brokerUrl, String clientId)
    {
        MqttAndroidClient mqttAndroidClient = new MqttAndroidClient(context, brokerUrl, clientId);
        // The callback is set before connect so that no message arriving right after the
        // connection is missed.
        mqttAndroidClient.setCallback(new MqttCallback()
        {
            @Override
            public void connectionLost(Throwable cause)
            {
                // Nothing reconnects here, so after a loss no messages arrive until the client
                // connects again elsewhere.
                Log.w(TAG, "Connection lost");
            }

            @Override
            public void messageArrived(String topic, MqttMessage message)
            {
                // Messages on any other topic are ignored.
                if (Constants.PUBLISH_TOPIC.equals(topic))
                    PostDeviceStatus(new String(message.getPayload()));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token)
            {
            }
        });

        // The broker keeps the session, so the subscription made once (see
        // AppData.canServiceRun) holds on later connections.
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(false);
        try
        {
            // connect returns at once, and success or failure reaches the listener later.
            IMqttToken token = mqttAndroidClient.connect(options);
            token.setActionCallback(new IMqttActionListener()
            {
                @Override
                public void onSuccess(IMqttToken asyncActionToken)
                {
                    Log.d(TAG, "Connected");
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception)
                {
                    Log.e(TAG, "Connection failed", exception);
                }
            });
        }
        catch (MqttException e)
        {
            // A failure to start connecting is only printed, and the client is still returned
            // unconnected.
            e.printStackTrace();
        }
        return mqttAndroidClient;
    }

    void PostDeviceStatus(String strPayload)
    {
        Configuration status;
        try
        {
            // Gson returns null for an empty payload and leaves strMacId null when the JSON has no
            // MAC id. Both cases are dropped below, so listeners always get a MAC address.
            status = new Gson().fromJson(strPayload, Configuration.class);
        }
        catch (JsonParseException e)
        {
            // Malformed JSON raises JsonSyntaxException, which is a subclass of
            // JsonParseException.
            Log.w(TAG, "Not a device status: " + strPayload);
            return;
        }
        if (status == null || status.strMacId == null)
            return;

        Bundle args = new Bundle();
        args.putString(Constants.KEY_BUNDLE_DEVICE_MAC_ADDRESS, status.strMacId);
        args.putBoolean(Constants.KEY_BUNDLE_DEVICE_STATUS, status.bStatus);
        // Only listeners registered with LocalMessageManager for this id receive the bundle.
        LocalMessageManager.getInstance().send(Constants.DEVICE_ID_CONTENT_STATUS_TRIGGERED, args);
    }

    public void subscribe(MqttAndroidClient client, String topic, int qos) throws MqttException
    {
        client.subscribe(topic, qos);
    }

    public void unSubscribe(MqttAndroidClient client, String topic) throws MqttException
    {
        client.unsubscribe(topic);
    }

    public void publishMessage(MqttAndroidClient client, String msg, int qos, String topic) throws MqttException, UnsupportedEncodingException
    {
        // UTF-8 is always supported, so the checked exception in the throws clause does not occur
        // with this charset.
        MqttMessage message = new MqttMessage(msg.getBytes("UTF-8"));
        // MQTT QoS is 0, 1 or 2, and the value is applied to this message only.
        message.setQos(qos);
        client.publish(topic, message);
    }

    public void disconnect(MqttAndroidClient client) throws MqttException
    {
        client.disconnect();
    }
}
