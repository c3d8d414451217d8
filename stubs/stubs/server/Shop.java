// Stands in for the coin and shop part of the app's own server: balances and income details, the goods
// lists, buying (balance 401, stock 402, repeated check UUID 502), the order list and the notices.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.LockServer.User;

import static stubs.server.LockServer.err;
import static stubs.server.LockServer.list;
import static stubs.server.LockServer.n;
import static stubs.server.LockServer.ok;
import static stubs.server.LockServer.s;
import static stubs.server.LockServer.state;

final class Shop {

    private static final Pattern GOODS = Pattern.compile("/goods/sid_(\\w+)/p_(\\d+)");
    private static final Pattern TRADE = Pattern.compile("/trade/id_(\\w+)/buy(Unicom)?");
    private static final Pattern PAGE = Pattern.compile("/(order|notice)/list/p_(\\d+)");
    private static final int PAGE_SIZE = 10;
    private static final long DAY = 24L * 3600 * 1000;

    static JsonObject handle(LockServer.Req r) {
        Matcher m = GOODS.matcher(r.path);
        if (m.matches()) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject g : list(LockServer.shop, "goods")) {
                if (s(g, "sid").equals(m.group(1))) {
                    int sold = sold(s(g, "id"));
                    items.add(LockServer.obj("id", s(g, "id"), "name", s(g, "name"), "price", n(g, "price", 0),
                            "stock", Math.max(n(g, "stock", 0) - sold, 0), "sales", n(g, "sales", 0) + sold, "descr", s(g, "descr")));
                }
            }
            return page(items, Integer.parseInt(m.group(2)), "goods");
        }
        if (r.path.startsWith("/notice/list/") || r.path.equals("/notice/detail")) {
            List<JsonObject> notices = new ArrayList<>();
            for (JsonObject t : list(LockServer.shop, "notices")) {
                JsonObject notice = LockServer.obj("id", s(t, "id"), "title", s(t, "title"), "createDate", s(t, "date"),
                        "detail", LockServer.HOST + "/notice/" + s(t, "id") + ".html");
                if (s(t, "id").equals(s(r.params, "id"))) {
                    return ok("notice", notice);
                }
                notices.add(0, notice);
            }
            m = PAGE.matcher(r.path);
            return m.matches() ? page(notices, Integer.parseInt(m.group(2)), "notices") : err(303);
        }
        Object a = Accounts.auth(r.params);
        if (a instanceof Integer) {
            return err((Integer) a);
        }
        User u = (User) a;
        int[] coins = Accounts.coins(u, LockServer.dayStart());
        if (r.path.equals("/coin/search/avail")) {
            return ok("avail", coins[0], "coinsToday", coins[1], "history", coins[2]);
        }
        if (r.path.equals("/coin/search")) {
            List<JsonObject> details = new ArrayList<>();
            for (LockServer.Entry e : state.ledger) {
                if (e.uid.equals(u.id) && e.value > 0) {
                    details.add(0, LockServer.obj("name", e.name, "value", e.value, "time", e.time));
                }
            }
            return ok("avail", coins[0], "history", coins[2], "details", LockServer.array(details));
        }
        m = TRADE.matcher(r.path);
        if (m.matches()) {
            return buy(u, m.group(1), r.params, coins[0]);
        }
        m = PAGE.matcher(r.path);
        if (m.matches()) {
            List<JsonObject> orders = new ArrayList<>();
            for (LockServer.Order o : state.orders) {
                if (o.uid.equals(u.id)) {
                    o.status = LockServer.now() - o.createDate > DAY ? 1 : 0;
                    JsonObject view = LockServer.GSON.toJsonTree(o).getAsJsonObject();
                    view.remove("uid");
                    orders.add(0, view);
                }
            }
            return page(orders, Integer.parseInt(m.group(2)), "orders");
        }
        return null;
    }

    private static JsonObject buy(User u, String id, JsonObject p, int avail) {
        JsonObject goods = null;
        for (JsonObject g : list(LockServer.shop, "goods")) {
            if (s(g, "id").equals(id)) {
                goods = g;
            }
        }
        String check = s(p, "check");
        if (goods == null) {
            return err(303);
        }
        if (check.isEmpty()) {
            return err(301);
        }
        if (state.checks.contains(u.id + ":" + check)) {
            return err(502);
        }
        int price = n(goods, "price", 0);
        if (n(goods, "stock", 0) - sold(id) <= 0) {
            return err(402);
        }
        if (avail < price) {
            return err(401);
        }
        JsonObject data = p.has("data") && p.get("data").isJsonObject() ? p.getAsJsonObject("data") : new JsonObject();
        LockServer.Order o = new LockServer.Order();
        o.uid = u.id;
        o.item = id;
        o.name = s(goods, "name");
        o.price = price;
        o.mobile = s(data, "mobile");
        o.qq = s(data, "qq");
        o.createDate = LockServer.now();
        state.orders.add(o);
        state.sold.put(id, sold(id) + 1);
        state.checks.add(u.id + ":" + check);
        Accounts.credit(u, "兑换" + o.name, -price);
        JsonObject view = LockServer.GSON.toJsonTree(o).getAsJsonObject();
        view.remove("uid");
        return ok("order", view, "avail", avail - price);
    }

    private static int sold(String id) {
        Integer n = state.sold.get(id);
        return n == null ? 0 : n;
    }

    private static JsonObject page(List<JsonObject> items, int page, String key) {
        int from = Math.min(Math.max(page - 1, 0) * PAGE_SIZE, items.size());
        int to = Math.min(from + PAGE_SIZE, items.size());
        return ok("pStatus", to < items.size() ? "1" : "0", key, LockServer.array(items.subList(from, to)));
    }
}
