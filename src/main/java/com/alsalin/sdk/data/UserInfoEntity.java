/*
 * Row form of one saved account in the userinfo table, filled and read by HQDBAdapter. checkSw
 * treats the stored isSw as true only when it equals 1.
 */
package com.alsalin.sdk.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class UserInfoEntity implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 787878787L;
    public Long expires_in;
    public int isSw;
    public String openid;
    public String password;
    public String username;

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 313, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "UserInfoEntity [openid=" + openid + ", username=" + username + ", password=" + password + ", expires_in=" + expires_in + ", isSw=" + isSw + "]";
    }
}
