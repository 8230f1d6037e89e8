/*
 * Drives the game-facing MainActivity methods by name through Host.call and checks what reaches
 * the game, the stub server and the cache. Each test builds a fresh activity with Host.start.
 * UnityPlayer.messages and the server's request list are static and can hold entries from earlier
 * tests, so effects are measured as differences from counts taken just before a call. Replies
 * arrive on other threads and post to the main looper, so every wait goes through Host.idleUntil.
 */
package com.alsalin.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alsalin.sdk.common.HQHttp;
import com.alsalin.sdk.ui.util.SPUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/** The game-facing jobs of MainActivity, called by name as the Unity game calls them. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    /**
     * Counts the requests the stub server recorded for exactly this path. Comparing the count
     * before and after a call shows whether that call went to the server.
     */
    private static long served(String path) {
        return Host.SERVER.requests().stream().filter(path::equals).count();
    }

    /**
     * Returns the newest UnitySendMessage text. It throws an index error when nothing has been
     * sent, so callers first wait for the size to grow.
     */
    private static String lastMessage() {
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }

    @Test
    public void visitorLoginComesFromTheServerFirstAndFromTheCacheNext() throws Exception {
        MainActivity activity = Host.start();
        int sent = UnityPlayer.messages.size();
        long asked = served("/sdk_service/visitor/gameOpenid");

        // The first visitor login must ask the server for an openid. Its message to the game is
        // matched by shape only (word=word=1042), since the ids come from the server.
        Host.call(activity, "login", 99);
        Host.idleUntil(() -> UnityPlayer.messages.size() == sent + 1);
        String first = lastMessage();
        assertTrue(first, first.matches("HQSDKManager\\.onLoginResult\\(\\w+=\\w+=1042\\)"));
        assertEquals(asked + 1, served("/sdk_service/visitor/gameOpenid"));

        // A second login must send the game the very same message without a new gameOpenid
        // request, so it is answered from the cache the first login filled.
        Host.call(activity, "login", 99);
        Host.idleUntil(() -> UnityPlayer.messages.size() == sent + 2);
        assertEquals(first, lastMessage());
        assertEquals(asked + 1, served("/sdk_service/visitor/gameOpenid"));
    }

    @Test
    public void queryBindInfoNeedsALoginAndAnswersTheAccountWithoutPassword() throws Exception {
        MainActivity activity = Host.start();
        // With no login, the call answers at once with code 5 and the not-logged-in message.
        Host.call(activity, "queryBindInfo");
        assertTrue(Host.result(5, "The sdk is not login."));

        Host.registerAndLogin(activity, "query01", "secret1");
        // Clearing the log makes the password check below look only at lines this query wrote.
        ShadowLog.clear();
        Host.call(activity, "queryBindInfo");
        Host.idleUntil(() -> Host.logged("HQSDK", "username=query01"));
        assertFalse(Host.logged("HQSDK", "password"));

        // A request that fails still answers the game, with an empty map.
        HQHttp.setServerUrl(Host.SERVER.baseUrl() + "/gone/sdk_service/");
        try {
            Host.call(activity, "queryBindInfo");
            Host.idleUntil(() -> ShadowLog.getLogsForTag("HQSDK").stream().anyMatch(l -> "{}".equals(l.msg)));
        } finally {
            // The URL is held statically by HQHttp, so it is restored even when the wait times
            // out. Otherwise later tests would keep using the failing root.
            HQHttp.setServerUrl(Host.SERVER.baseUrl() + "/sdk_service/");
        }
    }

    @Test
    public void logoutRemovesTheCachedLogin() throws Exception {
        MainActivity activity = Host.start();
        Host.call(activity, "login", 99);
        // The cache entry is written only after the server answers, so the test waits for it
        // before logging out.
        Host.idleUntil(() -> SPUtils.getObject(activity, "auto_login_key") != null);

        Host.call(activity, "logout");
        // The check comes right after the call, with only the main looper idled, so logout clears
        // the cache without waiting on any reply.
        assertNull(SPUtils.getObject(activity, "auto_login_key"));
        assertTrue(Host.result(1, "logout success"));
    }

    @Test
    public void gameExitFinishesTheActivity() throws Exception {
        MainActivity activity = Host.start();
        Host.call(activity, "gameExit");
        assertTrue(Host.result(1, "exit success"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gameExtendInfoReachesTheRequests() throws Exception {
        MainActivity activity = Host.start();
        Host.call(activity, "login", 99);
        // The three values are plain strings and must come back in the server's log record under
        // gameversion, deviceid and gamechannel. Pay is called so that a record with flag 80000 is
        // sent, and the wait finds it by that flag.
        Host.call(activity, "GameExtendInfo", "1.2.3", "device-9", "channel-5");
        Host.call(activity, "pay");
        Host.idleUntil(() -> Host.SERVER.logs().stream().anyMatch(l -> "80000".equals(l.get("flag"))));
        Map<String, String> log = Host.SERVER.logs().stream().filter(l -> "80000".equals(l.get("flag"))).findFirst().get();
        assertEquals("1.2.3", log.get("gameversion"));
        assertEquals("device-9", log.get("deviceid"));
        assertEquals("channel-5", log.get("gamechannel"));
    }

    @Test
    public void drawApiChoiceReachesTheUnityStartArguments() throws Exception {
        MainActivity activity = Host.start();
        // With nothing stored, the getter returns -1 and the arguments ask for Vulkan. A stored
        // choice shows only in the arguments of the next start, so Host.start runs again after
        // each set. Trace: -1 gives -force-vulkan, 2 gives -force-gles, and 1 gives -force-vulkan
        // again. Host.call matches names exactly, so SetDrawApi and setDrawApi are both called as
        // they stand.
        assertEquals(-1, Host.call(activity, "GetDrawApiIsVulkan"));
        assertEquals("-force-vulkan", UnityPlayerActivity.lastCommandLine);

        Host.call(activity, "SetDrawApi", 2);
        assertEquals(2, Host.call(activity, "GetDrawApiIsVulkan"));
        Host.start();
        assertEquals("-force-gles", UnityPlayerActivity.lastCommandLine);

        Host.call(activity, "setDrawApi", 1);
        Host.start();
        assertEquals("-force-vulkan", UnityPlayerActivity.lastCommandLine);
    }

    @Test
    public void openGoogleUrlAsksThePlayStore() throws Exception {
        MainActivity activity = Host.start();
        // The URL must leave as an ACTION_VIEW intent aimed at package com.android.vending,
        // carrying the same URL as its data.
        Host.call(activity, "OpenGoogleURL", "market://details?id=com.example.game");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.android.vending", intent.getPackage());
        assertEquals("market://details?id=com.example.game", intent.getDataString());
    }
}
