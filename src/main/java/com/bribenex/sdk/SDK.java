/*
 * Acts as a process-wide hub between the game and the SDK's components. The game registers a
 * result listener, a log listener and an activity callback, and SDK code reports results through
 * methods that forward to whichever listener is set; when none is set, the call is dropped. Setup
 * has an order: setApplication must come before init, because init reads GAMEID and GAMEKEY from
 * the application's metadata. initAllConfigs must run before getChannelName, which dereferences
 * the loaded config. Log methods add device, channel and game fields to a map before handing it to
 * the log listener.
 */
package com.bribenex.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bribenex.sdk.components.FPay;
import com.bribenex.sdk.components.FUser;
import com.bribenex.sdk.utils.ChannelUtils;
import com.bribenex.sdk.utils.ExecutorFactory;
import com.bribenex.sdk.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

public class SDK {
    /**
     * Receives login, pay, account, push, anti-addiction and generic results; while null, each
     * forwarding method skips the callback.
     */
    private ISDKListener listener;
    /**
     * Receives the maps built by sendLog, sendPayLogReport and sendLogReport; while null, those
     * methods do nothing at all.
     */
    private ISDKLogListener logListener;
    @SuppressLint("StaticFieldLeak")
    private static SDK instance;
    /**
     * Bound to the main looper at construction, so posting works from any thread; being final and
     * initialised here, it is never null, so runOnMainThread always takes the handler branch.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private Application application;
    /**
     * Set only by init; sendLog and sendPayLogReport pass it to SDKTools.getNetType, and it backs
     * the runOnUiThread fallback.
     */
    private Activity context;

    /**
     * Stays null until initAllConfigs loads it from ComponentFactory.
     */
    private SDKConfigData developInfo;

    private String gameVersion;  // 游戏版本号
    private String gameDeviceId; // 当前用户唯一标识号
    private String gameChannel;  // 渠道号
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_PAY = 2;
    public static final int TYPE_MENU = 3;
    private String gameID;
    private String gameKey;

    private String isDebug;
    private IActivityListener activityCallback;


    private SDK(){

    }
    /**
     * Creates the instance lazily on the first call; later calls return the same object, so
     * listeners and fields set by one caller are seen by all.
     */
    public static SDK getInstance() {
        if(instance == null){
            instance = new SDK();
        }

        return instance;
    }


    /**
     * Logs the code and message at error level before forwarding, so the result shows in logcat
     * even when no listener is registered.
     */
    public void antiAddictionCallBack(final int code, final String msg){
        Log.e("SDKFinal Action Result:","code:"+code+";msg:"+msg);
        if (listener != null) {
            listener.antiAddictionCallBack(code, msg);
        }
    }

    /**
     * Each datas method reports code 1 with "datas_<gameID>_<channel>_<n>", where n is 1 for init,
     * 2 for login, 3 for login success, 4 for pay and 5 for pay success; for example, gameID "100"
     * and channel "abc" give "datas_100_abc_3" from datasLoginSuccess.
     */
    public void datasInit(){
        if(listener != null){
            SDK.getInstance().onResult(1,"datas_"+SDK.getInstance().getGameID()+"_"+SDK.getInstance().getChannelName()+"_1");
        }
    }

    public void datasLogin(){
        if(listener != null){
            SDK.getInstance().onResult(1,"datas_"+SDK.getInstance().getGameID()+"_"+SDK.getInstance().getChannelName()+"_2");
        }
    }

    public void datasLoginSuccess(){
        if(listener != null){
            SDK.getInstance().onResult(1,"datas_"+SDK.getInstance().getGameID()+"_"+SDK.getInstance().getChannelName()+"_3");
        }
    }

    public void datasPay(){
        if(listener != null){
            SDK.getInstance().onResult(1,"datas_"+SDK.getInstance().getGameID()+"_"+SDK.getInstance().getChannelName()+"_4");
        }
    }

