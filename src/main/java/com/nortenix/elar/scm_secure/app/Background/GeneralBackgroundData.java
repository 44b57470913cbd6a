/*
 * Lazy singleton with no fields. getInstance creates the instance on its first call and returns
 * that same object on later calls.
 */
package com.nortenix.elar.scm_secure.app.Background;

public class GeneralBackgroundData {
    private static GeneralBackgroundData INSTANCE = null;

    private GeneralBackgroundData() {
    }

    public static GeneralBackgroundData getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new GeneralBackgroundData();
        }
        return INSTANCE;
    }

}
