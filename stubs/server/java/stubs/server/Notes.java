/* Part of the stand-in for the school backend (see StubServer): the notes calls. */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static stubs.server.StubServer.field;
import static stubs.server.StubServer.status;

/**
 * Absence notes, recovery notices and today's notes: each note is kept in the state (id, student_id,
 * by_user_id, description, date, as TodaysInfo reads them) and filed as a notice of the message center.
 */
class Notes {

    static void register(StubServer s) {
        s.route("lms_api/retrivals/update_absence_note", request -> absenceNote(s, request));
        s.route("mobile_api/get_recovery_modal_api", request -> siblings(s, request));
        s.route("mobile_api/ajax_remove_sickness_api", request -> recovery(s, request));
        s.route("mobile_api/get_todaysnote", request -> todaysNote(s, request));
        s.route("mobile_api/save_todaysnote", request -> saveTodaysNote(s, request));
    }

    /**
     * Files an absence note for student_id: one note a day from sickdate to to_sickdate, sharing a
     * notegroup_id. A NoteGroupID names a group filed before, whose days the new ones replace.
     */
    static Object absenceNote(StubServer s, JsonObject request) throws Exception {
        JsonObject writer = s.find("users", "authentication_token", String.valueOf(field(request, "authentication_token")));
        if (writer == null) {
            return failed("sw".equals(field(request, "language")) ? "Autentisering misslyckades" : "Authentication Failed");
        }
        JsonObject student = s.user(field(request, "student_id"));
        String from = field(request, "sickdate");
        String to = field(request, "to_sickdate");
        String description = field(request, "sick_description");
        if (student == null || description == null || description.trim().isEmpty()
                || !isDate(from) || !isDate(to) || from.compareTo(to) > 0) {
            return failed("Invalid absence note");
        }
        String group = field(request, "NoteGroupID");
        JsonArray notes = s.state.getAsJsonArray("absence_notes");
        if (group == null || group.isEmpty()) {
            group = s.nextId("absence_notes");
        }
        for (int i = notes.size() - 1; i >= 0; i--) {
            if (group.equals(notes.get(i).getAsJsonObject().get("notegroup_id").getAsString())) {
                notes.remove(i);
            }
        }
        String first = null;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar date = Calendar.getInstance();
        for (date.setTime(day.parse(from)); day.format(date.getTime()).compareTo(to) <= 0; date.add(Calendar.DATE, 1)) {
            JsonObject note = new JsonObject();
            note.addProperty("id", s.nextId("absence_notes"));
            note.addProperty("notegroup_id", group);
            note.addProperty("student_id", student.get("id").getAsString());
            note.addProperty("by_user_id", writer.get("id").getAsString());
            note.addProperty("description", description);
            note.addProperty("date", day.format(date.getTime()));
            note.addProperty("leave_type", field(request, "leave_type"));
            note.addProperty("absent", "1".equals(field(request, "ischecked")));
            notes.add(note);
            first = first == null ? note.get("id").getAsString() : first;
        }
        JsonObject data = noteData("absent_note", first, student, writer);
        data.addProperty("title", description);
        data.addProperty("absent_description", description);
        data.addProperty("from_date", from);
        data.addProperty("to_date", to);
        data.addProperty("notegroup_id", group);
        data.addProperty("vstatus", "0");
        s.notice("absent_note", first, student.get("id").getAsString(), writer.get("id").getAsString(), data);
        return status("success", "Absence note saved");
    }

    /** The student and the students that share a parent with it, whom one recovery notice may cover. */
    static Object siblings(StubServer s, JsonObject request) {
        JsonObject student = s.user(field(request, "student_id"));
        JsonArray siblings = new JsonArray();
        for (JsonElement element : s.state.getAsJsonArray("users")) {
            JsonObject other = element.getAsJsonObject();
            if (student != null && (other == student || shareParent(student, other))) {
                JsonObject user = new JsonObject();
                for (String key : new String[]{"id", "username", "USR_FirstName", "USR_LastName"}) {
                    user.add(key, other.get(key));
                }
                JsonObject entry = new JsonObject();
                entry.add("User", user);
                siblings.add(entry);
            }
        }
        JsonObject answer = status("true", "");
        answer.add("allsiblings", siblings);
        return answer;
    }

