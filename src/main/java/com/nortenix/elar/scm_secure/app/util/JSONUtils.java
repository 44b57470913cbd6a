/*
 * Checks whether a string parses as JSON using one shared Gson instance, returning false only when
 * Gson throws JsonSyntaxException.
 */
package com.nortenix.elar.scm_secure.app.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JSONUtils {

    private static final Gson gson = new Gson();

    public static boolean isJSONValid(String JSON_STRING) {
        try {
            gson.fromJson(JSON_STRING, Object.class);
            return true;
        } catch(JsonSyntaxException ex) {
            return false;
        }
    }

}
