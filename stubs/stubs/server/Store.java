// Stands in for the theme store part of the app's own server: home pages with banners, hottest and
// newest lists, categories, authors, topics, theme details, the DIY template lists and the client
// update record, all computed from the catalogue in data/store.json and the downloads counted so far.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.server.LockServer.err;
import static stubs.server.LockServer.list;
import static stubs.server.LockServer.n;
import static stubs.server.LockServer.obj;
import static stubs.server.LockServer.ok;
import static stubs.server.LockServer.s;

final class Store {

    static final String APP = "http://www.lockthemes.example/ums3-client2/app/";
    private static final Pattern HOME = Pattern.compile("/app/home_(\\d+)");
    private static final Pattern LISTS = Pattern.compile("/app/(?:m/)?(hottest|newest)/p(\\d+)/o(\\d+)");
    private static final Pattern CATEGORY = Pattern.compile("/app/m/category/cid(\\w+)/(hottest|newest)/p(\\d+)");
    private static final Pattern AUTHOR = Pattern.compile("/app/[mf]/author/([^/]+)");
    private static final Pattern TOPIC = Pattern.compile("/app/f/topic/tid(\\w+)(?:/p(\\d+))?");
    private static final Pattern DETAILS = Pattern.compile("/app/[mf]/details/id(\\w+)");
    private static final Pattern TEMPLATES = Pattern.compile("/app/f/template/tid(\\w+)(?:/p(\\d+))?");
    private static final int PAGE_SIZE = 9;

