/*
 * Stand-in for the SDK's sign-in, payment, log and hot-patch servers and its CDN: a plain HTTP
 * server on loopback only (127.0.0.1, a free port), written from the calls this repo makes and
 * from the project notes on the servers the SDK calls. It keeps accounts, email codes, sessions, delivered orders and
 * log reports in memory and answers from them. Test code only; no real host is ever called.
 */
package com.bribenex.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SdkServerStub {

    private static final String[] PRINTED = {"username", "email", "type", "flag", "sku", "appOrderID"};
    private static final String[] ORDER_FIELDS = {"appOrderID", "uid", "sku", "orderID", "openid"};

    private final String gameId, gameKey, desKey;
    private final SecureRandom random = new SecureRandom();
    private volatile HttpServer server;
    private String baseUrl;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Set<String> visitorOpenids = new HashSet<>();
    /** email -> last code sent (kept); liveCodes: email -> "type:code" until used. */
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> liveCodes = new HashMap<>();
    /** authorization -> username */
    private final Map<String, String> sessions = new HashMap<>();
    private final List<Map<String, String>> deliveries = new ArrayList<>();
    private final List<Map<String, String>> logs = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final Map<String, byte[]> patchFiles = new HashMap<>();
    private String patchVersion, patchPath, versionPage;
    private int patchDownloads, droppedDeliveries;
    private boolean deliveryAvailable = true;

    private static final class Account {
        String username, password, openid, email;
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public SdkServerStub(String gameId, String gameKey, String desKey) {
        this.gameId = gameId;
        this.gameKey = gameKey;
        this.desKey = desKey;
    }

    /** Binds 127.0.0.1 on a free port and returns the base URL "http://127.0.0.1:PORT". */
    public synchronized String start() throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        s.createContext("/", this::serve);
        s.start();
        server = s;
        baseUrl = "http://127.0.0.1:" + s.getAddress().getPort();
        return baseUrl;
    }

    /** Not synchronized: a handler waiting for the lock must not block the shutdown. */
    public void stop() {
        HttpServer s = server;
        server = null;
        if (s != null) {
            s.stop(0);
        }
    }

    public synchronized String baseUrl() { return baseUrl; }
    public synchronized String cdnUrlPattern() { return baseUrl + "/image/%s/logo_a.png"; }
    public synchronized String logUrl() { return baseUrl + "/sdkinfo.do"; }
    public synchronized List<Map<String, String>> logs() { return new ArrayList<>(logs); }
    public synchronized List<Map<String, String>> deliveries() { return new ArrayList<>(deliveries); }
    public synchronized String lastCodeFor(String email) { return lastCodes.get(email); }
    public synchronized int patchDownloads() { return patchDownloads; }
    public synchronized List<String> requests() { return new ArrayList<>(requests); }
    public synchronized boolean hasAccount(String username) { return accounts.containsKey(username); }

    /** While false the payment callback answers HTTP 503. */
    public synchronized void setDeliveryAvailable(boolean available) { deliveryAvailable = available; }

    /** The next n payment callbacks are closed unanswered, as a dropped connection. */
    public synchronized void dropDeliveries(int n) { droppedDeliveries = n; }

    /** While set, the hot-patch check answers this page (HTTP 200) instead of its JSON. */
    public synchronized void setVersionPage(String page) { versionPage = page; }

    /** The hot-patch check answers this version and a URL on this server that serves the file; a null file is not found. */
    public synchronized void offerPatch(String version, byte[] file) {
        patchPath = "/patch/" + (patchFiles.size() + 1) + ".jar";
        if (file != null) {
            patchFiles.put(patchPath, file.clone());
        }
        patchVersion = version;
    }

    private synchronized boolean dropped(String path) {
        boolean drop = droppedDeliveries > 0 && path.equals("/sdk_payment/paycallback/3000/" + gameId);
        droppedDeliveries -= drop ? 1 : 0;
        return drop;
    }

    private void serve(HttpExchange ex) throws IOException {
        if (dropped(ex.getRequestURI().getPath())) {
            System.out.println("[server] dropped " + ex.getRequestURI().getPath());
            ex.close();
            return;
        }
        Reply r;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                r = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), body,
                        ex.getRequestHeaders().getFirst("authorization"));
            }
        } catch (RuntimeException e) {
            r = json(400, "{\"errorid\":400,\"errormsg\":" + q("bad request: " + e.getMessage()) + "}");
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }

    private Reply route(String method, String path, String body, String authorization) {
        requests.add(path);
        boolean post = "POST".equals(method);
        Map<String, String> f = !post ? new HashMap<String, String>()
                : path.endsWith("/sdkinfo.do") ? parseJson(body) : parseForm(body);
        StringBuilder line = new StringBuilder("[server] " + method + " " + path);
        for (String k : PRINTED) {
            if (f.containsKey(k)) {
                line.append(' ').append(k).append('=').append(f.get(k));
            }
        }
        System.out.println(line);
        if (!post) {
            if (path.equals("/image/" + gameId + "/logo_a.png")) {
                return new Reply(200, "text/plain", cdnBody().getBytes(StandardCharsets.UTF_8));
            }
            if (path.equals("/sdk_service/ping")) {
                return ok();
            }
            if (patchFiles.containsKey(path)) {
                patchDownloads++;
                return new Reply(200, "application/java-archive", patchFiles.get(path));
            }
        } else if (path.endsWith("/sdkinfo.do")) {
            logs.add(f);
            return ok();
        } else if (path.equals("/sdk_payment/paycallback/3000/" + gameId)) {
            return deliver(f);
        } else if (path.equals("/sdk_service/hotfix/android/version")) {
            if (versionPage != null) {
                return new Reply(200, "text/html", versionPage.getBytes(StandardCharsets.UTF_8));
            }
            String list = patchVersion == null ? "[]" : "[{\"patch_url\":" + q(baseUrl + patchPath) + "}]";
            return json(200, "{\"errorid\":0,\"errormsg\":\"\",\"data\":{\"hotfixVersion\":"
                    + q(patchVersion == null ? "" : patchVersion) + ",\"forceDownload\":\"0\",\"hotfix\":" + list + "}}");
        } else if (path.startsWith("/sdk_service/")) {
            Reply r = account(path.substring("/sdk_service/".length()), f, authorization);
            if (r != null) {
                return r;
            }
        }
        return json(404, "{\"errorid\":404,\"errormsg\":\"not found\"}");
    }

    /** One account call; null for a path it does not know. */
    private Reply account(String name, Map<String, String> f, String authorization) {
        if (!sign(f).equals(v(f, "sign"))) {
            return err(2, "sign error");
        }
        String user = v(f, "username"), pwd = v(f, "password"), email = v(f, "email"), code = v(f, "code");
        Account a = accounts.get(user);
        Reply denied;
        switch (name) {
            case "account/login":
                denied = denied(a, pwd);
                return denied != null ? denied : signedIn(a);
            case "account/register":
                return user.isEmpty() || pwd.isEmpty() ? err(1, "username and password required")
                        : a != null ? err(5, "username already taken") : signedIn(add(user, pwd, newId(), ""));
            case "bind/withoutRealNameRegister": {
                String openid = v(f, "bindOpenid");
                denied = !"3".equals(v(f, "type")) || user.isEmpty() || pwd.isEmpty()
                        ? err(1, "type 3, email and password required")
                        : a != null || byEmail(user) != null ? err(5, "username already taken")
                        : !visitorOpenids.contains(openid) ? err(8, "unknown visitor")
                        : !takeCode(user, "2", code) ? err(6, "wrong code") : null;
                if (denied != null) {
                    return denied;
                }
                visitorOpenids.remove(openid);
                return signedIn(add(user, pwd, openid, user));
            }
            case "visitor/gameOpenid": {
                String openid = newId();
                visitorOpenids.add(openid);
                return ok("data", openid, "gameToken", newId());
            }
            case "account/sendCodeEmail": {
                String type = v(f, "type");
                if (email.isEmpty() || !("1".equals(type) || "2".equals(type))) {
                    return err(1, "email and type 1 or 2 required");
                }
                if ("1".equals(type) && byEmail(email) == null) {
                    return err(3, "no account with this email");
                }
                String sent = String.format("%06d", random.nextInt(1000000));
                lastCodes.put(email, sent);
                liveCodes.put(email, type + ":" + sent);
                System.out.println("[server] email code for " + email + ": " + sent);
                return ok();
            }
            case "account/bindEmailNew": {
                // The client sends no password here: the emailed code proves the request.
                Account owner = byEmail(email);
                denied = a == null ? err(3, "account does not exist") : null;
                denied = denied != null ? denied : email.isEmpty() || (owner != null && owner != a)
                        ? err(7, "email missing or already bound") : !takeCode(email, "2", code) ? err(6, "wrong code") : null;
                if (denied != null) {
                    return denied;
                }
                a.email = email;
                return ok();
            }
            case "account/forgetPassword":
                return byEmail(email) == null ? err(3, "no account with this email")
                        : takeCode(email, "1", code) ? ok() : err(6, "wrong code");
            case "account/changePassword":
                denied = denied(a, v(f, "oldPassword"));
                if (denied != null || v(f, "newPassword").isEmpty()) {
                    return denied != null ? denied : err(1, "new password required");
                }
                a.password = v(f, "newPassword");
                return ok();
            case "account/queryBind": {
                Account me = authorization == null ? null : accounts.get(sessions.get(authorization));
                return me == null ? err(9, "not signed in") : ok("data", raw(obj("username", me.username,
                        "openid", me.openid, "email", me.email, "hasEmail", me.email.isEmpty() ? "0" : "1")));
            }
            default:
                return null;
        }
    }

    /** errorid 3 without the account, 4 when the password (MD5 hex as sent) is not its own, else null. */
    private static Reply denied(Account a, String password) {
        return a == null ? err(3, "account does not exist") : a.password.equals(password) ? null : err(4, "wrong password");
    }

    private Reply deliver(Map<String, String> f) {
        if (!deliveryAvailable) {
            return new Reply(503, "text/plain", "service unavailable".getBytes(StandardCharsets.UTF_8));
        }
        for (String k : ORDER_FIELDS) {
            if (v(f, k).isEmpty()) {
                return json(200, obj("state", "1", "msg", "missing " + k));
            }
        }
        for (Map<String, String> d : deliveries) {
            if (d.get("orderID").equals(f.get("orderID"))) {
                return json(200, obj("state", "0", "msg", "already delivered"));
            }
        }
        deliveries.add(f);
        return json(200, obj("state", "0", "msg", "ok"));
    }

    private Account add(String user, String pwd, String openid, String email) {
        Account a = new Account();
        a.username = user;
        a.password = pwd;
        a.openid = openid;
        a.email = email;
        accounts.put(user, a);
        return a;
    }

    /** The account whose bound email, or whose username, is this email. */
    private Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (email.equals(a.email) || email.equals(a.username)) {
                return a;
            }
        }
        return null;
    }

    /** True, and the code used up, when it is the live code of that type sent to the email. */
    private boolean takeCode(String email, String type, String code) {
        return !code.isEmpty() && liveCodes.remove(email, type + ":" + code);
    }

    private Reply signedIn(Account a) {
        String authorization = newId();
        sessions.put(authorization, a.username);
        return ok("username", a.username, "openid", a.openid, "hasEmail", a.email.isEmpty() ? "0" : "1",
                "token", newId(), "gameToken", newId(), "authorization", authorization,
                "expires_in", raw("7200"), "sys_time", String.valueOf(System.currentTimeMillis() / 1000L),
                "birthday", "", "is_realname", "0");
    }

    private String sign(Map<String, String> f) {
        String text = "gameid=" + v(f, "gameid") + "&gamekey=" + v(f, "gamekey") + "&password=" + v(f, "password")
                + "&timeline=" + v(f, "timeline") + "&username=" + v(f, "username");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(gameKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return String.format("%040x", new BigInteger(1, mac.doFinal(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String cdnBody() {
        try {
            byte[] key = desKey.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            byte[] plain = ("{\"sdk_url\":[" + q(baseUrl) + "]}").getBytes(StandardCharsets.UTF_8);
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String newId() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private static String v(Map<String, String> f, String key) {
        return f.containsKey(key) ? f.get(key) : "";
    }

    private static Reply err(int id, String msg) {
        return json(200, obj("errorid", raw(String.valueOf(id)), "errormsg", msg));
    }

    private static Reply ok(Object... kv) {
        return json(200, "{\"errorid\":0" + (kv.length == 0 ? "}" : "," + obj(kv).substring(1)));
    }

    private static Reply json(int status, String text) {
        return new Reply(status, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** Marks a value as JSON already (a number or an object), written as it is. */
    private static StringBuilder raw(String json) { return new StringBuilder(json); }

    /** A JSON object from key, value pairs: a String value is quoted, a raw() value is not. */
    private static String obj(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append(q((String) kv[i])).append(':');
            sb.append(kv[i + 1] instanceof String ? q((String) kv[i + 1]) : kv[i + 1]);
        }
        return sb.append('}').toString();
    }

    private static String q(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            sb.append(c == '"' || c == '\\' || c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return sb.append('"').toString();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!pair.isEmpty()) {
                m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    /** A flat JSON object; string values are unescaped, other values kept as their text. */
    private static Map<String, String> parseJson(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        int[] at = {skip(s, 0)};
        expect(s, at, '{');
        while (s.charAt(at[0]) != '}') {
            String k = str(s, at);
            expect(s, at, ':');
            String val;
            if (s.charAt(at[0]) == '"') {
                val = str(s, at);
            } else {
                int end = at[0];
                while (",}".indexOf(s.charAt(end)) < 0) {
                    end++;
                }
                val = s.substring(at[0], end).trim();
                at[0] = end;
            }
            m.put(k, val);
            at[0] = s.charAt(at[0]) == ',' ? skip(s, at[0] + 1) : at[0];
        }
        return m;
    }

    private static int skip(String s, int i) {
        return i < s.length() && Character.isWhitespace(s.charAt(i)) ? skip(s, i + 1) : i;
    }

    private static void expect(String s, int[] at, char c) {
        if (s.charAt(at[0]) != c) {
            throw new IllegalArgumentException("expected " + c + " at " + at[0]);
        }
        at[0] = skip(s, at[0] + 1);
    }

    private static String str(String s, int[] at) {
        StringBuilder sb = new StringBuilder();
        int i = at[0] + 1;
        while (s.charAt(i) != '"') {
            char c = s.charAt(i++);
            if (c == '\\') {
                c = s.charAt(i++);
                if (c == 'u') {
                    c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                    i += 4;
                } else {
                    int k = "nrtbf".indexOf(c);
                    c = k < 0 ? c : "\n\r\t\b\f".charAt(k);
                }
            }
            sb.append(c);
        }
        at[0] = skip(s, i + 1);
        return sb.toString();
    }
}
