/*
 * Stand-in for the TV device that the app remote-controls (a device these machines lack). It
 * speaks the device's side of the protocol as the app's code uses it, and prints one line for
 * each thing it receives:
 *   UDP  ADDRESS:4500  discovery: "where2" is answered with "PTV2", the device id and the model
 *   TCP  ADDRESS:4500  input events (keys, moves, drags, presses, releases)
 *   HTTP ADDRESS:8081  /query/apps, /query/icon/PACKAGE, /launch, /share, /showimage,
 *                      /playsong, /playvideo
 * The installed apps are read from stubs/apps.txt: a package and its label per line.
 *
 * Run from the repository: java stubs/TvDevice.java [ADDRESS [DEVICE_ID [MODEL [APPS_FILE]]]]
 * The address defaults to 127.0.0.2, so the phone's own web server can hold 127.0.0.1:8081.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Imitates the remote-controlled TV device on one address, with three listeners: a UDP discovery
 * responder and a TCP input reader, both on port 4500 and each on its own thread, and an HTTP
 * server on 8081 that serves the app map read from the list file. Where the real device would act,
 * this one only prints a line. Key, pointer and button events move nothing, /launch and /share
 * start nothing, and the media endpoints fetch the phone's URL and count its bytes without showing
 * or playing anything.
 */
public class TvDevice {
    static final int CONTROL_PORT = 4500;
    static final int HTTP_PORT = 8081;

    final InetAddress address;
    final String deviceId;
    final String model;
    final Map<String, String> apps = new LinkedHashMap<>();

    TvDevice(InetAddress address, String deviceId, String model, Path appList) throws IOException {
        this.address = address;
        this.deviceId = deviceId;
        this.model = model;
        for (String line : Files.readAllLines(appList, StandardCharsets.UTF_8)) {
            String[] parts = line.trim().split("\\s+", 2);
            if (parts.length == 2)
                apps.put(parts[0], parts[1]);
        }
    }

    static synchronized void print(String line) {
        System.out.println(line);
    }

    public static void main(String[] args) throws Exception {
        InetAddress address = InetAddress.getByName(args.length > 0 ? args[0] : "127.0.0.2");
        String deviceId = args.length > 1 ? args[1] : "TV-0001";
        String model = args.length > 2 ? args[2] : "Living room TV";
        Path appList = Path.of(args.length > 3 ? args[3] : "stubs/apps.txt");
        TvDevice device = new TvDevice(address, deviceId, model, appList);
        device.startHttp();
        Thread discovery = new Thread(device::answerDiscovery);
        discovery.setDaemon(true);
        discovery.start();
        print("TV device " + deviceId + " (" + model + ") on " + address.getHostAddress()
                + ": discovery and input on " + CONTROL_PORT + ", HTTP on " + HTTP_PORT
                + ", " + device.apps.size() + " apps");
        device.acceptInput();
    }

    // ---- discovery ----

