/* Part of the stand-in for the school backend (see StubServer): the message center and forum calls. */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stubs.server.StubServer.field;
import static stubs.server.StubServer.status;

/**
 * The message center (state "notices", which StubServer.notice files), the status of absence notes
 * that it opens, and the forum topics (state "forum_topics").
 */
class Notices {

    /** The label the list shows for each type, English and Swedish. */
    static final String[][] LABELS = {
            {"absent_note", "Absence note", "Frånvaroanmälan"}, {"retriver_note", "Retriever note", "Annan hämtare"},
            {"recovery_notice", "Recovery notice", "Återhämtningsmeddelande"}, {"todays_note", "Today's note", "Dagens anteckning"},
            {"dropin", "Drop in", "Lämning"}, {"dropout", "Drop out", "Hämtning"}, {"attendance_list", "Attendance", "Närvaro"},
            {"forum", "Forum", "Forum"}, {"forum_comment", "Forum comment", "Forumkommentar"},
            {"picture_diary", "Picture diary", "Bilddagbok"}, {"news", "News", "Nyheter"}, {"timescheduler", "Time schedule", "Schema"}};

    static void register(StubServer s) {
        // Seeded notices give their age in days: they are dated from today on.
        for (JsonElement element : s.state.getAsJsonArray("notices")) {
            JsonObject notice = element.getAsJsonObject();
            if (notice.has("days_ago")) {
                String at = LocalDateTime.now().minusDays(notice.remove("days_ago").getAsInt()).withNano(0).toString().replace('T', ' ');
                notice.addProperty("created_datetime", at);
                notice.addProperty("created_date", at.substring(0, 10));
            }
        }
        s.route("lms_api/news/get_notification_center", request -> list(s, request));
        s.route("lms_api/news/set_notice_center_seenby", request -> {
            JsonObject notice = s.find("notices", "id", String.valueOf(field(request, "row_id")));
            if (notice == null || field(request, "seen_by") == null) {
                return status("false", "No such notification");
            }
            JsonPrimitive seenBy = new JsonPrimitive(field(request, "seen_by"));
            if (!notice.getAsJsonArray("seen_by").contains(seenBy)) {
                notice.getAsJsonArray("seen_by").add(seenBy);
            }
            return status("true", "Seen");
        });
        s.route("mobile_api/ajax_update_vstatus", request -> {
            JsonObject answer = status("false", "No such note");
            for (JsonElement element : s.state.getAsJsonArray("notices")) {
                JsonObject note = element.getAsJsonObject().getAsJsonObject("note_data");
                if (note != null && note.has("notegroup_id") && note.get("notegroup_id").getAsString().equals(field(request, "notegroupid"))) {
                    note.addProperty("vstatus", field(request, "cur_vstatus"));
                    answer = status("true", "Status changed");
                    answer.addProperty("changed_status", field(request, "cur_vstatus"));
                }
            }
            return answer;
        });
        s.route("mobile_api/get_forum", request -> forum(s, request));
    }

