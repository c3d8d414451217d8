package com.obvelia.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /** Channel ("fm") file shipped in the app's assets. */
    private static final String FM_ASSET = "fm";

    /** Free bytes on the external storage. */
    public static long getSDFreeSize() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }

    /** Length of the file in bytes, 0 when missing. */
    public static long getFileSize(String path) {
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    /** Whole text file as UTF-8, or null when it cannot be read. */
    public static String getStringFromTxt(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes str to path in charset, replacing the file and creating its folders. */
    public static boolean saveStrToFile(String path, String str, String charset) {
        return write(path, str, charset, false);
    }

    /** Appends str (UTF-8) to the file at path. */
    public static boolean WriteStringAppendToFileMethod1(String path, String str) {
        return write(path, str, "UTF-8", true);
    }

    private static boolean write(String path, String str, String charset, boolean append) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(str.getBytes(charset));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The app's channel name from its "fm" asset, "" when it has none. */
    public static String getFmOfApp(Context context) {
        try (InputStream in = context.getAssets().open(FM_ASSET)) {
            return new String(readAll(in), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return "";
        }
    }

    /** Records the channel of this install in the file at path. */
    public static boolean saveFM(Context context, String path) {
        return saveStrToFile(path, getFmOfApp(context), "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
