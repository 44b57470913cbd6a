package stubs.server;

import com.google.gson.JsonObject;

import static stubs.server.StubServer.field;
import static stubs.server.StubServer.status;

/**
 * Part of the stand-in for the school backend (see StubServer).
 * The account calls beside login: changing the password and switching to another account that the app
 * holds the token of.
 */
class Accounts {

    static void register(StubServer s) {
        s.route("mobile_api/reset_pass", request -> resetPass(s, request));
        s.route("lms_api/users/switch_user", request -> switchUser(s, request));
    }

    /** Stores pass as loginUserID's password when old_pass is the current one and reenter_pass repeats pass. */
    static Object resetPass(StubServer s, JsonObject request) {
        JsonObject user = s.find("users", "id", String.valueOf(field(request, "loginUserID")));
        String pass = field(request, "pass");
        if (user == null) {
            return status("false", "Authentication Failed");
        } else if (!user.get("password").getAsString().equals(field(request, "old_pass"))) {
            return status("false", "Current password is wrong");
        } else if (pass == null || pass.isEmpty() || !pass.equals(field(request, "reenter_pass"))) {
            return status("false", "New password and confirm password differ");
        }
        user.addProperty("password", pass);
        return status("true", "Password changed");
    }

    /** The session of the account whose token is authentication_token, for the user of CurrentAuthToken. */
    static Object switchUser(StubServer s, JsonObject request) {
        JsonObject user = s.find("users", "authentication_token", String.valueOf(field(request, "authentication_token")));
        if (user == null || s.find("users", "authentication_token", String.valueOf(field(request, "CurrentAuthToken"))) == null) {
            return status("false", "Authentication Failed");
        }
        return Users.session(s, user);
    }
}
