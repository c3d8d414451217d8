import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;

/**
 * Makes the app's preset assets (src/main/assets) from the project's own plain files: the preset
 * theme archive CHANGEUnlock.7z (config/current.xml and one theme: its .ux container and preview
 * images) and the plain placeholder images. Run from the project root:
 * java -cp commons-compress.jar:xz.jar tools/PresetAssets.java
 */
public class PresetAssets {
    /** The preset theme carries the app's name (R.string.app_name), as the first-run guide opens it. */
    static final String THEME = "主题锁屏";

    public static void main(String[] args) throws IOException {
        File assets = new File("src/main/assets");
        assets.mkdirs();
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put("CHANGEUnlock/config/current.xml", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<current>\n"
                + "    <current_id>" + THEME + "</current_id>\n    <install_flag>1</install_flag>\n"
                + "    <preset_flag>1</preset_flag>\n</current>\n").getBytes(StandardCharsets.UTF_8));
        String dir = "CHANGEUnlock/content/" + THEME + "/";
        entries.put(dir + THEME + ".ux", ux(("preset theme " + THEME).getBytes(StandardCharsets.UTF_8)));
        entries.put(dir + "image/" + THEME + ".jpg", jpeg(new Color(0x20, 0x30, 0x50), 240, 400));
        entries.put(dir + "image/pre_1.jpg", jpeg(new Color(0x30, 0x60, 0x90), 240, 400));
        entries.put(dir + "image/pre_2.jpg", jpeg(new Color(0x90, 0x50, 0x30), 240, 400));
        try (SevenZOutputFile out = new SevenZOutputFile(new File(assets, "CHANGEUnlock.7z"))) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                SevenZArchiveEntry entry = new SevenZArchiveEntry();
                entry.setName(e.getKey());
                entry.setSize(e.getValue().length);
                out.putArchiveEntry(entry);
                out.write(e.getValue());
                out.closeArchiveEntry();
            }
        }
        write(new File(assets, "lockad_drawer.jpg"), jpeg(new Color(0xE0, 0x80, 0x20), 200, 200));
        write(new File(assets, "lockad_navi.jpg"), jpeg(new Color(0x20, 0xA0, 0x60), 200, 200));
    }

    /** A theme container as UXDecompress reads it: a 0x278-byte header with the body size at 12. */
    static byte[] ux(byte[] body) {
        byte[] data = new byte[0x278 + body.length];
        for (int i = 0; i < 4; i++) {
            data[12 + i] = (byte) (body.length >> (i * 8));
        }
        System.arraycopy(body, 0, data, 0x278, body.length);
        return data;
    }

    static byte[] jpeg(Color color, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    static void write(File file, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
