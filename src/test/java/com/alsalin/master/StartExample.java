/*
 * Prints a run of the app rather than asserting anything. It starts MainActivity against the stub
 * server, waits for the hotfix version request, then runs each ';'-separated call from the "calls"
 * property through Host.call and settles after each one. Log lines go to stdout, and the messages
 * sent to Unity are printed at the end.
 */
package com.alsalin.master;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (README): runs the app under Robolectric against the server stand-in and calls the
 * MainActivity methods named in the system property "calls", e.g. "login 99;queryBindInfo;logout".
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Host.start();
        Host.idleUntil(() -> Host.SERVER.requests().contains("/sdk_service/hotfix/android/version"));
        settle();
        System.out.println("== started: server " + Host.SERVER.baseUrl() + ", Unity arguments " + UnityPlayerActivity.lastCommandLine);
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            // An empty property or a stray ';' leaves an empty first word, which is skipped.
            if (words[0].isEmpty()) {
                continue;
            }
            Object[] args = new Object[words.length - 1];
            for (int i = 1; i < words.length; i++) {
                // Words made only of digits, with an optional minus, become Integer so that int
                // parameters match in Host.call. GameExtendInfo takes strings, so its words stay
                // as typed. For example, "login 99" passes 99 as an Integer, while "GameExtendInfo
                // 1 2 3" passes "1", "2" and "3".
                args[i - 1] = words[i].matches("-?\\d+") && !"GameExtendInfo".equals(words[0]) ? Integer.valueOf(words[i]) : words[i];
            }
            System.out.println("== " + call.trim());
            Host.call(activity, words[0], args);
            settle();
        }
        System.out.println("== UnitySendMessage: " + UnityPlayer.messages);
    }

    /**
     * Idles the main looper for two seconds of wall time so that replies from other threads land
     * before the next call. The 20-second limit in idleUntil is never reached.
     */
    private static void settle() {
        long end = System.currentTimeMillis() + 2000;
        Host.idleUntil(() -> System.currentTimeMillis() > end);
    }
}
