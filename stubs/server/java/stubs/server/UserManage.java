package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.server.StubServer.field;
import static stubs.server.StubServer.status;

/**
 * Part of the stand-in for the school backend (see StubServer).
 * User management: the groups, the paged user list, loading and saving one user, the users grouped
 * by group, and creating or editing a group.
 */
class UserManage {

    static final int PAGE_SIZE = 4;
    /** The user fields that edit_save writes (besides id). */
    static final String[] EDIT_FIELDS = {"USR_CUS_Rid", "group_id", "competences", "t_type", "start", "end",
            "USR_FirstName", "USR_LastName", "USR_Email", "USR_Birthday", "USR_PersonalCodeNumber", "USR_Gender",
            "USR_StreetAddress", "USR_ZipCode", "contact_number", "USR_City", "USR_Country", "p_status", "auth_stats",
            "contact_popup", "cla_class_id", "usertype_id", "google_fa_status", "google_login_status",
            "customertype_id", "picturediary_mail", "news_mail", "language_web", "protection_level", "family"};
    static final String[] GROUP_FIELDS = {"id", "name", "start", "end", "group_email", "group_mobile", "group_sms"};

    static void register(StubServer s) {
        s.route("lms_api/users/customer_groups", request -> groups(s));
        s.route("lms_api/users/user_manage", request -> page(s, request));
        s.route("lms_api/users/user_edit", request -> user(s, request));
        s.route("lms_api/users/edit_save", request -> save(s, request));
        s.route("mobile_api/user_list_managment", request -> grouped(s));
        s.route("mobile_api/create_new_group", request -> saveGroup(s, request));
        s.route("mobile_api/edit_group_list", request -> group(s, request));
    }

    static String text(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    static Object groups(StubServer s) {
        JsonArray classes = new JsonArray();
        for (JsonElement element : s.state.getAsJsonArray("groups")) {
            JsonObject group = new JsonObject();
            group.add("id", element.getAsJsonObject().get("id"));
            group.add("name", element.getAsJsonObject().get("name"));
            classes.add(group);
        }
        JsonObject answer = status("true", "");
        answer.add("userClasses", classes);
        return answer;
    }

    /** Page n (from 1) of all users, PAGE_SIZE a page. */
    static Object page(StubServer s, JsonObject request) {
        JsonArray all = s.state.getAsJsonArray("users");
        int from = (Integer.parseInt(field(request, "page")) - 1) * PAGE_SIZE;
        JsonArray users = new JsonArray();
        for (int i = from; i < Math.min(from + PAGE_SIZE, all.size()); i++) {
            JsonObject user = all.get(i).getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "username", "USR_FirstName", "USR_LastName", "USR_Email"}) {
                row.addProperty(key, text(user, key));
            }
            row.addProperty("term_status", user.has("term_status") ? text(user, "term_status") : "Accept");
            row.addProperty("USR_status", user.has("USR_status") ? text(user, "USR_status") : "1");
            users.add(row);
        }
        JsonObject answer = status("true", "");
        answer.add("users", users);
        return answer;
    }

    static Object user(StubServer s, JsonObject request) {
        JsonObject user = s.user(field(request, "edit_userid"));
        if (user == null) {
            return status("false", "No such user");
        }
        JsonObject edit = new JsonObject();
        edit.add("id", user.get("id"));
        for (String key : EDIT_FIELDS) {
            edit.addProperty(key, text(user, key));
        }
        JsonObject answer = status("true", "");
        answer.add("user", edit);
        return answer;
    }

    static Object save(StubServer s, JsonObject request) {
        JsonObject user = s.user(field(request, "id"));
        if (user == null) {
            return status("false", "No such user");
        }
        for (String key : EDIT_FIELDS) {
            if (field(request, key) != null) {
                user.addProperty(key, field(request, key));
            }
        }
        return status("true", "Saved");
    }

    static JsonObject userEntry(JsonObject user) {
        JsonObject u = new JsonObject();
        u.add("userid", user.get("id"));
        u.add("USR_FirstName", user.get("USR_FirstName"));
        u.add("USR_LastName", user.get("USR_LastName"));
        u.add("USR_image", user.get("USR_image"));
        u.addProperty("group_id", text(user, "group_id"));
        return u;
    }

    /** Each user with a group under that group, then all users. */
    static Object grouped(StubServer s) {
        JsonArray students = new JsonArray();
        JsonArray all = new JsonArray();
        for (JsonElement element : s.state.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.add("u", userEntry(user));
            all.add(entry);
            JsonObject group = s.find("groups", "id", text(user, "group_id"));
            if (group != null) {
                JsonObject cla = new JsonObject();
                cla.add("group_id", group.get("id"));
                cla.add("groupname", group.get("name"));
                cla.add("group_email", group.get("group_email"));
                cla.add("group_mobile", group.get("group_mobile"));
                cla.add("group_sms", group.get("group_sms"));
                JsonObject student = new JsonObject();
                student.add("u", userEntry(user));
                student.add("cla", cla);
                students.add(student);
            }
        }
        JsonObject lists = new JsonObject();
        lists.add("student", students);
        lists.add("student_all", all);
        JsonObject answer = new JsonObject();
        answer.add("student", lists);
        return answer;
    }

    /** Creates a group, or with group_id updates that group. */
    static Object saveGroup(StubServer s, JsonObject request) {
        JsonObject group = field(request, "group_id") == null ? null : s.find("groups", "id", field(request, "group_id"));
        if (group == null) {
            group = new JsonObject();
            group.addProperty("id", s.nextId("groups"));
            s.state.getAsJsonArray("groups").add(group);
        }
        group.addProperty("name", field(request, "group_name"));
        group.addProperty("start", field(request, "start_date"));
        group.addProperty("end", field(request, "end_date"));
        group.addProperty("group_email", field(request, "group_email"));
        group.addProperty("group_mobile", field(request, "group_mobile"));
        group.addProperty("group_sms", field(request, "group_sms"));
        return status("true", "Success");
    }

    static Object group(StubServer s, JsonObject request) {
        JsonObject group = s.find("groups", "id", String.valueOf(field(request, "group_id")));
        if (group == null) {
            return status("false", "No such group");
        }
        JsonObject cla = new JsonObject();
        for (String key : GROUP_FIELDS) {
            cla.addProperty(key, text(group, key));
        }
        JsonObject wrapper = new JsonObject();
        wrapper.add("ClaClass", cla);
        JsonObject answer = status("true", "");
        answer.add("group", wrapper);
        return answer;
    }
}
