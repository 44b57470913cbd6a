package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import static stubs.server.StubServer.field;
import static stubs.server.StubServer.status;

/**
 * Part of the stand-in for the school backend (see StubServer).
 * Today's info: a student's notes of today (absence notes, recovery notices, retriever notes and today's
 * notes, as the notes screens file them into state) and the deletion of a note. Each note has id,
 * student_id, by_user_id, description and date (yyyy-MM-dd); absence and retriever notes also notegroup_id
 * (shared by the notes filed together), retriever notes retriver and contact.
 */
class TodaysInfo {

    /** The state lists and the type that the list names their notes by. */
    static final String[][] KINDS = {{"absence_notes", "absent_note"}, {"recovery_notices", "recovery_notice"},
            {"retriever_notes", "retriver_note"}, {"todays_notes", "todays_note"}};

    static void register(StubServer s) {
        s.route("lms_api/stuparent/get_student_todays_note_list", request -> list(s, request));
        s.route("mobile_api/delete_todays_note", request -> deleteTodays(s, request));
        s.route("mobile_api/delete_absence_note", request -> deleteGroup(s, "absence_notes", request));
        s.route("mobile_api/delete_retriver_note", request -> deleteGroup(s, "retriever_notes", request));
    }

    /** Today's notes about the student (studentid, else the token's user) or written by that user. */
    static Object list(StubServer s, JsonObject request) {
        JsonObject user = s.user(field(request, "authentication_token"));
        if (user == null) {
            return status("false", "Authentication Failed");
        }
        String student = field(request, "studentid") != null ? field(request, "studentid") : user.get("id").getAsString();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonArray all = new JsonArray();
        for (String[] kind : KINDS) {
            for (JsonElement element : s.state.getAsJsonArray(kind[0])) {
                JsonObject note = element.getAsJsonObject();
                if (text(note, "date").equals(today)
                        && (text(note, "student_id").equals(student) || text(note, "by_user_id").equals(student))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("type", kind[1]);
                    row.addProperty("name", name(s, text(note, "student_id")));
                    row.addProperty("description", text(note, "description"));
                    row.addProperty("updated_by", name(s, text(note, "by_user_id")));
                    row.addProperty("date", text(note, "date"));
                    row.addProperty("notegroupid", text(note, "notegroup_id"));
                    row.addProperty("retriver", text(note, "retriver"));
                    row.addProperty("contact", text(note, "contact"));
                    JsonObject item = new JsonObject();
                    item.add("TodayNote", row);
                    all.add(item);
                }
            }
        }
        JsonObject answer = status("true", all.size() + " notes");
        answer.add("all", all);
        return answer;
    }

    /** Deletes the today's note of date note_date about or by user_id. */
    static Object deleteTodays(StubServer s, JsonObject request) {
        String user = String.valueOf(field(request, "user_id"));
        int removed = 0;
        for (Iterator<JsonElement> it = s.state.getAsJsonArray("todays_notes").iterator(); it.hasNext(); ) {
            JsonObject note = it.next().getAsJsonObject();
            if (text(note, "date").equals(field(request, "note_date"))
                    && (text(note, "student_id").equals(user) || text(note, "by_user_id").equals(user))) {
                it.remove();
                removed++;
            }
        }
        return removed > 0 ? status("true", "Today's note deleted") : status("false", "No today's note to delete");
    }

    /** Deletes the notes of group NoteGroupID, when loginUserID wrote them or is staff. */
    static Object deleteGroup(StubServer s, String list, JsonObject request) {
        JsonObject user = s.user(String.valueOf(field(request, "loginUserID")));
        String group = String.valueOf(field(request, "NoteGroupID"));
        JsonArray notes = s.state.getAsJsonArray(list);
        JsonArray kept = new JsonArray();
        for (JsonElement element : notes) {
            JsonObject note = element.getAsJsonObject();
            if (!text(note, "notegroup_id").equals(group)) {
                kept.add(note);
            } else if (user == null || !(text(note, "by_user_id").equals(user.get("id").getAsString())
                    || "Teacher Admin Principal".contains(user.get("user_type").getAsString()))) {
                return status("false", "You may not delete this note");
            }
        }
        if (kept.size() == notes.size()) {
            return status("false", "Note not found");
        }
        s.state.add(list, kept);
        return status("true", "Note deleted");
    }

    static String text(JsonObject note, String key) {
        return note.has(key) && !note.get(key).isJsonNull() ? note.get(key).getAsString() : "";
    }

    static String name(StubServer s, String id) {
        JsonObject user = s.user(id);
        return user == null ? "" : user.get("USR_FirstName").getAsString() + " " + user.get("USR_LastName").getAsString();
    }
}
