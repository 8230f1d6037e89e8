/*
 * Supplies Robust with at most one patch. With TYPE_SERVER, fetchPatchList first downloads the
 * encrypted patch, decrypts it to patch.jar and saves the request, path included, as the stored
 * patch info. With any other type it uses whatever path the request already holds. An empty path,
 * or a failed download or decrypt, yields an empty list, so no patch is offered. verifyPatch and
 * ensurePatchExist only test that the file is present.
 */
package com.bribenex.sdk.hot.patch;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bribenex.sdk.hot.HotfixConfig;
import com.bribenex.sdk.hot.HotfixManager;
import com.bribenex.sdk.hot.entity.CheckVersionRequest;
import com.bribenex.sdk.hot.service.ResultListener;
import com.bribenex.sdk.hot.utils.HotFixLogUtil;
import com.bribenex.sdk.hot.utils.HotFixRsaUtil;
import com.bribenex.sdk.hot.utils.HotFixSPUtils;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 补丁获取：type 2 从服务器下载、解密并记录，type 1 使用本地记录的补丁
 */
public class PatchManipulateImp extends PatchManipulate {
    public static final int TYPE_SERVER = 2;
    private static final String PATCH_NAME = "patch.jar";
    private static final String ENCRYPTED_NAME = "patch_encrypted.jar";
    private static final long DOWNLOAD_TIME_OUT = 60;

    private final CheckVersionRequest request;
    private final int type;

    public PatchManipulateImp(CheckVersionRequest request, int type) {
        this.request = request;
        this.type = type;
    }

    @Override
    protected List<Patch> fetchPatchList(Context context) {
        // Any type other than TYPE_SERVER skips downloading and uses the path the request already
        // holds.
        if (type == TYPE_SERVER && !downloadAndDecrypt()) {
            return Collections.emptyList();
        }
        if (TextUtils.isEmpty(request.getPatchPath())) {
            return Collections.emptyList();
        }
        Patch patch = new Patch();
        patch.setName(request.getPatchVersion());
        patch.setLocalPath(request.getPatchPath());
        List<Patch> patches = new ArrayList<>();
        patches.add(patch);
        return patches;
    }

    @Override
    protected boolean verifyPatch(Context context, Patch patch) {
        // Requires a regular file; ensurePatchExist below also accepts a directory.
        return new File(patch.getLocalPath()).isFile();
    }

    @Override
    protected boolean ensurePatchExist(Patch patch) {
        return new File(patch.getLocalPath()).exists();
    }

    /**
     * 下载到 filesDir/包名/版本/，解密为 patch.jar，保存补丁信息；解密失败则拒绝该补丁并上报
     */
    private boolean downloadAndDecrypt() {
        HotfixConfig config = HotfixManager.getInstance().getConfig();
        // Resolves to <filesDir>/<package>/<appVersion>/, which holds patch_encrypted.jar during
        // the download and patch.jar afterwards.
        String dir = HotfixManager.getInstance().getApplication().getFilesDir().getAbsolutePath()
                + File.separator + config.getPackageName() + File.separator + config.getAppVersion();
        // A one-element array lets the anonymous listener hand back the path. The latch makes that
        // write visible to this thread once it is counted down.
        final String[] downloaded = new String[1];
        final CountDownLatch latch = new CountDownLatch(1);
        PatchManager.getInstance().downloadPatch(request.getBundleUrl(), dir, ENCRYPTED_NAME, new ResultListener<String>() {
            @Override
            public void onSuccess(String result) {
                downloaded[0] = result;
                latch.countDown();
            }

            @Override
            public void onError(Exception e) {
                // An error counts down without a path, which is handled below as a download
                // failure.
                latch.countDown();
            }
        });
        try {
            // Blocks this thread for up to 60 s. A timeout or a missing path reports failure, and
            // any result that arrives later is ignored.
            if (!latch.await(DOWNLOAD_TIME_OUT, TimeUnit.SECONDS) || downloaded[0] == null) {
                HotfixManager.getInstance().onPatchResult(false, "download failed");
                return false;
            }
            File encrypted = new File(downloaded[0]);
            // Decryption runs before the encrypted file is deleted; any exception here jumps to
            // the refusal branch below.
            byte[] jar = HotFixRsaUtil.decryptJar(Files.readAllBytes(encrypted.toPath()));
            encrypted.delete();
            String patchPath = dir + File.separator + PATCH_NAME;
            try (FileOutputStream out = new FileOutputStream(patchPath)) {
                out.write(jar);
            }
            // The path is set before serializing, so the saved patch info includes it.
            request.setPatchPath(patchPath);
            HotFixSPUtils.getInstance().putString(HotfixManager.getInstance().getApplication(),
                    HotfixManager.SP_KEY_PATCH_INFO, new Gson().toJson(request));
            // Listeners are notified only after the patch info is saved.
            HotfixManager.getInstance().notifyPatchUpdated();
            return true;
        } catch (Exception e) {
            HotFixLogUtil.e("patch refused: " + e);
            HotfixManager.getInstance().onPatchResult(false, "decrypt failed");
            return false;
        }
    }
}