    public void datasPaySuccess(){
        if(listener != null){
            SDK.getInstance().onResult(1,"datas_"+SDK.getInstance().getGameID()+"_"+SDK.getInstance().getChannelName()+"_5");
        }
    }


    /**
     * Stores the values that sendLog and sendPayLogReport later write as gameversion, deviceid and
     * gamechannel; until this runs they are null.
     */
    public void gameExtendInfo(String gameVersion, String gameDeviceId, String gameChannel, String... extras) {
        this.gameVersion = gameVersion;
        this.gameDeviceId = gameDeviceId;
        this.gameChannel = gameChannel;
    }

    public Application getApplication() {
        return application;
    }

    public String getChannelName() {
        // Maps the raw K_Channel value through ChannelUtils; developInfo is used without a null
        // check, so initAllConfigs must have run first.
        return ChannelUtils.getInstance().getChannel(developInfo.getString("K_Channel"));
    }

    public Activity getContext(){
        return context;
    }

    /**
     * Returns the raw K_Channel value, or "0" when the config is not loaded or lacks the key, so
     * unlike getChannelName it can be called before initAllConfigs.
     */
    public String getCurrChannel() {
        if(developInfo != null && developInfo.contains("K_Channel")){
            String channel = developInfo.getString("K_Channel");
            return channel;
        }

        return "0";
    }



    public String getGameChannel() {
        return this.gameChannel;
    }

    public String getGameDeviceId() {
        return this.gameDeviceId;
    }

    public String getGameID() {
       return gameID;
    }