    private static boolean shareParent(JsonObject a, JsonObject b) {
        if (a.has("parents") && b.has("parents")) {
            for (JsonElement parent : a.getAsJsonArray("parents")) {
                if (b.getAsJsonArray("parents").contains(parent)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A recovery notice: each student in ucheck returns on from_date, which may not be before today. */
    static Object recovery(StubServer s, JsonObject request) {
        String from = field(request, "from_date");
        String ids = field(request, "ucheck");
        if (!isDate(from) || from.compareTo(today()) < 0 || ids == null || ids.isEmpty()) {
            return failed("Invalid recovery notice");
        }
        for (String id : ids.split(",")) {
            if (s.user(id) == null) {
                return failed("Unknown user " + id);
            }
        }
        for (String id : ids.split(",")) {
            JsonObject student = s.user(id);
            JsonObject notice = new JsonObject();
            notice.addProperty("id", s.nextId("recovery_notices"));
            notice.addProperty("student_id", id);
            notice.addProperty("by_user_id", "");
            notice.addProperty("description", "");
            notice.addProperty("date", from);
            s.state.getAsJsonArray("recovery_notices").add(notice);
            JsonObject data = noteData("recovery_notice", notice.get("id").getAsString(), student, guardian(s, student));
            data.addProperty("page_title", "Recovery notice");
            data.addProperty("from_date", from);
            data.addProperty("to_date", from);
            // What the student was absent for: its latest absence note before the return.
            String absence = "";
            for (JsonElement element : s.state.getAsJsonArray("absence_notes")) {
                JsonObject note = element.getAsJsonObject();
                if (note.get("student_id").getAsString().equals(id) && note.get("date").getAsString().compareTo(from) < 0) {
                    absence = note.get("description").getAsString();
                }
            }
            data.addProperty("absent_description", absence);
            s.notice("recovery_notice", notice.get("id").getAsString(), id, null, data);
        }
        return status("success", "Recovery notice saved");
    }

    /** The note of the student loginUserID for note_date, if one was written. */
    static Object todaysNote(StubServer s, JsonObject request) {
        JsonObject student = s.user(field(request, "loginUserID"));
        if (student == null) {
            return status("false", "No student");
        }
        JsonObject answer = status("true", "");
        JsonObject note = findNote(s, student.get("id").getAsString(), field(request, "note_date"));
        if (note != null) {
            answer.add("today_note", note.get("description"));
        }
        return answer;
    }

    /** Writes or rewrites today's note of the student loginUserID for note_date, today or later. */
    static Object saveTodaysNote(StubServer s, JsonObject request) {
        JsonObject student = s.user(field(request, "loginUserID"));
        String date = field(request, "note_date");
        String description = field(request, "note_description");
        if (student == null || !isDate(date) || date.compareTo(today()) < 0 || description == null || description.isEmpty()) {
            return failed("Invalid today's note");
        }
        String studentId = student.get("id").getAsString();
        JsonObject note = findNote(s, studentId, date);
        if (note == null) {
            note = new JsonObject();
            note.addProperty("id", s.nextId("todays_notes"));
            note.addProperty("student_id", studentId);
            note.addProperty("by_user_id", "");
            note.addProperty("date", date);
            s.state.getAsJsonArray("todays_notes").add(note);
        }
        note.addProperty("description", description);
        JsonObject data = noteData("todays_note", note.get("id").getAsString(), student, guardian(s, student));
        data.addProperty("page_title", "Today's note");
        data.addProperty("note_date", date);
        data.addProperty("description", description);
        s.notice("todays_note", note.get("id").getAsString(), studentId, null, data);
        return status("true", "Today's note saved");
    }

    private static JsonObject findNote(StubServer s, String studentId, String date) {
        for (JsonElement element : s.state.getAsJsonArray("todays_notes")) {
            JsonObject note = element.getAsJsonObject();
            if (note.get("student_id").getAsString().equals(studentId) && note.get("date").getAsString().equals(date)) {
                return note;
            }
        }
        return null;
    }

    /**
     * Whom a note whose request names no writer (a recovery notice, a today's note) is filed under: the
     * student's parent, else a teacher of the student's class.
     */
    private static JsonObject guardian(StubServer s, JsonObject student) {
        if (student.has("parents") && student.getAsJsonArray("parents").size() > 0) {
            return s.user(student.getAsJsonArray("parents").get(0).getAsString());
        }
        for (JsonElement element : s.state.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("user_type").getAsString().equals("Teacher") && user.get("group_id").equals(student.get("group_id"))) {
                return user;
            }
        }
        return null;
    }

    /** The fields every note page reads: whom the note is about and who wrote it, when. */
    private static JsonObject noteData(String type, String id, JsonObject student, JsonObject writer) {
        JsonObject data = new JsonObject();
        data.addProperty("notify", type);
        data.addProperty("entity_id", id);
        data.addProperty("user_id", student.get("id").getAsString());
        data.addProperty("user", name(student));
        data.addProperty("bywhom", writer == null ? "" : name(writer));
        data.addProperty("bywhom_username", writer == null ? "" : writer.get("username").getAsString());
        data.addProperty("username", writer == null ? "" : writer.get("username").getAsString());
        data.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return data;
    }

    private static String name(JsonObject user) {
        return user.get("USR_FirstName").getAsString() + " " + user.get("USR_LastName").getAsString();
    }

    private static JsonObject failed(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "false");
        answer.addProperty("message", message);
        return answer;
    }

    private static boolean isDate(String date) {
        return date != null && date.matches("\\d{4}-\\d{2}-\\d{2}");
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
