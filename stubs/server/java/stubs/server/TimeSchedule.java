package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;

import static stubs.server.StubServer.field;
import static stubs.server.StubServer.status;

/**
 * Part of the stand-in for the school backend (see StubServer).
 * Time schedule: the students on a user's schedule list, a student's weeks (calendar_report) with each
 * day's times, drop-off and retrieval people and absence, the people set for a day, and changes of
 * attendance times that wait for a teacher's approval (temp_schedules) and are written into the
 * student's days (schedule_days) when approved.
 */
class TimeSchedule {

    static void register(StubServer s) {
        // The screens' labels come with the login answer's language variables.
        s.state.getAsJsonArray("app_lang_variables").addAll(s.state.getAsJsonArray("time_schedule_lang"));
        s.route("lms_api/retrievers/get_user_for_schedule", request -> users(s, request));
        s.route("lms_api/retrievers/calendar_report", request -> calendar(s, request));
        s.route("lms_api/retrievers/save_retriver", request -> saveRetriever(s, request));
        s.route("mobile_api/save_temp_schedule", request -> saveTemp(s, request));
        s.route("mobile_api/get_temp_shedule", request -> getTemp(s, request));
        s.route("mobile_api/change_temp_approval_status", request -> changeApproval(s, request));
    }

    /** A parent's children, a teacher's class or, for the other staff, every student, each with its class and siblings. */
    static Object users(StubServer s, JsonObject request) {
        JsonObject viewer = s.user(field(request, "loginUserID"));
        String type = viewer == null ? "" : viewer.get("user_type").getAsString();
        JsonArray list = new JsonArray();
        for (JsonElement element : s.state.getAsJsonArray("users")) {
            JsonObject student = element.getAsJsonObject();
            boolean shown = "Parent".equals(type) ? parents(student).contains(viewer.get("id"))
                    : "Teacher".equals(type) ? student.get("group_id").equals(viewer.get("group_id"))
                    : "Admin".equals(type) || "Principal".equals(type);
            if (!"Student".equals(student.get("user_type").getAsString()) || !shown) {
                continue;
            }
            String id = student.get("id").getAsString();
            JsonObject u = new JsonObject();
            u.addProperty("userid", id);
            for (String key : new String[]{"USR_FirstName", "USR_LastName", "USR_image"}) {
                u.add(key, student.get(key));
            }
            u.addProperty("approve_status", approveStatus(s, id));
            JsonObject cla = new JsonObject();
            cla.add("group_id", student.get("group_id"));
            JsonObject group = s.find("groups", "id", student.get("group_id").getAsString());
            cla.addProperty("groupname", group == null ? "" : group.get("name").getAsString());
            JsonArray siblings = new JsonArray();
            for (JsonElement other : s.state.getAsJsonArray("users")) {
                JsonObject sibling = other.getAsJsonObject();
                if (sibling == student || parents(student).size() > 0 && parents(sibling).equals(parents(student))) {
                    JsonObject wrap = new JsonObject();
                    wrap.add("User", person(sibling));
                    siblings.add(wrap);
                }
            }
            JsonObject entry = new JsonObject();
            entry.add("u", u);
            entry.add("cla", cla);
            entry.add("siblings", siblings);
            list.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.add("studentList", list);
        return answer;
    }

    /**
     * A student's weeks: those that from_date..to_date touch, or one month a page (the month after the
     * month and year sent, else the current month from this week on, up to six months ahead). The
     * parents come with the first page only (the request without a month).
     */
    static Object calendar(StubServer s, JsonObject request) {
        String studentId = String.valueOf(field(request, "loginUserID")).split(",")[0];
        JsonObject config = s.state.getAsJsonObject("time_schedule");
        LocalDate today = LocalDate.now();
        LocalDate first;
        LocalDate last;
        LocalDate month;
        if (field(request, "from_date") != null && field(request, "to_date") != null) {
            first = LocalDate.parse(field(request, "from_date"));
            last = LocalDate.parse(field(request, "to_date"));
            month = first.withDayOfMonth(1);
        } else {
            month = field(request, "month") == null ? today.withDayOfMonth(1)
                    : LocalDate.of(Integer.parseInt(field(request, "year")), Integer.parseInt(field(request, "month")), 1).plusMonths(1);
            first = month.equals(today.withDayOfMonth(1)) ? today : month.with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY));
            last = month.isAfter(today.plusMonths(6)) ? first.minusWeeks(1) : month.with(TemporalAdjusters.lastDayOfMonth());
        }
        JsonArray weeks = new JsonArray();
        int days = config.getAsJsonArray("working_days").size();
        for (LocalDate monday = first.with(DayOfWeek.MONDAY); !monday.isAfter(last); monday = monday.plusWeeks(1)) {
            JsonObject week = new JsonObject();
            week.addProperty("week_number", String.valueOf(monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)));
            JsonArray dates = new JsonArray();
            for (int i = 0; i < days; i++) {
                String date = monday.plusDays(i).toString();
                dates.add(date);
                JsonObject day = new JsonObject();
                day.addProperty("single_date", date);
                day.add("single_data", StubServer.array(dayEntry(s, studentId, date)));
                week.add(String.valueOf(i), day);
            }
            week.add("week_days", dates);
            weeks.add(week);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("last_month", String.valueOf(month.getMonthValue()));
        answer.addProperty("last_year", String.valueOf(month.getYear()));
        answer.addProperty("approve_status", approveStatus(s, studentId));
        if (field(request, "month") == null) {
            answer.add("parents_details", parentsDetails(s, studentId));
        }
        answer.add("standard_start_time", config.get("standard_start_time"));
        answer.add("standard_end_time", config.get("standard_end_time"));
        answer.add("working_days", config.get("working_days"));
        answer.add("weekly_data", weeks);
        return answer;
    }

    /** The day's "re" (times, "00:00:00" when the standard ones hold, and people, "0" for none), with "w" and "absent" on an absent day. */
    static JsonObject dayEntry(StubServer s, String studentId, String date) {
        JsonObject day = day(s, studentId, date, false);
        JsonObject re = new JsonObject();
        re.addProperty("retleft", day == null ? "00:00:00" : day.get("retleft").getAsString());
        re.addProperty("retret", day == null ? "00:00:00" : day.get("retret").getAsString());
        re.addProperty("drop_in", day == null ? "0" : day.get("drop_in").getAsString());
        re.addProperty("drop_out", day == null ? "0" : day.get("drop_out").getAsString());
        re.addProperty("attendance_date", date);
        JsonObject entry = new JsonObject();
        entry.add("re", re);
        if (day != null && "1".equals(day.get("absent").getAsString())) {
            JsonObject w = new JsonObject();
            w.add("absence_notegroup_id", day.get("note_group_id"));
            w.addProperty("recovered", "0");
            entry.add("w", w);
            entry.addProperty("absent", "1");
        }
        return entry;
    }

    /** Sets who drops the student off and who retrieves on one day. */
    static Object saveRetriever(StubServer s, JsonObject request) {
        JsonObject student = s.user(field(request, "student_id"));
        String date = field(request, "retrive_date");
        if (student == null || date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return status("false", "Unknown student or date");
        }
        JsonObject day = day(s, student.get("id").getAsString(), date, true);
        day.addProperty("retleft", time(field(request, "drop_in_time")));
        day.addProperty("retret", time(field(request, "drop_out_time")));
        day.addProperty("drop_in", person(field(request, "drop_in_user_id")));
        day.addProperty("drop_out", person(field(request, "drop_out_user_id")));
        return status("true", "Saved");
    }

    /** Files a change of attendance times that waits for approval; a day must be dropped off before it is retrieved. */
    static Object saveTemp(StubServer s, JsonObject request) {
        JsonElement weeks = request.get("week_array");
        JsonArray weekArray = weeks == null ? new JsonArray()
                : weeks.isJsonArray() ? weeks.getAsJsonArray() : JsonParser.parseString(weeks.getAsString()).getAsJsonArray();
        int count = 0;
        for (JsonElement week : weekArray) {
            for (JsonElement element : week.getAsJsonObject().getAsJsonArray("date_array")) {
                JsonObject date = element.getAsJsonObject();
                count++;
                if (!date.has("absent") && time(field(date, "std_left_time")).compareTo(time(field(date, "std_retrieval_time"))) >= 0) {
                    return status("false", "Drop-off must be before retrieval on " + field(date, "attendance_date"));
                }
            }
        }
        JsonObject by = s.user(field(request, "authentication_token"));
        if (count == 0 || by == null) {
            return status("false", "Nothing to save");
        }
        for (String studentId : String.valueOf(field(request, "student_id")).split(",")) {
            JsonObject temp = new JsonObject();
            temp.addProperty("id", s.nextId("temp_schedules"));
            temp.addProperty("student_id", studentId);
            temp.add("by_user_id", by.get("id"));
            temp.addProperty("approved", "0");
            temp.add("week_array", weekArray);
            s.state.getAsJsonArray("temp_schedules").add(temp);
        }
        return status("true", "Your Schedule Saved");
    }

    /** The student's latest change of attendance times, with its approval state. */
    static Object getTemp(StubServer s, JsonObject request) {
        String studentId = field(request, "student_id");
        JsonObject temp = latest(s, studentId);
        JsonObject config = s.state.getAsJsonObject("time_schedule");
        JsonArray weeks = new JsonArray();
        for (JsonElement element : temp == null ? new JsonArray() : temp.getAsJsonArray("week_array")) {
            JsonObject week = element.getAsJsonObject();
            JsonArray dates = new JsonArray();
            JsonArray details = new JsonArray();
            for (JsonElement d : week.getAsJsonArray("date_array")) {
                JsonObject date = d.getAsJsonObject();
                dates.add(date.get("attendance_date"));
                JsonObject detail = new JsonObject();
                detail.add("attendance_date", date.get("attendance_date"));
                detail.add("week_no", week.get("week_number"));
                detail.addProperty("std_left_time", time(field(date, "std_left_time")));
                detail.addProperty("std_retrieval_time", time(field(date, "std_retrieval_time")));
                detail.add("approved", temp.get("approved"));
                detail.addProperty("drop_in", person(field(date, "drop_in")));
                detail.addProperty("drop_out", person(field(date, "drop_out")));
                detail.addProperty("left_status", date.has("absent") ? "3" : "0");
                details.add(detail);
            }
            JsonObject out = new JsonObject();
            out.add("week_number", week.get("week_number"));
            out.add("week_dates", dates);
            out.add("week_details", details);
            weeks.add(out);
        }
        JsonArray userDetails = new JsonArray();
        JsonObject student = s.user(studentId);
        if (student != null) {
            JsonObject wrap = new JsonObject();
            wrap.add("User", person(student));
            userDetails.add(wrap);
        }
        JsonObject answer = new JsonObject();
        answer.add("user_details", userDetails);
        answer.addProperty("approve_status", temp == null ? "0" : temp.get("approved").getAsString());
        answer.addProperty("NoteGroupID", temp == null ? "" : temp.get("id").getAsString());
        answer.add("parents_details", parentsDetails(s, studentId));
        answer.add("working_days", config.get("working_days"));
        answer.add("weekly_data", weeks);
        return answer;
    }

    /** Sets a change's state: "0" sent in, "1" approved (its days become the student's), "2" not approved. */
    static Object changeApproval(StubServer s, JsonObject request) {
        JsonObject temp = s.find("temp_schedules", "id", String.valueOf(field(request, "NoteGroupID")));
        String approved = field(request, "approved");
        if (temp == null || approved == null || !approved.matches("[012]")) {
            return status("false", "Unknown change or state");
        }
        temp.addProperty("approved", approved);
        String studentId = temp.get("student_id").getAsString();
        if ("1".equals(approved)) {
            for (JsonElement week : temp.getAsJsonArray("week_array")) {
                for (JsonElement element : week.getAsJsonObject().getAsJsonArray("date_array")) {
                    JsonObject date = element.getAsJsonObject();
                    JsonObject day = day(s, studentId, field(date, "attendance_date"), true);
                    day.addProperty("retleft", time(field(date, "std_left_time")));
                    day.addProperty("retret", time(field(date, "std_retrieval_time")));
                    day.addProperty("drop_in", person(field(date, "drop_in")));
                    day.addProperty("drop_out", person(field(date, "drop_out")));
                    day.addProperty("absent", date.has("absent") ? "1" : "0");
                    day.add("note_group_id", temp.get("id"));
                }
            }
        }
        JsonObject noteData = new JsonObject();
        noteData.addProperty("user_id", studentId);
        noteData.addProperty("approve_status", approved);
        noteData.add("NoteGroupID", temp.get("id"));
        s.notice("timescheduler", temp.get("id").getAsString(), studentId, temp.get("by_user_id").getAsString(), noteData);
        return status("true", "Status Changed");
    }

    /** The state of the student's latest change, "0" when there is none. */
    static String approveStatus(StubServer s, String studentId) {
        JsonObject temp = latest(s, studentId);
        return temp == null ? "0" : temp.get("approved").getAsString();
    }

    static JsonObject latest(StubServer s, String studentId) {
        JsonObject latest = null;
        for (JsonElement element : s.state.getAsJsonArray("temp_schedules")) {
            if (element.getAsJsonObject().get("student_id").getAsString().equals(studentId)) {
                latest = element.getAsJsonObject();
            }
        }
        return latest;
    }

    /** The student's stored day, created with the standard times and nobody set when asked to. */
    static JsonObject day(StubServer s, String studentId, String date, boolean create) {
        for (JsonElement element : s.state.getAsJsonArray("schedule_days")) {
            JsonObject day = element.getAsJsonObject();
            if (day.get("student_id").getAsString().equals(studentId) && day.get("date").getAsString().equals(date)) {
                return day;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject day = new JsonObject();
        day.addProperty("student_id", studentId);
        day.addProperty("date", date);
        day.addProperty("retleft", "00:00:00");
        day.addProperty("retret", "00:00:00");
        day.addProperty("drop_in", "0");
        day.addProperty("drop_out", "0");
        day.addProperty("absent", "0");
        day.addProperty("note_group_id", "");
        s.state.getAsJsonArray("schedule_days").add(day);
        return day;
    }

    static JsonArray parentsDetails(StubServer s, String studentId) {
        JsonArray details = new JsonArray();
        JsonObject student = s.user(studentId);
        for (JsonElement id : student == null ? new JsonArray() : parents(student)) {
            JsonObject wrap = new JsonObject();
            wrap.add("User", person(s.user(id.getAsString())));
            details.add(wrap);
        }
        return details;
    }

    static JsonArray parents(JsonObject user) {
        return user.has("parents") ? user.getAsJsonArray("parents") : new JsonArray();
    }

    static JsonObject person(JsonObject user) {
        JsonObject person = new JsonObject();
        for (String key : new String[]{"id", "username", "USR_FirstName", "USR_LastName", "USR_image"}) {
            person.add(key, user.get(key));
        }
        return person;
    }

    /** A person's id as the days keep it: "0" for nobody. */
    static String person(String id) {
        return id == null || id.isEmpty() || "null".equals(id) ? "0" : id;
    }

    /** A time as HH:mm:ss ("08:30" becomes "08:30:00"). */
    static String time(String time) {
        return time == null ? "00:00:00" : time.length() == 5 ? time + ":00" : time;
    }
}
