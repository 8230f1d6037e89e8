/*
 * Drives hot-fix patching with the Robust library: it asks a server which hot-fix version is
 * current, decides whether to fetch it, and runs patch loading from either server data or patch
 * info stored locally. getPatchForServer queues a version check on a single worker thread. A
 * successful reply is parsed with Gson and its version is compared with the local one. toPatch
 * then queues one PatchExecutor per listed patch URL on that same thread. The static
 * serverHotfixVersion is shared between the check and MyRobustCallBack, which saves it once a
 * server patch applies, and callers reach the one instance through getInstance.
 */
package com.bribenex.sdk.hot.patch;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bribenex.sdk.hot.HotfixManager;
import com.bribenex.sdk.hot.entity.CheckVersionRequest;
import com.bribenex.sdk.hot.entity.CheckVersionResponse;
import com.bribenex.sdk.hot.entity.LoadPatchFileRequest;
import com.bribenex.sdk.hot.service.PatchServer;
import com.bribenex.sdk.hot.service.ResultListener;
import com.bribenex.sdk.hot.utils.HotFixLogUtil;
import com.bribenex.sdk.hot.utils.HotFixSPUtils;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchExecutor;
import com.meituan.robust.RobustCallBack;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PatchManager {

    /**
     * Last hot-fix version reported by the server. The version check writes it, and toPatch and
     * the callback read it later, so a newer check overwrites the value that pending patch runs
     * will record.
     */
    public static String serverHotfixVersion;

    /**
     * There is one worker thread, so version checks and patch executions run one at a time, in the
     * order they are queued.
     */
    private final ExecutorService fixedThreadPool = Executors.newFixedThreadPool(1);


    /**
     * The instance is created when ClassInstance is first initialized, which the JVM does once and
     * thread-safely on the first call here.
     */
    public static PatchManager getInstance() {
        return ClassInstance.patchManager;
    }

    /**
     * 比较版本号，例如 1.1.1 和 1.1.1.1
     *
     * @return server 较新返回 1，相同返回 0，较旧返回 -1
     */
    private int compareVersion(String server, String local) {
        //兼容由于版本号的位数不一致, 可以默认转化为长度相等(不足的补 '0')
        if (TextUtils.isEmpty(server)) {
            // An empty server version counts as older and an empty local version counts as newer.
            // The server is checked first, so two empty strings give -1.
            return -1;
        }
        if (TextUtils.isEmpty(local)) {
            return 1;
        }
        if (server.equals(local)) {
            return 0;
        }

        // Versions are split on '.' or '_' and each segment is parsed as a long, so a non-numeric
        // segment throws NumberFormatException out to the caller.
        String[] array1 = server.split("[._]");
        String[] array2 = local.split("[._]");


        //计数
        int count = 0;

        long x = 0;
        int MIN = Math.min(array1.length, array2.length);
        for (; count < MIN; count++) {
            // The loop stops at the first differing segment. For example, server 1.2 against local
            // 1.1.3 gives x = 1 at index 1, and the method returns 1.
            x = Long.parseLong(array1[count]) - Long.parseLong(array2[count]);
            if (x != 0) break;
        }
        // 相等, 继续比较 array1 剩下的字符
        if (x == 0) {
            for (int i = count; i < array1.length; i++) {
                if (Long.parseLong(array1[i]) > 0) return 1;
            }
            // array2 多
            for (int i = count; i < array2.length; i++) {
                if (Long.parseLong(array2[i]) > 0) return -1;
            }

            return 0;
        }

        return x > 0 ? 1 : -1;
    }

    /**
     * 删除本地补丁文件
     */
    private void deleteLocalPatchFile() {
        // The path is built as filesDir/packageName/appVersion/patch.jar, taken from the
        // configured package name and app version.
        String patchPath = HotfixManager.getInstance().getApplication().getFilesDir()
                .getAbsolutePath()
                +File.separator
                +HotfixManager.getInstance().getConfig().getPackageName()
                +File.separator
                +HotfixManager.getInstance().getConfig().getAppVersion()
                +File.separator
                +"patch.jar";
        File patchFile = new File(patchPath);
        if (patchFile.exists()) {
            patchFile.delete();
        }
        // clearAll runs after the file step whether or not a patch file existed.
        HotFixSPUtils.getInstance().clearAll(HotfixManager.getInstance().getApplication());
    }

    /**
     * Joins patch names for logging, with a comma after each name, so a and b give "a,b,". A null
     * or empty list gives an empty string.
     */
    private static String jointPatchesName(List<Patch> patches) {
        if (null == patches || patches.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder(patches.size());
        for (int i = 0; i < patches.size(); i++) {
            stringBuilder.append(patches.get(i).getName());
            stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }

    /**
     * 补丁获取与应用的回调，记录日志并保存已应用的热修复版本
     */
    public static class MyRobustCallBack implements RobustCallBack {

        /**
         * Type tag for a run started from server data. Only runs carrying this tag save the server
         * version and report to HotfixManager.
         */
        public static final String PATCH_FROM_SERVER = "HQ_PATCH_FROM_SERVER";

        private final String type;

        public MyRobustCallBack(String type) {
            this.type = type;
        }

        /**
         * A null type is used for local loads, so onPatchApplied neither stores a version nor
         * calls onPatchResult.
         */
        public MyRobustCallBack() {
            this.type = null;
        }

        @Override
        public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
            HotFixLogUtil.d("获取补丁成功: result=" + result + ";isNet=" + isNet + ";patch=" + patch.getName());
        }

        @Override
        public void onPatchApplied(boolean result, Patch patch) {
            String s = "补丁应用成功: result=" + result + ";patch=" + patch.getName();
            // The stored value is the static serverHotfixVersion as it stands at apply time. It is
            // saved only for successful server runs, and only while an Application is available.
            if (result && PATCH_FROM_SERVER.equals(type) && HotfixManager.getInstance().getApplication() != null) {
                HotFixSPUtils.getInstance()
                             .putString(HotfixManager.getInstance().
                                                    getApplication(),
                                        "hq_local_hotfixVersion",serverHotfixVersion);
            }
            HotFixLogUtil.d(s);
            Log.i("HQSDK","补丁应用成功："+result);
            // Both successful and failed server runs are reported to HotfixManager, after logging.
            if (!TextUtils.isEmpty(type) && PATCH_FROM_SERVER.equals(type)) {
                HotfixManager.getInstance().onPatchResult(result);
            }
        }

        @Override
        public void logNotify(String log, String where) {
            HotFixLogUtil.d("RobustCallBack提示log: log= " + log + "where=" + where);
        }

        @Override
        public void exceptionNotify(Throwable throwable, String where) {
            HotFixLogUtil.e("RobustCallBack提示异常: throwable=" + throwable.getMessage() + ";where=" + where);
        }

        @Override
        public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
            HotFixLogUtil.d("获取补丁列表成功: result=" + result + ";isNet=" + isNet + ";patches=" + jointPatchesName(patches));
        }
    }


    public static final class ClassInstance {
        private static final PatchManager patchManager = new PatchManager();

        private ClassInstance() {
        }
    }

    private PatchManager() {
    }


    /**
     * 下载补丁
     *
     * @param objectKey 下载的key
     */
    public void downloadPatch(String objectKey, String downDir, String patch, ResultListener<String> listener) {
        // Wraps the arguments into a LoadPatchFileRequest and delegates to PatchServer, passing
        // the listener through unchanged.
        LoadPatchFileRequest request = new LoadPatchFileRequest();
        request.setFileDir(downDir);
        request.setBucketName("");
        request.setObjectKey(objectKey);
        request.setPatchName(patch);
        PatchServer.getInstance().downloadPatch(request, listener);

    }


    private void toPatch(CheckVersionResponse bean) {
        // This is called only after bean.data was checked to be non-null. A null or empty hotfix
        // list only logs.
        List<CheckVersionResponse.DataBean.HotfixBean> hotFixList = bean.data.hotfix;
        if (hotFixList != null && hotFixList.size() > 0) {
            for (int i = 0; i < hotFixList.size(); i++) {
                CheckVersionRequest pair = new CheckVersionRequest();
                pair.setBundleUrl(hotFixList.get(i).patch_url);
                // Every entry gets the same shared server version, and patchPath stays unset in
                // these requests.
                pair.setPatchVersion(serverHotfixVersion);
                // Each patch URL becomes its own PatchExecutor task with a server-tagged callback,
                // queued behind earlier work on the single thread. The second constructor argument
                // is 2 here and 1 for local loads.
                fixedThreadPool.execute(new PatchExecutor(HotfixManager.getInstance().getApplication(),
                       new PatchManipulateImp(pair, 2),
                        new MyRobustCallBack(MyRobustCallBack.PATCH_FROM_SERVER)));
            }
            return;
        }
        HotFixLogUtil.d("hotfixUrl is null ");
    }

    /**
     * 网络获取补丁版本信息
     *
     * @param localHotFixVersion 本地热修复版本号
     */
    public void getPatchForServer(final String url, final Map<String, String> params, final String localHotFixVersion) {
        // The check is queued on the worker thread, so the caller returns at once. The reply
        // callbacks run on whatever thread PatchServer uses to call them.
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                PatchServer.getInstance().checkVersion(url, params, new ResultListener<String>() {
                    @Override
                    public void onError(Exception e) {
                        HotFixLogUtil.e("网络、其他错误 message = " + e.getMessage());
                        HotFixLogUtil.printError(e);
                    }

                    @Override
                    public void onSuccess(String msg) {
                        HotFixLogUtil.d("checkVersion response = " + msg);
                        // An empty reply body or unparseable JSON ends the check with only a log
                        // entry.
                        if (TextUtils.isEmpty(msg)) {
                            return;
                        }
                        Gson gson = new Gson();
                        CheckVersionResponse bean;
                        try {
                            bean = gson.fromJson(msg, CheckVersionResponse.class);
                        } catch (JsonSyntaxException e) {
                            HotFixLogUtil.e("checkVersion gson parse error " + e.getMessage());
                            return;
                        }
                        // Only errorid 0 proceeds. Any other value logs errormsg and changes
                        // nothing.
                        if (bean.errorid == 0) {
                            CheckVersionResponse.DataBean responseData = bean.data;
                            if (responseData == null) {
                                HotFixLogUtil.d("checkVersion data is null ");
                                return;
                            }
                            // The value is stored in the static field before the checks below, so
                            // even an empty value replaces the previous one.
                            serverHotfixVersion = responseData.hotfixVersion;
                            HotFixLogUtil.i("serverHotfixVersion=" + serverHotfixVersion + ", local HotFixVersion=" + localHotFixVersion);
                            // No server version leads to rollback: the local patch file is deleted
                            // and the stored preferences are cleared.
                            if (TextUtils.isEmpty(serverHotfixVersion)) {
                                //服务端没有热修复版本，删除本地补丁
                                deleteLocalPatchFile();
                                HotFixLogUtil.i("serverHotfixVersion is null ，没有热修复版本,退回到最初的版本");
                                return;
                            }
                            int compareResult = compareVersion(serverHotfixVersion, localHotFixVersion);
                            HotFixLogUtil.d("compareVersion = " + compareResult);
                            if (compareResult == 0) {
                                HotFixLogUtil.d("版本一致，忽略");
                                // Equal versions are re-applied only when forceDownload is "1". An
                                // older server version always returns without patching.
                                if (!"1".equals(bean.data.forceDownload)) {
                                    return;
                                }
                                HotFixLogUtil.d("测试补丁，准备下载");
                            } else if (compareResult > 0) {
                                HotFixLogUtil.d("是新补丁，准备下载");
                            } else {
                                return;
                            }
                            // Reached only for a newer server version or a forced equal one.
                            toPatch(bean);
                        } else {
                            HotFixLogUtil.e("version interface is error, messge = " + bean.errormsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * 读取本地补丁文件，执行补丁代码
     */
    public void loadLocalPatch() {
        // Reads the stored JSON under hq_patch_info. If nothing is stored, nothing is queued.
        String localPatchInfo = HotFixSPUtils.getInstance()
                .getString(HotfixManager.getInstance().getApplication(), "hq_patch_info", null);
        if (!TextUtils.isEmpty(localPatchInfo)) {
            HotFixLogUtil.d("local patch != null");

            try {
                Gson gson = new Gson();
                // The JSON must use CheckVersionRequest's field names. A syntax error is logged,
                // and no patch runs.
                CheckVersionRequest bean = gson.fromJson(localPatchInfo, CheckVersionRequest.class);
                if (bean != null) {
                    // Uses the untyped callback, so a successful local load neither rewrites the
                    // stored hot-fix version nor notifies HotfixManager. The task waits behind any
                    // queued server work.
                    fixedThreadPool.execute(new PatchExecutor(HotfixManager.getInstance().getApplication(),
                            new PatchManipulateImp(bean, 1), new MyRobustCallBack()));
                } else {
                    HotFixLogUtil.d("localPatchInfo = null");
                }
            } catch (JsonSyntaxException e) {
                HotFixLogUtil.e("gson parse error " + e.getMessage());
                HotFixLogUtil.printError(e);
            }

        }
    }


}
