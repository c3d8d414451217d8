// Stands in for the account part of the app's own server: one-tap registration, phone binding with
// verify codes (printed to the log and to sms.log, as there is no SMS), login, passwords, profile,
// invitations, tokens (106/107/108/109/110) and the coin ledger every other part credits.
package stubs.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.UUID;

import stubs.server.LockServer.User;

import static stubs.server.LockServer.err;
import static stubs.server.LockServer.ok;
import static stubs.server.LockServer.s;
import static stubs.server.LockServer.state;

final class Accounts {

    private static final SecureRandom RANDOM = new SecureRandom();

    static JsonObject handle(LockServer.Req r) throws IOException {
        JsonObject p = r.params;
        String mobile = s(p, "mobile");
        User u;
        switch (r.path) {
            case "/account/tpad/handy-register":
                u = newUser();
                return ok("handy_register_return", 0, "user", view(u), "mode", u.mode,
                        "restriction", LockServer.n(LockServer.tasks, "restriction", 1));
            case "/account/mobile/login":
                u = byMobile(mobile);
                if (u == null) {
                    return err(104);
                }
                if (!s(p, "pwd").equals(u.pwd)) {
                    return err(101);
                }
                newToken(u);
                return ok("user", view(u));
            case "/account/verify/update":
                if (byMobile(mobile) == null) {
                    return err(104);
                }
                sendCode("update", mobile);
                return ok();
            case "/account/verify/check/update":
                return ok("check", codeOk("update", p));
            case "/account/pwd/retrieve":
                u = byMobile(mobile);
                if (u == null) {
                    return err(104);
                }
                if (!codeOk("update", p)) {
                    return err(102);
                }
                state.codes.remove("update:" + mobile);
                u.pwd = s(p, "password");
                newToken(u);
                return ok("handy_register_return", 0, "user", view(u));
            case "/update/version/35":
                String login = s(p, "type") + ":" + s(p, "loginName");
                u = null;
                for (User each : state.users.values()) {
                    if (login.equals(each.thirdLogin)) {
                        u = each;
                    }
                }
                if (u == null) {
                    u = newUser();
                    u.thirdLogin = login;
                }
                return ok("user", view(u));
            default:
                break;
        }
        Object a = auth(p);
        if (a instanceof Integer) {
            return err((Integer) a);
        }
        u = (User) a;
        User owner = byMobile(mobile);
        switch (r.path) {
            case "/account/verify/register":
                if (owner != null && owner != u) {
                    return err(100);
                }
                sendCode("register", mobile);
                return ok();
            case "/account/verify/check/register":
                return ok("check", codeOk("register", p));
            case "/account/mobile/setup":
            case "/account/mobile/change":
                if (!codeOk("register", p)) {
                    return err(102);
                }
                if (owner != null && owner != u) {
                    return err(100);
                }
                state.codes.remove("register:" + mobile);
                u.mobile = mobile;
                if (r.path.endsWith("/change")) {
                    return ok("check", true);
                }
                u.pwd = s(p, "password");
                JsonObject setup = ok("user", view(u));
                if (!hasEntry(u, "绑定手机")) {
                    credit(u, "绑定手机", 500);
                    setup.addProperty("gain", 500);
                }
                return setup;
            case "/account/pwd/change":
                if (!s(p, "pwd").equals(u.pwd)) {
                    return err(101);
                }
                u.pwd = s(p, "newpwd");
                return ok();
            case "/account/info/complete":
                String code = s(p, "invition").trim();
                User inviter = null;
                for (User each : state.users.values()) {
                    if (!code.isEmpty() && (code.equals(each.loginName) || code.equals(each.id))) {
                        inviter = each;
                    }
                }
                if (!code.isEmpty() && (inviter == null || inviter == u)) {
                    return err(303);
                }
                copyProfile(p, u);
                JsonObject done = ok("user", view(u));
                if (inviter != null && u.invitedBy == null) {
                    u.invitedBy = inviter.id;
                    credit(u, "填写邀请码", 1000);
                    credit(inviter, "邀请好友", 1000);
                    done.addProperty("gain", 1000);
                }
                return done;
            case "/account/info/modify":
            case "/account/info/commit":
                copyProfile(p, u);
                return ok("user", view(u));
            case "/account/info/user":
                return ok("user", view(u));
            case "/account/info/mode":
                u.mode = LockServer.n(p, "mode", u.mode);
                u.mode2 = LockServer.n(p, "mode2", u.mode2);
                return ok("mode", u.mode, "mode2", u.mode2);
            default:
                return null;
        }
    }

