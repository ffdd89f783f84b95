/*
 * Handles one accepted socket per instance. The constructor starts a daemon thread that parses the
 * request line and headers, maps the URI to a file, checks the file against the whitelist table
 * and writes an HTTP/1.0 response before closing the socket. A request that fails to parse gets a
 * 400, a path missing from the whitelist a 403, and a listed path that isn't a file a 404. A bytes
 * Range header gets a 206 with Content-Range; any other request gets the whole file as a 200.
 */
package com.welrenix.remote.library;

import android.database.Cursor;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Serves one request on its own thread. The path is the URL-decoded request URI without its first
 * slash; a relative path is taken under the server's root directory. Only whitelisted files are
 * served, a Range request in part.
 */
class ClientConnection implements Runnable {
    final PtvHttpServer service;
    final Socket socket;

    ClientConnection(PtvHttpServer service, Socket socket) {
        this.service = service;
        this.socket = socket;
        Thread thread = new Thread(this);
        // Daemon, so a request in progress doesn't keep the JVM from exiting; serving has already
        // begun when the constructor returns.
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        try {
            // ISO-8859-1 maps each byte to one char, so the request line and headers are read byte
            // for byte; percent escapes in the path are decoded as UTF-8 further on.
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
            Response response;
            try {
                response = serve(in);
            } catch (IllegalArgumentException e) {
                response = new Response(service, "400 Bad Request", "text/plain", "Bad request: " + e.getMessage());
            }
            send(response, socket.getOutputStream());
        } catch (IOException e) {
            service.logMessage("Request failed: " + e);
        } finally {
            // The socket closes on every path, including a failed send.
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Throws IllegalArgumentException (NumberFormatException among them) for a request it can't
     * parse.
     */
    private Response serve(BufferedReader in) throws IOException {
        String requestLine = in.readLine();
        // A connection closed before any line arrives yields no tokens, and so a 400.
        StringTokenizer tokens = new StringTokenizer(requestLine == null ? "" : requestLine);
        if (tokens.countTokens() < 2)
            throw new IllegalArgumentException("request line");
        // The method token is skipped, so every method is served the same way.
        tokens.nextToken();
        String uri = tokens.nextToken();
        // The query string plays no part in the file lookup.
        int query = uri.indexOf('?');
        if (query >= 0)
            uri = uri.substring(0, query);

        // of the headers only Range matters
        String range = null;
        String line;
        // Headers end at the first empty line; if Range repeats, the last one wins.
        while ((line = in.readLine()) != null && line.length() > 0)
            if (line.toLowerCase().startsWith("range:"))
                range = line.substring(6).trim();

        // Dropping the first slash turns '/music/a%20b.mp3' into the relative 'music/a b.mp3'
        // under rootDirectory, while '//sdcard/a.mp3' becomes the absolute '/sdcard/a.mp3'.
        String path = URLDecoder.decode(uri.substring(1), "UTF-8");
        File file = new File(path).isAbsolute() ? new File(path) : new File(service.rootDirectory, path);
        service.logMessage("Request for " + file);

        DbAdapter database = new DbAdapter(service.context).open();
        // The lookup key is the full path built above, and this check runs before the existence
        // check, so an unlisted path gets 403 whether or not it exists.
        Cursor entry = database.findWhiteListEntry(file.getPath());
        database.close();
        if (entry == null)
            return new Response(service, "403 Forbidden", "text/plain", "Forbidden: " + file);
        entry.close();
        if (!file.isFile())
            return new Response(service, "404 Not Found", "text/plain", "Not found: " + file);

        String mime = URLConnection.guessContentTypeFromName(file.getName());
        if (mime == null)
            mime = "application/octet-stream";
        long fileLength = file.length();
        // A Range value not in bytes form is ignored, and the whole file is sent.
        if (range == null || !range.startsWith("bytes="))
            return new Response(service, "200 OK", mime, new LengthedFileInputStream(service, file, fileLength));

        // bytes=START-END, END inclusive and optional
        String[] bounds = range.substring(6).split("-", 2);
        long start = Long.parseLong(bounds[0].trim());
        // For a 1000-byte file, 'bytes=100-' gives 100 to 999 and a 900-byte body, and
        // 'bytes=0-4999' is clamped to end at 999.
        long end = bounds.length > 1 && bounds[1].trim().length() > 0 ? Long.parseLong(bounds[1].trim()) : fileLength - 1;
        end = Math.min(end, fileLength - 1);
        LengthedFileInputStream data = new LengthedFileInputStream(service, file, Math.max(0, end - start + 1));
        data.skip(start);
        Response response = new Response(service, "206 Partial Content", mime, data);
        response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + fileLength);
        return response;
    }

    /**
     * Sends the status line and headers, then available() bytes of the body.
     */
    private void send(Response response, OutputStream out) throws IOException {
        PrintWriter writer = new PrintWriter(out);
        // HTTP/1.0 with no keep-alive header, which fits the one response per socket that run
        // closes afterwards.
        writer.print("HTTP/1.0 " + response.statusLine + "\r\n");
        if (response.mimeType != null)
            writer.print("Content-Type: " + response.mimeType + "\r\n");
        if (response.data != null)
            writer.print("Content-Length: " + response.data.available() + "\r\n");
        for (Map.Entry<Object, Object> header : response.headers.entrySet())
            writer.print(header.getKey() + ": " + header.getValue() + "\r\n");
        writer.print("\r\n");
        // Flushed before the body because the body is written straight to out, past the writer's
        // buffer.
        writer.flush();

        InputStream data = response.data;
        if (data == null)
            return;
        byte[] buffer = new byte[16384];
        // The body length is fixed by available() before copying, matching the Content-Length sent
        // above; the loop also stops early if read returns nothing.
        int pending = data.available();
        int count;
        while (pending > 0 && (count = data.read(buffer, 0, Math.min(buffer.length, pending))) > 0) {
            out.write(buffer, 0, count);
            pending -= count;
        }
        out.flush();
        data.close();
    }
}
