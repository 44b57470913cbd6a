package com.nortenix.elar.scm_secure.app;

/**
 * Where the full-screen editor hands back the edited HTML when opened with from="edit_post".
 */
public class Edit_post {
    public static String popup_value = "";
    public static String popup_yes = "";
}
