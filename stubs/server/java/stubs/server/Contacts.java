package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.server.StubServer.field;
import static stubs.server.StubServer.status;

/**
 * Part of the stand-in for the school backend (see StubServer).
 * Contact information: the contact list of a user's groups, a person's shared contact information
 * (for a student: the parents), and the calls that change it. Additional contacts are kept in
 * state "contacts".
 */
class Contacts {

    static void register(StubServer s) {
        s.route("mobile_api/contact_info_student_list", request -> list(s, request));
        s.route("mobile_api/user_shared_info", request -> sharedInfo(s, request));
        s.route("lms_api/allergies/update_contact_info_single", request -> update(s, request));
        s.route("mobile_api/save_contact_information", request -> saveContact(s, request));
        s.route("mobile_api/save_share_info_status", request -> share(s, request));
    }

    /** The members of every group the user sees (a parent: the children's groups; admins: all), group by group. */
    static Object list(StubServer s, JsonObject request) {
        JsonObject user = s.user(field(request, "loginUserID"));
        JsonArray rows = new JsonArray();
        for (JsonElement g : s.state.getAsJsonArray("groups")) {
            JsonObject group = g.getAsJsonObject();
            String id = group.get("id").getAsString();
            if (user == null || !seesGroup(s, user, id)) {
                continue;
            }
            JsonObject cla = new JsonObject();
            cla.addProperty("group_id", id);
            cla.addProperty("groupname", group.get("name").getAsString());
            copy(group, cla, "group_email", "group_mobile", "group_sms");
            for (JsonElement m : s.state.getAsJsonArray("users")) {
                JsonObject member = m.getAsJsonObject();
                if (id.equals(member.get("group_id").getAsString())) {
                    JsonObject u = new JsonObject();
                    u.add("userid", member.get("id"));
                    copy(member, u, "USR_FirstName", "USR_LastName", "USR_image");
                    JsonObject row = new JsonObject();
                    row.add("cla", cla);
                    row.add("u", u);
                    rows.add(row);
                }
            }
        }
        JsonObject student = new JsonObject();
        student.add("student", rows);
        JsonObject answer = new JsonObject();
        answer.add("student", student);
        return answer;
    }

    static boolean seesGroup(StubServer s, JsonObject user, String groupId) {
        String type = user.get("user_type").getAsString();
        if (type.equals("Admin") || type.equals("Principal")) {
            return true;
        }
        for (JsonElement m : s.state.getAsJsonArray("users")) {
            JsonObject member = m.getAsJsonObject();
            boolean child = member.has("parents") && member.getAsJsonArray("parents").contains(user.get("id"));
            if ((child || member == user) && groupId.equals(member.get("group_id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The person's contact information, or for a student the parents', each with their additional contacts.
     * A person who doesn't share (share_contactinfo not "1") has their email and phone left out unless they
     * are the viewer (loginUserID).
     */
    static Object sharedInfo(StubServer s, JsonObject request) {
        JsonObject person = s.user(field(request, "userID"));
        JsonArray people = new JsonArray();
        if (person != null && person.has("parents")) {
            people = person.getAsJsonArray("parents");
        } else if (person != null) {
            people.add(person.get("id"));
        }
        JsonArray info = new JsonArray();
        for (JsonElement id : people) {
            JsonObject user = contactUser(s.user(id.getAsString()));
            if (!"1".equals(user.get("share_contactinfo").getAsString()) && !id.getAsString().equals(field(request, "loginUserID"))) {
                user.remove("USR_Email");
                user.remove("contact_number");
            }
            JsonArray shared = new JsonArray();
            for (JsonElement c : s.state.getAsJsonArray("contacts")) {
                JsonObject contact = c.getAsJsonObject();
                if (contact.get("user_id").getAsString().equals(id.getAsString())) {
                    JsonObject contactInfo = new JsonObject();
                    contactInfo.add("contact_info_id", contact.get("id"));
                    copy(contact, contactInfo, "contact_name", "email", "phonenumber");
                    JsonObject details = new JsonObject();
                    details.add("User", user);
                    details.add("ContactInfo", contactInfo);
                    shared.add(details);
                }
            }
            JsonObject row = new JsonObject();
            row.add("User", user);
            row.add("shared_contact", shared);
            info.add(row);
        }
        JsonObject answer = status("true", "Shared info");
        answer.add("shared_info", info);
        return answer;
    }

    static JsonObject contactUser(JsonObject user) {
        JsonObject u = new JsonObject();
        copy(user, u, "id", "username", "USR_CUS_Rid", "group_id", "USR_FirstName", "USR_LastName",
                "USR_Email", "USR_StreetAddress", "contact_number");
        u.addProperty("share_contactinfo", user.has("share_contactinfo") ? user.get("share_contactinfo").getAsString() : "0");
        return u;
    }

    /** A user changes their own email, address and phone; the token must be that user's. */
    static Object update(StubServer s, JsonObject request) {
        JsonObject user = s.find("users", "authentication_token", String.valueOf(field(request, "authentication_token")));
        if (user == null || !user.get("id").getAsString().equals(field(request, "user_id"))) {
            return status("false", "Not allowed");
        }
        user.addProperty("USR_Email", field(request, "email"));
        user.addProperty("USR_StreetAddress", field(request, "address"));
        user.addProperty("contact_number", field(request, "phone"));
        return status("true", "Updated");
    }

    /** Adds an additional contact of loginUserID, or changes the one that contact_info_id names. */
    static Object saveContact(StubServer s, JsonObject request) {
        String owner = field(request, "loginUserID");
        if (s.user(owner) == null) {
            return status("false", "Unknown user");
        }
        JsonObject contact = s.find("contacts", "id", String.valueOf(field(request, "contact_info_id")));
        if (contact == null || !contact.get("user_id").getAsString().equals(owner)) {
            contact = new JsonObject();
            contact.addProperty("id", s.nextId("contacts"));
            contact.addProperty("user_id", owner);
            s.state.getAsJsonArray("contacts").add(contact);
        }
        for (String key : new String[]{"contact_name", "email", "phonenumber"}) {
            contact.addProperty(key, field(request, key));
        }
        JsonObject answer = new JsonObject();
        answer.add("contact_info_id", contact.get("id"));
        answer.addProperty("loginUserID", owner);
        copy(contact, answer, "contact_name", "email", "phonenumber");
        return answer;
    }

    static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            to.add(key, from.get(key));
        }
    }

    /** Whether the user shares their contact information ("1") or not ("0"). */
    static Object share(StubServer s, JsonObject request) {
        JsonObject user = s.user(field(request, "loginUserID"));
        if (user == null) {
            return status("false", "Unknown user");
        }
        user.addProperty("share_contactinfo", field(request, "share_status"));
        return status("true", "Updated");
    }
}
