/*
 * Sets up hotfix patching for the app and tracks which patched methods must be rolled back. init
 * validates the config, prepares storage and logging, restores the rollback map and registers it
 * with RollbackManager, loads any local patch, then asks the server for a newer one. The rollback
 * map is saved as JSON under SP_KEY_PATCH_ROLLBACK whenever it changes, and notifyPatchUpdated
 * clears it. A single shared instance is reached through getInstance.
 */
package com.bribenex.sdk.hot;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bribenex.sdk.hot.patch.PatchManager;
import com.bribenex.sdk.hot.patch.PatchResultListener;
import com.bribenex.sdk.hot.utils.HotFixLogUtil;
import com.bribenex.sdk.hot.utils.HotFixSPUtils;
import com.meituan.robust.RollbackListener;
import com.meituan.robust.RollbackManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class HotfixManager {
    public static final String SP_KEY_PATCH_INFO = "hq_patch_info";
    public static final String SP_KEY_PATCH_ROLLBACK = "hq_patch_rollback";
    private static String beforeLocalHotfixVersion;

    public static HotfixManager getInstance() {
        return ClassInstance.hotfixManager;
    }

    private HotfixConfig config;
    /**
     * Maps a methods id to its rollback flag; an entry set to true makes getRollback return true
     * for that id.
     */
    private HashMap<String, Boolean> rollBacks;
    /**
     * Weak, so the Application can be cleared, which is why callers of getApplication check for
     * null; before init runs this reference is null.
     */
    private WeakReference<Application> applicationRef;
    private PatchResultListener patchResultListener;

    private HotfixManager() {
    }

    @SuppressWarnings("unchecked")
    private void initRollbackListener() {
        String json = null;
        if (getApplication() != null) {
            json = HotFixSPUtils.getInstance().getString(getApplication(),SP_KEY_PATCH_ROLLBACK, null);
        }
        // A missing or empty stored value, or JSON that fails to parse, starts with an empty map.
        if (TextUtils.isEmpty(json)) {
            rollBacks = new HashMap<>();
        } else {
            try {
                rollBacks = new Gson().fromJson(json,
                        new TypeToken<HashMap<String, Boolean>>() {
                        }.getType());
            } catch (JsonSyntaxException jse) {
                HotFixLogUtil.e("gson parse error, set rollBacks is new HashMap");
                rollBacks = new HashMap<>();
            }
        }

        RollbackManager.getInstance().setRollbackListener(new RollbackListener() {
            @Override
            public boolean getRollback(String methodsId) {
                HotFixLogUtil.d("getRollback methodsId = " + methodsId);
                // Only ids with a stored entry can return true; any unknown id gives false.
                if (rollBacks != null && rollBacks.size() > 0 && rollBacks.containsKey(methodsId)) {
                    boolean rollback = rollBacks.get(methodsId);
                    HotFixLogUtil.d("获取补丁 " + methodsId + " 的回滚状态为：" + rollback);
                    return rollback;
                }
                return false;
            }

            @Override
            public void onRollback(String methodsId, String patchVersion, Throwable t) {
                HotFixLogUtil.e("补丁 " + methodsId + " 发生异常，执行回滚！");
                if (rollBacks == null) {
                    rollBacks = new HashMap<>();
                }
                // Marks the failing methods id and saves at once, so the flag survives a restart
                // and getRollback returns true for it from then on.
                rollBacks.put(methodsId,true);
                saveData();
            }
        });
    }

    private void saveData() {
        if (getApplication() != null) {
            // Skipped when the Application reference is gone, in which case the change lives only
            // in memory.
            HotFixSPUtils.getInstance().putString(getApplication(),SP_KEY_PATCH_ROLLBACK, new Gson().toJson(rollBacks));
        }
    }

    public Application getApplication() {
        return applicationRef.get();
    }

    public HotfixConfig getConfig() {
        return config;
    }

    public String getHotToVersion(){
        // Example: a stored version 3 and a server version 5 give 3->5.
        String toVersion = beforeLocalHotfixVersion + "->" + PatchManager.serverHotfixVersion;
        Log.i("HQSDK", "热更版本从" + toVersion);
        return toVersion;
    }

    /**
     * 初始化
     * @param application
     * @param config
     */
    public void init(Application application, HotfixConfig config) {
        init(application, config, null, null);
    }

    public void init(Application application, HotfixConfig config, PatchResultListener patchResultListener) {
        init(application, config, null, patchResultListener);
    }

    public void init(Application application, HotfixConfig config, String logTag) {
        init(application, config, logTag, null);
    }
    public void init(Application application, HotfixConfig config, String logTag, PatchResultListener patchResultListener) {
        // Set first, so the listener is in place before any of the patch work below starts.
        setPatchResultListener(patchResultListener);

        applicationRef = new WeakReference<>(application);
        this.config = config;
        this.config.checkConfig();

        // Storage is initialised before initRollbackListener and the version lookup below read
        // from it.
        HotFixSPUtils.getInstance().initMMKV(getApplication());
        HotFixLogUtil.init(this.config.isDebug(), logTag);

        initRollbackListener();

        PatchManager.getInstance().loadLocalPatch();

        beforeLocalHotfixVersion =
                HotFixSPUtils.getInstance().getString(getApplication(), "hq_local_hotfixVersion", "");
        PatchManager.getInstance().getPatchForServer(this.config.getVersionUrl(),
                this.config.getParams(), beforeLocalHotfixVersion);

    }

    public void notifyPatchUpdated() {
        // After this, getRollback returns false for every id until a new failure is recorded.
        if (rollBacks != null) {
            rollBacks.clear();
        }
        saveData();
    }

    public void onPatchResult(boolean isSuccess, String msg) {
        if (patchResultListener != null) {
            // A null or empty msg reaches the listener as an empty string.
            patchResultListener.patchResult(isSuccess, (TextUtils.isEmpty(msg) ? "" : msg));
        }
    }

    public void onPatchResult(boolean isSuccess) {
        onPatchResult(isSuccess,null);
    }

    public void setPatchResultListener(PatchResultListener patchResultListener) {
        this.patchResultListener = patchResultListener;
    }

    public static final class ClassInstance {
        /**
         * Created when ClassInstance is first used; JVM class initialisation does this only once
         * and is thread-safe.
         */
        private static final HotfixManager hotfixManager = new HotfixManager();

        private ClassInstance() {
        }
    }
}
