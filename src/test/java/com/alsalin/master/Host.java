package com.alsalin.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alsalin.sdk.common.HQHttp;
import com.bribenex.sdk.server.SdkServerStub;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/**
 * The host's part in tests and the start example: the server stand-in on loopback with the two
 * settings pointed at it, MainActivity under Robolectric, and calls by name as the Unity game
 * makes them.
 */
public final class Host {
    public static final SdkServerStub SERVER = new SdkServerStub("1001", "GAME_KEY_PLACEHOLDER", "YOUR_DES_KEY_16B");

    static {
        try {
            SERVER.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("hq.cdn.url", SERVER.cdnUrlPattern());
        System.setProperty("hq.log.url", SERVER.logUrl());
    }

    private Host() {
    }

    /** Starts MainActivity and idles until the SDK has chosen its server by ping. */
    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> HQHttp.getServerUrl().startsWith(SERVER.baseUrl()));
        return activity;
    }

    /** Calls a MainActivity method by name, as the Unity game does, then lets the main looper run. */
    public static Object call(Activity activity, String name, Object... args) throws Exception {
        for (Method method : MainActivity.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                Object result = method.invoke(activity, args);
                idle();
                return result;
            }
        }
        throw new NoSuchMethodException(name);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; work on other threads posts back to it. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
