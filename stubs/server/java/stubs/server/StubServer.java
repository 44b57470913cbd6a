package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the school backend, which can't be had: a small HTTP server on this machine that keeps
 * its state in memory, seeded from seed.json, and computes each answer from that state and the request.
 * Requests are read alike whether they come as a JSON body, a url-encoded form or a multipart form; paths
 * may repeat slashes. GET of a path ending in .png or .jpg answers a plain placeholder image.
 *
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.server.StubServer [-Dexec.args=PORT]
 */
public class StubServer {

    /** Answers one request; what it returns is sent as JSON. */
    public interface Handler {
        Object handle(JsonObject request) throws Exception;
    }

    static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    /** The backend's whole state: users, groups, notes... as seed.json lays them out. */
    public final JsonObject state;

    public StubServer(int port) throws IOException {
        try (InputStream seed = StubServer.class.getResourceAsStream("/stubs/server/seed.json")) {
            state = dated(JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8))).getAsJsonObject();
        }
        Users.register(this);
        Notices.register(this);
        Notes.register(this);
        TodaysInfo.register(this);
        Dropoff.register(this);
        Checklists.register(this);
        Contacts.register(this);
        TimeSchedule.register(this);
        UserManage.register(this);
        EduBlog.register(this);
        Accounts.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /**
     * Seeded dates that must move with the calendar (the notes' dates, those in the notices' note_data) are
     * written "today", "today+N" or "today-N": this turns them into yyyy-MM-dd, counted from the day the
     * stand-in starts.
     */
    static JsonElement dated(JsonElement element) {
        if (element.isJsonObject()) {
            element.getAsJsonObject().entrySet().forEach(entry -> entry.setValue(dated(entry.getValue())));
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, dated(array.get(i)));
            }
        } else if (element.isJsonPrimitive() && element.getAsString().matches("today([+-]\\d+)?")) {
            String offset = element.getAsString().substring(5);
            return new JsonPrimitive(LocalDate.now().plusDays(offset.isEmpty() ? 0 : Integer.parseInt(offset)).toString());
        }
        return element;
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address the app stores as Base_url. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        // The raw text: a path that starts "//" would otherwise be read as a host name.
        String path = exchange.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/+", "/").replaceAll("^/|/$", "");
        byte[] body;
        String type = "application/json; charset=utf-8";
        int code = 200;
        try {
            Handler handler = routes.get(path);
            if (path.endsWith(".png") || path.endsWith(".jpg")) {
                body = placeholderPng(path.hashCode());
                type = "image/png";
            } else if (handler == null) {
                code = 404;
                body = "{\"status\":\"false\",\"msg\":\"Not found\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                JsonObject request = parse(exchange);
                Object answer;
                synchronized (this) {
                    answer = handler.handle(request);
                }
                body = (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = ("{\"status\":\"false\",\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The request's fields: a JSON body as it is, form and multipart fields as strings, query parameters too. */
    static JsonObject parse(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(bytes);
        String text = bytes.toString(StandardCharsets.UTF_8).trim();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        JsonObject request = new JsonObject();
        if (text.startsWith("{")) {
            request = JsonParser.parseString(text).getAsJsonObject();
        } else if (type.startsWith("multipart/")) {
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                String name = part.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1");
                if (split > 0 && !name.equals(part)) {
                    request.addProperty(name, part.substring(split + 4).replaceAll("\r\n$", ""));
                }
            }
        } else {
            addForm(request, text);
        }
        addForm(request, exchange.getRequestURI().getRawQuery());
        return request;
    }

    private static void addForm(JsonObject request, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            request.addProperty(key, value);
        }
    }

    /** A request field as text, or null when absent. */
    public static String field(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The element of state[list] whose key equals value, or null. */
    public JsonObject find(String list, String key, String value) {
        for (JsonElement element : state.getAsJsonArray(list)) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(key) && item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** The user that an authentication token or an id names, or null. */
    public JsonObject user(String tokenOrId) {
        JsonObject user = find("users", "authentication_token", String.valueOf(tokenOrId));
        return user != null ? user : find("users", "id", String.valueOf(tokenOrId));
    }

    /** The next free id of state[list]. */
    public String nextId(String list) {
        int max = 0;
        for (JsonElement element : state.getAsJsonArray(list)) {
            max = Math.max(max, element.getAsJsonObject().get("id").getAsInt());
        }
        return String.valueOf(max + 1);
    }

    /**
     * Files an entry of the notice center, which the message center lists: its type (absent_note,
     * retriver_note, recovery_notice, todays_note, dropin, dropout, attendance_list, forum, picture_diary,
     * news, timescheduler...), the id of what it tells of, the student it concerns, who wrote it, and the
     * fields the note's page reads (details.note_data).
     */
    public JsonObject notice(String type, String entityId, String studentId, String byUserId, JsonObject noteData) {
        JsonObject notice = new JsonObject();
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        notice.addProperty("id", nextId("notices"));
        notice.addProperty("type", type);
        notice.addProperty("entity_id", entityId);
        notice.addProperty("student_id", studentId);
        notice.addProperty("by_user_id", byUserId);
        notice.addProperty("created_datetime", now);
        notice.addProperty("created_date", now.substring(0, 10));
        notice.add("seen_by", new JsonArray());
        notice.add("note_data", noteData);
        state.getAsJsonArray("notices").add(notice);
        return notice;
    }

    public static JsonObject status(String status, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("msg", msg);
        return answer;
    }

    static JsonArray array(JsonElement... elements) {
        JsonArray array = new JsonArray();
        for (JsonElement element : elements) {
            array.add(element);
        }
        return array;
    }

    /** A 16x16 PNG of one colour that the name picks. */
    static byte[] placeholderPng(int seed) throws IOException {
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (0x40 + (seed & 0x7f));
                raw[i++] = (byte) (0x40 + ((seed >> 8) & 0x7f));
                raw[i++] = (byte) (0x40 + ((seed >> 16) & 0x7f));
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[4096];
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        int length = data.length;
        png.write(new byte[]{(byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length});
        png.write(type.getBytes(StandardCharsets.US_ASCII));
        png.write(data);
        long c = crc.getValue();
        png.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + server.url());
    }
}
