package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's server, on the JDK's HTTP server at the app's setting server_url (127.0.0.1:8091).
 * It answers the app's commands from stubs/server.json, keeps log-ins and changed passwords in memory,
 * and serves the update package (target/app.apk, the one the build makes), the user's photo and the study page.
 */
public class StubServer {
    public static final String BASE = "http://127.0.0.1:8091/";
    private static final Path APK = Path.of("target/app.apk");
    /** the version that ApkVersion reports */
    public static int version;
    /** the commands and paths received, in order */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    private static final Map<String, JsonObject> sLogins = new ConcurrentHashMap<>();
    private static JsonObject sData;
    private static HttpServer sServer;

    public static void main(String[] args) throws IOException {
        start();
    }

    /** (re)loads the data file, forgets log-ins, and listens if not yet listening */
    public static synchronized void start() throws IOException {
        try (FileReader reader = new FileReader("stubs/server.json", UTF_8)) {
            sData = new Gson().fromJson(reader, JsonObject.class);
        }
        version = sData.get("version").getAsInt();
        requests.clear();
        sLogins.clear();
        if (sServer == null) {
            sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 8091), 0);
            sServer.createContext("/", StubServer::handle);
            sServer.setExecutor(Executors.newCachedThreadPool());
            sServer.start();
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
        p.putAll(parse(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
        requests.add(path.equals("/api") ? p.get("Cmd") : path);
        switch (path) {
            case "/api":
                reply(ex, "application/json", api(p).toString().getBytes(UTF_8));
                break;
            case "/app.apk":
                reply(ex, "application/vnd.android.package-archive", Files.readAllBytes(APK));
                break;
            case "/photo.png":
                reply(ex, "image/png", Files.readAllBytes(Path.of("stubs/photo.png")));
                break;
            case "/study":
                StringBuilder html = new StringBuilder("<html><body><h3>在线学习</h3>");
                p.forEach((k, v) -> html.append("<p>").append(k).append(": ").append(v.replace("<", "&lt;")).append("</p>"));
                html.append("<button onclick='Android_JS.takePhoto()'>拍照</button><img id='photo'>"
                        + "<script>function onPhoto(p){document.getElementById('photo').src='data:image/jpeg;base64,'+p}</script></body></html>");
                reply(ex, "text/html; charset=utf-8", html.toString().getBytes(UTF_8));
                break;
            default:
                ex.sendResponseHeaders(404, -1);
                ex.close();
        }
    }

    private static JsonObject api(Map<String, String> p) throws IOException {
        String cmd = p.getOrDefault("Cmd", "");
        if (cmd.equals("ApkVersion")) {
            JsonObject bean = new JsonObject();
            bean.addProperty("version", version);
            bean.addProperty("size", Files.size(APK));
            bean.addProperty("url", BASE + "app.apk");
            return result(1, "", bean);
        }
        if (cmd.equals("StudentLogin")) {
            for (JsonElement e : sData.getAsJsonArray("users")) {
                JsonObject user = e.getAsJsonObject();
                if (str(user, "Account").equals(p.get("Account")) && str(user, "Password").equals(p.get("Password"))) {
                    String loginId = UUID.randomUUID().toString();
                    sLogins.put(loginId, user);
                    JsonObject data = user.deepCopy();
                    data.remove("Password");
                    data.addProperty("LoginId", loginId);
                    data.addProperty("StuImg", BASE + str(user, "StuImg"));
                    return result(1, "", data);
                }
            }
            return result(0, "账号或密码错误", null);
        }
        JsonObject user = sLogins.get(p.getOrDefault("LoginId", ""));
        if (user == null || !str(user, "UserId").equals(p.get("UserId"))) {
            return result(-1, "登录已失效，请重新登录", null);
        }
        switch (cmd) {
            case "StudentChangePwd":
                if (!str(user, "Password").equals(p.get("OldPassword"))) {
                    return result(0, "原密码错误", null);
                }
                user.addProperty("Password", p.get("NewPassword"));
                return result(1, "", null);
            case "GetJsQuChapter":
                JsonArray chapters = new JsonArray();
                for (JsonElement e : sData.getAsJsonArray("chapters")) {
                    if (str(e.getAsJsonObject(), "Subject").equals(p.get("Subject")) && str(e.getAsJsonObject(), "TrainType").equals(p.get("TrainType"))) {
                        chapters.add(e);
                    }
                }
                return result(1, "", chapters);
            case "GetJsQuByChapterId":
                JsonElement all = sData.getAsJsonObject("questions").get(p.get("ChapterId"));
                JsonArray questions = all == null ? new JsonArray() : all.getAsJsonArray();
                int size = Integer.parseInt(p.get("PageSize"));
                int from = (Integer.parseInt(p.get("CurrentPage")) - 1) * size;
                JsonArray page = new JsonArray();
                for (int i = from; i < Math.min(from + size, questions.size()); i++) {
                    page.add(questions.get(i));
                }
                return result(1, "", page);
            case "GetVideoCourse":
                return result(1, "", sData.getAsJsonObject("videos").get(p.get("Subject")));
            default:
                return result(0, "未知的命令 " + cmd, null);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        result.add("data", data);
        return result;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
        }
        return map;
    }

    private static void reply(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
