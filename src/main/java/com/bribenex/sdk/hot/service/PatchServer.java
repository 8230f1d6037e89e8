/*
 * Checks for patch updates by posting form parameters, and downloads a patch file over HTTP GET
 * into a local directory. Both calls validate their arguments on the caller's thread, then do the
 * network work on the default work executor. Results come back through a ResultListener on that
 * worker thread: the version check passes the raw response text, and the download passes the saved
 * file's path. One shared instance is exposed through a holder class.
 */
package com.bribenex.sdk.hot.service;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;

import com.bribenex.sdk.hot.entity.LoadPatchFileRequest;
import com.bribenex.sdk.utils.ExecutorFactory;
import com.bribenex.sdk.hot.service.http.HttpsUtil;
import com.bribenex.sdk.hot.utils.HotFixLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 网络请求
 */

public final class PatchServer {

    private PatchServer() {
    }

    /**
     * The holder's static field is created when ClassInstance is first initialized, which happens
     * on the first getInstance call, so no explicit locking is needed.
     */
    public static final class ClassInstance {
        public static final PatchServer instance = new PatchServer();

        private ClassInstance() {
        }
    }

    public static PatchServer getInstance() {
        return ClassInstance.instance;
    }

    /**
     * 检查是否有补丁文件可更新
     */
    public void checkVersion(final String httpUrl, final Map<String, String> params, final ResultListener<String> listener) {
        // On a null or empty argument the method only logs and returns, so the caller never
        // receives either callback.
        if (TextUtils.isEmpty(httpUrl) || null == params || listener == null) {
            HotFixLogUtil.e("checkVersion url or request'params or listener is null");
            return;
        }
        ExecutorFactory.getDefaultWorkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A null or empty body is reported as a NetworkErrorException; any non-empty text,
                // including an error page, goes to onSuccess unchanged.
                String response = HttpsUtil.postForm(params, httpUrl);
                if (!TextUtils.isEmpty(response)) {
                    listener.onSuccess(response);
                } else {
                    listener.onError(new NetworkErrorException("error,response is null"));
                }
            }
        });
    }

    /**
     * 下载文件
     */
    public void downloadPatch(final LoadPatchFileRequest request, final ResultListener<String> listener) {
        // The object key is later used directly as the download URL, so it must be a full URL and
        // not just a name.
        if (request == null || listener == null || TextUtils.isEmpty(request.getObjectKey())) {
            HotFixLogUtil.e("downloadPatch LoadPatchFileRequest or listener or url is null");
            return;
        }
        ExecutorFactory.getDefaultWorkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HotFixLogUtil.d("download startTime =" + System.currentTimeMillis());
                doHttpFileAction(request.getObjectKey(), request, listener);
            }
        });
    }

    /**
     * http文件下载实现
     */
    private void doHttpFileAction(String httpUrl, final LoadPatchFileRequest request, final ResultListener<String> listener) {
        // This path is only filled in once the target directory exists or has been created, and it
        // is what onSuccess reports.
        String mLocalToFile = "";
        URL url = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            url = new URL(httpUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestMethod("GET");
            conn.connect();
            // Only status 200 leads to a file being written; every other code, including other 2xx
            // codes and redirects, is reported to onError with that code.
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                is = conn.getInputStream();
                HotFixLogUtil.d("request.fileDir = " + request.getFileDir());
                File mkdir = new File(request.getFileDir());
                // exists() is true for any existing path, so if a regular file sits at fileDir
                // this check passes, and the later FileOutputStream throws into the catch block.
                if (mkdir.exists() || mkdir.mkdirs()) {
                    byte[] buffer = new byte[2084];
                    // The target is fileDir plus the separator plus patchName, and
                    // FileOutputStream truncates any existing file with that name.
                    mLocalToFile = request.getFileDir() + File.separator + request.getPatchName();
                    fos = new FileOutputStream(mLocalToFile);
                    int readCount = -1;
                    // The body is copied in chunks of up to the buffer size until read returns -1
                    // at end of stream.
                    while ((readCount = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, readCount);
                    }
                    HotFixLogUtil.d("download endTime =" + System.currentTimeMillis());
                    HotFixLogUtil.d("download success , path = " + mLocalToFile);
                    if (listener != null) {
                        listener.onSuccess(mLocalToFile);
                    }
                } else {
                    HotFixLogUtil.e("\u521b\u5efa\u8865\u4e01\u4e0b\u8f7d\u76ee\u5f55\u5931\u8d25\uff0c\u4e0b\u8f7d\u7ec8\u6b62");
                    listener.onError(new IOException("cannot create " + request.getFileDir()));
                }
            } else {
                listener.onError(new NetworkErrorException("download responseCode = " + conn.getResponseCode()));
            }
        } catch (Exception e) {
            HotFixLogUtil.e("download failed : " + e.getMessage());
            if (listener != null) {
                listener.onError(e);
            }
            HotFixLogUtil.printError(e);
        } finally {
            // This runs on every path, so the connection and both streams are released whether or
            // not the download succeeded.
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
