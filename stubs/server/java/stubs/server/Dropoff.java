package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.server.StubServer.field;
import static stubs.server.StubServer.status;

/**
 * Part of the stand-in for the school backend (see StubServer).
 * Drop-off and retrieval: today's class lists and checking a student in or out. Each check-in or
 * check-out is a record in state "attendance" (student, group, date, times, by whom, today's note)
 * and files a dropin or dropout notice for the student.
 */
class Dropoff {

    static void register(StubServer s) {
        if (!s.state.has("attendance")) {
            s.state.add("attendance", new JsonArray());
        }
        s.route("mobile_api/drop_in", request -> list(s, request, false));
        s.route("mobile_api/drop_out", request -> list(s, request, true));
        s.route("lms_api/retrivals/mark_studentquick", request -> mark(s, request));
    }

    /** The day's record of a student, or null. */
    static JsonObject record(StubServer s, String studentId, String date) {
        for (JsonElement element : s.state.getAsJsonArray("attendance")) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("student_id").getAsString().equals(studentId) && record.get("date").getAsString().equals(date)) {
                return record;
            }
        }
        return null;
    }

    /**
     * The students of the staff member's groups (of all groups when the member has none): for
     * drop-off those not checked in on drop_date, for retrieval those checked in and not yet out.
     */
    static Object list(StubServer s, JsonObject request, boolean retrieval) {
        JsonObject staff = s.user(field(request, "loginUserID"));
        String date = field(request, "drop_date");
        String staffGroup = staff == null ? "" : staff.get("group_id").getAsString();
        JsonArray students = new JsonArray();
        JsonArray parentsDetails = new JsonArray();
        for (JsonElement element : s.state.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            String groupId = user.get("group_id").getAsString();
            if (!user.get("user_type").getAsString().equals("Student")
                    || !staffGroup.isEmpty() && !staffGroup.equals(groupId)) {
                continue;
            }
            JsonObject record = record(s, user.get("id").getAsString(), date);
            boolean in = record != null && record.has("in_time");
            boolean out = record != null && record.has("out_time");
            if (retrieval ? !in || out : in) {
                continue;
            }
            JsonObject u = new JsonObject();
            u.add("userid", user.get("id"));
            u.add("USR_FirstName", user.get("USR_FirstName"));
            u.add("USR_LastName", user.get("USR_LastName"));
            u.add("USR_image", user.get("USR_image"));
            JsonObject cla = new JsonObject();
            cla.addProperty("group_id", groupId);
            cla.add("groupname", s.find("groups", "id", groupId).get("name"));
            JsonObject student = new JsonObject();
            student.add("u", u);
            student.add("cla", cla);
            students.add(student);
            parentsDetails.add(parents(s, user));
        }
        JsonObject answer = status("true", "");
        answer.add("student", students);
        answer.add("parents_details", parentsDetails);
        return answer;
    }

    /** {User:{id}, StudentParent:[{..., User_new:{the parent}}]} for a student. */
    static JsonObject parents(StubServer s, JsonObject student) {
        JsonArray links = new JsonArray();
        for (JsonElement parentId : student.getAsJsonArray("parents")) {
            JsonObject parent = s.user(parentId.getAsString());
            JsonObject userNew = new JsonObject();
            for (String key : new String[]{"id", "USR_CUS_Rid", "group_id", "username", "USR_FirstName", "USR_LastName",
                    "USR_Birthday", "USR_Email", "USR_StreetAddress", "start", "end", "USR_status",
                    "authentication_token", "USR_image"}) {
                userNew.addProperty(key, parent.has(key) ? parent.get(key).getAsString() : "");
            }
            JsonObject link = new JsonObject();
            link.addProperty("id", student.get("id").getAsString() + parentId.getAsString());
            link.add("student_id", student.get("id"));
            link.add("parent_id", parentId);
            link.addProperty("created", "");
            link.addProperty("modified", "");
            link.add("User_new", userNew);
            links.add(link);
        }
        JsonObject user = new JsonObject();
        user.add("id", student.get("id"));
        JsonObject details = new JsonObject();
        details.add("User", user);
        details.add("StudentParent", links);
        return details;
    }

    /** Checks the student in (current_status other than "true") or out, and files the notice. */
    static Object mark(StubServer s, JsonObject request) {
        JsonObject staff = s.user(field(request, "authentication_token"));
        JsonObject student = s.user(field(request, "student_id"));
        if (staff == null || student == null) {
            return status("false", "Authentication Failed");
        }
        String date = field(request, "date");
        JsonObject record = record(s, field(request, "student_id"), date);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("id", s.nextId("attendance"));
            record.add("student_id", student.get("id"));
            record.addProperty("group_id", field(request, "group_id"));
            record.addProperty("date", date);
            s.state.getAsJsonArray("attendance").add(record);
        }
        boolean out = "true".equalsIgnoreCase(field(request, "current_status"));
        String side = out ? "out" : "in";
        String byId = field(request, "selected_parent_id");
        JsonObject by = byId == null || byId.isEmpty() ? staff : s.user(byId);
        record.addProperty(side + "_time", field(request, "student_times"));
        record.add(side + "_by", by.get("id"));
        record.addProperty(side + "_note", field(request, "todays_note"));

        JsonObject note = new JsonObject();
        note.add("user_id", student.get("id"));
        note.add("entity_id", record.get("id"));
        note.addProperty("notify", out ? "dropout" : "dropin");
        note.addProperty("title", field(request, "todays_note"));
        note.addProperty("user", student.get("USR_FirstName").getAsString() + " " + student.get("USR_LastName").getAsString());
        note.addProperty("bywhom", by.get("USR_FirstName").getAsString() + " " + by.get("USR_LastName").getAsString());
        note.addProperty("time", date);
        note.addProperty("attendance_time", field(request, "student_times"));
        note.add("username", by.get("username"));
        s.notice(out ? "dropout" : "dropin", record.get("id").getAsString(), student.get("id").getAsString(),
                staff.get("id").getAsString(), note);
        return status("true", "Success");
    }
}
