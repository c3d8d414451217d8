// Stands in for the task part of the app's own server: the day's coin tasks (002 QQ share, 003 WeChat
// share, 004 app downloads, 005 pages to view, 007 unlock page, 008 web page, 011 hourly red packet),
// commits that credit each gain once (500 unknown task, 501 done, 502 repeated check, 503 refused,
// 505 day's limit), what the user already did, and the follow-up ("deep") tasks of installed apps.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubs.server.LockServer.User;

import static stubs.server.LockServer.err;
import static stubs.server.LockServer.list;
import static stubs.server.LockServer.n;
import static stubs.server.LockServer.obj;
import static stubs.server.LockServer.ok;
import static stubs.server.LockServer.s;
import static stubs.server.LockServer.state;

final class Tasks {

    static final String TASK_HOST = "http://www.lockapp.example/public/ctc/";
    private static final SecureRandom RANDOM = new SecureRandom();

    static JsonObject handle(LockServer.Req r) {
        Object a = Accounts.auth(r.params);
        if (a instanceof Integer) {
            return err((Integer) a);
        }
        User u = (User) a;
        long day = LockServer.dayStart();
        switch (r.path) {
            case "/task/view":
                List<JsonObject> view = new ArrayList<>();
                for (JsonObject t : list(LockServer.tasks, "tasks")) {
                    String type = s(t, "type");
                    boolean once = !type.equals("004") && !type.equals("005") && !type.equals("007") && !type.equals("011");
                    if (!once || !done(u, s(t, "id"), today())) {
                        view.add(task(t, u, day));
                    }
                }
                return ok("startTime", String.valueOf(day), "endTime", String.valueOf(day + 24L * 3600 * 1000),
                        "tasks", LockServer.array(view));
            case "/task/data/search":
                JsonObject info = new JsonObject();
                for (JsonObject t : list(LockServer.tasks, "tasks")) {
                    if (s(t, "type").equals("004") && (s(r.params, "tid").isEmpty() || s(r.params, "tid").equals(s(t, "id")))) {
                        for (JsonObject app : list(t, "apps")) {
                            JsonArray got = new JsonArray();
                            JsonObject bcs = broadcasts(app);
                            for (String key : bcs.keySet()) {
                                if (done(u, s(t, "id"), s(app, "id") + ":" + key)) {
                                    got.add(bcs.get(key));
                                }
                            }
                            info.add(s(app, "id"), got);
                        }
                    }
                }
                return ok("dataInfo", info);
            case "/task/data/deepTasks":
                List<JsonObject> deep = new ArrayList<>();
                for (JsonObject t : list(LockServer.tasks, "tasks")) {
                    for (JsonObject app : s(t, "type").equals("004") ? list(t, "apps") : new ArrayList<JsonObject>()) {
                        JsonObject bcs = broadcasts(app);
                        for (String key : bcs.keySet()) {
                            if (key.startsWith("serial_open_") && done(u, s(t, "id"), s(app, "id") + ":inst")
                                    && !done(u, s(t, "id"), s(app, "id") + ":" + key)) {
                                JsonObject next = new JsonObject();
                                next.add(key, bcs.get(key));
                                JsonObject d = app(app, u, s(t, "id"));
                                d.addProperty("broadcast", next.toString());
                                deep.add(d);
                                break;
                            }
                        }
                    }
                }
                return ok("data", LockServer.array(deep));
            case "/task/commit":
                return commit(u, r.params);
            default:
                return null;
        }
    }

    private static JsonObject commit(User u, JsonObject p) {
        JsonObject t = find(s(p, "tid"));
        String check = s(p, "check");
        if (t == null || !t.has("type")) {
            return err(500);
        }
        if (check.isEmpty()) {
            return err(301);
        }
        if (state.checks.contains(u.id + ":" + check)) {
            return err(502);
        }
        String tid = s(t, "id");
        JsonObject data = p.has("data") && p.get("data").isJsonObject() ? p.getAsJsonObject("data") : new JsonObject();
        String now = new SimpleDateFormat("yyyy-MM-dd HH").format(new Date());
        String key;
        int gain = n(t, "gain", 0);
        String name = s(t, "name");
        switch (s(t, "type")) {
            case "004":
            case "005":
                JsonObject app = null;
                for (JsonObject each : list(t, "apps")) {
                    if (s(each, "id").equals(s(data, "app"))) {
                        app = each;
                    }
                }
                if (app == null) {
                    return err(503);
                }
                name = s(app, "name");
                if (s(t, "type").equals("005")) {
                    key = s(app, "id") + ":" + today();
                    gain = n(app, "price", 0);
                    break;
                }
                String bc = s(data, "broadcast");
                JsonObject bcs = broadcasts(app);
                if (!bcs.has(bc) || (!bc.equals("inst") && !done(u, tid, s(app, "id") + ":inst"))) {
                    return err(503);
                }
                key = s(app, "id") + ":" + bc;
                gain = n(bcs.getAsJsonObject(bc), "price", 0);
                break;
            case "007":
                if (count(u, tid, today()) >= n(t, "repeated", 1)) {
                    return err(505);
                }
                if (count(u, tid, now) >= n(t.getAsJsonObject("config"), "everyHourTimes", 1)) {
                    return err(503);
                }
                key = now + ":" + check;
                break;
            case "011":
                if (!t.getAsJsonObject("config").toString().contains("\"" + now.substring(11) + ":")) {
                    return err(503);
                }
                key = now;
                String[] range = s(t, "prize").split("-");
                int min = Integer.parseInt(range[0]), max = Integer.parseInt(range[range.length - 1]);
                gain = min + RANDOM.nextInt(max - min + 1);
                break;
            default:
                key = today();
                break;
        }
        if (done(u, tid, key)) {
            return err(501);
        }
        LockServer.Commit c = new LockServer.Commit();
        c.uid = u.id;
        c.tid = tid;
        c.key = key;
        c.gain = gain;
        c.time = LockServer.now();
        state.commits.add(c);
        state.checks.add(u.id + ":" + check);
        if (gain > 0) {
            Accounts.credit(u, name, gain);
        }
        return ok("gain", gain, "avail", Accounts.coins(u, 0)[0]);
    }

