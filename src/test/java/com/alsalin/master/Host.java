/*
 * Shared harness for the Robolectric tests. A static block starts one stub server per JVM and
 * points the hq.cdn.url and hq.log.url properties at it before any activity can be built. start()
 * resets SDK statics and launches MainActivity. call() invokes its methods by name the way the
 * game does, and view, type and click drive dialog widgets by resource id name. All work runs on
 * the main looper: each helper idles it after acting, and idleUntil keeps idling until replies
 * that other threads post back have landed.
 */
package com.alsalin.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alsalin.sdk.HQPaySDK;
import com.alsalin.sdk.common.HQHttp;
import com.bribenex.sdk.googlepay.utils.SPUtils;
import com.bribenex.sdk.server.SdkServerStub;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part in tests and the start example: the server stand-in on loopback with the two
 * settings pointed at it, MainActivity under Robolectric, and calls by name as the Unity game
 * makes them.
 */
public final class Host {
    /**
     * One server for the whole JVM, so accounts and sent codes persist across tests. StartTest
     * expects the SDK to report the game id "1001" given here.
     */
    public static final SdkServerStub SERVER = new SdkServerStub("1001", "GAME_KEY_PLACEHOLDER", "YOUR_DES_KEY_16B");

    static {
        // A start failure becomes an unchecked error in the static initializer, so Host fails to
        // load and every test using it fails at once.
        try {
            SERVER.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // These run in the static block, before start() can build an activity, so the properties
        // are already set when the SDK starts.
        System.setProperty("hq.cdn.url", SERVER.cdnUrlPattern());
        System.setProperty("hq.log.url", SERVER.logUrl());
    }

    /** The last started activity's lifecycle, for tests that pause and resume it. */
    public static ActivityController<MainActivity> controller;

    private Host() {
    }

    /** Starts MainActivity and idles until the SDK has chosen its server by ping. */
    public static MainActivity start() throws ReflectiveOperationException {
        // Robolectric gives each test a new data folder, but SPUtils keeps the store it first opened,
        // and the SDK keeps the dialogs an earlier test left open.
        Field store = SPUtils.class.getDeclaredField("sp");
        // The field is static, so null serves both as the target and as the new value.
        store.setAccessible(true);
        store.set(null, null);
        HQPaySDK.dialogStack.clear();
        // setup() takes the activity through its start-up lifecycle to resumed and visible. Its
        // controller replaces the static one on every start.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Server choice finishes after setup returns. Waiting until the URL begins with the stub
        // server's base means every later request in the test goes there.
        idleUntil(() -> HQHttp.getServerUrl().startsWith(SERVER.baseUrl()));
        return activity;
    }

    /** Calls a MainActivity method by name, as the Unity game does, then lets the main looper run. */
    public static Object call(Activity activity, String name, Object... args) throws Exception {
        // Matching uses the name and the argument count only, over the methods MainActivity itself
        // declares, private ones included. Each argument must already fit the parameter: an
        // Integer can be unboxed to an int, but a String for an int makes invoke throw. The first
        // match found is the one called.
        for (Method method : MainActivity.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                // Returns the method's own result, or null for a void method. An exception the
                // method throws arrives wrapped in InvocationTargetException.
                Object result = method.invoke(activity, args);
                // Idling here lets dialogs, toasts and other work the call posted to the main
                // looper run before the caller checks them.
                idle();
                return result;
            }
        }
        throw new NoSuchMethodException(name);
    }

    public static void idle() {
        // Runs only the main-looper tasks already due. It never waits for background threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; work on other threads posts back to it. */
    public static void idleUntil(BooleanSupplier condition) {
        // The wall-clock limit is 20 seconds. The condition is tested right after each idle, so
        // one that already holds returns without sleeping. The 20 ms sleep gives other threads
        // time to post their results.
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

    /** A view of the topmost showing dialog that has it, looked up by its id name as the SDK does. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(String idName) {
        // Dialogs come in the order they were shown, so scanning from the end finds the newest one
        // holding the id. isShowing skips any that were closed.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            // An unknown id name gives 0 and is skipped. Returns null when no showing dialog has
            // the view, and tests use that null to see that a dialog closed.
            int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
            if (dialog.isShowing() && id != 0 && dialog.findViewById(id) != null) {
                return (T) dialog.findViewById(id);
            }
        }
        return null;
    }

    /**
     * Fails with a ClassCastException or a NullPointerException when the view is missing or is not
     * a TextView. Unlike click, it does not idle afterwards.
     */
    public static void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    /**
     * A missing view throws a NullPointerException here, so a screen that did not open fails the
     * test at this step.
     */
    public static void click(String idName) {
        view(idName).performClick();
        idle();
    }

    /** Whether a log line of the tag contains the text. */
    public static boolean logged(String tag, String text) {
        // Matches a substring across every line of the tag since the last ShadowLog.clear(), so a
        // hit can come from earlier in the same test. Lines with a null message are skipped.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg != null && l.msg.contains(text));
    }

    /** The SDK's result log line for a code and message, as SDK writes it for each callback. */
    public static boolean result(int code, String msg) {
        // For example, result(5, "The sdk is not login.") looks for "code:5;msg:The sdk is not
        // login." under the tag "SDKFinal Action Result:".
        return logged("SDKFinal Action Result:", "code:" + code + ";msg:" + msg);
    }

    /** login(1) with nothing cached, then register a new account from the login dialog. */
    public static void registerAndLogin(Activity activity, String user, String password) throws Exception {
        // login(1) needs nothing cached so that it shows the choose dialog. The path then goes
        // through the register link and the form, ticks the agreement box directly, and submits.
        // Without the tick, an alert comes up first, as AccountDialogsTest shows.
        call(activity, "login", 1);
        click("hq_choose_account_login_btn");
        click("hq_s_login_text_register_account");
        type("hq_s_register_edit_username", user);
        type("hq_s_register_edit_password", password);
        type("hq_s_register_edit_password_again", password);
        ((android.widget.CheckBox) view("hq_s_agree_cb")).setChecked(true);
        click("hq_s_register_click_btn");
        // It waits both for the server to hold the account and for the register dialog to close,
        // so the caller continues from the state after registration.
        idleUntil(() -> SERVER.hasAccount(user) && view("hq_s_register_click_btn") == null);
    }
}
