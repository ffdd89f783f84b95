/*
 * Plays the TV device on loopback address 127.0.0.3. A daemon thread answers every UDP datagram on
 * port 4500 with a fixed three-line reply. A TCP server socket on the same port number takes the
 * app's input connection, and an HTTP server on 8081 runs the handlers registered through serve.
 * The constructor points the system property remote.discovery.address at this address, so a test
 * that wants discovery to ask elsewhere has to set it after constructing. close shuts all three
 * and so ends the reply thread.
 */
package com.welrenix.remote.client;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The TV device's end as a test sees it, on a loopback address of its own: it answers discovery,
 * takes the app's input connection, and serves HTTP on 8081 with the handlers a test gives it,
 * recording each request's URI.
 */
public final class FakeTv implements Closeable {
    public static final String ADDRESS = "127.0.0.3";

    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final DatagramSocket discovery;
    private final ServerSocket input;
    private final HttpServer http;
    private Socket client;

    public FakeTv() throws IOException {
        System.setProperty("remote.discovery.address", ADDRESS);
        InetAddress address = InetAddress.getByName(ADDRESS);
        discovery = new DatagramSocket(new InetSocketAddress(address, 4500));
        input = new ServerSocket(4500, 5, address);
        // A 15-second accept timeout makes events throw instead of hanging when the app never
        // connects.
        input.setSoTimeout(15000);
        http = HttpServer.create(new InetSocketAddress(address, 8081), 0);
        http.start();
        // Daemon, so a thread still blocked in receive cannot keep the JVM alive; it ends when
        // close closes the discovery socket and receive throws.
        Thread answer = new Thread(this::answerDiscovery);
        answer.setDaemon(true);
        answer.start();
    }

    private void answerDiscovery() {
        byte[] buffer = new byte[255];
        try {
            while (true) {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                discovery.receive(request);
                // The second line, TV-1, is the device id the tests expect to find saved after the
                // app connects to a discovered row.
                byte[] reply = "PTV2\nTV-1\nTest TV".getBytes(StandardCharsets.UTF_8);
                discovery.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
            }
        } catch (IOException closed) {
            // the test is over
        }
    }

    /**
     * The event stream of the app's input connection.
     */
    public DataInputStream events() throws IOException {
        client = input.accept();
        // Reads time out after 15 seconds too, so an expected event that never comes fails the
        // test instead of hanging it.
        client.setSoTimeout(15000);
        return new DataInputStream(client.getInputStream());
    }

    public FakeTv serve(String path, HttpHandler handler) {
        http.createContext(path, exchange -> {
            // The URI is recorded before the handler runs, so requests holds it even if the
            // handler throws; it keeps path and query as the client sent them.
            requests.add(exchange.getRequestURI().toString());
            handler.handle(exchange);
        });
        return this;
    }

    public FakeTv serve(String path, int status, String body) {
        return serve(path, exchange -> reply(exchange, status, body.getBytes(StandardCharsets.UTF_8)));
    }

    public static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        // In the HttpServer API a length of 0 means a chunked reply, so an empty body is still
        // sent, only without Content-Length.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() throws IOException {
        http.stop(0);
        discovery.close();
        input.close();
        if (client != null)
            client.close();
    }
}
