/*
 * Acts as the single entry point a game uses for accounts, payment and hot-fix loading. init
 * checks GlobalData.initParam, installs this object as the default uncaught exception handler and
 * starts finding the API host. To find the host, an encrypted file from the CDN is decrypted and
 * parsed into a host list, and random hosts are pinged until one answers; if none does, a fixed
 * fallback address is used. Only a successful ping sets the host on HQHttp and the pay manager and
 * then starts the one-time patch load. Account methods either open dialogs or call ActionHelper
 * and report through HQCallBackListener codes. pay picks the logged-in user or the saved visitor
 * record before handing off to HQGooglePayManager. Shared state lives in GlobalData and in SPUtils
 * keys such as "visit_open_id" and "host_url_key".
 */
package com.alsalin.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.async.http.hq.AsyncHttpClient;
import com.async.http.hq.TextHttpResponseHandler;
import com.google.gson.Gson;
import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.googlepay.HQGooglePayManager;
import com.bribenex.sdk.googlepay.HQOnGooglePayListener;
import com.bribenex.sdk.hot.HotfixConfig;
import com.bribenex.sdk.hot.HotfixManager;
import com.bribenex.sdk.hot.patch.PatchResultListener;
import com.bribenex.sdk.hot.utils.HotFixSPUtils;
import com.alsalin.sdk.common.DataTool;
import com.alsalin.sdk.common.DeviceInfo;
import com.alsalin.sdk.common.HQCallBackException;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.common.HQHttp;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.HostBean;
import com.alsalin.sdk.data.InitParamData;
import com.alsalin.sdk.data.LoginReqData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.ui.HqBindEmailDialog;
import com.alsalin.sdk.ui.HqBindRegisterDialog;
import com.alsalin.sdk.ui.HqChangePasswordDialog;
import com.alsalin.sdk.ui.HqChooseLoginDialog;
import com.alsalin.sdk.ui.HqUserProtocolDialog;
import com.alsalin.sdk.ui.base.BaseDialog;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.data.GlobalData;
import com.alsalin.sdk.ui.data.LocaleConstant;
import com.alsalin.sdk.ui.pay.OnPayListener;
import com.alsalin.sdk.ui.util.ProgressUtils;
import com.alsalin.sdk.ui.util.SPUtils;
import com.alsalin.sdk.ui.util.Utils;
import com.alsalin.sdk.utils.AESUtils;
import com.alsalin.sdk.utils.MD5;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.http.Header;

/**
 * sdk
 *
 */