    static JsonObject handle(LockServer.Req r) throws java.io.IOException {
        String p = r.path;
        Matcher m;
        if ((m = HOME.matcher(p)).matches()) {
            int page = Integer.parseInt(m.group(1));
            JsonArray categories = new JsonArray();
            for (JsonObject c : list(LockServer.store, "categories")) {
                List<JsonObject> items = items(rotate(sorted(s(c, "id"), "hottest"), page));
                categories.add(obj("name", s(c, "name"), "type", s(c, "id"), "description", s(c, "description"),
                        "frontThemeFileVoList", LockServer.array(items.subList(0, Math.min(3, items.size())))));
            }
            List<JsonObject> bars = new ArrayList<>();
            for (JsonObject t : list(LockServer.store, "topics")) {
                bars.add(obj("pic", LockServer.HOST + "/public/banner/topic" + s(t, "id") + ".png", "type", "topic",
                        "href", APP + "f/topic/tid" + s(t, "id"), "name", URLEncoder.encode(s(t, "name"), "UTF-8")));
            }
            JsonObject top = sorted(null, "hottest").get(0);
            bars.add(obj("pic", LockServer.HOST + "/public/banner/lock" + s(top, "id") + ".png", "type", "lock",
                    "href", APP + "m/details/id" + s(top, "id") + ".json?", "name", URLEncoder.encode(s(top, "title"), "UTF-8")));
            return ok("data", categories, "tbars", LockServer.array(rotate(bars, page)));
        }
        if ((m = LISTS.matcher(p)).matches()) {
            return page(items(rotate(sorted(null, m.group(1)), Integer.parseInt(m.group(3)))), Integer.parseInt(m.group(2)));
        }
        if ((m = CATEGORY.matcher(p)).matches()) {
            return page(items(sorted(m.group(1), m.group(2))), Integer.parseInt(m.group(3)));
        }
        if ((m = AUTHOR.matcher(p)).matches()) {
            String raw = URLDecoder.decode(m.group(1), "UTF-8");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject t : sorted(null, "newest")) {
                if (s(t, "author").equals(raw) || s(t, "author").equals(base64(raw))) {
                    mine.add(t);
                }
            }
            return page(items(mine), 1);
        }
        if (p.equals("/app/f/topic")) {
            List<JsonObject> topics = new ArrayList<>();
            for (JsonObject t : list(LockServer.store, "topics")) {
                topics.add(topic(t));
            }
            return ok("topics", LockServer.array(topics));
        }
        if ((m = TOPIC.matcher(p)).matches()) {
            for (JsonObject t : list(LockServer.store, "topics")) {
                if (s(t, "id").equals(m.group(1))) {
                    List<JsonObject> themes = new ArrayList<>();
                    for (com.google.gson.JsonElement id : t.getAsJsonArray("themes")) {
                        themes.add(theme(id.getAsString()));
                    }
                    JsonObject answer = page(items(themes), m.group(2) == null ? 1 : Integer.parseInt(m.group(2)));
                    answer.add("topic", topic(t));
                    return answer;
                }
            }
            return err(303);
        }
        if ((m = DETAILS.matcher(p)).matches()) {
            JsonObject t = theme(m.group(1));
            if (t == null) {
                return err(303);
            }
            String id = s(t, "id");
            int size = Content.themeUx(t).length;
            JsonObject current = obj("id", id, "name", "theme" + id, "title", s(t, "title"), "label", s(t, "label"),
                    "descr", s(t, "descr"), "author", s(t, "author"), "size", size, "uxSize", size,
                    "icon", icon(t), "lockedPreView", LockServer.HOST + "/public/ux/pre/" + id + "_1.png",
                    "unlockedPreView", LockServer.HOST + "/public/ux/pre/" + id + "_2.png",
                    "downloadUxUrl", LockServer.HOST + "/public/ux/" + id + ".ux", "downloadUrl", "",
                    "downloadTimes", String.valueOf(downloads(t)), "dtype", "1");
            List<JsonObject> others = sorted(null, "hottest");
            others.remove(t);
            Collections.shuffle(others);
            JsonArray shuffle = new JsonArray();
            for (JsonObject o : others.subList(0, Math.min(4, others.size()))) {
                shuffle.add(obj("id", s(o, "id"), "name", "theme" + s(o, "id"), "title", s(o, "title"),
                        "icon", icon(o), "downloadTimes", String.valueOf(downloads(o))));
            }
            return ok("current", current, "shuffle", shuffle);
        }
        if ((m = TEMPLATES.matcher(p)).matches()) {
            List<JsonObject> templates = new ArrayList<>();
            for (JsonObject t : list(LockServer.store, "templates")) {
                if (s(t, "tid").equals(m.group(1))) {
                    String id = s(t, "id");
                    templates.add(obj("id", id, "title", s(t, "title"), "uxSize", String.valueOf(Content.templateUx(t).length),
                            "uxPath", LockServer.HOST + "/public/diy/" + id + ".ux", "iconPath", LockServer.HOST + "/public/diy/icon/" + id + ".png"));
                }
            }
            JsonObject answer = page(templates, m.group(2) == null ? 1 : Integer.parseInt(m.group(2)));
            answer.remove("code");
            return answer;
        }
        if (p.equals("/app/dd/client")) {
            JsonObject c = LockServer.store.getAsJsonObject("client");
            String version = s(c, "version");
            return ok("status", "000", "client", obj("version", version, "description", s(c, "description"),
                    "path", "http://updates.example/ums3-client2/app/dd/unlock-" + version + ".apk",
                    "size", String.format("%.2f", Content.apk("com.evvalio.unlock", version).length / 1048576.0)));
        }
        return null;
    }

    /** Themes of a category (or all), most downloaded or newest first. */
    private static List<JsonObject> sorted(String category, final String order) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : list(LockServer.store, "themes")) {
            if (category == null || s(t, "category").equals(category)) {
                l.add(t);
            }
        }
        l.sort((a, b) -> order.equals("newest") ? n(b, "added", 0) - n(a, "added", 0) : downloads(b) - downloads(a));
        return l;
    }

    /** The list turned by k places, so each home page and list offset starts elsewhere. */
    private static List<JsonObject> rotate(List<JsonObject> l, int k) {
        List<JsonObject> r = new ArrayList<>(l);
        if (!r.isEmpty()) {
            Collections.rotate(r, -(k % r.size()));
        }
        return r;
    }

    /** One page of items; "code" "900" marks the last one. */
    private static JsonObject page(List<JsonObject> items, int page) {
        int from = Math.min(Math.max(page - 1, 0) * PAGE_SIZE, items.size());
        int to = Math.min(from + PAGE_SIZE, items.size());
        JsonObject o = ok("data", LockServer.array(items.subList(from, to)));
        if (to >= items.size()) {
            o.addProperty("code", "900");
        }
        return o;
    }

    private static List<JsonObject> items(List<JsonObject> themes) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : themes) {
            l.add(obj("id", s(t, "id"), "name", "theme" + s(t, "id"), "title", s(t, "title"), "iconPath", icon(t),
                    "downloadTimes", String.valueOf(downloads(t))));
        }
        return l;
    }

    private static JsonObject topic(JsonObject t) {
        return obj("id", s(t, "id"), "name", s(t, "name"), "description", s(t, "description"),
                "icon", LockServer.HOST + "/public/topic/" + s(t, "id") + ".png");
    }

    static JsonObject theme(String id) {
        for (JsonObject t : list(LockServer.store, "themes")) {
            if (s(t, "id").equals(id)) {
                return t;
            }
        }
        return null;
    }

    private static String icon(JsonObject t) {
        return LockServer.HOST + "/public/ux/icon/" + s(t, "id") + ".png";
    }

    /** The catalogue's count plus the users who fetched the theme file (its Uid header). */
    private static int downloads(JsonObject t) {
        Set<String> users = LockServer.state.downloads.get(s(t, "id"));
        return n(t, "downloads", 0) + (users == null ? 0 : users.size());
    }

    private static String base64(String s) {
        try {
            return new String(Base64.getUrlDecoder().decode(s.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
