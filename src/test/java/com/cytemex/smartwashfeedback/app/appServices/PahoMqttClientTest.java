/*
 * Tests AppController's MQTT client against the local broker through subscribe, publish,
 * unsubscribe and stop. setUp starts the host and adds a listener for
 * DEVICE_ID_CONTENT_STATUS_TRIGGERED. The listener records each message as "mac=status" in
 * mReceived, and LocalMessageManager runs it on the main thread. The app publishes through the
 * same client that subscribed, so it receives its own messages.
 */
package com.cytemex.smartwashfeedback.app.appServices;

import android.os.Bundle;

import com.cytemex.smartwashfeedback.TestHost;
import com.cytemex.smartwashfeedback.app.AppController;
import com.cytemex.smartwashfeedback.app.custom.utils.Constants;

import eu.inloop.localmessagemanager.LocalMessageManager;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The app's MQTT client, as AppController drives it, against the broker on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class PahoMqttClientTest
{
    /**
     * Written only by the listener, on the main thread; it is read after a WaitFor gives posted
     * messages a turn.
     */
    final List<String> mReceived = new ArrayList<>();

    @Before
    public void setUp() throws Exception
    {
        TestHost.Start();
        LocalMessageManager.getInstance().addListener(Constants.DEVICE_ID_CONTENT_STATUS_TRIGGERED, message ->
        {
            Bundle args = (Bundle) message.getObject();
            mReceived.add(args.getString(Constants.KEY_BUNDLE_DEVICE_MAC_ADDRESS) + "=" + args.getBoolean(Constants.KEY_BUNDLE_DEVICE_STATUS));
        });
    }

    @After
    public void tearDown() throws Exception
    {
        TestHost.Stop();
    }

    @Test
    public void subscribePublishUnsubscribeDisconnect() throws Exception
    {
        AppController app = AppController.SharedInstance();
        app.SubscribeTopic();
        // what is not a device status is dropped
        app.PublishPingMessage("ping");
        // Published again on each round until something arrives, as the subscription may not be
        // active yet.
        TestHost.RepeatUntil(() ->
        {
            app.PublishPingMessage("{\"MacId\":\"A0:20:A6:01:00:09\",\"Status\":true}");
            return null;
        }, () -> !mReceived.isEmpty());
        TestHost.WaitFor(() -> true);
        // The first entry being this status shows that the plain "ping" published before it was
        // not forwarded.
        assertEquals("A0:20:A6:01:00:09=true", mReceived.get(0));

        app.UnSubscribeTopic();
        // The pause and the wait let anything still in flight from before the unsubscribe arrive
        // before the list is cleared.
        Thread.sleep(500);
        TestHost.WaitFor(() -> true);
        mReceived.clear();
        app.PublishPingMessage("{\"MacId\":\"A0:20:A6:01:00:10\",\"Status\":false}");
        // One second gives a message time to arrive if it was still delivered; the list has to
        // stay empty.
        Thread.sleep(1000);
        TestHost.WaitFor(() -> true);
        assertEquals(new ArrayList<String>(), mReceived);

        // The private client is read by reflection before the stop, so its connection can still be
        // checked afterwards.
        MqttAndroidClient client = (MqttAndroidClient) TestHost.Field(AppController.class, "client").get(app);
        app.MQTTServiceStop();
        TestHost.WaitFor(() ->
        {
            try
            {
                return !client.isConnected();
            }
            catch (IllegalArgumentException e)
            {
                // the service has already dropped the closed connection
                return true;
            }
        });
    }
}
