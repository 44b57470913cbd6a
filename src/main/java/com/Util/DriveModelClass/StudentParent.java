/*
 * Links one student to one parent through ids and nests that parent's own user record. A caller
 * fills it through the setters, and the selection flag lets a list mark which parents are chosen.
 * The nested user keeps contact and account fields that can only be set, while its id, names and
 * image are also readable.
 */
package com.Util.DriveModelClass;

/**
 * A parent of a student (drop-off and retrieval, time schedule siblings), with the parent's user.
 */
public class StudentParent {

    /**
     * Id of this link row itself, as distinct from student_id and parent_id.
     */
    private String id;
    /**
     * Set alongside parent_id; neither has a getter here.
     */
    private String student_id;
    private String parent_id;
    /**
     * Created and modified are kept as plain text with setters only; nothing here reads or parses
     * them.
     */
    private String created;
    private String modified;
    /**
     * The field shares its name with its nested type, so the JSON key Gson matches is "User_new";
     * it stays null when that key is absent.
     */
    private User_new User_new;
    /**
     * A boolean, so false until setSelected is called or a "selected" key arrives.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public User_new getUser_new() {
        return User_new;
    }

    public void setUser_new(User_new user_new) {
        this.User_new = user_new;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Static, so it is created without a StudentParent; getters exist only for id, first and last
     * name and image, and every other field can only be set.
     */
    public static class User_new {
        private String id;
        private String USR_CUS_Rid;
        private String group_id;
        private String username;
        private String USR_FirstName;
        private String USR_LastName;
        private String USR_Birthday;
        private String USR_Email;
        private String USR_StreetAddress;
        private String start;
        private String end;
        private String USR_status;
        private String authentication_token;
        private String USR_image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUSR_CUS_Rid(String USR_CUS_Rid) {
            this.USR_CUS_Rid = USR_CUS_Rid;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUSR_FirstName() {
            return USR_FirstName;
        }

        public void setUSR_FirstName(String USR_FirstName) {
            this.USR_FirstName = USR_FirstName;
        }

        public String getUSR_LastName() {
            return USR_LastName;
        }

        public void setUSR_LastName(String USR_LastName) {
            this.USR_LastName = USR_LastName;
        }

        public void setUSR_Birthday(String USR_Birthday) {
            this.USR_Birthday = USR_Birthday;
        }

        public void setUSR_Email(String USR_Email) {
            this.USR_Email = USR_Email;
        }

        public void setUSR_StreetAddress(String USR_StreetAddress) {
            this.USR_StreetAddress = USR_StreetAddress;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public void setUSR_status(String USR_status) {
            this.USR_status = USR_status;
        }

        public void setAuthentication_token(String authentication_token) {
            this.authentication_token = authentication_token;
        }

        public String getUSR_image() {
            return USR_image;
        }

        public void setUSR_image(String USR_image) {
            this.USR_image = USR_image;
        }
    }
}
