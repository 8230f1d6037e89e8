package com.alsalin.sdk.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HQPaser {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Object paser(String json, int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json, Integer.valueOf(type)}, null, changeQuickRedirect, true, 308, new Class[]{String.class, Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Maps a request type to its result parser; unknown types yield null
        BaseData data = null;
        if ((type == 1) || (type == 2)) {
            data = new LoginResultData();
        } else if ((type == 3) || (type == 4) || (type == 5)) {
            data = new CommonResultData();
        } else if ((type == 10) || (type == 11) || (type == 25)) {
            data = new LoginResultData();
        } else if (type == 13) {
            data = new CommonResultData();
        } else if ((type == 22) || (type == 23) || (type == 28) || (type == 30)) {
            data = new CommonResultData();
        }
        if (data != null) {
            data.paserData(json);
        }
        return data;
    }
}
