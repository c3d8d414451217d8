// Stand-in for AndUn7z (not served here): extracts a 7z archive from the app's assets into a folder,
// with commons-compress (and xz for LZMA).
package com.hu.andun7z;

import android.content.Context;
import android.util.Log;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AndUn7z {

    public static boolean extractAssets(Context context, String assetName, String outPath) {
        byte[] buf = new byte[8192];
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int n;
            while ((n = in.read(buf)) != -1) data.write(buf, 0, n);
            try (SevenZFile archive = SevenZFile.builder()
                    .setSeekableByteChannel(new SeekableInMemoryByteChannel(data.toByteArray())).get()) {
                SevenZArchiveEntry entry;
                while ((entry = archive.getNextEntry()) != null) {
                    File file = new File(outPath, entry.getName());
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        while ((n = archive.read(buf)) > 0) out.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            Log.e("AndUn7z", "extract " + assetName + " failed", e);
            return false;
        }
    }
}