public class HQPaySDK implements Thread.UncaughtExceptionHandler {
    /**
     * Tag for every log line written here; it is also passed to HotfixManager.init.
     */
    public static final String TAG = "HQSDK";
    private static final String CURRENT_VERSION = "2.0.4";
    public AsyncHttpClient mHttpClient;
    /**
     * volatile is needed so the double-checked locking in getInstance never hands out a partly
     * built object.
     */
    private static volatile HQPaySDK instance = null;
    public static Stack<BaseDialog> dialogStack = new Stack<>();
    /**
     * Gates log() output; init copies it into HQGooglePayManager and loadPatch copies it into the
     * hotfix config, so it must be set before those calls.
     */
    public static boolean IS_DEBUG = false;
    /**
     * Counts CDN failures in a row; it is reset to 0 on any CDN response that succeeds and after
     * the third failure.
     */
    private int retryCount = 0;
    public static final int TIME_OUT = 30000;
    /**
     * Lets loadPatch run its body once per SDK instance, even if several pings succeed.
     */
    private boolean isFirst = true;
    /**
     * Handler that was installed before init; uncaughtException passes every exception on to it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * 单例 懒汉
     */
    public static HQPaySDK getInstance() {
        // The first check avoids taking the lock once the instance exists; the second check inside
        // the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (HQPaySDK.class) {
                if (instance == null) {
                    instance = new HQPaySDK();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context  上下文
     * @param initData 初始化参数
     * @param listener http请求回调
     */
    public void init(Context context, InitParamData initData, HQCallBackListener<String> listener) throws HQCallBackException {
        log("hw.version = " + getVersion());
        // Must be stored before checkParam, which reads the parameters from GlobalData rather than
        // from the argument.
        GlobalData.initParam = initData;
        checkParam();
        // Keeps the handler set before; from then on every uncaught exception in any thread goes
        // to uncaughtException below, which hands it on to that handler.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Creates the shared client with its 30000 ms timeout; initNet reuses the same instance.
        getHttpClient();
        initNet(context);
        HQGooglePayManager.IS_DEBUG = IS_DEBUG;
        Utils.initAdid();
        // Success code 1 is reported as soon as initNet returns, without waiting for its response
        // handlers, so the server URL may not be set yet when the game receives the callback.
        listener.callBack(1, null);
        DeviceInfo.init(context);
    }

    /**
     * 校验初始化参数
     *
     * @throws HQCallBackException
     */
    private void checkParam() throws HQCallBackException {
        // Rejects null parameters and a game id of 0; login calls this too, so login throws until
        // init has stored valid parameters.
        InitParamData initParamData = GlobalData.initParam;
        if (initParamData == null) {
            throw new HQCallBackException("初始化参数不能为空");
        } else {
            if (initParamData.iGameId == 0) {
                throw new HQCallBackException("初始化参数不完整");
            }
        }
    }


    /**
     * 登录
     *
     * @param callBackListener http请求回调
     */
    public void login(Activity context, HQCallBackListener<HQUserData> callBackListener) throws HQCallBackException {
        //初始化检查
        checkParam();
        new HqChooseLoginDialog(context, callBackListener).show();
    }

    /**
     * 修改密码
     */
    public void resetPassword(Activity context, String userName, boolean commit, HQCallBackListener<String> callBackListener) {
        // The change-password dialog reads the user name and the commit flag from these extras.
        Intent intent = new Intent();
        intent.putExtra("hq_s_username", userName);
        intent.putExtra("hq_s_writable", commit);
        new HqChangePasswordDialog(context, intent, callBackListener).show();
    }

    /**
     * 登录
     */
    public void autoLogin(Context context, final HQUserData userData, final HQCallBackListener<HQUserData> callBackListener) {
        ProgressUtils.getInstance().showProgressDialog(context, null);
        // The stored name and password are sent again; the two flags are ActionHelper.login's own
        // options.
        ActionHelper.login(userData.strName, userData.password, false, true, new ActionHelper.ActionCallback() {
            @Override
            public void ActionResult(String requestCode, LoginResultData result, HQUserData resultUser) {
                ProgressUtils.getInstance().hideProgressDialog();
                // A null result is treated as a network error only when requestCode is "LOGIN"; a
                // null result with any other code falls through to the unknown-error toast, and
                // the listener is never called in that case.
                if (result == null && "LOGIN".equals(requestCode)) {
                    Utils.showToast1(context, Constants.HQ_S_NETWORK_ERROR);
                } else if (result != null && result.errId == 0) {
                    String hasEmail = result.hasEmail;
                    loginResult(context, userData.strName, hasEmail, callBackListener);
                } else if (result != null && result.errId > 0) {
                    //上次登录失败
                    DataTool.delUserUnio(userData.strName);
                    Utils.showToast1(context, Constants.HQ_S_LOGIN_EXPIRE);
                    SPUtils.remove(context, "auto_login_key");
                    callBackListener.callBack(-3, null);
                } else {
                    Utils.showToast1(context, Constants.HQ_S_UNKNOWN_ERROR);
                }
            }
        });
    }

    /**
     * 登录之后的处理
     */
    private void loginResult(final Context context, String userName, String hasEmail, HQCallBackListener<HQUserData> callBackListener) {
        // Reports the account held in GlobalData.userData, not the stored user that autoLogin was
        // given.
        callBackListener.callBack(1, GlobalData.userData);
    }

    /**
     * 注销：显示注销协议页面
     */
    public void deleteAccount(Activity context, String useridStr, final HQCallBackListener<String> callBackListener) {
        // Only shows the deletion protocol dialog; no listener is passed to it, so the caller gets
        // no callback from this method.
        new HqUserProtocolDialog(context, Constants.HQ_S_DELETE_ACCOUNT_PROTOCOL, null).show();
    }

    /**
     * 绑定邮箱（账号绑定邮）
     */
    public void bindEmail(final Activity context, String userName, HQCallBackListener<HQUserData> callBackListener) {
        Intent intent = new Intent();
        intent.putExtra("hq_s_username", userName);
        new HqBindEmailDialog(context, intent, callBackListener).show();
    }

    /**
     * 用户注册
     */
    public void visitBind(final Context context, String openId, final HQCallBackListener<HQUserData> callBackListener) {
        Intent intent = new Intent();
        intent.putExtra("hq_s_openId", openId);
        new HqBindRegisterDialog(context, intent, callBackListener).show();
    }

    /**
     * 获取游客信息
     */
    public void visitLogin(final Context context, final HQCallBackListener<HQUserData> callBackListener) {
        //登录使用其中的数据
        final HQUserData userData = (HQUserData) SPUtils.getObject(context, "visit_open_id");
        // A new visitor record is always built with login type 99 and hasEmail "0". Only the open
        // id and token are carried over, so any other cached fields are dropped when the record is
        // saved again.
        final HQUserData hqUserData = new HQUserData();
        hqUserData.loginType = 99;
        hqUserData.hasEmail = "0";
        // A cached visitor is reported right away with code 99 and no network call; only the first
        // visit asks the server for an open id.
        if (userData != null) {
            hqUserData.strOpenID = userData.strOpenID;
            hqUserData.gameToken = userData.gameToken;
            SPUtils.setObject(context, "visit_open_id", hqUserData);
            callBackListener.callBack(99, hqUserData);
            return;
        }
        ProgressUtils.getInstance().showProgressDialog(context, null);
        ActionHelper.getVisitorOpenId(new ActionHelper.ActionCallback() {
            @Override
            public void ActionResult(String requestCode, LoginResultData result, HQUserData resultUser) {
                ProgressUtils.getInstance().hideProgressDialog();
                if (result == null && "VISITOR_OPENID".equals(requestCode)) {
                    Utils.showToast1(context, Constants.HQ_S_NETWORK_ERROR);
                } else if (result != null && result.errId == 0) {
                    // For this request the server returns the open id in result.data.
                    hqUserData.strOpenID = result.data;
                    hqUserData.gameToken = result.gameToken;
                    SPUtils.setObject(context, "visit_open_id", hqUserData);
                    callBackListener.callBack(99, hqUserData);
                } else if (result != null && result.errId > 0) {
                    Utils.showToast1(context, result.errMsg);
                } else {
                    Utils.showToast1(context, Constants.HQ_S_UNKNOWN_ERROR);
                }
            }
        });
    }


    /**
     * 从cdn获取host配置, 失败时重试
     */
    private void initNet(Context context) {
        // The CDN address can be overridden with the system property "hq.cdn.url"; its %s is
        // filled with the game id. The body is decrypted with the key stored under "des_key".
        getHttpClient().get(String.format(System.getProperty("hq.cdn.url", "https://cdn.sdk.example/image/%s/logo_a.png"), SDK.getInstance().getGameID()), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                retryCount = 0;
                // An empty body does nothing: retryCount is already reset, but no host is chosen
                // and no fallback URL is set.
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        String json = AESUtils.decrypt(SPUtils.getString("des_key"), responseString);
                        detail(context, json);
                    } catch (Exception e) {
                        // If decryption fails, the fixed fallback host is used and the hot-fix
                        // load is not started.
                        setUrl(context);
                        logE("aes解密出错了");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errResponse, Throwable throwable) {
                StringBuilder sb = new StringBuilder("host.onFailure --> statusCode = " + statusCode + "\n");
                if (errResponse != null && !TextUtils.isEmpty(errResponse)) {
                    sb.append("errResponse = ").append(errResponse);
                }
                logE(sb.toString());
                // Example: the first and second failures each send the request again; the third
                // failure in a row sets the fallback URL and resets the counter, so there are at
                // most three attempts per init.
                retryCount++;
                if (retryCount == 3) {
                    setUrl(context);
                    retryCount = 0;
                } else {
                    initNet(context);
                }
            }
        });
    }

