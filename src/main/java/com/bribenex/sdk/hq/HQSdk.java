/*
 * Connects the game's SDK facade to HQPaySDK for init, login, binding, pay, password reset,
 * account queries, logout and exit, and reports every outcome back through SDK.getInstance().
 * initSDK(Activity, SDKConfigData) has to run first, because it stores the activity that
 * getContext hands to every later HQPaySDK call. Progress is tracked in one SDKState field.
 * loginJudgment gates the login-type calls on init and network, and conditionalJudgment gates pay,
 * reset, query and delete on init, login and network. Each successful login caches the user data
 * under "auto_login_key", which login() reads back to skip the login UI, and logout removes it.
 */
package com.bribenex.sdk.hq;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bribenex.sdk.ActivityCallbackAdapter;
import com.bribenex.sdk.LoginResult;
import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.SDKConfigData;
import com.bribenex.sdk.utils.SDKTools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alsalin.sdk.HQPaySDK;
import com.alsalin.sdk.common.HQCallBackException;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.InitParamData;
import com.alsalin.sdk.ui.data.GlobalData;
import com.alsalin.sdk.ui.pay.OnPayListener;
import com.alsalin.sdk.ui.util.SPUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class HQSdk {
    /**
     * Constant switch checked by log, logE and logD, so all three write to Logcat only while it is
     * true.
     */
    public static final boolean IS_DEBUG = true;

    /**
     * Hot-patch redirect shared by every method here. Each method first passes its arguments to
     * PatchProxy.proxy, and when the result is isSupported it returns the patched result and skips
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "HQSDK";
    private static HQSdk instance;
    /**
     * Read from SDK in the public initSDK and parsed with Integer.parseInt in initAccount. A
     * non-numeric value throws NumberFormatException, which the HQCallBackException catch there
     * does not handle.
     */
    private String gameID;

    /**
     * isInited, isLogin and loginJudgment compare ordinals, so the order of these constants is
     * part of the logic: Default 0, Initing 1, Inited 2, Login 3, Logined 4.
     */
    public enum SDKState {
        StateDefault, // 未初始化
        StateIniting, // 调用init
        StateInited,  // init 完成
        StateLogin,   // 调用login
        StateLogined; // login 完成

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Written into SPUtils under "des_key" on every public initSDK call, before any HQPaySDK call
     * is made.
     */
    private static final String RANDOM_KEY = "YOUR_DES_KEY_16B";

    /**
     * Holds the activity given to initSDK without keeping it alive. It is cleared and set to null
     * by exit().
     */
    private WeakReference<Activity> weakReference = null;
    private SDKState state = SDKState.StateDefault;
    /**
     * Holds the account name set by loginSuccess. Visitor login, logout and exit set it to null,
     * and resetPassword, bind type 1 and deleteAccount read it.
     */
    private String userName = "";

    /**
     * Lazily creates the single instance. Because exit() sets instance to null, the next call
     * after exit builds a fresh object in StateDefault, so it needs initSDK again.
     */
    public static HQSdk getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 166, new Class[0], HQSdk.class);
        if (patchProxyResult.isSupported) {
            return (HQSdk) patchProxyResult.result;
        }
        if (instance == null) {
            instance = new HQSdk();
        }
        return instance;
    }

    /**
     * 游客登录的回调
     */
    private final HQCallBackListener<HQUserData> visitorLoginListener = new HQCallBackListener<HQUserData>() {
        @Override
        public void callBack(int code, HQUserData data) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), data}, this, changeQuickRedirect, false, 199, new Class[]{Integer.TYPE, HQUserData.class}, Void.TYPE).isSupported) {
                return;
            }
            switch (code) {
                case 1: //登录成功
                    loginSuccess(data);
                    break;
                case 99: //游客登录成功
                    visitLoginSuccess(data);
                    break;
                case -3: //取消或出错
                    logE("onCancel or onError");
                    break;
            }
        }
    };

    /**
     * 初始化SDK
     */
    public void initSDK(final Activity activity, SDKConfigData configData) {
        if (PatchProxy.proxy(new Object[]{activity, configData}, this, changeQuickRedirect, false, 167, new Class[]{Activity.class, SDKConfigData.class}, Void.TYPE).isSupported) {
            return;
        }
        SPUtils.putString(activity, "des_key", RANDOM_KEY);
        weakReference = new WeakReference<>(activity);
        gameID = SDK.getInstance().getGameID();
        initSDK(activity);
    }

    /**
     * Sets StateIniting before anything else, so loginJudgment sees the init as unfinished until
     * HQPaySDK reports success. It then hooks the activity lifecycle so onResume and onNewIntent
     * are forwarded to HQPaySDK, starts the account init, and finally hands the activity's launch
     * intent to overseasFirebaseSet.
     */
    private void initSDK(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 168, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        state = SDKState.StateIniting;
        SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
            @Override
            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 192, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                logD("onStart");
                super.onStart();
            }

            @Override
            public void onResume() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 193, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                logD("onResume()");
                HQPaySDK.getInstance().overseasRegistrationOnResume();
                super.onResume();
            }

            @Override
            public void onNewIntent(Intent intent) {
                if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 194, new Class[]{Intent.class}, Void.TYPE).isSupported) {
                    return;
                }
                logD("onNewIntent");
                HQPaySDK.getInstance().overseasFirebaseSet(activity, intent);
                super.onNewIntent(intent);
            }
        });
        initAccount();
        HQPaySDK.getInstance().overseasFirebaseSet(activity, activity.getIntent());
    }

    /**
     * 华清SDK的初始化方法
     */
    private void initAccount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 169, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        InitParamData initParamData = new InitParamData();
        initParamData.iGameKey = SDK.getInstance().getGameKey();
        initParamData.iGameId = Integer.parseInt(gameID);
        try {
            HQPaySDK.getInstance().init(getContext(), initParamData, new HQCallBackListener<String>() {
                @Override
                public void callBack(int code, String msg) {
                    if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 198, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (code == 1) { //成功
                        log("init success");
                        state = SDKState.StateInited;
                        HQPaySDK.getInstance().overseasRegistrationInit(getContext());
                    } else {
                        logE("init fail");
                    }
                }
            });
        } catch (HQCallBackException e) {
            logE(e.getMessage());
        }

    }

    /**
     * 执行login登录，弹出注册，登录的页面
     */
    public void login(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 180, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        //重新初始化补丁
        loadPatch();
        // Returns here when init is unfinished (which also restarts it) or the network is down, so
        // the caller must call login again later.
        if (loginJudgment())
            return;
        state = SDKState.StateLogin;
        HQUserData hqUserData = (HQUserData) SPUtils.getObject(activity, "auto_login_key");
        if (hqUserData == null) {
            switchAccount(activity);
        } else {
            if (TextUtils.isEmpty(hqUserData.strName) && hqUserData.loginType == 99) {//游客自动登录
                logD("游客自动登录");
                visitLoginSuccess(hqUserData);
            } else {//华清账号自动登录
                logD("华清账号自动登录");
                // A cached account without a password cannot log in by itself: the login UI runs.
                if (TextUtils.isEmpty(hqUserData.password)) {
                    switchAccount(activity);
                    return;
                }
                HQPaySDK.getInstance().autoLogin(activity, hqUserData, new HQCallBackListener<HQUserData>() {
                    @Override
                    public void callBack(int code, HQUserData hqUserData) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), hqUserData}, this, changeQuickRedirect, false, 195, new Class[]{Integer.TYPE, HQUserData.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Only codes 1 and -3 are handled. Any other code leaves state at
                        // StateLogin with no result reported to SDK.
                        switch (code) {
                            case 1:
                                //自动登录成功
                                loginSuccess(hqUserData);
                                break;
                            case -3:
                                //登录失败
                                switchAccount(activity);
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     *游客登陆
     */
    public void visitLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 171, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //重新初始化补丁
        loadPatch();
        if (loginJudgment())
            return;
        state = SDKState.StateLogin;
        HQPaySDK.getInstance().visitLogin(getContext(), visitorLoginListener);
    }

    /**
     * 登录成功,存储用户信息
     */
    private void loginSuccess(HQUserData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 175, new Class[]{HQUserData.class}, Void.TYPE).isSupported) {
            return;
        }
        StringBuilder info = new StringBuilder()
                .append("\r\n userName:")
                .append(data.strName).append("\r\n openId: ")
                .append(data.strOpenID).append("\r\n hasEmail: ")
                .append(data.hasEmail);
        log("login info: " + info);
        LoginResult result = new LoginResult();
        //设置渠道名称
        result.setChannel(SDK.getInstance().getCurrChannel());
        //设置用户id
        result.setSid(data.strOpenID);
        result.setUid(data.strOpenID);
        //用户是否绑定邮箱  1代表绑定      0表示没有绑定
        String hasEmail = TextUtils.isEmpty(data.hasEmail) ? "0" : data.hasEmail;
        //传递的用户名称
        String userName = TextUtils.isEmpty(data.strName) ? "" : data.strName;
        result.setExpansion("1," + hasEmail + "," + userName + ",");
        result.setAccessToken(data.gameToken);
        state = SDKState.StateLogined;
        this.userName = data.strName;
        SPUtils.setObject(getContext(), "auto_login_key", data);
        SDK.getInstance().onLoginResult(result);
    }

    /**
     * 重置密码
     */
    public void resetPassword(boolean isAutomatic) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isAutomatic ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 172, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (conditionalJudgment()) return;
        if (TextUtils.isEmpty(userName)) {
            isAutomatic = true;
        }
        HQPaySDK.getInstance().resetPassword(getContext(), userName,
                isAutomatic, new HQCallBackListener<String>() {
                    @Override
                    public void callBack(int code, String msg) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 200, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        SDK.getInstance().onResetPasswordCallBack(code, msg);
                    }
                });
    }

    //注销本地用户信息
    public void exit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 182, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        userName = null;
        HQPaySDK.getInstance().onDestroy();
        SDK.getInstance().onExitGameCallBack(1, "exit success");
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        GlobalData.initParam = null;
        if (instance != null) {
            instance = null;
        }
    }

    /*
     * 华清支付
     */
    public void pay(Activity activity, PayParams payParams) {
        if (PatchProxy.proxy(new Object[]{activity, payParams}, this, changeQuickRedirect, false, 183, new Class[]{Activity.class, PayParams.class}, Void.TYPE).isSupported) {
            return;
        }
        //如果判断的结果是有异常的话，就直接返回
        if (conditionalJudgment())
            return;
        if (payParams != null) {
            HQPaySDK.getInstance().pay(activity, payParams, new OnPayListener() {
                @Override
                public void onSuccess(int code, String msg) {
                    if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 196, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    log("pay success. code = " + code + ", msg = " + msg);

                    // onSuccess reports to SDK only for code 1. Any other code arriving here is
                    // only logged, so no payCallBack is made.
                    if (code == 1) {
                        SDK.getInstance().datasPaySuccess();
                        SDK.getInstance().payCallBack(1, msg, "");
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 197, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Log.i(TAG, "pay fail. code = " + code + " , msg = " + msg);
                    SDK.getInstance().payCallBack(-1, msg, "");
                }
            });
        } else {
            SDK.getInstance().payCallBack(-1, "支付失败,支付参数为null", "");
        }
    }

    //注销当前用户
    public void logout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 181, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removing the cache makes the next login() show the login UI instead of auto-logging in.
        // A logged-in state goes back to inited, so calls that need a login are refused until the
        // next one.
        SPUtils.remove(getContext(), "auto_login_key");
        if (isLogin()) {
            state = SDKState.StateInited;
        }
        userName = null;
        HQPaySDK.getInstance().onDestroy();
        SDK.getInstance().onLogoutCallBack(1, "logout success");
    }

    /**
     * SDK的一些判断处理
     */
    private boolean conditionalJudgment() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 184, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        //是否初始化
        if (!isInited()) {
            logE("The sdk is not init.");
            SDK.getInstance().onResult(2, "The sdk is not inited.");
            return true;
        }
        //是否登录
        if (!isLogin()) {
            logE("The sdk is not login.");
            SDK.getInstance().onResult(5, "The sdk is not login.");
            return true;
        }
        //当前网络不可用
        if (!SDKTools.isNetworkAvailable(getContext())) {
            logE("The network now is unavailable");
            SDK.getInstance().onResult(0, "The network now is unavailable");
            return true;
        }
        return false;
    }

    /**
     * 绑定：游客账号绑定，或华清账号绑定邮箱
     */
    public void bind(int type, String userName) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type), userName}, this, changeQuickRedirect, false, 178, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (loginJudgment()) {
            return;
        }
        if (type == 99) {
            visitBindEmail(userName);
        } else if (type == 1) {
            if (TextUtils.isEmpty(this.userName)) {
                SDK.getInstance().onBindEmailResult(-1, "当前的userName为null");
                return;
            }
            HQPaySDK.getInstance().bindEmail(getContext(), this.userName,
                    new HQCallBackListener<HQUserData>() {
                        @Override
                        public void callBack(int code, HQUserData hqUserData) {
                            if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), hqUserData}, this, changeQuickRedirect, false, 203, new Class[]{Integer.TYPE, HQUserData.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // On success, the cached entry gets hasEmail "1" only if it belongs to
                            // the same account, so the next login's expansion reports "1,1,...".
                            // Non-1 codes send no onBindEmailResult.
                            if (1 == code) {
                                log("华清账号绑定邮箱成功");
                                HQUserData data = (HQUserData) SPUtils.
                                        getObject(getContext(), "auto_login_key");
                                if (data != null && HQSdk.this.userName.equals(data.strName)) {
                                    data.hasEmail = "1";
                                    SPUtils.setObject(getContext(), "auto_login_key", data);
                                }
                                SDK.getInstance().onBindEmailResult(1, "绑定邮箱成功");

                            }
                        }
                    });
        }
    }

    /**
     * An empty open id is only logged and SDK gets no result. On code 1 the returned data goes
     * through loginSuccess, which replaces the visitor cache with an account entry and marks the
     * session logged in again.
     */
    private void visitBindEmail(String userName) {
        if (PatchProxy.proxy(new Object[]{userName}, this, changeQuickRedirect, false, 177, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            logE("The openid is null");
            return;
        }
        HQPaySDK.getInstance().visitBind(getContext(), userName, new HQCallBackListener<HQUserData>() {
            @Override
            public void callBack(int code, HQUserData hqUserData) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), hqUserData}, this, changeQuickRedirect, false, 202, new Class[]{Integer.TYPE, HQUserData.class}, Void.TYPE).isSupported) {
                    return;
                }
                switch (code) {
                    case 1:
                        //绑定成功
                        loginSuccess(hqUserData);
                        break;
                    case -5:
                        //官网未初始化
                        logE("Official website don't init");
                        break;
                }
            }
        });
    }

    /**
     * 切换账号
     */
    public void switchAccount(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 179, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        //重新初始化补丁
        loadPatch();
        if (loginJudgment()) {
            return;
        }
        log("switchAccount start");
        try {
            HQPaySDK.getInstance().login(activity, new HQCallBackListener<HQUserData>() {
                @Override
                public void callBack(int code, HQUserData hqUserData) {
                    if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), hqUserData}, this, changeQuickRedirect, false, 204, new Class[]{Integer.TYPE, HQUserData.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    switch (code) {
                        case 1:
                            //登录成功
                            loginSuccess(hqUserData);
                            break;
                        case 99:
                            //游客登录成功
                            log("login() -> visitor login success");
                            visitLoginSuccess(hqUserData);
                            break;
                        case -5:
                            //官网未初始化
                            logE("Official website don't init");
                            break;
                    }
                }
            });
        } catch (HQCallBackException e) {
            logE("switchAccount " + e.toString());
        }
    }

    /*
     * 游客登陆
     * */
    private void visitLoginSuccess(HQUserData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 176, new Class[]{HQUserData.class}, Void.TYPE).isSupported) {
            return;
        }
        LoginResult result = new LoginResult();
        log("openId = " + data.strOpenID);
        state = SDKState.StateLogined;
        //设置渠道名称
        result.setChannel(SDK.getInstance().getCurrChannel());
        //设置用户id
        result.setSid(data.strOpenID);
        result.setUid(data.strOpenID);
        result.setAccessToken(data.gameToken);
        //传递的用户名称
        String name = TextUtils.isEmpty(data.strName) ? "" : data.strName;
        //用户是否绑定邮箱  1代表绑定      0表示没有绑定
        String hasEmail = TextUtils.isEmpty(data.hasEmail) ? "0" : data.hasEmail;
        result.setExpansion(data.loginType + "," + hasEmail + "," + name + ",");
        // Only a visitor login (99) clears GlobalData.userData. Data with any other loginType
        // arriving here keeps it.
        if (data.loginType == 99) {
            GlobalData.userData = null;
        }
        logD("extends =" + result.getExpansion());
        this.userName = null;
        SPUtils.setObject(getContext(), "auto_login_key", data);
        SDK.getInstance().onLoginResult(result);
    }

    //加载热更新补丁
    public void loadPatch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 170, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HQPaySDK.getInstance().loadPatch();
    }

    //测试bind接口
    public void testBind(int type) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, 191, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String openId = null;
        if (99 == type) {
            //如果之前游客登录过,那么则执行切换到华清账号绑定邮箱的操作
            HQUserData userData = (HQUserData) SPUtils.
                    getObject(getContext(), "visit_open_id");
            if (userData == null) {
                Toast.makeText(getContext(), "请先游客登录后操作！", Toast.LENGTH_SHORT).show();
                return;
            }
            openId = userData.strOpenID;
        } else if (1 != type) {
            return;
        }
        bind(type, openId);
    }

    /**
     * 查询绑定的账号列表
     */
    public void queryAccountList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 174, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //如果判断的结果是有异常的话，就直接返回
        if (conditionalJudgment())
            return;
        HQPaySDK.getInstance().queryAccountList(getContext(),
                new HQCallBackListener<Map<String, String>>() {
                    @Override
                    public void callBack(int code, Map<String, String> map) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), map}, this, changeQuickRedirect, false, 201, new Class[]{Integer.TYPE, Map.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        SDK.getInstance().onBindAccountResult(code, map);
                    }
                });
    }

    /**
     * 删除华清账号
     */
    public void deleteAccount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 173, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //如果判断的结果是有异常的话，就直接返回
        if (conditionalJudgment())
            return;
        HQPaySDK.getInstance().deleteAccount(getContext(), userName,
                new HQCallBackListener<String>() {
                    @Override
                    public void callBack(int code, String msg) {
                    }
                });
    }

    private void log(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 188, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (IS_DEBUG) {
            Log.i(TAG, str);
        }
    }

    private void logE(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 189, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (IS_DEBUG) {
            Log.e(TAG, str);
        }
    }

    /**
     * Besides the debug switch, it also drops null or empty messages.
     */
    private void logD(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 190, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (IS_DEBUG && !TextUtils.isEmpty(str)) {
            Log.d(TAG, str);
        }
    }

    /**
     * Returns whatever the weak reference still holds, so the result can be null once the activity
     * has been collected.
     */
    private Activity getContext() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 165, new Class[0], Activity.class);
        if (patchProxyResult.isSupported) {
            return (Activity) patchProxyResult.result;
        }
        return weakReference.get();
    }

    /**
     * Returns true to refuse the call. If state is StateDefault or StateIniting (ordinal 0 or 1,
     * below 2), it re-runs initSDK with the stored activity. If inited but offline, it reports
     * code 0 to SDK.
     */
    private boolean loginJudgment() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 185, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        if (state.ordinal() < SDKState.StateInited.ordinal()) {
            logE("The sdk is not init.");
            initSDK(getContext());
            return true;
        } else if (!SDKTools.isNetworkAvailable(getContext())) {
            logE("The network now is unavailable");
            SDK.getInstance().onResult(0, "The network now is unavailable");
            return true;
        }
        return false;
    }

    /**
     * True only for StateLogined (ordinal 4). StateLogin (3) means a login is still pending.
     */
    private boolean isLogin() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 187, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        return state.ordinal() >= SDKState.StateLogined.ordinal();
    }

    /**
     * True for StateInited, StateLogin and StateLogined (ordinal 2 to 4), so a pending login still
     * counts as inited.
     */
    private boolean isInited() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 186, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        return state.ordinal() >= SDKState.StateInited.ordinal();
    }
}
