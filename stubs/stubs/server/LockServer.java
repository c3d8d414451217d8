// Stands in for the app's own server (store, account, coins and shop, tasks, logs, update) and the online
// config server (the parameters OnlineConfigAgent fetches), which cannot be had: a small HTTP server on
// 127.0.0.1:80, reached by every *.example name of the code through tools/hosts. Answers are computed
// from the request and the server's stored data: the catalogue in stubs/stubs/server/data
// (-Dlockserver.data), the rest in memory with a snapshot, the logs and the verify codes ("SMS") in a
// data dir (-Dlockserver.dir, default target/lockserver).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvelia.common.utils.DESCoder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public final class LockServer {

    static final Gson GSON = new Gson();
    static final String HOST = "http://www.lockhost.example";
    static File dataDir;
    static JsonObject store, shop, tasks, onlineConfig;
    static State state;

    /**
     * Starts the server once per JVM; later calls (also from other class loaders, as Robolectric's
     * sandboxes are) return at once. Call it before the app's first request.
     */
    public static synchronized void start() {
        if (System.getProperty("lockserver.port") != null) {
            return;
        }
        try {
            String dir = System.getProperty("lockserver.dir");
            dataDir = new File(dir != null ? dir : "target/lockserver");
            dataDir.mkdirs();
            File data = new File(System.getProperty("lockserver.data", "stubs/stubs/server/data"));
            store = read(new File(data, "store.json"));
            shop = read(new File(data, "shop.json"));
            tasks = read(new File(data, "tasks.json"));
            onlineConfig = read(new File(data, "onlineconfig.json"));
            File snapshot = new File(dataDir, "state.json");
            state = dir != null && snapshot.exists()
                    ? GSON.fromJson(new String(Files.readAllBytes(snapshot.toPath()), StandardCharsets.UTF_8), State.class)
                    : new State();
            final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
            server.createContext("/", LockServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "lockserver");
                t.setDaemon(true);
                return t;
            }));
            // Started from a daemon thread, so its dispatcher thread is a daemon too.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.setProperty("lockserver.port", "80");
            System.out.println("[LockServer] listening on 127.0.0.1:80, data in " + dataDir.getAbsolutePath());
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("LockServer did not start", e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply out;
        try {
            Req r = new Req(ex);
            synchronized (LockServer.class) {
                out = route(r);
                if ("POST".equals(r.method) || r.path.endsWith(".ux")) {
                    save();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = new Reply(500, "text/plain; charset=utf-8", "服务器开小差了".getBytes(StandardCharsets.UTF_8));
        }
        out = range(ex, out);
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        if (out.md5 != null) {
            ex.getResponseHeaders().set("Content-MD5", out.md5);
        }
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(out.body.length));
            ex.sendResponseHeaders(out.status, -1);
        } else {
            ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
            OutputStream os = ex.getResponseBody();
            os.write(out.body);
            os.close();
        }
        ex.close();
    }

    /** A file's tail for "Range: bytes=N-" (206, as HttpDownloader resumes), or 416 from its end on. */
    private static Reply range(HttpExchange ex, Reply out) {
        String range = ex.getRequestHeaders().getFirst("Range");
        if (out.md5 == null || out.status != 200 || range == null || !range.matches("bytes=\\d{1,9}-")) {
            return out;
        }
        int from = Integer.parseInt(range.substring(6, range.length() - 1));
        int length = out.body.length;
        ex.getResponseHeaders().set("Content-Range", from < length ? "bytes " + from + "-" + (length - 1) + "/" + length : "bytes */" + length);
        return new Reply(from < length ? 206 : 416, out.type, Arrays.copyOfRange(out.body, Math.min(from, length), length));
    }

    private static Reply route(Req r) throws IOException {
        String p = r.path;
        JsonObject answer = null;
        if (r.params == null) {
            answer = err(302);
        } else if (p.startsWith("/ums3-log/") || p.equals("/app/log/autodecode")) {
            answer = log(r);
        } else if (p.startsWith("/account/") || p.startsWith("/update/version/")) {
            answer = Accounts.handle(r);
        } else if (p.startsWith("/coin/") || p.startsWith("/goods/") || p.startsWith("/trade/")
                || p.startsWith("/order/") || p.startsWith("/notice/list/") || p.equals("/notice/detail")) {
            answer = Shop.handle(r);
        } else if (p.startsWith("/task/")) {
            answer = Tasks.handle(r);
        } else if (p.startsWith("/app/")) {
            answer = Store.handle(r);
        } else if (p.equals("/config/params")) {
            answer = onlineConfig;
        }
        if (answer == null) {
            return Content.handle(r);
        }
        String text = answer.toString();
        if (r.encrypted) {
            text = URLEncoder.encode(Base64.getEncoder().encodeToString(
                    DESCoder.encrypt(text.getBytes(StandardCharsets.UTF_8))), "UTF-8");
        }
        return new Reply(200, r.encrypted ? "text/plain; charset=utf-8" : "application/json; charset=utf-8",
                text.getBytes(StandardCharsets.UTF_8));
    }

    /** Log posts: kept as lines in logs.txt and counted per path. */
    private static JsonObject log(Req r) throws IOException {
        String line = stamp(now()) + " " + r.path + " " + new TreeMap<>(r.form) + "\n";
        append("logs.txt", line);
        Integer n = state.logCounts.get(r.path);
        state.logCounts.put(r.path, n == null ? 1 : n + 1);
        return ok("count", state.logCounts.get(r.path));
    }

    static void append(String file, String line) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(dataDir, file), true)) {
            out.write(line.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void save() throws IOException {
        Files.write(new File(dataDir, "state.json").toPath(), GSON.toJson(state).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject read(File f) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---- small JSON and date helpers shared by the handlers ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonObject ok(Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("result", "000");
        return o;
    }

    static JsonObject err(int code) {
        return obj("result", String.valueOf(code));
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String key, int def) {
        try {
            return Integer.parseInt(s(o, key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> l = new ArrayList<>();
        JsonArray a = o == null || !o.has(key) ? new JsonArray() : o.getAsJsonArray(key);
        for (JsonElement e : a) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) {
            a.add(o);
        }
        return a;
    }

    /** Wall-clock time (read through Date, so Robolectric's clock of the app's code does not reach it). */
    static long now() {
        return new Date().getTime();
    }

    static String stamp(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    static long dayStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** A parsed request: path without the "/ums3-client2" prefix and ".json" suffix, form and params. */
    static final class Req {
        final String method;
        final String path;
        final String rawPath;
        final Map<String, String> form = new HashMap<>();
        final HttpExchange exchange;
        /** The request's JSON; null when its params could not be read. */
        JsonObject params = new JsonObject();
        boolean encrypted;

        Req(HttpExchange ex) throws IOException {
            exchange = ex;
            method = ex.getRequestMethod();
            rawPath = ex.getRequestURI().getRawPath();
            String p = rawPath.startsWith("/ums3-client2") ? rawPath.substring("/ums3-client2".length()) : rawPath;
            path = p.endsWith(".json") ? p.substring(0, p.length() - 5) : p;
            parseForm(ex.getRequestURI().getRawQuery());
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            String v = form.get("params");
            if (v != null && !v.trim().isEmpty()) {
                // Plain JSON, or URL-encoded Base64 of 3DES(JSON) the way CtrAsyncHttpResponse sends it.
                v = v.trim();
                encrypted = !v.startsWith("{");
                try {
                    String json = !encrypted ? v : new String(DESCoder.decrypt(Base64.getMimeDecoder().decode(
                            v.indexOf('%') >= 0 ? URLDecoder.decode(v, "UTF-8") : v)), StandardCharsets.UTF_8);
                    params = JsonParser.parseString(json).getAsJsonObject();
                } catch (RuntimeException e) {
                    params = null;
                }
            }
        }

        String header(String name) {
            String h = exchange.getRequestHeaders().getFirst(name);
            return h == null ? "" : h;
        }

        private void parseForm(String s) throws IOException {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        String md5;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** What the server keeps between requests (saved to state.json after every post). */
    static final class State {
        int lastUser;
        Map<String, User> users = new HashMap<>();
        Map<String, String> codes = new HashMap<>();
        List<Entry> ledger = new ArrayList<>();
        List<Commit> commits = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        Map<String, Integer> sold = new HashMap<>();
        Set<String> checks = new HashSet<>();
        Map<String, Set<String>> downloads = new HashMap<>();
        Map<String, Integer> logCounts = new HashMap<>();
    }

    static final class User {
        String id, token, loginName, mobile, pwd, nickname, legalName, icon, address, communityUid, invitedBy, thirdLogin;
        Integer gender, birthyear, birthmonth, birthday;
        int mode = 1, mode2 = 1;
        boolean communityLoginSuc;
        List<String> oldTokens = new ArrayList<>();
    }

    /** A coin movement: a gain (positive) or a purchase (negative), in thousandths of a yuan. */
    static final class Entry {
        String uid, name;
        int value;
        long time;
    }

    /** A task commit that was credited. */
    static final class Commit {
        String uid, tid, key;
        int gain;
        long time;
    }

    static final class Order {
        String uid, item, name, mobile, qq;
        Integer price;
        int status;
        long createDate;
    }
}
