package com.welrenix.remote.library;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

/**
 * HTTP response.
 */
public class Response {
    /**
     * HTTP status code after processing, e.g. "200 OK"
     */

    public String statusLine;
    /**
     * MIME type of content, e.g. "text/html"
     */
    public String mimeType;
    /**
     * Data of the response, may be null.
     */
    public InputStream data;
    /**
     * Headers for the HTTP response. Use addHeader()
     * to add lines.
     */
    public Properties headers;

    final PtvHttpServer service;

    /**
     * Leaves mimeType and data null. The status line defaults to "200 OK".
     */
    public Response(PtvHttpServer service) {
        this.service = service;
        headers = new Properties();
        this.statusLine = "200 OK";
    }

    public Response(final PtvHttpServer service, final String statusLine,
            final String mime, final InputStream data) {
        this.service = service;
        this.headers = new Properties();

        this.statusLine = statusLine;
        this.mimeType = mime;
        this.data = data;
    }

    /**
     * Convenience constructor that makes an InputStream out of
     * given text.
     */
    public Response(final PtvHttpServer service, final String statusLine,
                    final String mime,
                    final String txt) {
        this.service = service;
        this.headers = new Properties();

        this.statusLine = statusLine;
        this.mimeType = mime;
        try {
            // Text is stored as its UTF-8 bytes. A null txt throws NullPointerException here.
            this.data = new ByteArrayInputStream(txt.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
        }
    }

    /**
     * Adds given line to the header.
     */
    public void addHeader(final  String name, final  String value) {
        // Properties keeps one value per name, so repeating a name replaces the earlier value. A
        // null name or value throws NullPointerException.
        headers.put(name, value);
    }
}
