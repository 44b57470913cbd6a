package com.nortenix.elar.scm_secure.app.Background;

public class CommmonMethods {
    /**
     * @param h hexadecimal string to convert
     * @return this will return int value of the given string
     */
    public static int hexToInt(String h) {
        // Parses as long, then keeps the low 32 bits. "FF000000" gives 4278190080, which becomes
        // -16777216. A "#" prefix or non-hex text throws NumberFormatException.
        return (int) Long.parseLong(h, 16);
    }
}
