package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

import static stubs.server.StubServer.field;
import static stubs.server.StubServer.status;

/**
 * Part of the stand-in for the school backend (see StubServer).
 * Checklists (caretaking): the items with their options, each student's answers per day, the "remember"
 * flag that carries a student's answers on to later days, the groups, and the parent's view of a child.
 * State: caretaking_masters, caretaking_children (options), caretaking_points (answers), caretaking_remember.
 */
class Checklists {

    static void register(StubServer s) {
        s.route("mobile_api/get_caretaking_byCustomer", request -> menu(s));
        s.route("mobile_api/get_caretaking_by_points", request -> points(s, request));
        s.route("mobile_api/update_caretaking_points", request -> update(s, request));
        s.route("mobile_api/save_caretaking_future", request -> remember(s, request));
        s.route("lms_api/retrivals/all_groups", request -> groups(s));
        s.route("lms_api/CaretakingStudents/student_caretaking_parent", request -> parent(s, request));
    }

    static Object menu(StubServer s) {
        JsonArray result = new JsonArray();
        for (JsonElement master : s.state.getAsJsonArray("caretaking_masters")) {
            JsonObject item = new JsonObject();
            item.add("CaretakingMaster", master);
            result.add(item);
        }
        JsonObject answer = status("true", "");
        answer.add("result", result);
        return answer;
    }

    /** The options of an item. */
    static JsonArray options(StubServer s, String masterId) {
        JsonArray options = new JsonArray();
        for (JsonElement child : s.state.getAsJsonArray("caretaking_children")) {
            if (child.getAsJsonObject().get("caretking_master_id").getAsString().equals(masterId)) {
                options.add(child);
            }
        }
        return options;
    }

    /** A student's answers to an item on a day, or those of the day the student's answers were remembered. */
    static JsonArray answers(StubServer s, String studentId, String masterId, String date) {
        JsonArray answers = saved(s, studentId, masterId, date);
        JsonObject remembered = rememberOf(s, studentId, masterId);
        if (answers.size() == 0 && remembered != null && remembered.get("remember_status").getAsString().equals("1")
                && remembered.get("caretaking_date").getAsString().compareTo(date) < 0) {
            answers = saved(s, studentId, masterId, remembered.get("caretaking_date").getAsString());
        }
        return answers;
    }

    static JsonArray saved(StubServer s, String studentId, String masterId, String date) {
        JsonArray answers = new JsonArray();
        for (JsonElement point : s.state.getAsJsonArray("caretaking_points")) {
            JsonObject p = point.getAsJsonObject();
            if (p.get("student_id").getAsString().equals(studentId) && p.get("caretaking_masters_id").getAsString().equals(masterId)
                    && p.get("caretaking_date").getAsString().equals(date)) {
                answers.add(p);
            }
        }
        return answers;
    }

    static JsonObject rememberOf(StubServer s, String studentId, String masterId) {
        for (JsonElement element : s.state.getAsJsonArray("caretaking_remember")) {
            JsonObject r = element.getAsJsonObject();
            if (r.get("student_id").getAsString().equals(studentId) && r.get("master_id").getAsString().equals(masterId)) {
                return r;
            }
        }
        return null;
    }

    /** One day's checklist of an item for the students of a group ("-1": all students). */
    static Object points(StubServer s, JsonObject request) {
        String group = String.valueOf(field(request, "RetrivalID"));
        String date = field(request, "current_date");
        JsonObject master = s.find("caretaking_masters", "id", String.valueOf(field(request, "master_id")));
        if (master == null) {
            return status("false", "No such checklist");
        }
        JsonObject records = new JsonObject();
        records.add("CaretakingMaster", master);
        records.add("CaretakingChild", options(s, master.get("id").getAsString()));
        JsonArray students = new JsonArray();
        for (JsonElement element : s.state.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (!user.get("user_type").getAsString().equals("Student") || !(group.equals("-1") || user.get("group_id").getAsString().equals(group))) {
                continue;
            }
            JsonObject u = new JsonObject();
            for (String key : new String[]{"id", "USR_FirstName", "USR_LastName"}) {
                u.add(key, user.get(key));
            }
            JsonArray details = new JsonArray();
            for (JsonElement point : answers(s, user.get("id").getAsString(), master.get("id").getAsString(), date)) {
                JsonObject p = point.getAsJsonObject();
                JsonObject child = new JsonObject();
                child.add("id", p.get("caretaking_child_id"));
                child.add("field_text", p.get("field_text"));
                child.add("caretking_master_id", p.get("caretaking_masters_id"));
                JsonObject detail = new JsonObject();
                detail.add("CaretakingMaster", master);
                detail.add("CaretakingChild", child);
                detail.add("CaretakingStudent", p);
                details.add(detail);
            }
            JsonObject student = new JsonObject();
            student.add("User", u);
            student.add("student_details", details);
            student.add("caretaking_recors", records);
            students.add(student);
        }
        JsonObject answer = status("true", "");
        answer.add("student_list", students);
        answer.add("caretaking_recors", records);
        return answer;
    }

