/*
 * Tests of hot-patch handling against Host.SERVER. After start, the SDK asks CHECK for a version
 * and downloads an offered patch. An offered patch that fails yields a 90002 report naming the
 * target version, and no patch info is stored. Before each test, HQPaySDK's private isFirst is
 * reset by reflection so that the check runs again. tearDown clears the version page and the patch
 * settings so that no test sees another's offer. compareVersion is also tested directly on pairs
 * of versions.
 */
package com.bribenex.sdk.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alsalin.master.Host;
import com.alsalin.sdk.HQPaySDK;
import com.bribenex.sdk.hot.entity.CheckVersionRequest;
import com.bribenex.sdk.hot.patch.PatchManager;
import com.bribenex.sdk.hot.utils.HotFixSPUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

/** Hot patches: the check after ping, the download, the refusal under the placeholder key, the report. */
@RunWith(RobolectricTestRunner.class)
public class HotPatchTest {
    /**
     * Path of the version check; checks() counts the requests made to it.
     */
    private static final String CHECK = "/sdk_service/hotfix/android/version";

    /** The SDK checks once a run; each test here is a new run of the app. */
    @Before
    public void checkOnThisStart() throws Exception {
        Field first = HQPaySDK.class.getDeclaredField("isFirst");
        first.setAccessible(true);
        first.set(HQPaySDK.getInstance(), true);
    }

    @After
    public void tearDown() {
        Host.SERVER.setVersionPage(null);
        // Clears the stored patch info and version so that a later test does not start with them.
        HotFixSPUtils.getInstance().clearAll(RuntimeEnvironment.getApplication());
    }

    private static boolean reported(String flag, String extdata) {
        return Host.SERVER.logs().stream().anyMatch(l -> flag.equals(l.get("flag")) && extdata.equals(l.get("extdata")));
    }

    private static long checks() {
        return Host.SERVER.requests().stream().filter(CHECK::equals).count();
    }

    @Test
    public void offeredPatchIsDownloadedRefusedAndReported() throws Exception {
        // Base64 of plain text, so the download succeeds but the content is no patch.
        byte[] encrypted = Base64.getEncoder().encode("not a patch for this key".getBytes(StandardCharsets.UTF_8));
        Host.SERVER.offerPatch("1.0.1", encrypted);
        Host.start();

        Host.idleUntil(() -> reported("90002", "->1.0.1"));
        assertEquals(1, Host.SERVER.patchDownloads());
        // No 90001 log and no stored patch info: nothing from the refused download was kept.
        assertFalse(Host.SERVER.logs().stream().anyMatch(l -> "90001".equals(l.get("flag"))));
        assertEquals(null, HotFixSPUtils.getInstance().getString(HotfixManager.getInstance().getApplication(), HotfixManager.SP_KEY_PATCH_INFO, null));
    }

    @Test
    public void patchThatIsNotFoundIsReportedAtOnce() throws Exception {
        // A null body offers version 1.0.2 with no file, and a 90002 report for it is expected.
        Host.SERVER.offerPatch("1.0.2", null);
        Host.start();
        Host.idleUntil(() -> reported("90002", "->1.0.2"));
    }

    @Test
    public void versionAnswerThatIsNoJsonEndsTheCheck() throws Exception {
        // An HTML page instead of JSON makes the parse fail, and the check ends with the gson
        // parse error line.
        Host.SERVER.setVersionPage("<html><body>busy</body></html>");
        Host.start();
        Host.idleUntil(() -> Host.logged("HQSDK", "checkVersion gson parse error"));
    }

    @Test
    public void localPatchThatFailsKeepsTheInstalledVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File patch = new File(app.getFilesDir(), "patch.jar");
        // Three bytes cannot load as a patch, so the locally stored patch fails.
        Files.write(patch.toPath(), new byte[]{1, 2, 3});
        CheckVersionRequest stored = new CheckVersionRequest();
        stored.setPatchPath(patch.getPath());
        stored.setPatchVersion("0.9.9");
        HotFixSPUtils.getInstance().putString(app, HotfixManager.SP_KEY_PATCH_INFO, new Gson().toJson(stored));
        HotFixSPUtils.getInstance().putString(app, HotFixSPUtils.HQ_HOT_FIX_VERSION, "0.9.9");
        // The server offers the same 0.9.9 version that is stored.
        Host.SERVER.offerPatch("0.9.9", null);

        long before = checks();
        Host.start();
        // Once a new check request is seen, the stored version must still be 0.9.9.
        Host.idleUntil(() -> checks() > before);
        assertEquals("0.9.9", HotFixSPUtils.getInstance().getString(app, HotFixSPUtils.HQ_HOT_FIX_VERSION, ""));
    }

    @Test
    public void serverVersionIsComparedPartByPart() throws Exception {
        // compareVersion is private, so the test reaches it by reflection; it answers 1, 0 or -1.
        Method compare = PatchManager.class.getDeclaredMethod("compareVersion", String.class, String.class);
        compare.setAccessible(true);
        PatchManager manager = PatchManager.getInstance();
        assertEquals(1, compare.invoke(manager, "1.0.2", "1.0.1"));
        // Parts compare as numbers: 9 against 10 gives -1, where a string compare would give 1.
        assertEquals(-1, compare.invoke(manager, "1.0.9", "1.0.10"));
        // An extra non-zero part makes a version larger, while 1.0 equals 1.0.0, so missing parts
        // count as zero.
        assertEquals(-1, compare.invoke(manager, "1.1.1", "1.1.1.1"));
        assertEquals(0, compare.invoke(manager, "1.0", "1.0.0"));
        // 2_0 is expected to beat 1.9, and an empty version is lower than 1.0.0 on either side.
        assertEquals(1, compare.invoke(manager, "2_0", "1.9"));
        assertEquals(1, compare.invoke(manager, "1.0.0", ""));
        assertEquals(-1, compare.invoke(manager, "", "1.0.0"));
    }
}
