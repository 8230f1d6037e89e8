/*
 * Checks start-up through Host.start. After ping the SDK must use the stub server's /sdk_service/
 * root, report game id 1001 and channel GOOGLE, and log init success. It must then ask for the
 * hotfix version without downloading a patch. A second test checks that an uncaught-exception
 * handler set before start still receives other threads' exceptions.
 */
package com.alsalin.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alsalin.sdk.common.HQHttp;
import com.bribenex.sdk.SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReachesTheServerChosenByPingAndAnInitedSdk() throws Exception {
        Host.start();

        assertEquals(Host.SERVER.baseUrl() + "/sdk_service/", HQHttp.getServerUrl());
        assertTrue(Host.SERVER.requests().contains("/sdk_service/ping"));
        assertEquals("1001", SDK.getInstance().getGameID());
        assertEquals("GOOGLE", SDK.getInstance().getChannelName());
        assertTrue(ShadowLog.getLogsForTag("HQSDK").stream().anyMatch(l -> "init success".equals(l.msg)));

        // The version request follows start, so the test waits for it. After the server's answer,
        // no patch download may have been counted.
        Host.idleUntil(() -> Host.SERVER.requests().contains("/sdk_service/hotfix/android/version"));
        assertEquals(0, Host.SERVER.patchDownloads());
    }

    @Test
    public void uncaughtExceptionStillReachesTheHandlerSetBeforeTheSdk() throws Exception {
        List<Throwable> seen = new ArrayList<>();
        // This handler is installed before Host.start, so whatever the SDK sets up at start must
        // still pass exceptions on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> seen.add(e));
        Host.start();

        Thread failing = new Thread(() -> {
            throw new IllegalStateException("game thread failed");
        });
        // An uncaught exception is handed to the default handler on the failing thread before that
        // thread ends, so seen is already filled when join returns.
        failing.start();
        failing.join();
        assertEquals("game thread failed", seen.get(0).getMessage());
    }
}
