package com.obvelia.lock.plugs.unlocker.ux.decode;

import static com.evvalio.unlock.server.AppUnderTest.uxContainer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        File ux = write("theme.ux", uxContainer(100,
                new String[] {"/a.png", "/img/b.png"}, new byte[][] {first, second}));

        new UXDecompress().checkUXFile(ux.getPath());

        assertArrayEquals(first, Files.readAllBytes(new File(folder.getRoot(), "a.png").toPath()));
        assertArrayEquals(second, Files.readAllBytes(new File(folder.getRoot(), "img/b.png").toPath()));
        assertEquals(HEADER + 100, ux.length());
    }

    @Test
    public void filesNamedOutsideTheThemeFolderAreSkipped() throws IOException {
        File ux = write("theme.ux", uxContainer(10,
                new String[] {"/../escaped.png"}, new byte[][] {"x".getBytes(StandardCharsets.US_ASCII)}));

        new UXDecompress().checkUXFile(ux.getPath());

        assertFalse(new File(folder.getRoot().getParentFile(), "escaped.png").exists());
        assertEquals(HEADER + 10, ux.length());
    }

    @Test
    public void plainAndIncompleteThemesAreLeftAsTheyAre() throws IOException {
        File plain = write("plain.ux", uxContainer(50, null, null));
        new UXDecompress().checkUXFile(plain.getPath());
        assertEquals(HEADER + 50, plain.length());

        byte[] whole = uxContainer(50, null, null);
        byte[] cut = new byte[whole.length - 20];
        System.arraycopy(whole, 0, cut, 0, cut.length);
        File incomplete = write("cut.ux", cut);
        new UXDecompress().checkUXFile(incomplete.getPath());
        assertEquals(cut.length, incomplete.length());
        assertTrue(folder.getRoot().list().length == 2);
    }
}
