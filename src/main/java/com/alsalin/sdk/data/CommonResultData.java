/*
 * Reads only the error outcome of a JSON reply into errId and, when errId is nonzero, errMsg.
 */
package com.alsalin.sdk.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonResultData extends BaseData implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 9070360716130466799L;
    public int errId;
    public String errMsg;

    @Override
    public void paserData(String json) {
        // When the Robust patch proxy reports that a patch handled the call, the patched code has
        // already run and this body is skipped.
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 307, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            // optInt returns 0 when errorid is missing or not numeric, so a reply without that key
            // counts as success.
            int errorId = object.optInt("errorid");
            if (errorId != 0) {
                this.errId = errorId;
                this.errMsg = object.optString("errormsg");
            } else {
                this.errId = 0;
            }
        } catch (JSONException e) {
            // Malformed JSON is reported as errId 1, and errMsg keeps whatever it held before.
            this.errId = 1;
            e.printStackTrace();
        }
    }
}
