/*
 * Parses a login or registration reply. A nonzero errorid fills only errId, errMsg and code.
 * Otherwise the account, token, expiry, real-name and profile fields are copied from the JSON, and
 * the error fields keep their defaults.
 */
package com.alsalin.sdk.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultData extends BaseData implements Serializable {

    private static final String TAG = "HQPaySDK";

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -3527159279521644848L;
    public String authorization;
    public String birthday;
    public int code;
    public String data;
    /**
     * paserData never sets errCode, gameId, gameKey, phone or serverId, so only other code can
     * fill them.
     */
    public int errCode;
    public int errId;
    public String errMsg;
    public long expires_in;
    public int gameId;
    public String gameKey;
    public String gameToken;
    public String hasEmail;
    public String hasPhone;
    public String is_realname;
    public String openid;
    public String password;
    public String phone;
    public int serverId;
    public String sys_time;
    public String token;
    public String username;

    @Override
    public void paserData(String json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 312, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            // A missing errorid reads as 0, which takes the success branch.
            int errorId = object.optInt("errorid");
            if (errorId != 0) {
                errId = object.optInt("errorid");
                errMsg = object.optString("errormsg");
                code = object.optInt("code");
            } else {
                // optString returns "" and optLong returns 0 for keys that are absent, so after a
                // success these fields are never null even when the reply leaves them out.
                username = object.optString("username");
                password = object.optString("password");
                expires_in = object.optLong("expires_in");
                openid = object.optString("openid");
                hasEmail = object.optString("hasEmail");
                hasPhone = object.optString("hasPhone");
                is_realname = object.optString("is_realname");
                birthday = object.optString("birthday");
                token = object.optString("token");
                gameToken = object.optString("gameToken");
                sys_time = object.optString("sys_time");
                authorization = object.optString("authorization");
                data = object.optString("data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
