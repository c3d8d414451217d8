package com.obvelia.common.model.download;

import static com.evvalio.unlock.server.AppUnderTest.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;
import android.content.Context;

import com.obvelia.common.model.download.downloadmanager.DownloadConfig;
import com.obvelia.common.model.download.downloadmanager.DownloadInfo;
import com.obvelia.common.model.download.downloadmanager.DownloadManagerOperator;
import com.obvelia.common.model.download.downloadmanager.DownloadMd5Util;
import com.obvelia.common.model.download.downloadmanager.DownloadUtil;
import com.obvelia.common.model.download.httpconnection.DownloadEntity;
import com.obvelia.common.model.download.httpconnection.DownloadEntityDao;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * Downloads of CPA apps and the boss-lock APK when the phone has no DownloadManager: temp name,
 * resume, the "continue download" record and the completeness check.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private final byte[] apk = new byte[100_000];
    private HttpServer server;
    private String url;
    private String lastRange;

    @Before
    public void serveApk() throws Exception {
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31);
        String md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(apk));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/huodong/boss.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            lastRange = range;
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.getResponseHeaders().add("Content-MD5", md5);
            boolean head = exchange.getRequestMethod().equals("HEAD");
            exchange.sendResponseHeaders(range == null ? 200 : 206, head ? -1 : apk.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!head) out.write(apk, from, apk.length - from);
            }
        });
        server.start();
        url = "http://localhost:" + server.getAddress().getPort() + "/huodong/boss.apk";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void onlyPendingRunningAndPausedCountAsDownloading() {
        assertTrue(DownloadUtil.isDownloadingByStateId(DownloadManager.STATUS_PENDING));
        assertTrue(DownloadUtil.isDownloadingByStateId(DownloadManager.STATUS_RUNNING));
        assertTrue(DownloadUtil.isDownloadingByStateId(DownloadManager.STATUS_PAUSED));
        assertFalse(DownloadUtil.isDownloadingByStateId(DownloadManager.STATUS_SUCCESSFUL));
        assertFalse(DownloadUtil.isDownloadingByStateId(DownloadManager.STATUS_FAILED));
    }

    @Test
    public void onlyAnExistingTempFileIsRenamedAndItReplacesTheOldOne() throws Exception {
        File dir = folder.getRoot();
        File old = new File(dir, "x.apk");
        Files.write(old.toPath(), new byte[]{1});
        Files.write(new File(dir, "x.apkdmTmp").toPath(), new byte[]{2, 3});
        assertFalse(DownloadOperator.getInstance().renameDownloadCompleteFile(old.getPath()));
        assertFalse(DownloadOperator.getInstance().renameDownloadCompleteFile(new File(dir, "y.apkdmTmp").getPath()));
        assertTrue(DownloadOperator.getInstance().renameDownloadCompleteFile(new File(dir, "x.apkdmTmp").getPath()));
        assertArrayEquals(new byte[]{2, 3}, Files.readAllBytes(old.toPath()));
        assertFalse(new File(dir, "x.apkdmTmp").exists());
    }

    @Test
    public void withoutDownloadManagerTheApkComesOverHttpUnderItsTempNameThenItsOwn() throws Exception {
        assertFalse(DownloadManagerOperator.getInstance(context).isCanDownload());
        DownloadConfig config = new DownloadConfig(url, folder.getRoot().getPath(), "老板锁屏.apk");
        String[] done = run(config);
        assertEquals("complete", done[0]);
        File apkFile = new File(folder.getRoot(), "老板锁屏.apk");
        assertEquals(apkFile.getPath(), done[1]);
        assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
        assertFalse(DownloadUtil.getTmpFile(config).exists());
        assertFalse(DownloadOperator.getInstance().isDownloadingBySecond(context, config));
        assertTrue(DownloadMd5Util.getInstance().isCompleteFile(url, apkFile.getPath()));
    }

    @Test
    public void anInterruptedDownloadShowsAsContinueAndResumesWhereItStopped() throws Exception {
        DownloadConfig config = new DownloadConfig(url, folder.getRoot().getPath(), "cpa.apk");
        File tmp = DownloadUtil.getTmpFile(config);
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(apk, 0, 40_000);
        }
        DownloadEntityDao.getInstance(context).save(new DownloadEntity(url, tmp.getPath(), 40_000, apk.length));
        assertTrue(DownloadOperator.getInstance().isDownloadingBySecond(context, config));
        assertFalse(DownloadMd5Util.getInstance().isCompleteFile(url, tmp.getPath()));

        assertEquals("complete", run(config)[0]);
        assertEquals("bytes=40000-", lastRange);
        assertArrayEquals(apk, Files.readAllBytes(new File(folder.getRoot(), "cpa.apk").toPath()));
        assertFalse(DownloadOperator.getInstance().isDownloadingBySecond(context, config));
    }

    @Test
    public void aMissingFileFailsAndLeavesNothingToContinue() throws Exception {
        DownloadConfig config = new DownloadConfig(url.replace("boss", "gone"), folder.getRoot().getPath(), "gone.apk");
        String[] done = run(config);
        assertEquals("failed", done[0]);
        assertTrue(done[1], done[1].contains("404"));
        assertFalse(DownloadOperator.getInstance().isDownloadingBySecond(context, config));
    }

    /** Runs the task as the screens do and returns how it ended, with the path or reason. */
    private String[] run(DownloadConfig config) throws Exception {
        final String[] end = new String[2];
        new DownloadAsyncTask(context, new DownloadManagerOperator.DownloadListener() {
            public void onReady(DownloadInfo info) {}
            public void onDownloading(DownloadInfo info, int size, int count) {}
            public void onPause(DownloadInfo info) {}
            public void onComplete(DownloadInfo info, String path) { end[0] = "complete"; end[1] = path; }
            public void onFailed(DownloadInfo info, String reason) { end[0] = "failed"; end[1] = reason; }
        }).execute(config);
        until("the download's end", () -> end[0] != null);
        return end;
    }
}