    public String getGameKey() {
       return gameKey;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public String getIsDebug(){
      return isDebug;
    }

    public SDKConfigData getSDKParams() {
        return developInfo;
    }

    /**
     * Requires setApplication first, since both metadata reads use the stored Application; the
     * user component is initialised before the pay component.
     */
    public void init(Activity context) {
        this.context = context;
        this.gameID = SDKTools.getMetaData(this.application,"GAMEID");
        this.gameKey = SDKTools.getMetaData(this.application,"GAMEKEY");

        FUser.getInstance().init();
        FPay.getInstance().init();
    }


    /**
     * The factory is initialised before its config data is read, and the result replaces any
     * earlier developInfo.
     */
    public void initAllConfigs(Context context) {
        ComponentFactory.getInstance().init(context);
        developInfo = ComponentFactory.getInstance().getSDKConfigData(context);
    }

    /**
     * This and the other lifecycle methods relay the Activity event unchanged to activityCallback
     * and do nothing when none is set.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        if (this.activityCallback != null) {
            activityCallback.onBackPressed();
        }
    }


    /**
     * Delivers the bind result through the listener's onQueryAccountListResult callback.
     */
    public void onBindAccountResult(int code, Map<String, String> map) {
        if (this.listener != null) {
            listener.onQueryAccountListResult(code, map);
        }
    }

    public void onBindEmailResult(int code, String msg) {
        if (this.listener != null) {
            listener.onBindEmailResult(code, msg);
        }
    }

    public void onBindPhoneResult(int code, String msg) {
        if (this.listener != null) {
            listener.onBindPhoneResult(code, msg);
        }
    }

    public void onCheckBindPhoneResult(int code, String msg) {
        if (this.listener != null) {
            listener.onCheckBindPhoneResult(code, msg);
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        if (this.activityCallback != null) {
            activityCallback.onConfigurationChanged(configuration);
        }
    }

    public void onDestroy() {
        if (this.activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onExitGameCallBack(final int code, final String msg){
        Log.e("SDKFinal Action Result:","code:"+code+";msg:"+msg);
        if (listener != null) {
            listener.exitGameCallBack(code, msg);
        }
    }


    public void onLoginResult(LoginResult param){
        if (listener != null) {
            listener.onLoginResult(param);
        }
    }

    public void onLogoutCallBack(final int code, final String msg){
        Log.e("SDKFinal Action Result:","code:"+code+";msg:"+msg);
        if (listener != null) {
            listener.logoutCallBack(code, msg);
        }
    }

    public void onNewIntent(Intent intent) {
        if (this.activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onPause() {
        if (this.activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onPushBindAccountOrTagResult(int code, String msg) {
        if (this.listener != null) {
            listener.onPushBindAccountOrTagResult(code, msg);
        }
    }

    public void onPushMessageResult(int code, Map<String, String> map) {
        if (this.listener != null) {
            listener.onPushMessageResult(code, map);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (this.activityCallback != null) {
            this.activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onResetPasswordCallBack(final int code, final String msg){
        Log.e("SDKFinal Action Result:","code:"+code+";msg:"+msg);
        if (listener != null) {
            listener.onResetPasswordResult(code, msg);
        }
    }

    public void onRestart() {
        if (this.activityCallback != null) {
            this.activityCallback.onRestart();
        }
    }

    public void onRestoreInstanceState(Bundle bundle) {
        if (this.activityCallback != null) {
            activityCallback.onRestoreInstanceState(bundle);
        }
    }

    /**
     * Generic result path, also used by the datas methods; it logs at error level whether or not a
     * listener is registered.
     */
    public void onResult(int code, String msg){
        Log.e("SDKFinal Action Result:","code:"+code+";msg:"+msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }


    public void onResume() {
        if (this.activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        if (this.activityCallback != null) {
            activityCallback.onSaveInstanceState(bundle);
        }
    }

    public void onSendSmsResult(int code, String msg) {
        if (this.listener != null) {
            listener.onSendSmsResult(code, msg);
        }
    }


    public void onStart() {
        if (this.activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onStop() {
        if (this.activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onUnBindResult(int code, String msg) {
        if (this.listener != null) {
            listener.onUnBindResult(code, msg);
        }
    }

    public void payCallBack(int code, String msg, String resultMsg){
        if (listener != null) {
            listener.payCallBack(code,msg,resultMsg);
        }
    }

    public void payDatas(Map<String, String> param){
        if(listener != null){
            listener.payDatas(param);
        }
    }

    /**
     * Posts the runnable to the main looper's queue, so it runs later even when called from the
     * main thread.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (context != null) {
            this.context.runOnUiThread(runnable);
        }
    }

    /**
     * Hands the runnable to the shared default executor from ExecutorFactory; no ordering with
     * main-thread work is implied.
     */
    public void runOnWorkThread(Runnable runnable) {
        ExecutorFactory.getDefaultWorkExecutor().execute(runnable);
    }

    /**
     * Fills in the caller's map in place, or a new one when it is null. The fields time, idfa,
     * imei, gamechannel, sdkchannel, ostype, network, gameid and openid are always overwritten.
     * The fields flag, deviceid, version, gameversion, account and birth keep a non-empty value
     * supplied by the caller. For example, a map with flag "2001" is sent with flag "2001", while
     * an empty map is sent with flag "1030".
     */
    public void sendLog(Map<String, String> logParam) {
        if (this.logListener != null) {
            if (logParam == null) {
                logParam = new HashMap<>();
            }
            logParam.put("time", SDKTools.getTime());
            if (TextUtils.isEmpty(logParam.get("flag"))) {
                logParam.put("flag", "1030");
            }
            logParam.put("idfa", "");
            logParam.put("imei", "");
            logParam.put("gamechannel", getGameChannel());
            logParam.put("sdkchannel", getCurrChannel());
            logParam.put("ostype", "1");
            if (TextUtils.isEmpty(logParam.get("deviceid"))) {
                logParam.put("deviceid", getGameDeviceId());
            }
            if (TextUtils.isEmpty(logParam.get("version"))) {
                logParam.put("version", "");
            }
            if (TextUtils.isEmpty(logParam.get("gameversion"))) {
                logParam.put("gameversion", getGameVersion());
            }
            // Reads the Activity stored by init; before init this passes null.
            logParam.put("network", SDKTools.getNetType(this.context));
            logParam.put("gameid", getGameID());
            logParam.put("openid", "");
            if (TextUtils.isEmpty(logParam.get("account"))) {
                logParam.put("account", "");
            }
            if (TextUtils.isEmpty(logParam.get("birth"))) {
                logParam.put("birth", "");
            }
            // Always reports type 1 to the log listener.
            this.logListener.onSendLog(1, logParam);
        }
    }

    /**
     * Forwards the map as-is, with no fields added.
     */
    public void sendLogReport(Map<String, String> param){
        if (logListener != null) {
            logListener.onSendLog(1,param);
        }
    }


    /**
     * Sends a log built only from defaults, so its flag is "1030".
     */
    public void sendLoginResultLog() {
        sendLog(null);
    }

    /**
     * Builds a fresh map instead of modifying payParams. payParams must be non-null, because its
     * get calls run as soon as a log listener is set.
     */
    public void sendPayLogReport(Map<String, String> payParams) {

        if (logListener != null) {
            Map logParam = new HashMap();

            logParam.put("time", SDKTools.getTime());

            // A missing or empty flag ends the method before anything is sent.
            String flag = payParams.get("flag");
            if(TextUtils.isEmpty(flag))
                return;

            logParam.put("flag", flag);

            logParam.put("idfa", "");
            // 设备id
            String imei = payParams.get("imei");
            logParam.put("imei", TextUtils.isEmpty(imei)?"":imei);

            //游戏渠道号
            logParam.put("gamechannel", getGameChannel());
            //SDK渠道号
            logParam.put("sdkchannel", getCurrChannel());

            logParam.put("ostype", "1");

            logParam.put("deviceid", getGameDeviceId());

            // Fixed at "2.0.0" here, whereas sendLog leaves version empty unless the caller
            // supplies one.
            logParam.put("version", "2.0.0");

            logParam.put("gameversion", getGameVersion());

            logParam.put("network", SDKTools.getNetType(this.context));

            logParam.put("gameid", getGameID());

            String phoneType = SDKTools.getModel();
            logParam.put("phonetype", TextUtils.isEmpty(phoneType)?"":phoneType);

            String openid = payParams.get("openid");
            logParam.put("openid", TextUtils.isEmpty(openid)?"":openid);

            String account = payParams.get("account");
            logParam.put("account", TextUtils.isEmpty(account)?"":account);

            String birth = payParams.get("birth");
            logParam.put("birth", TextUtils.isEmpty(birth)?"":birth);

            String extdata = payParams.get("extdata");
            logParam.put("extdata", TextUtils.isEmpty(extdata)?"":extdata);

            String serverStatus = payParams.get("serverStatus");
            logParam.put("serverstatus", TextUtils.isEmpty(serverStatus)?"":serverStatus);

            // These order fields are copied without an empty check, so a missing key puts a null
            // value in the map.
            logParam.put("orderId", payParams.get("orderId"));

            logParam.put("appOrderID", payParams.get("appOrderID"));

            logParam.put("amount", payParams.get("amount"));

            logParam.put("uid", payParams.get("uid"));

            logParam.put("productId", payParams.get("productId"));


            this.logListener.onSendLog(1, logParam);
        }
    }


    public void setActivityCallback(IActivityListener activityCallback) {
        this.activityCallback = activityCallback;
    }


    public void setApplication(Application app){
        this.application = app;
    }


    public void setLogListener(ISDKLogListener logListener) {
        this.logListener = logListener;
    }


    /**
     * Replaces both listeners in one call; passing null for either clears it.
     */
    public void setSDKAndLogListener(ISDKListener listener, ISDKLogListener logListener) {
        this.listener = listener;
        this.logListener = logListener;
    }


    public void setSDKListener(ISDKListener listener) {
        this.listener = listener;
    }

}
