package com.nortenix.elar.scm_secure.app.service;

/**
 * Sends a url-encoded form string ("a=1&b=2") with the given method and returns the reply's body,
 * or null when the request fails.
 */
public class FormDataWebservice {

    public static String excutePost(String targetURL, String urlParameters, String method) {
        return WebServeRequest.post(targetURL, urlParameters, "application/x-www-form-urlencoded", method);
    }
}
