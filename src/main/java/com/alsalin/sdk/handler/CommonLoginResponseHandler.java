/*
 * Handles the login endpoint's HTTP result and reduces every outcome to one
 * ActionCallback.ActionResult(tag, result, userData) call. onSuccess parses the raw body itself
 * and reads the code and message under either key spelling. On code "0" it asks the subclass's
 * loginResultData for the payload and turns a CommonResultData into a LoginResultData. Non-zero
 * codes become a LoginResultData carrying the code, while transport failures and unparsable bodies
 * report a null result.
 */
package com.alsalin.sdk.handler;

import android.text.TextUtils;

import com.alsalin.sdk.data.BaseData;
import com.alsalin.sdk.data.CommonResultData;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆接口请求返回 处理
 */
public abstract class CommonLoginResponseHandler extends CommonResponseHandler<Object> {
    /**
     * Login callback kept apart from the superclass's pay callback, which these constructors never
     * set, so every outcome here is delivered through this field.
     */
    private final ActionHelper.ActionCallback callback;

    private String methodTag;

    /**
     * Leaves methodTag and methodName null, so logs print "null" for the method and ActionResult
     * receives a null tag.
     */
    public CommonLoginResponseHandler(
                                      ActionHelper.ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * tag is handed back unchanged as the first argument of every ActionResult call.
     */
    public CommonLoginResponseHandler(String tag, String methodName,
                                      ActionHelper.ActionCallback callback) {
        this(callback);
        this.methodName = methodName;
        this.methodTag = tag;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, String rawJsonData, Object errResponse) {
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

        if (errResponse != null && !TextUtils.isEmpty(errResponse.toString())) {
            log.append("errResponse = ");
            log.append(errResponse.toString());
        }

        logE(log.toString());

        // A failed request gives a null result and null user data, which callers can tell apart
        // from a server error code.
        if (callback != null) {
            callback.ActionResult(methodTag, null, null);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String rawJsonResponse, Object response) {
        ActionHelper.log(methodName + ".response = " + rawJsonResponse);

        try {
            JSONObject jsonObject = new JSONObject(rawJsonResponse);

            // errorid is read first, and errorId only when it is missing or empty; errormsg and
            // errorMsg below follow the same rule.
            String errorid = jsonObject.optString("errorid");

            if (TextUtils.isEmpty(errorid)) {
                errorid = jsonObject.optString("errorId");
            }

            String errormsg = jsonObject.optString("errormsg");

            if (TextUtils.isEmpty(errormsg)) {
                errormsg = jsonObject.optString("errorMsg");
            }

            //接口请求结果成功
            if ("0".equals(errorid)) {
                // The subclass decides the result type; if it returns null or any other BaseData
                // subtype, neither branch matches and no callback fires.
                BaseData data = loginResultData(jsonObject, rawJsonResponse);

                // 子类返回数据类型转换
                if (data instanceof CommonResultData) {
                    ActionHelper.log("commonResult");

                    CommonResultData result = (CommonResultData) data;

                    // Only the code and message are copied from the CommonResultData; the other
                    // LoginResultData fields keep their defaults.
                    LoginResultData resultData = new LoginResultData();

                    resultData.errId = result.errId;
                    resultData.errMsg = result.errMsg;

                    if (callback != null) {
                        callback.ActionResult(methodTag, resultData,
                                getHQUserData());
                    }
                } else if (data instanceof LoginResultData) {
                    ActionHelper.log("LoginResultData");

                    LoginResultData result = (LoginResultData) data;
                    if (callback != null) {
                        callback.ActionResult(methodTag, result,
                                getHQUserData());
                    }
                }
            } else {
                LoginResultData retData = new LoginResultData();

                // A code that is not an integer becomes errId 1, including an empty code when
                // neither key exists. For example, errorid "abc" gives errId 1 with the server's
                // message, so callers still see a positive error.
                try {
                    retData.errId = Integer.parseInt(errorid);
                } catch (NumberFormatException e) {
                    retData.errId = 1;
                }
                retData.errMsg = errormsg;

                if (callback != null) {
                    callback.ActionResult(methodTag, retData, null);
                }
            }
        } catch (JSONException e) {
            // Invalid JSON in a successful response is reported like a network failure, with a
            // null result and null user data.
            logE(methodName + "解析错误:" + e.getMessage());
            if (callback != null) {
                callback.ActionResult(methodTag, null, null);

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

        // Returning null leaves the response argument of onSuccess and onFailure null; both work
        // from the raw string instead.
        return null;
    }

    @Override
    public Object operate(JSONObject jsonObject, String rawJsonData) {

        return null;
    }

    public abstract BaseData loginResultData(JSONObject jsonObject,
                                             String rawJsonResponse);

    public HQUserData getHQUserData() {
        return null;
    }
}
