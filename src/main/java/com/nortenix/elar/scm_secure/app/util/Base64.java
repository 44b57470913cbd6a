package com.nortenix.elar.scm_secure.app.util;

/**
 * Base64 for file contents, handing on to android.util.Base64 (flags as there).
 */
public class Base64 {

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }
}
