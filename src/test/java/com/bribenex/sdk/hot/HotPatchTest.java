package com.bribenex.sdk.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsalin.master.Host;
import com.bribenex.sdk.hot.patch.PatchManager;
import com.bribenex.sdk.hot.utils.HotFixSPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Hot patches: the check after ping, the download, the refusal under the placeholder key, the report. */
@RunWith(RobolectricTestRunner.class)
public class HotPatchTest {

    @Test
    public void offeredPatchIsDownloadedRefusedAndReported() throws Exception {
        byte[] encrypted = Base64.getEncoder().encode("not a patch for this key".getBytes(StandardCharsets.UTF_8));
        Host.SERVER.offerPatch("1.0.1", encrypted);
        Host.start();

        Host.idleUntil(() -> Host.SERVER.logs().stream().anyMatch(l -> "90002".equals(l.get("flag"))));
        assertEquals(1, Host.SERVER.patchDownloads());
        assertTrue(Host.SERVER.logs().stream().anyMatch(l -> "90002".equals(l.get("flag")) && "->1.0.1".equals(l.get("extdata"))));
        assertFalse(Host.SERVER.logs().stream().anyMatch(l -> "90001".equals(l.get("flag"))));
        assertEquals(null, HotFixSPUtils.getInstance().getString(HotfixManager.getInstance().getApplication(), HotfixManager.SP_KEY_PATCH_INFO, null));
    }

    @Test
    public void serverVersionIsComparedPartByPart() throws Exception {
        Method compare = PatchManager.class.getDeclaredMethod("compareVersion", String.class, String.class);
        compare.setAccessible(true);
        PatchManager manager = PatchManager.getInstance();
        assertEquals(1, compare.invoke(manager, "1.0.2", "1.0.1"));
        assertEquals(-1, compare.invoke(manager, "1.0.9", "1.0.10"));
        assertEquals(-1, compare.invoke(manager, "1.1.1", "1.1.1.1"));
        assertEquals(0, compare.invoke(manager, "1.0", "1.0.0"));
        assertEquals(1, compare.invoke(manager, "2_0", "1.9"));
        assertEquals(1, compare.invoke(manager, "1.0.0", ""));
        assertEquals(-1, compare.invoke(manager, "", "1.0.0"));
    }
}
