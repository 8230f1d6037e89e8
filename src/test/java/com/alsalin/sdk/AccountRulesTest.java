/*
 * Checks the account SDK's pieces that sit below the dialogs, calling them directly under
 * Robolectric with no activity or server. The checks cover input validation in Utils and the
 * result type HQPaser picks for each request type. They also cover MD5Util under two threads and
 * HQDBAdapter's saved-account order and switch flag. The remaining checks cover how the two
 * response handlers read error fields, bad bodies and failures, and the HMAC-SHA1 sign that
 * LoginReqData computes over its fields.
 */
package com.alsalin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alsalin.sdk.common.MD5Util;
import com.alsalin.sdk.data.BaseData;
import com.alsalin.sdk.data.CommonResultData;
import com.alsalin.sdk.data.HQPaser;
import com.alsalin.sdk.data.InitParamData;
import com.alsalin.sdk.data.LoginReqData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.data.UserInfoEntity;
import com.alsalin.sdk.data.VerifiedBean;
import com.alsalin.sdk.db.HQDBAdapter;
import com.alsalin.sdk.handler.CommonLoginResponseHandler;
import com.alsalin.sdk.handler.CommonResponseHandler;
import com.alsalin.sdk.ui.util.Utils;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The account SDK's input rules, response parsing and request signing. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void inputRules() {
        // Worked cases: accountMatch rejects "123456" (digits only), "abc12" (five characters) and
        // "abc_123" (underscore). psdMatch rejects a space. lengthLess6 returns false for five
        // characters and true for six.
        assertTrue(Utils.isEmail("a.b-c@mail.example.com"));
        assertFalse(Utils.isEmail("a@b"));
        assertFalse(Utils.isEmail(""));
        assertTrue(Utils.accountMatch("abc123"));
        assertTrue(Utils.accountMatch("abcdef"));
        assertFalse(Utils.accountMatch("123456"));
        assertFalse(Utils.accountMatch("abc12"));
        assertFalse(Utils.accountMatch("abc_123"));
        assertTrue(Utils.psdMatch("123456"));
        assertFalse(Utils.psdMatch("abc 123"));
        assertFalse(Utils.lengthLess6("12345"));
        assertTrue(Utils.lengthLess6("123456"));
    }

    @Test
    public void parserChoosesTheResultByRequestType() {
        // Request type 1 gives LoginResultData, with errorid and errormsg read into errId and
        // errMsg. Type 22 gives CommonResultData, and a type with no mapping, such as 99, gives
        // null.
        LoginResultData login = (LoginResultData) HQPaser.paser("{\"errorid\":0,\"username\":\"u1\",\"openid\":\"o1\",\"hasEmail\":\"1\",\"expires_in\":60}", 1);
        assertEquals("u1", login.username);
        assertEquals("o1", login.openid);
        assertEquals(60, login.expires_in);
        LoginResultData refused = (LoginResultData) HQPaser.paser("{\"errorid\":4,\"errormsg\":\"wrong password\"}", 1);
        assertEquals(4, refused.errId);
        assertEquals("wrong password", refused.errMsg);
        CommonResultData common = (CommonResultData) HQPaser.paser("{\"errorid\":6,\"errormsg\":\"wrong code\"}", 22);
        assertEquals(6, common.errId);
        assertNull(HQPaser.paser("{\"errorid\":0}", 99));
    }

    @Test
    public void md5StaysRightWhenTwoThreadsHashAtOnce() throws Exception {
        // The expected hex is computed with the JDK's MessageDigest before the threads start. Each
        // thread then compares MD5Util's answer for its own word 20000 times, so any mixing
        // between concurrent calls shows up as a count above zero.
        String[] words = {"secret1", "another password"};
        AtomicInteger wrong = new AtomicInteger();
        Thread[] threads = new Thread[words.length];
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(word.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps leading zeros, so the byte 0x0a becomes "0a", matching a 32-character
                // digest.
                hex.append(String.format("%02x", b));
            }
            threads[i] = new Thread(() -> {
                for (int n = 0; n < 20000; n++) {
                    if (!hex.toString().equals(MD5Util.md5(word))) {
                        wrong.incrementAndGet();
                    }
                }
            });
            threads[i].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        assertEquals(0, wrong.get());
    }

    /**
     * Builds a saved-account row with a fixed password and expiry. Only openid, name and isSw
     * vary.
     */
    private static UserInfoEntity account(String openid, String username, int isSw) {
        UserInfoEntity entity = new UserInfoEntity();
        entity.openid = openid;
        entity.username = username;
        entity.password = "md5";
        entity.expires_in = 7200L;
        entity.isSw = isSw;
        return entity;
    }

    @Test
    public void savedAccountsListTheLatestLoginFirstAndKeepTheirSwitchFlag() {
        HQDBAdapter db = new HQDBAdapter(RuntimeEnvironment.getApplication());
        // Inserting o1 a second time yields two rows, not three, with o1 now first. Rows are
        // merged by openid and listed latest login first. checkSw is true only for isSw 1 and
        // false for an unknown openid.
        db.insertUser(account("o1", "first", 0));
        db.insertUser(account("o2", "second", 1));
        db.insertUser(account("o1", "first", 0));

        List<UserInfoEntity> users = db.getUserInfo();
        assertEquals(2, users.size());
        assertEquals("first", users.get(0).username);
        assertEquals("second", users.get(1).username);
        assertTrue(db.checkSw("o2"));
        assertFalse(db.checkSw("o1"));
        assertFalse(db.checkSw("none"));
    }

    /**
     * The reported action is "LOGIN", and bodies are parsed as request type 1. Each listener call
     * is recorded as the pair {action, data}.
     */
    private static final class LoginHandler extends CommonLoginResponseHandler {
        LoginHandler(List<Object[]> results) {
            super("LOGIN", "login", (action, data, user) -> results.add(new Object[]{action, data}));
        }

        @Override
        public BaseData loginResultData(JSONObject json, String response) {
            return (BaseData) HQPaser.paser(response, 1);
        }
    }

    @Test
    public void loginHandlerReadsBothErrorSpellingsAndReportsFailuresAsNull() {
        List<Object[]> results = new ArrayList<>();
        LoginHandler handler = new LoginHandler(results);

        // The client library parses the body before it calls onSuccess: that reports nothing.
        handler.parseResponse("{\"errorid\":0,\"username\":\"u1\"}", false);
        assertTrue(results.isEmpty());
        // Only onSuccess reports. Each case below appends one entry, so results.get(n) is the n-th
        // reply.
        handler.onSuccess(200, null, "{\"errorid\":0,\"username\":\"u1\"}", null);
        assertEquals("u1", ((LoginResultData) results.get(0)[1]).username);
        // The camel-case spelling is read too, with the string "3" parsed as errId 3.
        handler.onSuccess(200, null, "{\"errorId\":\"3\",\"errorMsg\":\"no account\"}", null);
        assertEquals(3, ((LoginResultData) results.get(1)[1]).errId);
        assertEquals("no account", ((LoginResultData) results.get(1)[1]).errMsg);
        // A non-numeric errorid becomes errId 1.
        handler.onSuccess(200, null, "{\"errorid\":\"x\"}", null);
        assertEquals(1, ((LoginResultData) results.get(2)[1]).errId);
        // A body that is not JSON reaches the listener as null data.
        handler.onSuccess(200, null, "not json", null);
        assertNull(results.get(3)[1]);
        // A transport failure is reported as well, with the same action and null data.
        handler.onFailure(500, null, new RuntimeException("down"), null, null);
        assertEquals("LOGIN", results.get(4)[0]);
        assertNull(results.get(4)[1]);
    }

    @Test
    public void commonHandlerPrefersCodeAndWrapsVerifiedErrors() {
        List<Object> results = new ArrayList<>();
        // Whatever operate returns is what the listener receives.
        CommonResponseHandler<Object> query = new CommonResponseHandler<Object>("query", results::add) {
            @Override
            public Object operate(JSONObject json, String raw) {
                return json.optString("data");
            }

            // Left empty; only onSuccess is exercised in this test.
            @Override
            public void onFailure(int status, Header[] headers, Throwable t, String raw, Object error) {
            }
        };
        query.parseResponse("{\"code\":\"0\",\"data\":\"d1\"}", false);
        assertTrue(results.isEmpty());
        // When "code" is "0", the reply counts as success even though errorid is "5".
        query.onSuccess(200, null, "{\"code\":\"0\",\"errorid\":\"5\",\"data\":\"d1\"}", null);
        assertEquals("d1", results.get(0));
        // With no code field, errorid "2" still delivers operate's value.
        query.onSuccess(200, null, "{\"errorid\":\"2\",\"data\":\"d2\"}", null);
        assertEquals("d2", results.get(1));

        CommonResponseHandler<Object> verified = new CommonResponseHandler<Object>("verified", results::add) {
            @Override
            public Object operate(JSONObject json, String raw) {
                return null;
            }

            @Override
            public void onFailure(int status, Header[] headers, Throwable t, String raw, Object error) {
            }
        };
        // For this handler, an error reply reaches the listener as a VerifiedBean carrying errorid
        // 7 and its message, even though operate returns null.
        verified.onSuccess(200, null, "{\"errorid\":\"7\",\"errormsg\":\"not real name\"}", null);
        assertEquals(7, ((VerifiedBean) results.get(2)).getErrorid());
        assertEquals("not real name", ((VerifiedBean) results.get(2)).getErrormsg());
    }

    @Test
    public void requestIsSignedWithTheGameKeyOverItsFields() throws Exception {
        InitParamData game = new InitParamData();
        game.iGameId = 7;
        game.iGameKey = "key7";
        LoginReqData request = new LoginReqData(game);
        request.username = "u1";
        request.password = "p1";
        request.initSign();
        Map<String, String> map = request.getMap();

        // The signed text lists gameid, gamekey, password, timeline and username in name order as
        // key=value joined by '&'. timeline is read back from the map, since initSign sets it. The
        // key is the game key, and the sign is the lowercase hex of the HMAC-SHA1.
        String signed = "gameid=7&gamekey=key7&password=p1&timeline=" + map.get("timeline") + "&username=u1";
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("key7".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(signed.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), map.get("sign"));
        // The numeric game id is sent as the decimal string "7".
        assertEquals("7", map.get("gameid"));
    }
}