    /** A task as the app's Task object reads it, with its sub-tasks as string maps in "data". */
    private static JsonObject task(JsonObject t, User u, long day) {
        String id = s(t, "id"), type = s(t, "type");
        JsonObject o = obj("id", id, "type", type, "name", s(t, "name"), "descr", s(t, "descr"),
                "iconUrl", TASK_HOST + "task/icon/" + id + ".png", "gain", n(t, "gain", 0), "prize", s(t, "prize"),
                "comsume", "", "displayTime", "", "startTime", String.valueOf(day),
                "endTime", String.valueOf(day + 24L * 3600 * 1000), "limitOfShow", 3,
                "repeated", n(t, "repeated", 1), "times", count(u, id, today()));
        if (t.has("config")) {
            o.add("config", t.get("config"));
        }
        if (type.equals("008")) {
            o.addProperty("descr", TASK_HOST + "task/page/" + id + ".html");
        }
        if (type.equals("004") || type.equals("005")) {
            JsonArray data = new JsonArray();
            for (JsonObject app : list(t, "apps")) {
                data.add(app(app, u, id));
            }
            o.add("data", data);
        }
        return o;
    }

    /** One app (004) or page (005) of a task, every value a string. */
    private static JsonObject app(JsonObject app, User u, String tid) {
        String id = s(app, "id");
        boolean cpa = app.has("pkg");
        JsonArray thumbs = new JsonArray();
        thumbs.add(TASK_HOST + "task/thumb/" + id + ".png");
        return obj("id", id, "name", s(app, "name"), "pkg", s(app, "pkg"), "version", s(app, "version"), "cv", "",
                "size", cpa ? s(app, "size") : "0", "detail", TASK_HOST + "task/page/" + id + ".html",
                "download", cpa ? TASK_HOST + "apk/" + s(app, "pkg") + ".apk" : "", "icon", TASK_HOST + "task/icon/" + id + ".png",
                "price", String.valueOf(cpa ? n(app, "inst", 0) : n(app, "price", 0)), "dtype", "1", "limitOfShow", "3",
                "status", cpa && done(u, tid, id + ":inst") ? "0" : "1",
                "broadcast", cpa ? broadcasts(app).toString() : "{}", "thumbnails", thumbs.toString());
    }

    /** The rewards of an app: "inst" for installing, then "serial_open_N" for opening it again. */
    private static JsonObject broadcasts(JsonObject app) {
        JsonObject b = new JsonObject();
        b.add("inst", obj("type", "inst", "price", n(app, "inst", 0), "code", s(app, "pkg"),
                "hintMsg", "安装并打开" + s(app, "name") + "即得奖励", "hintTimeout", s(app, "timeout")));
        JsonArray opens = app.has("opens") ? app.getAsJsonArray("opens") : new JsonArray();
        for (int i = 0; i < opens.size(); i++) {
            String key = "serial_open_" + (i + 1);
            b.add(key, obj("type", key, "price", opens.get(i).getAsInt(), "code", s(app, "pkg"),
                    "hintMsg", "再次打开" + s(app, "name") + "即得奖励", "hintTimeout", s(app, "timeout")));
        }
        return b;
    }

    /** The task or the task's app or page of this id. */
    static JsonObject find(String id) {
        for (JsonObject t : list(LockServer.tasks, "tasks")) {
            if (s(t, "id").equals(id)) {
                return t;
            }
            for (JsonObject app : list(t, "apps")) {
                if (s(app, "id").equals(id) && !id.equals(s(t, "id"))) {
                    return app;
                }
            }
        }
        return null;
    }

    private static boolean done(User u, String tid, String key) {
        for (LockServer.Commit c : state.commits) {
            if (c.uid.equals(u.id) && c.tid.equals(tid) && c.key.equals(key)) {
                return true;
            }
        }
        return false;
    }

    private static int count(User u, String tid, String prefix) {
        int n = 0;
        for (LockServer.Commit c : state.commits) {
            if (c.uid.equals(u.id) && c.tid.equals(tid) && new SimpleDateFormat("yyyy-MM-dd HH").format(new Date(c.time)).startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
