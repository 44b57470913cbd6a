/*
 * Keeps the logged-in user's session as string entries in one private SharedPreferences file, plus
 * a boolean login flag. createLoginSession writes whatever keys login supplies and sets the flag
 * in the same edit, isUserLoggedIn reads the flag, and logoutUser wipes the whole file. Each named
 * getter or setter maps to one fixed key; the getters built on get return an empty string for a
 * key never written, while getUserDetails returns null for it. Writes use apply, so later reads in
 * the same process see them at once while the disk write finishes in the background.
 */
package com.nortenix.elar.scm_secure.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The logged-in user's session, kept in SharedPreferences. Login (MainActivity) fills it; every screen
 * reads it through getUserDetails() and the getters below.
 */
public class UserSessionManager {

    private static final String PREF_NAME = "ScmSecurePref";
    private static final String IS_LOGIN = "IsUserLoggedIn";
    /**
     * The keys getUserDetails copies out; a stored key not listed here is left out of that map and
     * can be read only through a getter that names it.
     */
    private static final String[] USER_KEYS = {"language", "Base_url", "user_id", "token", "user_type", "cld_nm",
            "username", "child_id", "regId", "child", "USR_FirstName", "USR_LastName", "abc"};

    private final SharedPreferences pref;
    private final Context _context;

    public UserSessionManager(Context context) {
        this._context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    /**
     * Absent keys come back as an empty string, not null, so callers of these getters test for
     * emptiness rather than null.
     */
    private String get(String key) {
        return pref.getString(key, "");
    }

    /**
     * Stores what login answered: the user's fields (keys of getUserDetails()) and the raw lists.
     */
    public void createLoginSession(HashMap<String, String> user) {
        // All entries and the login flag go into one editor and one apply, so the flag is not set
        // without the user's fields. Keys already stored but absent from the map keep their old
        // values, and a null value removes its key.
        SharedPreferences.Editor editor = pref.edit();
        for (String key : user.keySet()) {
            editor.putString(key, user.get(key));
        }
        editor.putBoolean(IS_LOGIN, true).apply();
    }

    public boolean isUserLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * Every listed key is present in the map; a key never stored maps to null, unlike the getters
     * built on get, which return an empty string.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        for (String key : USER_KEYS) {
            user.put(key, pref.getString(key, null));
        }
        return user;
    }

