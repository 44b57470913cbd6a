/*
 * Only getters exist, so every value comes from parsing the reply: message text, type, image name,
 * preview URL, author name and image, and creation time, all as strings.
 */
package com.fenvolin.Forum;

/**
 * One comment of a forum topic (an item of get_forum's details.ClfMessage), read by Gson.
 */
public class ForumComment {

    private String message;
    /**
     * Left as text; nothing here checks which values it may take.
     */
    private String type;
    private String imagename;
    private String preview_url;
    private String comment_userimage;
    private String comment_username;
    private String created;

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public String getImagename() {
        return imagename;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public String getComment_userimage() {
        return comment_userimage;
    }

    public String getComment_username() {
        return comment_username;
    }

    public String getCreated() {
        return created;
    }
}
