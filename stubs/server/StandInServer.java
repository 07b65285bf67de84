// Stand-in server (not part of the app): answers, on 127.0.0.1, every call the app makes to its
// media API, its feedback API, the weather service and the place search, from the data files under
// stubs/server/data (JSON lists and small media files). Uploads and feedback are kept while it runs
// and come back in the lists. "{host}" in a data file becomes this server's own URL.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class StandInServer {

    /** Directory of the data files; the system property "standin.data" overrides it. */
    public static File dataDir;
    /** Paths (as requested, e.g. "/api/getStickers") answered with HTTP 500 until removed. */
    public static final Set<String> failing = Collections.synchronizedSet(new HashSet<String>());
    /** Every request as "METHOD path?query", in arrival order. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Stored feedback: subject_id and user_message of each accepted form. */
    public static final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    static HttpServer server;
    static String base;
    static File uploadDir;
    static final JsonArray feed = new JsonArray();
    static final JsonArray clips = new JsonArray();
    static final JsonArray music = new JsonArray();
    static int counter;

    /** Starts the server on a free port of 127.0.0.1 (once) and returns the port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            dataDir = new File(System.getProperty("standin.data", "stubs/server/data"));
            uploadDir = Files.createTempDirectory("standin-uploads").toFile();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StandInServer::handle);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** "http://127.0.0.1:PORT" while running. */
    public static String url() {
        return base;
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            // A path that starts with "//" (a base URL joined with "/" + path) parses as an
            // authority, so it is put back in front of the path.
            String authority = ex.getRequestURI().getRawAuthority();
            String path = ((authority == null ? "" : "/" + authority) + ex.getRequestURI().getRawPath()).replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String query = ex.getRequestURI().getRawQuery();
            requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
            if (failing.contains(path)) {
                send(ex, 500, "{\"status\":\"false\",\"message\":\"server error\"}");
                return;
            }
            Map<String, String> params = new HashMap<>();
            Map<String, File> files = new HashMap<>();
            parseForm(query, params);
            readBody(ex, params, files);
            route(ex, path, params, files);
        } catch (Exception e) {
            send(ex, 500, "{\"status\":\"false\",\"message\":" + new Gson().toJson(String.valueOf(e)) + "}");
        } finally {
            ex.close();
        }
    }

    static void route(HttpExchange ex, String path, Map<String, String> p, Map<String, File> f) throws IOException {
        switch (path) {
            case "/api/getStickers":
                send(ex, 200, list(data("stickers.json")));
                return;
            case "/api/GetCategory":
                send(ex, 200, list(data("frames.json")));
                return;
            case "/api/lyrical/Category":
                send(ex, 200, list(data("categories.json")));
                return;
            case "/api/face/Category":
                send(ex, 200, list(data("faces.json")));
                return;
            case "/api/insta/list":
                templates(ex, p);
                return;
            case "/api/lyrical/getVideos":
                videos(ex, p);
                return;
            case "/api/tiktok/List":
                send(ex, 200, list(joined(data("clips.json"), clips)));
                return;
            case "/api/FeedList":
                send(ex, 200, list(joined(new JsonArray(), feed)));
                return;
            case "/api/Deezer/Search":
                searchMusic(ex, p);
                return;
            case "/api/Add": {
                require(f, "media");
                JsonObject item = new JsonObject();
                item.addProperty("title", p.get("title"));
                item.addProperty("path", "uploads/" + f.get("media").getName());
                item.addProperty("thumb", "uploads/" + (f.containsKey("video_thumb") ? f.get("video_thumb") : f.get("media")).getName());
                item.addProperty("media_type", p.get("media_type"));
                synchronized (feed) { feed.add(item); }
                send(ex, 200, "{\"status\":\"true\",\"message\":\"added\",\"data\":" + item + "}");
                return;
            }
            case "/api/tiktok/AddVideo": {
                require(f, "media");
                JsonObject item = new JsonObject();
                item.addProperty("title", p.get("title"));
                item.addProperty("path", "uploads/" + f.get("media").getName());
                item.addProperty("thumb", "uploads/" + (f.containsKey("video_thumb") ? f.get("video_thumb") : f.get("media")).getName());
                synchronized (clips) { clips.add(item); }
                send(ex, 200, "{\"status\":\"true\",\"video\":\"" + base + "/uploads/" + f.get("media").getName() + "\"}");
                return;
            }
            case "/Demo/UploadVideoAsync":
                require(f, "video");
                send(ex, 200, "{\"status\":\"true\",\"video\":\"" + base + "/uploads/" + f.get("video").getName() + "\"}");
                return;
            case "/api/uploadAudio": {
                require(f, "audio");
                JsonObject item = new JsonObject();
                item.addProperty("name", p.containsKey("title") ? p.get("title") : f.get("audio").getName());
                item.addProperty("path", base + "/uploads/" + f.get("audio").getName());
                item.addProperty("duration", p.get("duration"));
                JsonObject thumb = new JsonObject();
                thumb.addProperty("url", base + "/files/music/cover.png");
                item.add("thumbnail", thumb);
                synchronized (music) { music.add(item); }
                send(ex, 200, "{\"status\":\"true\",\"message\":\"uploaded\",\"data\":" + item + "}");
                return;
            }
            case "/api/face/Swap":
                require(f, "image");
                send(ex, 200, "{\"status\":\"true\",\"image\":\"" + base + "/uploads/" + f.get("image").getName() + "\"}");
                return;
            case "/api/getallsubjects":
                send(ex, 200, "{\"flag\":true,\"code\":200,\"message\":\"subjects\",\"data\":" + data("subjects.json") + "}");
                return;
            case "/api/adduserfeedback":
                addFeedback(ex, p);
                return;
            case "/data/2.5/weather":
                weather(ex, p);
                return;
            case "/maps/api/place/textsearch/json":
                places(ex, p);
                return;
            default:
                if (path.startsWith("/files/")) {
                    file(ex, new File(dataDir, path.substring(1)));
                } else if (path.startsWith("/uploads/")) {
                    file(ex, new File(uploadDir, path.substring("/uploads/".length())));
                } else {
                    send(ex, 404, "{\"status\":\"false\",\"message\":\"not found\"}");
                }
        }
    }

    static String list(JsonArray items) {
        return "{\"status\":\"true\",\"data\":" + items + "}";
    }

    static JsonArray joined(JsonArray a, JsonArray b) {
        JsonArray all = new JsonArray();
        all.addAll(a);
        synchronized (b) { all.addAll(b); }
        return all;
    }

    static void require(Map<String, File> files, String name) {
        if (!files.containsKey(name)) throw new IllegalArgumentException("missing file part " + name);
    }

    static int intParam(Map<String, String> p, String key) {
        try {
            return Math.max(1, Integer.parseInt(p.get(key)));
        } catch (Exception e) {
            return 1;
        }
    }

    /** Templates, paged like the app's PagedResponse, six to a page. */
    static void templates(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonArray all = data("templates.json");
        int page = intParam(p, "page"), per = 6, last = Math.max(1, (all.size() + per - 1) / per);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * per; i < Math.min(all.size(), page * per); i++) items.add(all.get(i));
        String url = base + "/api/insta/list";
        JsonObject o = new JsonObject();
        o.addProperty("code", "200");
        o.addProperty("flag", true);
        o.addProperty("message", "templates");
        o.add("data", items);
        o.addProperty("current_page", page);
        o.addProperty("first_page_url", url + "?page=1");
        o.addProperty("from", (page - 1) * per + 1);
        o.addProperty("last_page", last);
        o.addProperty("last_page_url", url + "?page=" + last);
        o.addProperty("next_page_url", page < last ? url + "?page=" + (page + 1) : null);
        o.addProperty("prev_page_url", page > 1 ? url + "?page=" + (page - 1) : null);
        o.addProperty("path", url);
        o.addProperty("per_page", per);
        o.addProperty("to", (page - 1) * per + items.size());
        o.addProperty("total", all.size());
        send(ex, 200, new Gson().newBuilder().serializeNulls().create().toJson(o));
    }

    /** Videos of one category, six to a page. */
    static void videos(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonArray of = new JsonArray();
        for (JsonElement e : data("videos.json")) {
            if (String.valueOf(p.get("category")).equals(e.getAsJsonObject().get("category").getAsString())) of.add(e);
        }
        int page = intParam(p, "page"), per = 6;
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * per; i < Math.min(of.size(), page * per); i++) items.add(of.get(i));
        JsonObject d = new JsonObject();
        d.add("videos", items);
        d.addProperty("next_page", page * per < of.size() ? page + 1 : null);
        send(ex, 200, "{\"status\":\"true\",\"data\":" + new Gson().newBuilder().serializeNulls().create().toJson(d) + "}");
    }

    static void searchMusic(HttpExchange ex, Map<String, String> p) throws IOException {
        String word = p.containsKey("search_word") ? p.get("search_word").trim().toLowerCase(Locale.ROOT) : "";
        JsonArray found = new JsonArray();
        for (JsonElement e : joined(data("music.json"), music)) {
            if (e.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT).contains(word)) found.add(e);
        }
        send(ex, 200, list(found));
    }

    static void addFeedback(HttpExchange ex, Map<String, String> p) throws IOException {
        String message = p.get("user_message");
        if (message == null || message.trim().isEmpty()) {
            send(ex, 422, "{\"flag\":false,\"code\":422,\"message\":\"user_message is required\"}");
            return;
        }
        Map<String, String> entry = new HashMap<>();
        entry.put("subject_id", p.get("subject_id"));
        entry.put("user_message", message);
        feedback.add(entry);
        send(ex, 200, "{\"flag\":true,\"code\":200,\"message\":\"Thank you for your feedback\",\"data\":[]}");
    }

    /** Current weather of a city named in q: temperature in Kelvin under main.temp. */
    static void weather(HttpExchange ex, Map<String, String> p) throws IOException {
        // A q made of a city, a comma and a country code finds nothing here, because the whole
        // trimmed value must equal a stored name, ignoring case; the real weather service accepts
        // that form. Any appid is also ignored, whereas the real service rejects a request that
        // has no valid key.
        String city = String.valueOf(p.get("q")).trim();
        for (JsonElement e : data("weather.json")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("name").getAsString().equalsIgnoreCase(city)) {
                // Only name, main.temp and cod are sent, whereas the real current-weather reply
                // also carries fields such as coord, weather, wind and sys.
                send(ex, 200, "{\"name\":" + c.get("name") + ",\"main\":{\"temp\":" + c.get("temp") + "},\"cod\":200}");
                return;
            }
        }
        send(ex, 404, "{\"cod\":\"404\",\"message\":\"city not found\"}");
    }

    /** Places whose name or address holds a word of the query (the appended search words aside). */
    static void places(HttpExchange ex, Map<String, String> p) throws IOException {
        // Any key parameter is ignored, whereas the real Places text search refuses a request that
        // has no valid key.
        List<String> words = new ArrayList<>();
        for (String w : String.valueOf(p.get("query")).toLowerCase(Locale.ROOT).split("[\\s+,]+")) {
            if (w.length() > 1 && !w.equals("area") && !w.equals("point") && !w.equals("of") && !w.equals("interest")) words.add(w);
        }
        JsonArray results = new JsonArray();
        for (JsonElement e : data("places.json")) {
            JsonObject o = e.getAsJsonObject();
            String text = (o.get("name").getAsString() + " " + o.get("formatted_address").getAsString()).toLowerCase(Locale.ROOT);
            for (String w : words) {
                if (text.contains(w)) {
                    results.add(o);
                    break;
                }
            }
        }
        send(ex, 200, "{\"status\":\"" + (results.size() > 0 ? "OK" : "ZERO_RESULTS") + "\",\"results\":" + results + "}");
    }

    static JsonArray data(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{host}", base)).getAsJsonArray();
    }

    static void file(HttpExchange ex, File file) throws IOException {
        if (!file.isFile()) {
            send(ex, 404, "{\"status\":\"false\",\"message\":\"not found\"}");
            return;
        }
        String n = file.getName().toLowerCase(Locale.ROOT);
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".mp3") ? "audio/mpeg" : n.endsWith(".m4a") ? "audio/mp4"
                : n.endsWith(".zip") ? "application/zip" : n.endsWith(".ttf") ? "font/ttf" : "application/octet-stream";
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Reads a urlencoded form into params, or a multipart form into params and stored files. */
    static void readBody(HttpExchange ex, Map<String, String> params, Map<String, File> files) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null) return;
        byte[] body = readAll(ex.getRequestBody());
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        } else if (type.startsWith("multipart/")) {
            byte[] delim = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, headEnd);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=\"")) {
                    String fileName = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1").replaceAll("[^A-Za-z0-9._-]", "_");
                    File out;
                    synchronized (StandInServer.class) {
                        out = new File(uploadDir, (++counter) + "_" + fileName);
                    }
                    Files.write(out.toPath(), content);
                    files.put(name, out);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static int indexOf(byte[] data, byte[] what, int from) {
        if (from < 0) return -1;
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