    /**
     * 解析cdn,获得请求host
     *
     * @param context 上下文
     * @param json    cdn返回数据
     */
    private void detail(Context context, String json) {
        log("cdn ->" + json);
        Gson gson = new Gson();
        HostBean hostBean = null;
        try {
            // A JSON error is caught here and falls back, and the null hostBean check below then
            // falls back a second time with the same value.
            hostBean = gson.fromJson(json, HostBean.class);
        } catch (Exception e) {
            logE("gson解析错误");
            setUrl(context);
        }
        if (hostBean == null) {
            setUrl(context);
            return;
        }
        List<String> list = hostBean.getSdk_url();
        // An empty or missing sdk_url list goes straight to the fallback host.
        if (list != null && list.size() > 0) {
            ping(list, context);
        } else {
            setUrl(context);
        }
    }

    /**
     * ping
     *
     * @param hosts 请求地址
     */
    private void ping(final List<String> hosts, final Context context) {
        // Ends the recursion: once every host has failed and been removed, the fallback address is
        // used.
        if (hosts.size() == 0) {
            setUrl(context);
            return;
        }
        // Picks a host from Utils.getRandomNum with the list size, so the load is spread across
        // the listed hosts. The list is changed in place as hosts fail.
        final String host = hosts.get(Utils.getRandomNum(hosts.size()));
        ActionHelper.ping(host + "/sdk_service/ping", new ActionHelper.ActionCallback() {
            @Override
            public void ActionResult(String requestCode, LoginResultData result, HQUserData userData) {
                // A failed host is removed and the next attempt is posted to the main thread.
                // Example: with three hosts where the first two picked fail, the third ping
                // succeeds; at most one ping is sent per host.
                if (result == null || result.errId != 0) {
                    logE("ping fail");
                    hosts.remove(host);
                    SDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ping(hosts, context);
                        }
                    });
                } else {
                    // The winning host is set in memory, saved under "host_url_key" and given to
                    // the pay manager before the patch load starts.
                    HQHttp.setServerUrl(host + "/sdk_service/");
                    SPUtils.putString(context, "host_url_key", host + "/sdk_service/");
                    HQGooglePayManager.getInstance().setHost(host);
                    loadPatch();
                }
            }
        });
    }

    /**
     * 设置本地host
     */
    private void setUrl(Context context) {
        // Sets and saves the fixed fallback address; unlike a successful ping, it does not call
        // loadPatch.
        HQHttp.setServerUrl("https://api.sdk.example/sdk_service/");
        SPUtils.putString(context, "host_url_key", "https://api.sdk.example/sdk_service/");
    }

    private void logE(String message) {
        Log.e(TAG, message);
    }


    /**
     * 获取用户信息
     */
    public HQUserData getUserData() {
        return GlobalData.userData;
    }

    public String getVersion() {
        return CURRENT_VERSION;
    }


    private Map<String, String> getParams() {
        // Starts from the signed fields built from the init parameters; the map is copied so that
        // the added keys do not change lrData's own map.
        LoginReqData lrData = new LoginReqData(GlobalData.initParam);
        lrData.initSign();
        Map<String, String> params = new HashMap<>(lrData.getMap());
        Long time = System.currentTimeMillis();
        params.put("language", LocaleConstant.getLanguage());
        // auth_time and auth_sign are built from the same millisecond value, so the server can
        // check the sign against the time that was sent.
        params.put("auth_time", String.valueOf(time));
        params.put("auth_sign", MD5.getSign(time));
        params.put("deviceName", DeviceInfo.getDeviceName());
        params.put("deviceID", SDK.getInstance().getGameDeviceId());
        params.put("version", getVersion());
        params.put("gameVersion", SDK.getInstance().getGameVersion());
        params.put("gameChannel", SDK.getInstance().getGameChannel());
        params.put("network", Utils.getNetType(SDK.getInstance().getContext()));
        // The saved Google advertising id is sent under the key "imei"; it is an empty string if
        // none is stored.
        params.put("imei", SPUtils.getString(SDK.getInstance().getContext(), "google_ad_id", ""));
        params.put("osType", Utils.getOsType());
        params.put("majorVersion", getMajorVersion());
        log("checkVersion majorVersion = " + getMajorVersion());
        Log.d(TAG, "gameChannel:" + SDK.getInstance().getGameChannel()
                + ",deviceID:" + SDK.getInstance().getGameDeviceId()
                + ",gameVersion:" + SDK.getInstance().getGameVersion());
        // Sends the hot-fix version saved on the device, or "" if none, so the version check can
        // compare against it.
        params.put("hotfixVersion", HotFixSPUtils.getInstance().getString(SDK.getInstance().getApplication(), "hq_local_hotfixVersion", ""));
        return params;
    }


    /**
     * 海外注册
     */
    public void overseasRegistrationInit(Activity activity) {
        HQGooglePayManager.getInstance().init(activity, SDK.getInstance().getGameID(), SDK.getInstance().getCurrChannel());
    }


    /**
     * 海外支付
     */
    public void pay(Activity activity, PayParams params, final OnPayListener onPayListener) {
        // Uses the SDK's stored activity rather than the activity argument to read preferences.
        Activity context = SDK.getInstance().getContext();
        String adid = SPUtils.getString(context, "google_ad_id", "");
        HQUserData userData = this.getUserData();
        String openId = "";
        String userId = "";
        // With no logged-in user the payment is made as a visitor: the open id comes from the
        // saved visitor record, and the account id stays "" (the open id too, if no visitor was
        // ever saved).
        if (userData == null) {
            log("visitor pay");
            userData = (HQUserData) SPUtils.getObject(SDK.getInstance().getContext(), "visit_open_id");
            if (userData != null) {
                openId = userData.strOpenID;
            }
        } else {
            openId = userData.strOpenID;
            userId = userData.strName;
        }
        log("adid = " + adid + ", openid = " + openId);
        // The builder setters return the manager, so the order payload is built in one chain
        // before pay is called; the listener calls are skipped when onPayListener is null.
        HQGooglePayManager.getInstance().setAdid(adid)
                .setDeviceId(SDK.getInstance().getGameDeviceId())
                .setOpenId(openId)
                .setmSku(params.getProductId())
                .setExtend(params.getExtension())
                .setPrice(params.getPrice())
                .setAppOrderId(params.getOrderId())
                .setmUserID(params.getRoleId())
                .setAccount(userId)
                .pay(new HQOnGooglePayListener() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        if (onPayListener != null) {
                            onPayListener.onSuccess(code, msg);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (onPayListener != null) {
                            onPayListener.onFailure(code, msg);
                        }
                    }
                });
    }


    /**
     * 查询绑定账号
     */
    public void queryAccountList(Activity context, HQCallBackListener<Map<String, String>> callBackListener) {
        HQUserData userData = GlobalData.userData;
        // Without a login token no request is sent; the caller gets -1 with an empty map.
        if (userData == null || TextUtils.isEmpty(userData.authorization)) {
            logE("login authorization is null");
            callBackListener.callBack(-1, Collections.emptyMap());
        } else {
            ProgressUtils.getInstance().showProgressDialog(context, null);
            ActionHelper.queryBindAccount(new ActionHelper.ActionPayCallback<Map<String, String>>() {
                @Override
                public void ActionResult(Map<String, String> map) {
                    ProgressUtils.getInstance().hideProgressDialog();
                    if (map == null) {
                        Utils.showToast1(context, Constants.HQ_S_NETWORK_ERROR);
                        callBackListener.callBack(-1, Collections.emptyMap());
                    } else if (map.containsKey("errorid") && "0".equals(map.get("errorid"))) {
                        log("queryAccountList success");
                        // The password entry is removed before the map reaches the game.
                        map.remove("password");
                        callBackListener.callBack(1, map);
                    } else {
                        logE("msg = " + map.get("msg"));
                        callBackListener.callBack(-1, map);
                    }
                }
            });
        }
    }

    public void overseasFirebaseSet(Activity activity, Intent intent) {

    }

    public void overseasRegistrationOnResume() {
        HQGooglePayManager.getInstance().onResume();
    }

    /**
     * 判断更新
     */
    public void loadPatch() {
        Log.d(TAG, "patch isFirst: " + isFirst + ", gameVersion: " + SDK.getInstance().getGameVersion());
        // The flag is cleared before HotfixManager.init, so later calls, for example from another
        // successful ping, return at once.
        if (!isFirst) {
            return;
        }
        Log.d(TAG, "patch to load");
        isFirst = false;
        log("------- load patch 开始 ---------");
        // The patch version check sends getMajorVersion as the app version and uses the getParams
        // map as its request parameters, so getParams runs only once, here.
        HotfixConfig config = new HotfixConfig.Builder()
                .packageName("com.bribenex.sdk")
                .appVersion(getMajorVersion())
                .debug(IS_DEBUG)
                .versionUrl(HQHttp.getPatchUrl())
                .requestVersionParamsMap(getParams())
                .build();
        HotfixManager.getInstance().init(SDK.getInstance().getApplication(), config, TAG, new PatchResultListener() {
            @Override
            public void patchResult(final boolean success, String s) {
                SDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String flag;
                        // The patch result is posted to the main thread and reported as log flag
                        // "90001" for success or "90002" for failure, together with the target
                        // hot-fix version.
                        if (success) {
                            flag = "90001";
                        } else {
                            flag = "90002";
                        }
                        Log.i(TAG, "flag = " + flag + ", extdata = " + HotfixManager.getInstance().getHotToVersion());
                        ActionHelper.sendLogReport(SDK.getInstance().getContext(), flag, HotfixManager.getInstance().getHotToVersion());
                    }
                });
            }
        });
        log("***********load patch 结束 ***************");
    }

    /**
     * 大版本号, 也用于热更新的版本判断
     */
    public String getMajorVersion() {
        // Example: with CURRENT_VERSION "2.0.4" this returns "2.0.4_VA".
        return CURRENT_VERSION + "_VA";
    }

    public void log(String message) {
        if (IS_DEBUG) {
            Log.i(TAG, message);
        }
    }

    public AsyncHttpClient getHttpClient() {
        // Lazily created on first use; both init and initNet go through this method, so only one
        // client is built.
        if (mHttpClient == null) {
            mHttpClient = new AsyncHttpClient(false, 80, 443);
            mHttpClient.setTimeout(TIME_OUT);
        }
        return mHttpClient;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            // Reading the message is wrapped in its own try block so that any error while logging
            // cannot stop the exception from being passed on below.
            String msg = e.getMessage();
            if (!TextUtils.isEmpty(msg)) {
                logE("uncaughtException " + msg);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Logged and printed, then passed to the previously installed handler, if any.
        e.printStackTrace();
        // If no handler was installed before init, the exception is only printed and the default
        // handling is skipped.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    public void onDestroy() {
        // Clearing the user makes getUserData return null, so a later pay call falls back to the
        // saved visitor record.
        GlobalData.userData = null;
        HQGooglePayManager.getInstance().onDestroy();
    }
}
