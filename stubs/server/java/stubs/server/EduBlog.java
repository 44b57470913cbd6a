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
 * The Edu blog: the EduStep planner (state "edusteps") and the picture-diary posts (state "blog_posts").
 */
class EduBlog {

    static void register(StubServer s) {
        s.route("lms_api/picture_diary/get_edustep_planner", request -> planner(s));
        s.route("lms_api/picture_diary/add_edustep", request -> addEduStep(s, request));
        s.route("lms_api/picture_diary/posts", request -> posts(s, request));
        s.route("lms_api/picture_diary/save_blog", request -> saveBlog(s, request));
        s.route("lms_api/picture_diary/like_post", request -> like(s, request));
    }

    static JsonObject planner(StubServer s) {
        JsonArray planner = new JsonArray();
        for (JsonElement step : s.state.getAsJsonArray("edusteps")) {
            JsonObject entry = new JsonObject();
            entry.add("Edustepplanner", step);
            planner.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.add("edustep_planner", planner);
        return answer;
    }

    static JsonObject addEduStep(StubServer s, JsonObject request) {
        String title = field(request, "title");
        String from = field(request, "edu_from_date");
        String to = field(request, "edu_to_date");
        if (title == null || title.trim().isEmpty() || from == null || !from.matches("\\d{4}-\\d\\d-\\d\\d.*")
                || to == null || !to.matches("\\d{4}-\\d\\d-\\d\\d.*")) {
            return status("false", "Give a title and the dates as yyyy-MM-dd");
        }
        JsonObject step = new JsonObject();
        step.addProperty("id", s.nextId("edusteps"));
        step.addProperty("title", title);
        step.addProperty("description", String.valueOf(field(request, "description")));
        step.addProperty("edu_from_date", from);
        step.addProperty("edu_to_date", to);
        s.state.getAsJsonArray("edusteps").add(step);
        JsonObject answer = status("true", "EduStep created");
        answer.addProperty("id", step.get("id").getAsString());
        return answer;
    }

    static JsonObject posts(StubServer s, JsonObject request) {
        String search = field(request, "search_text");
        JsonArray posts = new JsonArray();
        JsonArray all = s.state.getAsJsonArray("blog_posts");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject post = all.get(i).getAsJsonObject();
            if (search == null || post.get("title").getAsString().toLowerCase().contains(search.toLowerCase())) {
                posts.add(post);
            }
        }
        JsonObject answer = status("true", "");
        answer.add("posts", posts);
        return answer;
    }

    /** Stores the post that the app's jsonData holds: title, description, edu_steps and tagged_posts (ids). */
    static JsonObject saveBlog(StubServer s, JsonObject request) {
        JsonObject blog = JsonParser.parseString(String.valueOf(field(request, "jsonData"))).getAsJsonObject();
        JsonObject user = s.user(field(blog, "authentication_token"));
        if (user == null) {
            return status("false", "Not logged in");
        }
        if (field(blog, "title") == null || field(blog, "title").trim().isEmpty()
                || field(blog, "description") == null || field(blog, "description").trim().isEmpty()) {
            return status("false", "A post needs a title and a text");
        }
        JsonArray steps = new JsonArray();
        for (JsonElement id : blog.getAsJsonArray("edu_steps")) {
            JsonObject step = s.find("edusteps", "id", id.getAsString());
            if (step != null) {
                JsonObject entry = new JsonObject();
                entry.add("Edustepplanner", step);
                steps.add(entry);
            }
        }
        JsonObject post = new JsonObject();
        post.addProperty("id", s.nextId("blog_posts"));
        post.addProperty("user_id", user.get("id").getAsString());
        post.addProperty("title", field(blog, "title"));
        post.addProperty("description", field(blog, "description"));
        post.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        post.addProperty("category", "post");
        post.addProperty("gt_post", "0");
        post.addProperty("picture_diary_like_count", "0");
        post.addProperty("already_liked", "0");
        post.addProperty("tagged_posts", String.join(",", new com.google.gson.Gson().fromJson(blog.get("tagged_posts"), String[].class)));
        post.add("associated_edu_steps", steps);
        for (String list : new String[]{"associated_curriculum_tags", "images", "videos", "students", "random_files"}) {
            post.add(list, new JsonArray());
        }
        s.state.getAsJsonArray("blog_posts").add(post);
        JsonObject noteData = new JsonObject();
        noteData.addProperty("title", field(blog, "title"));
        noteData.addProperty("description", field(blog, "description"));
        s.notice("picture_diary", post.get("id").getAsString(), "", user.get("id").getAsString(), noteData);
        JsonObject answer = status("true", "Post saved");
        answer.addProperty("id", post.get("id").getAsString());
        return answer;
    }

    static JsonObject like(StubServer s, JsonObject request) {
        JsonObject post = s.find("blog_posts", "id", String.valueOf(field(request, "post_id")));
        if (post == null) {
            return status("false", "No such post");
        }
        JsonArray likers = post.has("liked_by") ? post.getAsJsonArray("liked_by") : new JsonArray();
        String liker = String.valueOf(field(request, "parent_id"));
        if (!likers.contains(new com.google.gson.JsonPrimitive(liker))) {
            likers.add(liker);
        }
        post.add("liked_by", likers);
        post.addProperty("picture_diary_like_count", String.valueOf(likers.size()));
        JsonObject answer = status("true", "Liked");
        answer.addProperty("post_like_count", String.valueOf(likers.size()));
        return answer;
    }
}
