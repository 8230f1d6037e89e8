/*
 * Builds the signed parameter map for an account request. Callers set username and password and
 * then call initSign. initSign rebuilds params with a fresh timestamp, joins them as key=value
 * pairs, signs the joined string with gamekey and adds a sign entry. getMap returns null until
 * initSign has run once.
 */
package com.alsalin.sdk.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alsalin.sdk.common.SH1Util;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class LoginReqData implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 7543457322674356L;
    /**
     * LinkedHashMap keeps insertion order, and that fixes the order of the pairs in the signed
     * string.
     */
    LinkedHashMap<String, String> params;
    public String password;
    public String sign;
    public String timeline;
    public String username;
    private String gamekey;
    public int gameid;
    private long time;

    public LoginReqData(InitParamData initParamData) {
        gamekey = initParamData.iGameKey;
        gameid = initParamData.iGameId;
    }

    public LoginReqData(boolean useDefaultGame) {
        // With false, gameid stays 0 and gamekey stays null.
        if (useDefaultGame) {
            gameid = 1001;
            gamekey = "GAME_KEY_PLACEHOLDER";
        }
    }

    private String getParamString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 310, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Example: gameid 1001, an empty password, time 1700000000 and username "a" give
        // "gameid=1001&gamekey=K&password=&timeline=1700000000&username=a", where K is gamekey.
        // Values are not URL-encoded.
        Set<Map.Entry<String, String>> entries = params.entrySet();
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
        }
        return builder.toString();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 309, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The time is in whole seconds, so 1700000000999 ms becomes 1700000000.
        time = (System.currentTimeMillis() / 1000L);
        params = new LinkedHashMap<>();
        params.put("gameid", gameid + "");
        params.put("gamekey", gamekey);
        // A null or empty password is stored as "", and the same rule applies to username below,
        // so neither value is null in the signed string.
        params.put("password", (password == null) || (password.isEmpty()) ? "" : password);
        params.put("timeline", time + "");
        params.put("username", (username == null) || (username.isEmpty()) ? "" : username);
    }

    public Map<String, String> getMap() {
        return params;
    }

    public void initSign() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 311, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        init();
        sign = SH1Util.hmac_sha1(getParamString(), gamekey);
        // The sign entry is added after signing, so it is not part of the string that was signed.
        params.put("sign", sign);
    }
}