    /** The notices the token's user may read, of the notify_date and the day before, or as filtered. */
    static Object list(StubServer s, JsonObject request) {
        JsonObject user = s.user(field(request, "authentication_token"));
        if (user == null) {
            return status("false", "Invalid token");
        }
        String filter = field(request, "filter");
        List<String> types = filter == null ? null : Arrays.asList(filter.split(","));
        String from = filter != null ? field(request, "from_date")
                : LocalDate.parse(String.valueOf(field(request, "notify_date"))).minusDays(1).toString();
        String to = filter != null ? field(request, "to_date") : field(request, "notify_date");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : s.state.getAsJsonArray("notices")) {
            JsonObject notice = element.getAsJsonObject();
            String date = notice.get("created_date").getAsString();
            if (readable(s, user, notice) && date.compareTo(from) >= 0 && date.compareTo(to) <= 0
                    && (types == null || types.contains(notice.get("type").getAsString()))) {
                found.add(notice);
            }
        }
        found.sort((a, b) -> b.get("created_datetime").getAsString().compareTo(a.get("created_datetime").getAsString()));
        JsonArray noteData = new JsonArray();
        for (JsonObject notice : found) {
            noteData.add(item(s, user, notice));
        }
        JsonObject answer = status("true", noteData.size() + " notifications");
        answer.add("note_data", noteData);
        return answer;
    }

    /** Admins and principals read all; a teacher the notices of the class's students; others their own. */
    static boolean readable(StubServer s, JsonObject user, JsonObject notice) {
        String type = user.get("user_type").getAsString();
        JsonObject student = s.user(notice.get("student_id").getAsString());
        return type.equals("Admin") || type.equals("Principal")
                || user.get("id").equals(notice.get("student_id")) || user.get("id").equals(notice.get("by_user_id"))
                || type.equals("Teacher") && student != null && student.get("group_id").equals(user.get("group_id"));
    }

    static JsonObject item(StubServer s, JsonObject user, JsonObject notice) {
        JsonObject student = s.user(notice.get("student_id").getAsString());
        JsonObject note = notice.has("note_data") && notice.get("note_data").isJsonObject() ? notice.getAsJsonObject("note_data") : new JsonObject();
        // A parent reads a child's list and marks it seen under the parent's own id.
        JsonArray readers = user.has("parents") ? user.getAsJsonArray("parents").deepCopy() : new JsonArray();
        readers.add(user.get("id"));
        boolean seen = false;
        List<String> seenBy = new ArrayList<>();
        for (JsonElement id : notice.getAsJsonArray("seen_by")) {
            seen |= readers.contains(id);
            seenBy.add(id.getAsString());
        }
        String type = notice.get("type").getAsString();
        String label = type;
        for (String[] l : LABELS) {
            if (l[0].equals(type)) {
                label = "sw".equals(user.get("language").getAsString()) ? l[2] : l[1];
            }
        }
        JsonObject details = new JsonObject();
        details.addProperty("names", student == null ? "" : student.get("USR_FirstName").getAsString() + " " + student.get("USR_LastName").getAsString());
        details.addProperty("language", label);
        details.addProperty("image", student == null ? "images/none.png" : student.get("USR_image").getAsString());
        details.addProperty("time", notice.get("created_datetime").getAsString().substring(11, 16));
        details.addProperty("seen_status", seen ? "1" : "0");
        details.addProperty("student_id", notice.get("student_id").getAsString());
        for (String[] key : new String[][]{{"note_group_id", "notegroup_id"}, {"approve_status", "approve_status"}, {"absent_border", "absent_border"}}) {
            if (note.has(key[1])) {
                details.add(key[0], note.get(key[1]));
            }
        }
        details.add("note_data", note);
        JsonObject nc = new JsonObject();
        for (String key : new String[]{"id", "type", "entity_id", "created_datetime", "created_date"}) {
            nc.add(key, notice.get(key));
        }
        nc.addProperty("seen_by", String.join(",", seenBy));
        nc.addProperty("category", type);
        nc.add("details", details);
        JsonObject item = new JsonObject();
        item.add("NoticeCenter", nc);
        return item;
    }

    /** A forum topic with its author, images and videos (on this server) and comments. */
    static Object forum(StubServer s, JsonObject request) {
        JsonObject topic = s.find("forum_topics", "id", String.valueOf(field(request, "topics_id")));
        if (topic == null) {
            return status("false", "No such topic");
        }
        JsonObject author = s.user(topic.get("user_id").getAsString());
        JsonObject clfTopic = new JsonObject();
        clfTopic.add("topic", topic.get("topic"));
        clfTopic.add("created", topic.get("created"));
        clfTopic.add("Customer_name", topic.get("customer_name"));
        JsonObject user = new JsonObject();
        user.add("USR_FirstName", author.get("USR_FirstName"));
        user.add("USR_LastName", author.get("USR_LastName"));
        JsonArray contents = new JsonArray();
        for (JsonElement element : topic.getAsJsonArray("contents")) {
            JsonObject c = element.getAsJsonObject().deepCopy();
            for (String key : new String[]{"image_url", "video_url", "preview_url"}) {
                if (c.has(key)) {
                    c.addProperty(key, s.url() + c.get(key).getAsString());
                }
            }
            contents.add(c);
        }
        JsonArray messages = new JsonArray();
        for (JsonElement element : topic.getAsJsonArray("messages")) {
            JsonObject m = element.getAsJsonObject().deepCopy();
            JsonObject by = s.user(m.remove("user_id").getAsString());
            m.addProperty("comment_username", by.get("USR_FirstName").getAsString() + " " + by.get("USR_LastName").getAsString());
            m.addProperty("comment_userimage", s.url() + by.get("USR_image").getAsString());
            for (String key : new String[]{"imagename", "preview_url"}) {
                if (m.has(key)) {
                    m.addProperty(key, s.url() + m.get(key).getAsString());
                }
            }
            messages.add(m);
        }
        JsonObject details = new JsonObject();
        details.add("ClfTopic", clfTopic);
        details.add("User", user);
        details.add("ForumContent", contents);
        details.add("ClfMessage", messages);
        JsonObject answer = status("true", "Forum topic");
        answer.add("details", details);
        return answer;
    }
}
