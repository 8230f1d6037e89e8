/*
 * Chooses the reply class for an HQHttp request type, lets that object parse the JSON, and returns
 * it as a plain Object that the caller must cast. Login, register, SW login, SW register and
 * visitor openid requests get LoginResultData. The email, code, password and unbind requests get
 * CommonResultData.
 */
package com.alsalin.sdk.data;

import com.alsalin.sdk.common.HQHttp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HQPaser {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Object paser(String json, int type) {
        // The method is static, so the patch proxy gets a null receiver and its static flag set to
        // true.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json, Integer.valueOf(type)}, null, changeQuickRedirect, true, 308, new Class[]{String.class, Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Maps a request type to its result parser; unknown types yield null
        BaseData data = null;
        if ((type == HQHttp.REQ_ID_LOGIN) || (type == HQHttp.REQ_ID_REGIST)) {
            data = new LoginResultData();
        } else if ((type == HQHttp.REQ_ID_BIND_EMAIL) || (type == HQHttp.REQ_ID_FORGET_PASSWORD) || (type == HQHttp.REQ_ID_CHANGE_PASSWORD)) {
            data = new CommonResultData();
        } else if ((type == HQHttp.REQ_ID_SW_LOGIN) || (type == HQHttp.REQ_ID_SW_REGIST) || (type == HQHttp.REQ_ID_VISITOR_OPENID)) {
            data = new LoginResultData();
        } else if (type == HQHttp.REQ_ID_SEDN_CODE) {
            data = new CommonResultData();
        } else if ((type == HQHttp.REQ_ID_SEND_EMAIL_CODE) || (type == HQHttp.REQ_ID_BIND_EMAIL_NEW) || (type == HQHttp.REQ_ID_THIRD_BIND_EMAIL) || (type == HQHttp.REQ_ID_UNBIND)) {
            data = new CommonResultData();
        }
        if (data != null) {
            // Parsing happens inside the chosen object, which fills its own fields in place before
            // it is returned.
            data.paserData(json);
        }
        return data;
    }
}
