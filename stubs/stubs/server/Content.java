// Stands in for the files and pages of the app's own server: theme and DIY template .ux containers
// (the format UXDecompress reads), icons and previews (small PNGs drawn here), stand-in APKs, the
// ad switch and group key texts, and the HTML pages (notices, task pages, guide, share, invitation).
package stubs.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubs.server.LockServer.list;
import static stubs.server.LockServer.n;
import static stubs.server.LockServer.s;

final class Content {

    private static final Pattern THEME_UX = Pattern.compile("/public/ux/(\\w+)\\.ux");
    private static final Pattern TEMPLATE_UX = Pattern.compile("/public/diy/(\\w+)\\.ux");
    private static final Pattern THEME_IMAGE = Pattern.compile("/public/(?:ux|diy)/(?:icon|pre)/(\\w+?)(?:_(\\d))?\\.png");
    private static final Pattern PAGE = Pattern.compile("/(?:notice|public/ctc/task/page)/(\\w+)\\.html");
    private static final Pattern APK = Pattern.compile(".*/([^/]+)\\.apk");
    private static final Map<String, byte[]> TEMPLATES = new HashMap<>();

    static LockServer.Reply handle(LockServer.Req r) throws IOException {
        String p = r.rawPath;
        Matcher m;
        if ((m = THEME_UX.matcher(p)).matches() && Store.theme(m.group(1)) != null) {
            String uid = r.header("Uid");
            LockServer.append("logs.txt", LockServer.stamp(LockServer.now()) + " " + p + " uid=" + uid
                    + " ip=" + r.header("X-Forwarded-For") + "\n");
            if (!uid.isEmpty() && "GET".equals(r.method)) {
                LockServer.state.downloads.computeIfAbsent(m.group(1), k -> new HashSet<>()).add(uid);
            }
            return file("application/octet-stream", themeUx(Store.theme(m.group(1))));
        }
        if ((m = TEMPLATE_UX.matcher(p)).matches() && template(m.group(1)) != null) {
            return file("application/octet-stream", templateUx(template(m.group(1))));
        }
        if ((m = THEME_IMAGE.matcher(p)).matches() && (Store.theme(m.group(1)) != null || template(m.group(1)) != null)) {
            JsonObject t = Store.theme(m.group(1)) != null ? Store.theme(m.group(1)) : template(m.group(1));
            boolean preview = p.contains("/pre/");
            return file("image/png", png(preview ? 120 : 96, preview ? 200 : 96, color(t), m.group(2) == null ? 0 : Integer.parseInt(m.group(2))));
        }
        if (p.endsWith(".png") || p.endsWith(".jpg")) {
            int h = p.hashCode();
            return file("image/png", png(64, 64, h & 0xFFFFFF, h >>> 24));
        }
        if ((m = APK.matcher(p)).matches()) {
            String name = m.group(1);
            return file("application/vnd.android.package-archive",
                    apk(name.startsWith("unlock-") ? "com.evvalio.unlock" : name, name.startsWith("unlock-") ? name.substring(7) : "1.0"));
        }
        if (p.equals("/huodong/cpmad1.txt")) {
            JsonObject ads = LockServer.store.getAsJsonObject("ads");
            return text("text/plain", n(ads, "exit", 0) + "&&" + n(ads, "banner", 0));
        }
        if (p.equals("/huodong/idkey.txt")) {
            return text("text/plain", s(LockServer.store, "qqGroupKey"));
        }
        if ((m = PAGE.matcher(p)).matches()) {
            for (JsonObject notice : list(LockServer.shop, "notices")) {
                if (s(notice, "id").equals(m.group(1))) {
                    return html(s(notice, "title"), s(notice, "content"));
                }
            }
            JsonObject t = Tasks.find(m.group(1));
            if (t != null) {
                int price = t.has("inst") ? n(t, "inst", 0) : n(t, "price", n(t, "gain", 0));
                return html(s(t, "name"), (t.has("detail") ? s(t, "detail") : s(t, "descr"))
                        + (price > 0 ? "<p>完成可得 " + price / 1000.0 + " 元</p>" : ""));
            }
        }
        if (p.equals("/miji")) {
            StringBuilder b = new StringBuilder("<ul>");
            for (JsonObject t : list(LockServer.tasks, "tasks")) {
                b.append("<li>").append(s(t, "name")).append(": ").append(s(t, "descr")).append("</li>");
            }
            return html("赚钱秘籍", b.append("</ul>").toString());
        }
        if (p.equals("/huodong/share/index.html")) {
            StringBuilder b = new StringBuilder("<ul>");
            for (JsonObject t : list(LockServer.store, "themes")) {
                b.append("<li>").append(s(t, "title")).append(" - ").append(s(t, "author")).append("</li>");
            }
            return html("好看的锁屏主题", b.append("</ul>").toString());
        }
        if (p.equals("/lblock/invitation/lbsp/share")) {
            String q = r.exchange.getRequestURI().getQuery();
            String account = q == null ? "" : q.replaceFirst(".*account=([^&]*).*", "$1");
            return html("邀请你一起用锁屏", "填写邀请码 " + account + "，你和好友都能获得1元奖励。");
        }
        if (p.equals("/")) {
            return text("text/plain", "OK");
        }
        return new LockServer.Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** A theme: the engine's body followed by its preview pictures as appended files. */
    static byte[] themeUx(JsonObject t) throws IOException {
        int c = color(t);
        return ux("theme=" + s(t, "id") + "\ntitle=" + s(t, "title") + "\ncolor=" + s(t, "color") + "\n",
                new String[]{"/photo/preview.jpg", "/photo/pre_1.jpg", "/photo/pre_2.jpg"},
                new byte[][]{png(96, 96, c, 0), png(120, 200, c, 1), png(120, 200, c, 2)});
    }

    /** A DIY template: the body, its 480x854 frame picture (photo/tu1.png) and its icon (image/<title>.png). */
    static synchronized byte[] templateUx(JsonObject t) throws IOException {
        if (TEMPLATES.containsKey(s(t, "id"))) { // the lists give each template's size: made once, not per request
            return TEMPLATES.get(s(t, "id"));
        }
        int c = color(t);
        TEMPLATES.put(s(t, "id"), ux("template=" + s(t, "id") + "\ntitle=" + s(t, "title") + "\ncolor=" + s(t, "color") + "\n",
                new String[]{"/photo/tu1.png", "/image/" + s(t, "title") + ".png"},
                new byte[][]{png(480, 854, c, 3, true), png(96, 96, c, 0)}));
        return TEMPLATES.get(s(t, "id"));
    }

    /** The .ux container: a 0x278-byte header with the body size little-endian at 12, the body, a
     * 32-byte entry (8-byte size, 24-byte name) per appended file, "UXZY", then the files. */
    private static byte[] ux(String body, String[] names, byte[][] files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        byte[] header = new byte[0x278];
        System.arraycopy("UXLK".getBytes(StandardCharsets.US_ASCII), 0, header, 0, 4);
        header[4] = 16;
        for (int i = 0; i < 4; i++) {
            header[12 + i] = (byte) (b.length >>> (8 * i));
        }
        out.write(header);
        out.write(b);
        for (int f = 0; f < files.length; f++) {
            byte[] entry = new byte[32];
            for (int i = 0; i < 4; i++) {
                entry[i] = (byte) (files[f].length >>> (8 * i));
            }
            byte[] name = names[f].getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(name, 0, entry, 8, Math.min(name.length, 24));
            out.write(entry);
        }
        out.write("UXZY".getBytes(StandardCharsets.US_ASCII));
        for (byte[] f : files) {
            out.write(f);
        }
        return out.toByteArray();
    }

    /** A stand-in APK: a zip that names the package and version it stands for. */
    static byte[] apk(String pkg, String version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry e = new ZipEntry("assets/package.txt");
            e.setTime(0);
            zip.putNextEntry(e);
            zip.write(("package=" + pkg + "\nversion=" + version + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** An RGB PNG of the colour with a diagonal stripe pattern set by seed. */
    static byte[] png(int w, int h, int rgb, int seed) throws IOException {
        return png(w, h, rgb, seed, false);
    }

    /** With hole, a frame: the middle (a sixth in from each side) is left transparent. */
    static byte[] png(int w, int h, int rgb, int seed, boolean hole) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        int dark = (rgb >> 1) & 0x7F7F7F;
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = ((x + y * (seed + 1)) / 12) % 2 == 0 ? rgb : dark;
                raw.write(c >> 16 & 255);
                raw.write(c >> 8 & 255);
                raw.write(c & 255);
                if (hole) {
                    raw.write(x > w / 6 && x < w - w / 6 && y > h / 6 && y < h - h / 6 ? 0 : 255);
                }
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, (byte) (hole ? 6 : 2), 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int len = data.length;
        long c = crc.getValue();
        out.write(new byte[]{(byte) (len >> 24), (byte) (len >> 16), (byte) (len >> 8), (byte) len});
        out.write(t);
        out.write(data);
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    private static JsonObject template(String id) {
        for (JsonObject t : list(LockServer.store, "templates")) {
            if (s(t, "id").equals(id)) {
                return t;
            }
        }
        return null;
    }

    private static int color(JsonObject t) {
        return Integer.parseInt(s(t, "color"), 16);
    }

    private static LockServer.Reply file(String type, byte[] body) {
        LockServer.Reply reply = new LockServer.Reply(200, type, body);
        try {
            reply.md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(body));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    private static LockServer.Reply text(String type, String text) {
        return new LockServer.Reply(200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static LockServer.Reply html(String title, String body) {
        return text("text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + body + "</p></body></html>");
    }
}
