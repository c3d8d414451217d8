package com.obvelia.lock.plugs.unlocker.ux.decode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UXDecompressTest {

    private static final int HEADER = 0x278;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A theme container: header with the body size at offset 12, the body, then appended files. */
    private static byte[] container(int bodySize, String[] names, byte[][] files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] header = new byte[HEADER];
        for (int i = 0; i < 4; i++) {
            header[12 + i] = (byte) (bodySize >> (i * 8));
        }
        out.write(header);
        out.write(new byte[bodySize]);
        if (names != null) {
            for (int f = 0; f < names.length; f++) {
                byte[] entry = new byte[32];
                for (int i = 0; i < 8; i++) {
                    entry[i] = (byte) ((long) files[f].length >> (i * 8));
                }
                byte[] name = names[f].getBytes(StandardCharsets.US_ASCII);
                System.arraycopy(name, 0, entry, 8, name.length);
                out.write(entry);
            }
            out.write("UXZY".getBytes(StandardCharsets.US_ASCII));
            for (byte[] file : files) {
                out.write(file);
            }
        }
        return out.toByteArray();
    }

    private File write(String name, byte[] data) throws IOException {
        File file = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    @Test
    public void appendedFilesAreSavedBesideTheThemeAndCutOff() throws IOException {
        byte[] first = "first".getBytes(StandardCharsets.US_ASCII);
        byte[] second = "the second file".getBytes(StandardCharsets.US_ASCII);
        File ux = write("theme.ux", container(100,
                new String[] {"/a.png", "/img/b.png"}, new byte[][] {first, second}));

        new UXDecompress().checkUXFile(ux.getPath());

        assertArrayEquals(first, Files.readAllBytes(new File(folder.getRoot(), "a.png").toPath()));
        assertArrayEquals(second, Files.readAllBytes(new File(folder.getRoot(), "img/b.png").toPath()));
        assertEquals(HEADER + 100, ux.length());
    }

    @Test
    public void filesNamedOutsideTheThemeFolderAreSkipped() throws IOException {
        File ux = write("theme.ux", container(10,
                new String[] {"/../escaped.png"}, new byte[][] {"x".getBytes(StandardCharsets.US_ASCII)}));

        new UXDecompress().checkUXFile(ux.getPath());

        assertFalse(new File(folder.getRoot().getParentFile(), "escaped.png").exists());
        assertEquals(HEADER + 10, ux.length());
    }

    @Test
    public void plainAndIncompleteThemesAreLeftAsTheyAre() throws IOException {
        File plain = write("plain.ux", container(50, null, null));
        new UXDecompress().checkUXFile(plain.getPath());
        assertEquals(HEADER + 50, plain.length());

        byte[] whole = container(50, null, null);
        byte[] cut = new byte[whole.length - 20];
        System.arraycopy(whole, 0, cut, 0, cut.length);
        File incomplete = write("cut.ux", cut);
        new UXDecompress().checkUXFile(incomplete.getPath());
        assertEquals(cut.length, incomplete.length());
        assertTrue(folder.getRoot().list().length == 2);
    }
}