    /** The user the uid and token name, or the code that refuses them. */
    static Object auth(JsonObject p) {
        String uid = s(p, "uid").isEmpty() ? s(p, "id") : s(p, "uid");
        String token = s(p, "token");
        User u = state.users.get(uid);
        if (token.isEmpty()) {
            return 107;
        }
        if (u == null) {
            return 106;
        }
        if (token.equals(u.token)) {
            return u;
        }
        if (u.oldTokens.contains(token)) {
            return 108;
        }
        return u.mobile == null ? 109 : 110;
    }

    static void credit(User u, String name, int value) {
        LockServer.Entry e = new LockServer.Entry();
        e.uid = u.id;
        e.name = name;
        e.value = value;
        e.time = LockServer.now();
        state.ledger.add(e);
    }

    /** Balance (all movements), gains since since, and all gains. */
    static int[] coins(User u, long since) {
        int[] c = new int[3];
        for (LockServer.Entry e : state.ledger) {
            if (e.uid.equals(u.id)) {
                c[0] += e.value;
                c[1] += e.value > 0 && e.time >= since ? e.value : 0;
                c[2] += Math.max(e.value, 0);
            }
        }
        return c;
    }

    private static boolean hasEntry(User u, String name) {
        for (LockServer.Entry e : state.ledger) {
            if (e.uid.equals(u.id) && e.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static User newUser() {
        User u = new User();
        state.lastUser++;
        u.id = String.valueOf(100000 + state.lastUser);
        u.loginName = String.valueOf(80000000 + state.lastUser);
        u.token = UUID.randomUUID().toString().replace("-", "");
        state.users.put(u.id, u);
        return u;
    }

    private static void newToken(User u) {
        u.oldTokens.add(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
    }

    private static User byMobile(String mobile) {
        for (User u : state.users.values()) {
            if (!mobile.isEmpty() && mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    private static void sendCode(String purpose, String mobile) throws IOException {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        state.codes.put(purpose + ":" + mobile, code);
        System.out.println("[LockServer] SMS to " + mobile + ": verify code " + code + " (" + purpose + ")");
        LockServer.append("sms.log", mobile + " " + purpose + " " + code + "\n");
    }

    private static boolean codeOk(String purpose, JsonObject p) {
        String code = state.codes.get(purpose + ":" + s(p, "mobile"));
        return code != null && code.equals(s(p, "code").trim());
    }

    private static void copyProfile(JsonObject p, User u) {
        u.nickname = text(p, "nickname", u.nickname);
        u.legalName = text(p, "legalName", u.legalName);
        u.icon = text(p, "icon", u.icon);
        u.address = text(p, "address", u.address);
        u.communityUid = text(p, "communityUid", u.communityUid);
        u.communityLoginSuc |= "true".equals(s(p, "communityLoginSuc"));
        u.gender = number(p, "gender", u.gender);
        u.birthyear = number(p, "birthyear", u.birthyear);
        u.birthmonth = number(p, "birthmonth", u.birthmonth);
        u.birthday = number(p, "birthday", u.birthday);
    }

    private static String text(JsonObject p, String key, String old) {
        return s(p, key).isEmpty() ? old : s(p, key);
    }

    private static Integer number(JsonObject p, String key, Integer old) {
        int v = LockServer.n(p, key, Integer.MIN_VALUE);
        return v == Integer.MIN_VALUE ? old : Integer.valueOf(v);
    }

    /** The user as the app's User object reads it. */
    static JsonObject view(User u) {
        JsonObject o = LockServer.GSON.toJsonTree(u).getAsJsonObject();
        for (String hidden : new String[]{"pwd", "oldTokens", "invitedBy", "thirdLogin", "mode"}) {
            o.remove(hidden);
        }
        o.addProperty("iconUrl", LockServer.HOST + "/public/account/user/icon/" + u.id + ".png");
        return o;
    }
}
