package com.obvelia.common.model.download.downloadmanager;

import android.util.Base64;

import com.obvelia.common.utils.Md5Utils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks a downloaded file against what the server says of its url (a HEAD request): its MD5 when
 * the server sends Content-MD5, else its length. Needs the network; false when the server cannot
 * tell.
 */
public class DownloadMd5Util {

    private static final DownloadMd5Util INSTANCE = new DownloadMd5Util();

    public static DownloadMd5Util getInstance() {
        return INSTANCE;
    }

    public boolean isCompleteFile(String url, String path) {
        File file = new File(path);
        if (url == null || !file.isFile()) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("HEAD");
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            String md5 = conn.getHeaderField("Content-MD5");
            if (md5 != null) {
                return Md5Utils.toHex(Base64.decode(md5.trim(), Base64.DEFAULT)).equals(Md5Utils.getFileMD5String(file));
            }
            long length = conn.getContentLengthLong();
            return length > 0 && length == file.length();
        } catch (IOException | IllegalArgumentException e) {
            return false;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