    /** Sets one answer: one option of a dropdown or radio item, a checkbox toggled, a text per input field. */
    static Object update(StubServer s, JsonObject request) {
        if (request.has("Details")) {
            request = JsonParser.parseString(field(request, "Details")).getAsJsonObject();
        }
        String studentId = String.valueOf(field(request, "student_id"));
        String date = field(request, "caretaking_date");
        String type = String.valueOf(field(request, "field_type"));
        JsonObject child = s.find("caretaking_children", "id", String.valueOf(field(request, "child_id")));
        JsonObject student = s.user(studentId);
        if (child == null || student == null || date == null) {
            JsonObject answer = status("false", "No such student or option");
            answer.addProperty("action", "No such student or option");
            return answer;
        }
        String masterId = child.get("caretking_master_id").getAsString();
        JsonArray points = s.state.getAsJsonArray("caretaking_points");
        boolean had = false;
        for (JsonElement point : saved(s, studentId, masterId, date)) {
            boolean same = point.getAsJsonObject().get("caretaking_child_id").equals(child.get("id"));
            if (same || type.equals("dropdown") || type.equals("radio")) {
                points.remove(point);
                had |= same;
            }
        }
        String text = type.equals("input") ? field(request, "field_text") : child.get("field_text").getAsString();
        if (!(type.equals("checkbox") && had) && text != null && !text.isEmpty()) {
            JsonObject point = new JsonObject();
            point.addProperty("id", s.nextId("caretaking_points"));
            point.addProperty("student_id", studentId);
            point.addProperty("caretaking_masters_id", masterId);
            point.add("caretaking_child_id", child.get("id"));
            point.addProperty("field_type", type);
            point.addProperty("field_text", text);
            point.addProperty("caretaking_date", date);
            JsonObject remembered = rememberOf(s, studentId, masterId);
            point.addProperty("remember", remembered == null ? "0" : remembered.get("remember_status").getAsString());
            points.add(point);
        }
        JsonObject answer = status("true", "Updated");
        answer.addProperty("action", "Updated");
        return answer;
    }

    /** Remembers (1) or forgets (0) a student's answers of a day for the days after it. */
    static Object remember(StubServer s, JsonObject request) {
        String studentId = String.valueOf(field(request, "student_id"));
        String masterId = String.valueOf(field(request, "master_id"));
        JsonObject r = rememberOf(s, studentId, masterId);
        if (r == null) {
            r = new JsonObject();
            r.addProperty("student_id", studentId);
            r.addProperty("master_id", masterId);
            s.state.getAsJsonArray("caretaking_remember").add(r);
        }
        r.addProperty("caretaking_date", field(request, "caretaking_date"));
        r.addProperty("remember_status", field(request, "remember_status"));
        r.addProperty("by_user_id", field(request, "loginUserID"));
        return status("true", "Saved");
    }

    static Object groups(StubServer s) {
        JsonObject answer = status("true", "");
        answer.add("data", s.state.getAsJsonArray("groups"));
        return answer;
    }

    /** Today's checklist of a child, for the child or one of its parents. */
    static Object parent(StubServer s, JsonObject request) {
        JsonObject reader = s.user(field(request, "authentication_token"));
        JsonObject child = s.user(field(request, "login_student_id"));
        if (reader == null || child == null || !(reader.equals(child)
                || child.has("parents") && child.getAsJsonArray("parents").contains(reader.get("id")))) {
            return status("false", "Authentication Failed");
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonArray list = new JsonArray();
        for (JsonElement element : s.state.getAsJsonArray("caretaking_masters")) {
            JsonObject master = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("CaretakingMaster", master);
            item.add("CaretakingChild", options(s, master.get("id").getAsString()));
            JsonArray answers = answers(s, child.get("id").getAsString(), master.get("id").getAsString(), today);
            if (answers.size() > 0) {
                JsonObject points = new JsonObject();
                points.add("CaretakingStudent", answers);
                item.add("CaretakingChild_points", points);
            }
            list.add(item);
        }
        JsonObject answer = status("true", "");
        answer.add("caretaking_list", list);
        return answer;
    }
}
