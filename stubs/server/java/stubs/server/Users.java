package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.server.StubServer.field;
import static stubs.server.StubServer.status;

/**
 * Part of the stand-in for the school backend (see StubServer).
 * Login, and the session it answers (which switching account answers too).
 */
class Users {

    static void register(StubServer s) {
        s.route("lms_api/users/login", request -> login(s, request));
    }

    static Object login(StubServer s, JsonObject request) {
        JsonObject user = s.find("users", "username", String.valueOf(field(request, "username")));
        if (user == null || !user.get("password").getAsString().equals(field(request, "password"))) {
            return status("false", "Invalid username or password");
        }
        return session(s, user);
    }

    /** What login answers for a user: the user, a parent's children, the language variables and components. */
    static JsonObject session(StubServer s, JsonObject user) {
        JsonObject answer = status("true", "Login successful");
        JsonObject u = user.deepCopy();
        u.remove("password");
        answer.add("user", u);
        JsonArray children = new JsonArray();
        for (JsonElement element : s.state.getAsJsonArray("users")) {
            JsonObject child = element.getAsJsonObject();
            if (child.has("parents") && child.getAsJsonArray("parents").contains(user.get("id"))) {
                JsonObject c = child.deepCopy();
                c.remove("password");
                children.add(c);
            }
        }
        answer.add("children", children);
        answer.add("app_lang_variables", s.state.get("app_lang_variables"));
        answer.add("allowed_components", s.state.getAsJsonObject("allowed_components").get(user.get("user_type").getAsString()));
        return answer;
    }
}
