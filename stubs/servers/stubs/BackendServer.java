/*
 * Stand-in for the app's backend, which cannot be had here: the REST API that ApiUrls names, on
 * 127.0.0.1:8083, and the web dashboard at strBaseWebURL, on 127.0.0.1:8094. It loads its users,
 * organisations, device types and devices from stubs/backend-data.json, checks credentials, pages
 * the devices 20 at a time and keeps the status and details that the app sends, in memory.
 * Run: java stubs.BackendServer [data file]   (stubs/start runs it with the broker)
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class BackendServer
{
    public static final int API_PORT = 8083;
    public static final int WEB_PORT = 8094;
    static final int PAGE_SIZE = 20;

    private final JsonObject data;
    private final HttpServer api;
    private final HttpServer web;

    public BackendServer(String dataFile) throws IOException
    {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8))
        {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        api = HttpServer.create(new InetSocketAddress("127.0.0.1", API_PORT), 0);
        api.createContext("/api/", this::handleApi);
        web = HttpServer.create(new InetSocketAddress("127.0.0.1", WEB_PORT), 0);
        web.createContext("/", this::handleDashboard);
    }

    public void start()
    {
        api.start();
        web.start();
    }

    public void stop()
    {
        api.stop(0);
        web.stop(0);
    }

    public static void main(String[] args) throws IOException
    {
        new BackendServer(args.length > 0 ? args[0] : "stubs/backend-data.json").start();
        System.out.println("Backend on http://127.0.0.1:" + API_PORT + "/api/, dashboard on http://127.0.0.1:" + WEB_PORT + "/");
    }

    private synchronized void handleApi(HttpExchange exchange) throws IOException
    {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try
        {
            switch (name)
            {
                case "AthenticateUser":
                    authenticate(exchange, body(exchange));
                    break;
                case "GetOrgDetaisbyId":
                    JsonObject organisation = find("organisations", "OrgId", number(query, "OrgId"));
                    send(exchange, organisation == null ? 404 : 200, organisation == null ? message("No such organisation") : organisation);
                    break;
                case "GetDeviceTypes":
                    send(exchange, 200, result(page(select("deviceTypes", number(query, "OrgId"), -1), number(query, "Offset"), Integer.MAX_VALUE)));
                    break;
                case "GetDevices":
                    JsonArray devices = select("devices", number(query, "OrgId"), number(query, "TypeID"));
                    send(exchange, 200, result(page(devices, number(query, "Offset"), PAGE_SIZE)));
                    break;
                case "UpdateDeviceStatus":
                    JsonObject statusUpdate = body(exchange);
                    update(exchange, find("devices", "MacId", statusUpdate.get("MacId")), statusUpdate, "Status");
                    break;
                case "UpdateDeviceDetails":
                    JsonObject details = body(exchange);
                    update(exchange, find("devices", "DeviceId", details.get("DeviceId")), details,
                            "PrimarySSId", "DevicePassword", "AreaName", "MqttBrokerAddress");
                    break;
                default:
                    send(exchange, 404, message("No such API: " + name));
            }
        }
        catch (RuntimeException e)
        {
            send(exchange, 400, message("Bad request: " + e.getMessage()));
        }
    }

    private void authenticate(HttpExchange exchange, JsonObject credentials) throws IOException
    {
        JsonObject user = find("users", "Email", credentials.get("Email"));
        if (user == null || !user.get("Password").equals(credentials.get("Password")))
        {
            send(exchange, 401, message("The user name or password is not correct"));
            return;
        }
        send(exchange, 200, find("organisations", "OrgId", user.get("OrgId")));
    }

    /**
     * Copies the given keys of the request into the stored record and answers with the record.
     */
    private void update(HttpExchange exchange, JsonObject record, JsonObject request, String... keys) throws IOException
    {
        if (record == null)
        {
            send(exchange, 404, message("No such device"));
            return;
        }
        for (String key : keys)
        {
            if (!request.has(key))
                throw new IllegalArgumentException(key + " missing");
            record.add(key, request.get(key));
        }
        send(exchange, 200, record);
    }

    private synchronized void handleDashboard(HttpExchange exchange) throws IOException
    {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Dashboard</title></head><body>");
        for (JsonElement organisation : data.getAsJsonArray("organisations"))
        {
            JsonElement orgId = organisation.getAsJsonObject().get("OrgId");
            html.append("<h1>").append(escape(organisation.getAsJsonObject().get("Orgname").getAsString())).append("</h1>");
            html.append("<table><tr><th>Device</th><th>MAC</th><th>Area</th><th>Status</th></tr>");
            for (JsonElement element : select("devices", orgId.getAsLong(), -1))
            {
                JsonObject device = element.getAsJsonObject();
                html.append("<tr><td>").append(escape(device.get("DeviceName").getAsString()))
                        .append("</td><td>").append(escape(device.get("MacId").getAsString()))
                        .append("</td><td>").append(escape(device.get("AreaName").getAsString()))
                        .append("</td><td>").append(device.get("Status").getAsBoolean() ? "Online" : "Offline").append("</td></tr>");
            }
            html.append("</table>");
        }
        byte[] bytes = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }

    private JsonObject find(String table, String key, JsonElement value)
    {
        if (value == null)
            return null;
        for (JsonElement element : data.getAsJsonArray(table))
        {
            JsonObject record = element.getAsJsonObject();
            if (value.equals(record.get(key)) || value.getAsString().equals(record.get(key).getAsString()))
                return record;
        }
        return null;
    }

    private JsonObject find(String table, String key, long value)
    {
        return find(table, key, new Gson().toJsonTree(value));
    }

    /**
     * The records of one organisation, and of one device type unless typeId is -1.
     */
    private JsonArray select(String table, long orgId, long typeId)
    {
        JsonArray selected = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(table))
        {
            JsonObject record = element.getAsJsonObject();
            if (record.get("OrgId").getAsLong() == orgId && (typeId == -1 || record.get("TypeID").getAsLong() == typeId))
                selected.add(record);
        }
        return selected;
    }

    private static JsonArray page(JsonArray records, long offset, int size)
    {
        JsonArray page = new JsonArray();
        for (long i = offset; i < records.size() && page.size() < size; i++)
            page.add(records.get((int) i));
        return page;
    }

    private static JsonObject result(JsonArray records)
    {
        JsonObject result = new JsonObject();
        result.add("result", records);
        return result;
    }

    private static JsonObject message(String text)
    {
        JsonObject message = new JsonObject();
        message.addProperty("Message", text);
        return message;
    }

    private static long number(Map<String, String> query, String key)
    {
        String value = query.get(key);
        if (value == null)
            throw new IllegalArgumentException(key + " missing");
        return Long.parseLong(value);
    }

    private static Map<String, String> query(String raw)
    {
        Map<String, String> query = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&"))
            {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        return query;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException
    {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
        {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
        catch (IllegalStateException | com.google.gson.JsonParseException e)
        {
            throw new IllegalArgumentException("the body is not a JSON object");
        }
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException
    {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }

    private static String escape(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
