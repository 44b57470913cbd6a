/*
 * Sends a string body through HttpURLConnection with the given method and content type and returns
 * the whole reply read as UTF-8. postJSONRequest is the JSON POST entry, while FormDataWebservice
 * calls post directly for form bodies.
 */
package com.nortenix.elar.scm_secure.app.service;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a JSON string and returns the reply's body, or null when the request fails.
 */
public class WebServeRequest {

    public static String postJSONRequest(String url, String json) {
        return post(url, json, "application/json; charset=utf-8", "POST");
    }

    static String post(String url, String body, String contentType, String method) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Fails after 15 seconds without a connection or 30 seconds without data, and then
            // returns null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", contentType);
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Below 400 the normal stream is read, from 400 up the error stream, so an error
            // reply's body is returned rather than null: a 500 carrying a JSON message yields that
            // JSON. A missing error stream leaves an empty string.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            return reply.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Disconnect runs after success and failure alike, once the body has been read.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