    void answerDiscovery() {
        try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(address, CONTROL_PORT))) {
            byte[] buffer = new byte[255];
            while (true) {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                String text = new String(request.getData(), 0, request.getLength(), StandardCharsets.UTF_8);
                print("discovery: \"" + text + "\" from " + request.getSocketAddress());
                if (!"where2".equals(text))
                    continue;
                byte[] answer = ("PTV2\n" + deviceId + "\n" + model).getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
            }
        } catch (IOException e) {
            print("discovery stopped: " + e);
        }
    }

    // ---- input events ----

    void acceptInput() throws IOException {
        try (ServerSocket server = new ServerSocket(CONTROL_PORT, 50, address)) {
            while (true) {
                Socket client = server.accept();
                new Thread(() -> readEvents(client)).start();
            }
        }
    }

    void readEvents(Socket client) {
        String peer = client.getRemoteSocketAddress().toString();
        print("connected: " + peer);
        try (DataInputStream in = new DataInputStream(client.getInputStream())) {
            while (true) {
                int event = in.readUnsignedByte();
                switch (event) {
                    case 2:
                        print("key down " + in.readShort());
                        break;
                    case 3:
                        print("key up " + in.readShort());
                        break;
                    case 4:
                        print("move " + in.readShort() + " " + in.readShort());
                        break;
                    case 7:
                        print("drag pointer " + in.readUnsignedByte() + " " + in.readShort() + " " + in.readShort());
                        break;
                    case 8:
                        print("press button " + in.readUnsignedByte() + " clicks " + in.readShort()
                                + " double clicks " + in.readShort());
                        break;
                    case 9:
                        print("release button " + in.readUnsignedByte());
                        break;
                    default:
                        print("unknown event " + event + ", closing");
                        return;
                }
            }
        } catch (EOFException e) {
            // the stream ended
        } catch (IOException e) {
            print("input error: " + e);
        } finally {
            print("disconnected: " + peer);
        }
    }

    // ---- HTTP ----

    void startHttp() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(address, HTTP_PORT), 0);
        server.createContext("/query/apps", exchange -> reply(exchange, 200, "text/xml", appsXml().getBytes(StandardCharsets.UTF_8)));
        server.createContext("/query/icon/", this::icon);
        server.createContext("/launch", this::launch);
        server.createContext("/share", this::share);
        for (String media : new String[] { "/showimage", "/playsong", "/playvideo" })
            server.createContext(media, this::playMedia);
        server.start();
    }

    String appsXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<apps>\n");
        for (Map.Entry<String, String> app : apps.entrySet())
            xml.append("  <app id=\"").append(escape(app.getKey())).append("\">")
                    .append(escape(app.getValue())).append("</app>\n");
        return xml.append("</apps>\n").toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * A 64 x 64 PNG in one colour taken from the package name.
     */
    void icon(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/query/icon/".length());
        if (!apps.containsKey(name)) {
            reply(exchange, 404, "text/plain", ("Unknown package " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        // Icons are one flat colour drawn from the package name's hash rather than the app's own
        // artwork; for example, a hash of 0x12345678 masked with 0xffffff gives the colour
        // 0x345678.
        int colour = name.hashCode() & 0xffffff;
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++)
                image.setRGB(x, y, colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        print("icon " + name);
        reply(exchange, 200, "image/png", png.toByteArray());
    }

    void launch(HttpExchange exchange) throws IOException {
        String name = query(exchange).get("package");
        if (name == null) {
            reply(exchange, 400, "text/plain", "Missing package".getBytes(StandardCharsets.UTF_8));
        } else if (!apps.containsKey(name)) {
            reply(exchange, 404, "text/plain", ("Unknown package " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            print("launch " + name + " (" + apps.get(name) + ")");
            reply(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
        }
    }

    void share(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        if (query.get("type") == null || query.get("extra") == null) {
            reply(exchange, 400, "text/plain", "Missing type or extra".getBytes(StandardCharsets.UTF_8));
            return;
        }
        print("share " + query.get("type") + ": " + query.get("extra"));
        reply(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Fetches the shared file back from the phone's web server, as the device's player would.
     */
    void playMedia(HttpExchange exchange) throws IOException {
        String what = exchange.getRequestURI().getPath().substring(1);
        String url = query(exchange).get("url");
        if (url == null) {
            reply(exchange, 400, "text/plain", "Missing url".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String result;
        int status;
        try {
            URL parsed = new URL(url);
            URL quoted = new URI(parsed.getProtocol(), null, parsed.getHost(), parsed.getPort(),
                    parsed.getPath(), parsed.getQuery(), null).toURL();
            HttpURLConnection connection = (HttpURLConnection) quoted.openConnection();
            status = connection.getResponseCode();
            long bytes = 0;
            try (InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                if (body != null)
                    bytes = body.transferTo(OutputStream.nullOutputStream());
            }
            result = status + " " + connection.getContentType() + " " + bytes + " bytes";
        } catch (Exception e) {
            status = 0;
            result = e.toString();
        }
        print(what + " " + url + ": " + result);
        if (status == 200)
            reply(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
        else
            reply(exchange, 502, "text/plain", ("Could not fetch " + url + ": " + result).getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0)
                    values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        return values;
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
