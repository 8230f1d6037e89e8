/*
 * Base handler for SDK HTTP calls that turns the library's raw JSON callbacks into one
 * ActionPayCallback.ActionResult(T) per request. onSuccess parses the body itself and reads the
 * result code from code or errorid and the message from errormsg or message. It then hands the
 * JSON to the subclass's operate to build T. Transport failures and JSON parse errors deliver
 * null, and the verified method gets a VerifiedBean for any non-zero code.
 */
package com.alsalin.sdk.handler;

import android.text.TextUtils;
import android.util.Log;

import com.async.http.hq.BaseJsonHttpResponseHandler;
import com.alsalin.sdk.data.VerifiedBean;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共接口请求结果处理
 *
 */
public abstract class CommonResponseHandler<T> extends BaseJsonHttpResponseHandler {

    /**
     * Null when the no-argument constructor is used; every delivery path checks it before calling.
     */
    private ActionHelper.ActionPayCallback<T> callback;
    /**
     * Prefixes the response logs, and selects the special error handling when it equals
     * "verified".
     */
    protected String methodName;//方法名 接口名//日志

    public static final String TAG = "HQSDK";

    public CommonResponseHandler() {
    }

    /**
     * Defaults methodName to TAG until the two-argument constructor overwrites it.
     */
    public CommonResponseHandler(ActionHelper.ActionPayCallback<T> callback) {
        this.callback = callback;
        this.methodName = TAG;
    }


    public CommonResponseHandler(String methodName,
                                 ActionHelper.ActionPayCallback<T> callback) {
        this(callback);
        this.methodName = methodName;
    }

    /**
     * Null and empty messages are dropped rather than logged.
     */
    public void logE(String log) {
        if (!TextUtils.isEmpty(log))
            Log.e(TAG, log);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String rawJsonData, Throwable throwable) {
        StringBuilder log = new StringBuilder("onFailure--> statusCode = "
                + statusCode + "\n");
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            log.append("throwable = ");
            log.append(throwable.getMessage());
            log.append(" \n");
        }

        if (!TextUtils.isEmpty(rawJsonData)) {
            log.append("rawJsonData = ");
            log.append(rawJsonData);
            log.append(" \n ");
        }

        if (rawJsonData != null && !TextUtils.isEmpty(rawJsonData.toString())) {
            log.append("errResponse = ");
            log.append(rawJsonData.toString());
        }

        logE(log.toString());

        // Failure is reported as a null result, the same value a JSON parse error produces.
        if (callback != null) {
            callback.ActionResult(null);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String rawJsonResponse, Object response) {
        ActionHelper.log(methodName + ".response = " + rawJsonResponse);

        try {
            JSONObject jsonObject = new JSONObject(rawJsonResponse);

            String errorid = jsonObject.optString("code");

            if (TextUtils.isEmpty(errorid)) {
                errorid = jsonObject.optString("errorid");
            }

            String errormsg = jsonObject.optString("errormsg");

            if (TextUtils.isEmpty(errormsg)) {
                errormsg = jsonObject.optString("message");
            }

            T data;

            //接口请求结果成功
            if ("0".equals(errorid)) {
                // Returning before operate means subclasses are only asked to build a result when
                // there is a callback to receive it.
                if (callback == null) {
                    return;
                }

                data = operate(jsonObject, rawJsonResponse);

                callback.ActionResult(data);
            } else {
                //VERIFIED 接口返回错误码，统一返回 给开发者
                if ("verified".equals(methodName)) {
                    // For the verified method an error code becomes a VerifiedBean cast to T, and
                    // a non-numeric or empty code becomes errorid 1. The cast is unchecked, so
                    // this handler's callback must accept a VerifiedBean.
                    VerifiedBean verifiedBean = new VerifiedBean();
                    try {
                        verifiedBean.setErrorid(Integer.parseInt(errorid));
                    } catch (NumberFormatException e) {
                        verifiedBean.setErrorid(1);
                    }

                    verifiedBean.setErrormsg(errormsg);

                    if (callback != null) {
                        callback.ActionResult((T) verifiedBean);
                    }
                } else {
                    if (callback == null) {
                        return;
                    }

                    // Other methods pass error responses to operate too, so operate must cope with
                    // bodies whose code is not "0".
                    data = operate(jsonObject, rawJsonResponse);

                    callback.ActionResult(data);
                }
            }
        } catch (JSONException e) {
            logE(methodName + "解析错误:" + e.getMessage());
            if (callback != null) {
                callback.ActionResult(null);
            }
            e.printStackTrace();
        }
    }

    @Override
    public Object parseResponse(String rawJsonData, boolean isFailure) {
        if (!TextUtils.isEmpty(rawJsonData)) {
            logE("parseResponse--> rawJsonData = " + rawJsonData
                    + ", isFailure = " + isFailure);
        } else {
            logE("parseResponse--> rawJsonData=null");
        }

        // Returning null leaves onSuccess's response argument null; the raw string is parsed there
        // instead.
        return null;
    }

    public abstract T operate(JSONObject jsonObject, String rawJsonData);

}
