package com.nortenix.elar.scm_secure.app;

/**
 * Where the full-screen editor hands back the edited HTML when opened with from="edit_news".
 */
public class Edit_news {
    public static String popup_value = "";
    public static String popup_yes = "";
}
