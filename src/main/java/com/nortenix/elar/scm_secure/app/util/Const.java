/*
 * Groups the app's shared constants into nested classes: HTTP method names, request parameter keys
 * and values, and integer codes with string keys used across screens.
 */
package com.nortenix.elar.scm_secure.app.util;

public class Const {

    /**
     * Fields here and in Params are public static but not final, so any code can reassign one and
     * change it for every reader until the process ends.
     */
    public static class MethodType {

        public static String POST = "POST";
        public static String GET = "GET";
    }

    /**
     * Each field's value is the exact string used, which does not always match the field name. For
     * example, Attendance holds "attendence", RetriverNote holds "retriever_note" and
     * Component_Name holds "componenet_name", so code should reference the field rather than
     * retype the string.
     */
    public static class Params {
        public static String SecurityKey = "securityKey";
        public static String UserName = "username";
        public static String Password = "password";
        public static String Language = "language";
        public static String DeviceTokenApp = "device_token_app";
        public static String UserTypeApp = "user_type_app";
        public static String AuthToken = "authentication_token";
        public static String SickDate = "sickdate";
        public static String StudentId = "student_id";
        /**
         * retriever_date holds "retriever_date", while DATE below holds plain "date"; they are
         * separate keys.
         */
        public static String retriever_date = "retriever_date";
        public static String DATE = "date";
        public static String WholeDaysSickId = "wholedaysick_id";
        public static String ToSickDate = "to_sickdate";
        public static String SickDescription = "sick_description";
        public static String LeaveType = "leave_type";
        public static String Approved = "approved";
        /**
         * Ischecked and isChecked further down both hold "ischecked"; they are two independent
         * fields, so reassigning one leaves the other unchanged.
         */
        public static String Ischecked = "ischecked";
        public static String NoteGroupID = "NoteGroupID";
        public static String ucheck = "ucheck";
        public static String whole_user_id = "whole_user_id";
        public static String dt_check = "dt_check";
        public static String whole_date = "whole_date";
        public static String ContactNumber = "contact_number";
        /**
         * FromDate holds "from_date", whereas FROM_DATE further down holds "fromdate"; the two
         * keys are not interchangeable.
         */
        public static String FromDate = "from_date";
        public static String IMAGE = "image";
        public static String Note = "note";
        public static String RetriverName = "retriver_name";
        public static String ToDate = "to_date";
        public static String JsonData = "jsonData";
        public static String GroupId = "group_id";
        public static String Search = "search";
        public static String CurrentStatus = "current_status";
        public static String ID = "id";
        public static String EditSickDate = "edit_sickdate";
        public static String EditToSickDate = "edit_to_sickdate";
        public static String DroppOffTime = "dropoff_time";
        public static String RetriveTime = "retrieve_time";
        public static String AllergyName = "allergy_name";
        public static String UserId = "user_id";
        public static String Information = "information";
        public static String Contact = "contact";
        public static String ContactInfo = "contact_info";
        public static String PostId = "post_id";
        public static String ParentId = "parent_id";
        public static String NewsId = "news_id";
        public static String Status = "status";
        public static String CurrentAuthToken = "current_authentication_token";
        public static String Description = "description";
        public static String RandomFiles = "random_files";
        public static String IMAGES = "images";
        public static String IdsToDelete = "ids_to_delete";
        public static String Title = "title";
        public static String Videos = "videos";
        public static String GroupIds = "group_ids";
        public static String Email = "email";
        public static String DescriptionValue = "description_value";
        public static String ClassId = "class_id";
        public static String Type = "type";
        public static String SelectedDate = "selected_date";
        public static String MyDrafts = "my_draft";
        public static String Vibration = "vibration";
        public static String Sound = "sound";
        public static String IndividualPost = "individual_post";
        public static String GroupPost = "group_post";
        public static String SchoolPost = "school_post";
        public static String COmments = "comments";
        public static String EduBlog = "edu_blog";
        public static String OwnCOmments = "own_comments";
        public static String News = "news";
        public static String NewsGroupPost = "news_group_post";
        public static String NewsSchoolPost = "news_school_post";
        public static String Attendance = "attendence";
        public static String AttendanceIndividualSchool = "attendence_individual_school";
        public static String AttendanceIndividualGroup = "attendence_individual_group";
        public static String AbsenceNote = "absence_note";
        public static String RetriverNote = "retriever_note";
        public static String LanguageDevice = "language_device";
        public static String Forum = "forum";
        public static String Forum_School = "forum_school_post";
        public static String Forum_Group = "forum_group_post";
        public static String Forum_Course = "forum_course_post";
        public static String Forum_Comment = "forum_comment_post";
        public static String Forum_Post = "forum_only_mypost";
        public static String Evaluation = "evaluation";
        /**
         * These status fields hold the strings shown, and recovery_notestatus and
         * todays_note_notestatus hold values without the "notestatus" suffix their names suggest.
         */
        public static String absence_notestatus = "absence_notestatus";
        public static String retriever_notestatus = "retriever_notestatus";
        public static String recovery_notestatus = "recovery_notice";
        public static String todays_note_notestatus = "todays_note";
        public static String DeviceToken = "device_token";
        public static String Message = "message";
        public static String MSG = "msg";
        public static String LoginUserId = "loginUserID";
        public static String Month = "month";
        public static String Year = "year";
        /**
         * TRUE and FALSE are the strings "true" and "false", so values built from them are text,
         * not Java booleans.
         */
        public static String TRUE = "true";
        public static String FALSE = "false";
        public static String GROUPTYPE = "groupType";
        public static String START = "start";
        public static String END = "end";
        public static String FILE_NAME = "file_name";
        public static String PDF_FILE = "pdf_file";
        public static String FROMDATEVACATION = "FromDateVacation";
        public static String TODATEVACATION = "ToDateVacation";
        public static String REQDESCRIPTION = "ReqDescription";
        public static String COURSE_ID = "course_id";
        public static String SCHEDULETYPE = "scheduleType";
        public static String COURSE = "Course";
        public static String dateTimeAssignment = "dateTimeAssignment";
        public static String deadline = "deadline";
        public static String students = "students";
        public static String studyPartners = "studyPartners";
        public static String aspects = "aspects";
        public static String teachers = "teachers";
        public static String courseObject = "CourseObject";
        public static String buildingId = "building_id";
        public static String roomIs = "room_id";
        public static String customerId = "customer_id";
        public static String FROM_DATE = "fromdate";
        public static String TO_DATE = "todate";
        /**
         * SCHEMAID here is "schema_id", while CommonParams.SCHEMAID is "schemaId"; picking the
         * wrong class gives a different key.
         */
        public static String SCHEMAID = "schema_id";
        public static String childrenList = "childrenlist";
        public static String isChecked = "ischecked";
        public static String success = "success";
        public static String authentication_number_scm = "Authentication_number_SCM";
        public static String Component_Name = "componenet_name";
        public static String ViewType = "view_type";
        public static String ViewStatus = "view_status";
        public static String PlarForm = "platform";
        public static String AcceptedTerm = "accepted_term";
        public static String AcceptStatus = "accept_status";

    }

    /**
     * Unlike the other nested classes, every field here is final; the int and String fields are
     * compile-time constants, so Java copies them into the code that uses them, and changing one
     * requires recompiling that code.
     */
    public static class CommonParams {

        /**
         * The four ints are distinct values 1 to 4, so comparing a received code against them
         * picks out at most one.
         */
        public static final int ACTIVITY_CHOOSE_FILE = 1;
        public static final int CALRESULT = 2;
        public static final int ADDACTIVITY = 3;
        public static final int ADD_ABSENTNOTE = 4;

        /**
         * Each String field holds a different value, so no two share a key.
         */
        public static final String API_DATE = "apiDate";
        public static final String EXTRA_NAME = "imageslist";
        public static final String NAME = "name";

        public static final String SCHEMAID = "schemaId";
        public static final String REFRESH = "refresh";

        public static final String SELECTED_DATE = "selectedDate";
        public static final String PDFURL = "pdfUrl";
        public static final String PDFNAME = "pdfName";
        public static final String MEDIA_TYPE = "mediaType";

    }
}
