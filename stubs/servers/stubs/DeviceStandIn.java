/*
 * Stand-in for a feedback device, which cannot be had here. It listens on TCP 50000, connects to
 * the app's server socket (HomeActivity.DEVICE_SERVER_PORT, 50001) and sends its MAC address,
 * then prints the "ssid,password,broker" line that the app sends back. Its status reaches the
 * app through the broker: mosquitto_pub -t CIT-Feedbacks -m '{"MacId":"<mac>","Status":true}'.
 * Run: java stubs.DeviceStandIn <mac> [app host]
 */
package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class DeviceStandIn
{
    public static final int CONFIGURATION_PORT = 50000;
    public static final int APP_PORT = 50001;

    public static void main(String[] args) throws IOException
    {
        System.out.println(configure(args[0], args.length > 1 ? args[1] : "127.0.0.1"));
    }

    /**
     * Sends mac to the app and returns the configuration line that the app sends back.
     */
    public static String configure(String mac, String appHost) throws IOException
    {
        try (ServerSocket configuration = new ServerSocket())
        {
            configuration.setReuseAddress(true);
            configuration.bind(new InetSocketAddress(CONFIGURATION_PORT));
            try (Socket app = new Socket(appHost, APP_PORT))
            {
                OutputStream out = app.getOutputStream();
                out.write(mac.getBytes(StandardCharsets.UTF_8));
                out.flush();
                // The app writes the line once, so one read takes it.
                try (Socket client = configuration.accept())
                {
                    InputStream in = client.getInputStream();
                    byte[] buffer = new byte[1024];
                    int read = in.read(buffer);
                    return read < 0 ? "" : new String(buffer, 0, read, StandardCharsets.UTF_8);
                }
            }
        }
    }
}
