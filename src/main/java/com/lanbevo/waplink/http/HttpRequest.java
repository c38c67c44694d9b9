/*
 * Wraps one HttpURLConnection for a GET. get only creates the connection, and the timeout setters
 * chain on the same object. ok, body and receive then make the request and read the response.
 * Timeouts must be set before those calls, because HttpURLConnection fixes them once connected.
 * Every IOException comes out as the unchecked HttpRequestException, so callers of the fluent
 * chain catch that one type.
 */
package com.lanbevo.waplink.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET request over HttpURLConnection; I/O errors come out as HttpRequestException.
 */
public class HttpRequest {
    private final HttpURLConnection connection;

    /**
     * Unchecked, so chained calls need no throws clause; callers must still catch it explicitly or
     * it ends the calling thread.
     */
    public static class HttpRequestException extends RuntimeException {
        public HttpRequestException(IOException cause) {
            super(cause);
        }
    }

    private HttpRequest(String url) {
        try {
            // openConnection sends nothing yet. A malformed URL throws MalformedURLException, an
            // IOException, so it is wrapped here too.
            connection = (HttpURLConnection) new URL(url).openConnection();
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    public static HttpRequest get(String url) {
        return new HttpRequest(url);
    }

    public HttpRequest connectTimeout(int timeout) {
        connection.setConnectTimeout(timeout);
        return this;
    }

    public HttpRequest readTimeout(int timeout) {
        connection.setReadTimeout(timeout);
        return this;
    }

    public boolean ok() {
        try {
            // The first getResponseCode call sends the request. Only 200 counts, so a 204 or 304
            // gives false.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    public String body() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(out);
        try {
            // Always decoded as UTF-8, whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    public HttpRequest receive(File file) {
        try {
            OutputStream out = new FileOutputStream(file);
            // The file stream is closed even when copy throws, but a partly written file is left
            // on disk.
            try {
                copy(out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
        return this;
    }

    private void copy(OutputStream out) {
        try {
            InputStream in = connection.getInputStream();
            try {
                byte[] buffer = new byte[4096];
                int n;
                // InputStream.read blocks until it has at least one byte, so with a 4096-byte
                // buffer it returns 0 never and -1 at the end of the stream.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Closing the response stream in finally keeps a failed write from leaking it.
                in.close();
            }
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }
}