    /**
     * clear removes every key, including the login flag, the selected child and Other_accounts, so
     * the next launch goes to the login screen. NEW_TASK with CLEAR_TASK starts the login screen
     * as the root of a fresh task, drops every activity behind it, and lets the call work from a
     * context that is not an activity.
     */
    public void logoutUser() {
        pref.edit().clear().apply();
        Intent i = new Intent(_context, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        _context.startActivity(i);
    }

    public String getUserId() {
        return get("user_id");
    }

    public String Get_USR_CUS_Rid() {
        return get("USR_CUS_Rid");
    }

    /** One of child_list, child_token_list, child_id_list, child_first_list, child_last_list, child_image_list. */
    public String getChildList(String key) {
        // Reads the raw stored string for whatever key is passed, so an unknown or never-written
        // key yields an empty string rather than an error.
        return get(key);
    }

    /** The parent's selected child: its token, name and id are what the screens send for a parent. */
    public void childrenauthoken(String userId, String token, String name, String childId, String image,
                                 String first, String last) {
        // The child's token goes under child, the key getUserDetails exposes, and the name and id
        // under cld_nm and child_id, the same keys login may fill, so this overwrites what login
        // stored for them.
        pref.edit().putString("child", token).putString("cld_nm", name)
                .putString("child_id", childId).putString("child_image", image)
                .putString("child_first", first).putString("child_last", last).apply();
    }

    public String getSelectedChildName() {
        return get("cld_nm");
    }

    public void putSelectedChildImage(String image) {
        put("child_image", image);
    }

    /**
     * Reads the image that childrenauthoken or putSelectedChildImage stored last.
     */
    public String getTAGIMGE() {
        return get("child_image");
    }

    public String getapp_lang_variables() {
        return get("app_lang_variables");
    }

    public String getSave_allowed_components() {
        return get("allowed_components");
    }

    /** The login answer, whose "children" the time schedule and recovery screens read. */
    public String getSave_StudentList_Temp() {
        return get("StudentList_Temp");
    }

    public String getDrp_Ret() {
        return get("Drp_Ret");
    }

    public void putDrp_Ret(String value) {
        put("Drp_Ret", value);
    }

    public void putTAG_NOTE_ADDED(String value) {
        put("TAG_NOTE_ADDED", value);
    }

    public void putSave_todayinfo(String value) {
        put("Save_todayinfo", value);
    }

    public void putSave_todaysinfo_new(String value) {
        put("Save_todaysinfo_new", value);
    }

    public void putSave_todaysinfo_parent(String value) {
        put("Save_todaysinfo_parent", value);
    }

    public void setTermSize(String value) {
        put("TermSize", value);
    }

    /* The Edu blog draft that the composer stores and SyncService uploads. */

    public String getPublish_EduBlog() {
        return get("Publish_EduBlog");
    }

    public void putPublish_EduBlog(String value) {
        put("Publish_EduBlog", value);
    }

    public void putHTML_TEXT(String value) {
        put("HTML_TEXT", value);
    }

    public void putGroupEdu_id(String value) {
        put("GroupEdu_id", value);
    }

    public void putGroupEdu(String value) {
        put("GroupEdu", value);
    }

    public void putCurriEdu(String value) {
        put("CurriEdu", value);
    }

    public void putTAG_user_EDU_sel_name(String value) {
        put("TAG_user_EDU_sel_name", value);
    }

    public void putTAG_user_EDU_sek_ID(String value) {
        put("TAG_user_EDU_sek_ID", value);
    }

    public void putPusblish_stu_list_boolean(String value) {
        put("Pusblish_stu_list_boolean", value);
    }

    public void putPusblish_stu_list_id(String value) {
        put("Pusblish_stu_list_id", value);
    }

    public void putPusblish_stu_list(String value) {
        put("Pusblish_stu_list", value);
    }

    public String getTAG_EDUSTEPS() {
        return get("TAG_EDUSTEPS");
    }

    public void putTAG_EDUSTEPS(String value) {
        put("TAG_EDUSTEPS", value);
    }

    public void putTAG_EDUSTEP_ID(String value) {
        put("TAG_EDUSTEP_ID", value);
    }

    public void putTAG_EDUSTEPS_EDIT(String value) {
        put("TAG_EDUSTEPS_EDIT", value);
    }

    public void putTAG_EDUSTEP_ID_EDIT(String value) {
        put("TAG_EDUSTEP_ID_EDIT", value);
    }

    public void putTAG_POSTS_ID(String value) {
        put("TAG_POSTS_ID", value);
    }

    public void putTAG_POST_ARRY(String value) {
        put("TAG_POST_ARRY", value);
    }

    public String getTAG_POSTS_ID_EDIT() {
        return get("TAG_POSTS_ID_EDIT");
    }

    public void putTAG_POSTS_ID_EDIT(String value) {
        put("TAG_POSTS_ID_EDIT", value);
    }

    public void putTAG_POST_ARRY_EDIT(String value) {
        put("TAG_POST_ARRY_EDIT", value);
    }

    public void putPartlyProtected(String value) {
        put("PartlyProtected", value);
    }

    public void putWholeProtected(String value) {
        put("WholeProtected", value);
    }

    public void putProtected_stu_list_id(String value) {
        put("Protected_stu_list_id", value);
    }

    public String getHTML_TEXT() {
        return get("HTML_TEXT");
    }

    /** The other accounts that the Drawer switches to: a JSON array of {username, token}. */
    public String getOther_accounts() {
        // Defaults to an empty JSON array rather than an empty string, so parsing works before any
        // account was added; logoutUser's clear brings it back to this default.
        return pref.getString("Other_accounts", "[]");
    }

    public void putOther_accounts(String value) {
        put("Other_accounts", value);
    }
}
