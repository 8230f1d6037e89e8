/*
 * Drives the SDK's account dialogs the way a player would. Dialogs are opened through MainActivity
 * calls by name, fields and buttons are worked through Host by resource id name, and the test
 * checks toasts, alerts, logs, locally saved accounts and the stub server's accounts. Verification
 * codes are read back from the server with lastCodeFor. Many tests first create a fresh logged-in
 * account with Host.registerAndLogin. Each test uses its own user name, because the server is
 * shared by the whole JVM and keeps its accounts.
 */
package com.alsalin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalin.master.Host;
import com.alsalin.master.MainActivity;
import com.alsalin.sdk.common.DataTool;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.UserInfoEntity;
import com.alsalin.sdk.ui.HqBindEmailDialog;
import com.alsalin.sdk.ui.HqChangePasswordDialog;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.data.GlobalData;
import com.alsalin.sdk.ui.util.ProgressUtils;
import com.alsalin.sdk.ui.util.SPUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The account dialogs, driven as a player would, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountDialogsTest {

    /**
     * Checks whether the locally saved account list, read through DataTool, holds the name.
     */
    private static boolean saved(String user) {
        return DataTool.getUserInfo().stream().anyMatch(u -> user.equals(u.username));
    }

    private static void clickAlert(int which) {
        // Clicks a button of the newest alert, then idles so its listener has run before the
        // caller checks.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(which).performClick();
        Host.idle();
    }

    /**
     * A successful login sends the game one message. Tests take this count before acting and wait
     * for exactly one more.
     */
    private static int sentMessages() {
        return UnityPlayer.messages.size();
    }

    /** Binds an email to the logged-in account through testBind(1), with the code the server sent. */
    private static void bindEmail(MainActivity activity, String email) throws Exception {
        // testBind(1) opens the bind-email dialog for an account login. The wait ends when the SDK
        // logs onBindEmailResult.
        Host.call(activity, "testBind", 1);
        confirmEmail(email);
        Host.idleUntil(() -> Host.logged("HQSDK", "onBindEmailResult"));
    }

    /** Fills the showing bind-email dialog with the email and the code the server sent, and confirms. */
    private static void confirmEmail(String email) {
        // The code is sent first, and the test waits until the server has recorded one for this
        // address before typing it in, because the send reply comes back on another thread.
        Host.type("hq_s_bind_email_username", email);
        Host.click("hq_s_bind_email_send_code");
        Host.idleUntil(() -> Host.SERVER.lastCodeFor(email) != null);
        Host.type("hq_s_bind_email_verify_code", Host.SERVER.lastCodeFor(email));
        Host.click("hq_s_bind_email_confirm_btn");
    }

    @Test
    public void accountLoginFromTheChooseDialogAndTheSavedAccountList() throws Exception {
        MainActivity activity = Host.start();
        Host.registerAndLogin(activity, "login01", "secret1");
        Host.call(activity, "logout");

        Host.call(activity, "login", 1);
        Host.click("hq_choose_account_login_btn");
        Host.click("hq_s_login_account_txt");
        // With the fields left empty, login is refused with the complete-info toast.
        Host.click("hq_s_login_login_btn");
        assertEquals(Constants.HQ_S_COMPLETE_INFO, ShadowToast.getTextOfLatestToast());

        Host.type("hq_et_editspinner", "login01");
        Host.type("hq_s_login_edit_password", "secret1");
        // The count is taken just before the valid login. That the login dialog closed is shown by
        // its button view being gone.
        int sent = sentMessages();
        Host.click("hq_s_login_login_btn");
        Host.idleUntil(() -> sentMessages() == sent + 1);
        assertTrue(Host.logged("HQSDK", "userName:login01"));
        assertNull(Host.view("hq_s_login_login_btn"));

        Host.call(activity, "logout");
        Host.call(activity, "login", 1);
        Host.click("hq_choose_account_login_btn");
        // The arrow opens a popup listing saved accounts. The row is found by name rather than
        // assumed to be first; if the name is missing, the scan runs past the end and throws.
        Host.click("hq_iv_editspinner_right");
        View list = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ListView listView = list.findViewById(activity.getResources().getIdentifier("hq_lv_editspinner", "id", activity.getPackageName()));
        int row = 0;
        while (!"login01".equals(((UserInfoEntity) listView.getAdapter().getItem(row)).username)) {
            row++;
        }
        // The row view is built straight from the adapter. Its delete icon and then the alert's
        // positive button remove login01 from the saved list.
        View rowView = listView.getAdapter().getView(row, null, listView);
        rowView.findViewById(activity.getResources().getIdentifier("hq_iv_adapterlayout_delete", "id", activity.getPackageName())).performClick();
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        assertFalse(saved("login01"));
    }

    @Test
    public void cachedAccountLogsInWithoutDialogAndARefusedOneFallsBackToIt() throws Exception {
        MainActivity activity = Host.start();
        Host.registerAndLogin(activity, "auto01", "secret1");

        // A second start acts as a relaunch. The cached auto_login_key logs in without any dialog:
        // one message goes to the game and no choose button appears.
        MainActivity next = Host.start();
        int sent = sentMessages();
        Host.call(next, "login", 1);
        Host.idleUntil(() -> sentMessages() == sent + 1);
        assertNull(Host.view("hq_choose_account_login_btn"));

        HQUserData cached = (HQUserData) SPUtils.getObject(next, "auto_login_key");
        // With a cached password the server won't accept, login falls back to the choose dialog,
        // shows the expired toast and drops the cache.
        cached.password = "0000000000";
        SPUtils.setObject(next, "auto_login_key", cached);
        Host.call(next, "login", 1);
        Host.idleUntil(() -> Host.view("hq_choose_account_login_btn") != null);
        assertEquals(Constants.HQ_S_LOGIN_EXPIRE, ShadowToast.getTextOfLatestToast());
        assertNull(SPUtils.getObject(next, "auto_login_key"));

        // A cached account without a password shows the login dialog too.
        ShadowDialog.getLatestDialog().dismiss();
        // The earlier dialog was dismissed just above so that view() cannot find its button and
        // pass the next check on its own. An empty cached password is then checked right after the
        // call, with no wait for a server reply.
        cached.password = "";
        SPUtils.setObject(next, "auto_login_key", cached);
        Host.call(next, "login", 1);
        assertNotNull(Host.view("hq_choose_account_login_btn"));
    }

    @Test
    public void registerChecksItsRulesThenLogsTheNewAccountIn() throws Exception {
        MainActivity activity = Host.start();
        Host.call(activity, "login", 1);
        Host.click("hq_choose_account_login_btn");
        Host.click("hq_s_login_text_register_account");

        // Each click fails one rule at a time. "123456" breaks the account rule, "abc12" is
        // shorter than six, and a first password of "secret1" against an "abc12" repeat gives the
        // not-equal toast.
        Host.type("hq_s_register_edit_username", "123456");
        Host.type("hq_s_register_edit_password", "abc12");
        Host.type("hq_s_register_edit_password_again", "abc12");
        Host.click("hq_s_register_click_btn");
        assertEquals(Constants.HQ_S_ACCOUNT_RULE, ShadowToast.getTextOfLatestToast());
        Host.type("hq_s_register_edit_username", "newuser01");
        Host.click("hq_s_register_click_btn");
        assertEquals(Constants.HQ_S_PASSWORD_LENGTH_LESS_6, ShadowToast.getTextOfLatestToast());
        Host.type("hq_s_register_edit_password", "secret1");
        Host.click("hq_s_register_click_btn");
        assertEquals(Constants.HQ_S_NOT_EQUAL, ShadowToast.getTextOfLatestToast());

        Host.type("hq_s_register_edit_password_again", "secret1");
        // With every field valid but the agreement unticked, no account is created. The alert that
        // shows instead ticks the box when its positive button is clicked.
        Host.click("hq_s_register_click_btn");
        assertFalse(Host.SERVER.hasAccount("newuser01"));
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(((CheckBox) Host.view("hq_s_agree_cb")).isChecked());

        // The agreement text holds a clickable span, with its first colour span at 0xFF5EB374.
        // Clicking the link opens the upActivityView page, and the left icon closes it again.
        TextView servers = Host.view("hq_s_register_agree_servers");
        ClickableSpan[] links = ((Spanned) servers.getText()).getSpans(0, servers.getText().length(), ClickableSpan.class);
        ForegroundColorSpan[] colours = ((Spanned) servers.getText()).getSpans(0, servers.getText().length(), ForegroundColorSpan.class);
        assertEquals(0xFF5EB374, colours[0].getForegroundColor());
        links[0].onClick(servers);
        Host.idle();
        assertNotNull(Host.view("upActivityView"));
        Host.click("hq_s_left_iv");

        int sent = sentMessages();
        // Submitting now creates the account on the server and logs the new name in.
        Host.click("hq_s_register_click_btn");
        Host.idleUntil(() -> sentMessages() == sent + 1);
        assertTrue(Host.SERVER.hasAccount("newuser01"));
        assertTrue(Host.logged("HQSDK", "userName:newuser01"));
    }

    @Test
    public void findPasswordSendsTheCodeThenConfirms() throws Exception {
        MainActivity activity = Host.start();
        Host.registerAndLogin(activity, "forget01", "secret1");
        // The account binds an email and logs out, because recovery is then asked for by that
        // address.
        bindEmail(activity, "forget01@example.com");
        Host.call(activity, "logout");

        Host.call(activity, "login", 1);
        Host.click("hq_choose_account_login_btn");
        Host.click("hq_s_login_text_find_password");
        Host.type("hq_s_find_password_username", "forget01@example.com");
        // The code kept from binding lets the wait tell a newly sent code apart from the old one.
        // The send button must then be disabled, and its label must end in "s".
        String before = Host.SERVER.lastCodeFor("forget01@example.com");
        Host.click("hq_s_find_password_send_code");
        Host.idleUntil(() -> !Host.SERVER.lastCodeFor("forget01@example.com").equals(before)
                && !Host.view("hq_s_find_password_send_code").isEnabled());
        assertTrue(((Button) Host.view("hq_s_find_password_send_code")).getText().toString().endsWith("s"));

        Host.type("hq_s_find_password_verify_code", Host.SERVER.lastCodeFor("forget01@example.com"));
        Host.click("hq_s_find_password_confirm_btn");
        // The waiting dialog is an AlertDialog too: wait for the notice that follows it.
        Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The positive button on the notice closes the find-password dialog, so its confirm button
        // is gone.
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        assertNull(Host.view("hq_s_find_password_confirm_btn"));
    }

    @Test
    public void switchAccountOffersTheVisitorLogin() throws Exception {
        MainActivity activity = Host.start();
        // switchAccount opens the choose dialog even without a login. Its visitor button logs in,
        // sends the game one message, and logs "extends =99,0,,".
        Host.call(activity, "switchAccount");
        int sent = sentMessages();
        Host.click("hq_choose_visitor_login_btn");
        Host.idleUntil(() -> sentMessages() == sent + 1);
        assertTrue(Host.logged("HQSDK", "extends =99,0,,"));
        assertNull(Host.view("hq_choose_visitor_login_btn"));
    }

    @Test
    public void accountBindsAnEmailWithASentCode() throws Exception {
        MainActivity activity = Host.start();
        Host.registerAndLogin(activity, "bind01", "secret1");
        bindEmail(activity, "bind01@example.com");
        // The log line must carry the success text written here, not only the callback name.
        assertTrue(Host.logged("HQSDK", "onBindEmailResult 绑定邮箱成功"));
    }

    @Test
    public void visitorRegistersWithEmailAfterAVisitorLoginOnly() throws Exception {
        MainActivity activity = Host.start();
        // Before a visitor login, testBind(99) only shows the toast. Once login(99) has stored
        // visit_open_id, testBind(99) opens the register-with-email form instead.
        Host.call(activity, "testBind", 99);
        assertEquals("请先游客登录后操作！", ShadowToast.getTextOfLatestToast());

        Host.call(activity, "login", 99);
        Host.idleUntil(() -> SPUtils.getObject(activity, "visit_open_id") != null);
        Host.call(activity, "testBind", 99);
        Host.type("hq_s_bind_register_username", "guest01@example.com");
        Host.click("hq_s_bind_register_send_code");
        Host.idleUntil(() -> Host.SERVER.lastCodeFor("guest01@example.com") != null);
        Host.type("hq_s_bind_register_verify_code", Host.SERVER.lastCodeFor("guest01@example.com"));
        Host.type("hq_s_bind_register_edit_password", "secret1");
        Host.type("hq_s_bind_register_password_again", "secret1");
        ((CheckBox) Host.view("hq_s_agree_cb")).setChecked(true);
        Host.click("hq_s_bind_register_confirm_btn");
        // Success shows in the FSDKListener log as expansion=1,1 followed by the email, and the
        // server then holds the email as an account name.
        Host.idleUntil(() -> Host.logged("FSDKListener", "expansion=1,1,guest01@example.com,"));
        assertTrue(Host.SERVER.hasAccount("guest01@example.com"));
    }

    @Test
    public void bindEmailOpenedWithTheAccountMarksItAndTellsTheListener() throws Exception {
        MainActivity activity = Host.start();
        Host.registerAndLogin(activity, "bind02", "secret1");
        // The dialog is built directly from an Intent carrying the name and the current user data.
        // The listener must then receive data whose hasEmail is "1".
        Intent intent = new Intent();
        intent.putExtra("hq_s_username", "bind02");
        intent.putExtra("hq_s_userdata", GlobalData.userData);
        List<HQUserData> told = new ArrayList<>();
        new HqBindEmailDialog(activity, intent, (code, data) -> told.add(data)).show();

        confirmEmail("bind02@example.com");
        Host.idleUntil(() -> !told.isEmpty());
        assertEquals("1", told.get(0).hasEmail);
    }

    @Test
    public void changePasswordOpenedWithoutAnAccountLetsItsNameBeTyped() throws Exception {
        MainActivity activity = Host.start();
        // Without an Intent there is no account name, so the name field must stay editable.
        new HqChangePasswordDialog(activity, (code, data) -> { }).show();
        assertTrue(Host.view("hq_s_change_password_username").isEnabled());
    }

    @Test
    public void progressIsShownOnTheActivityThatAsksForIt() {
        // This uses plain activities, not MainActivity. The first progress dialog is cancelled and
        // its activity finished. Showing progress on a second activity must create a new dialog
        // that is showing, and hideProgressDialog must close it.
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressUtils.getInstance().showProgressDialog(first, null);
        Dialog stale = ShadowDialog.getLatestDialog();
        stale.cancel();
        first.finish();

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressUtils.getInstance().showProgressDialog(second, null);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotSame(stale, shown);
        assertTrue(shown.isShowing());
        ProgressUtils.getInstance().hideProgressDialog();
        assertFalse(shown.isShowing());
    }

    @Test
    public void resetPasswordRefusesTheOldOneAndReportsSuccess() throws Exception {
        MainActivity activity = Host.start();
        Host.registerAndLogin(activity, "reset01", "secret1");
        // resetPassword fills in the logged-in name. A new password equal to the old one is
        // refused with the old-equals-new toast before anything is sent.
        Host.call(activity, "resetPassword");
        assertEquals("reset01", ((TextView) Host.view("hq_s_change_password_username")).getText().toString());
        Host.type("hq_s_change_password_edit_password", "secret1");
        Host.type("hq_s_change_password_edit_new_password", "secret1");
        Host.type("hq_s_change_password_edit_new_password_again", "secret1");
        Host.click("hq_s_change_password_confirm_btn");
        assertEquals(Constants.HQ_S_OLD_EQUAL_NEW, ShadowToast.getTextOfLatestToast());

        Host.type("hq_s_change_password_edit_new_password", "secret2");
        Host.type("hq_s_change_password_edit_new_password_again", "secret2");
        Host.click("hq_s_change_password_confirm_btn");
        // A different new password reports code 1 "success", and the account is removed from the
        // saved list.
        Host.idleUntil(() -> Host.result(1, "success"));
        assertFalse(saved("reset01"));
    }

    @Test
    public void deleteAccountShowsTheCancellationAgreementAfterALogin() throws Exception {
        MainActivity activity = Host.start();
        // Without a login this answers with code 5. After a login, it loads the cancellation
        // agreement URL into the upActivityView web view.
        Host.call(activity, "deleteAccount");
        assertTrue(Host.result(5, "The sdk is not login."));

        Host.registerAndLogin(activity, "delete01", "secret1");
        Host.call(activity, "deleteAccount");
        WebView page = Host.view("upActivityView");
        assertEquals(Constants.HQ_S_DELETE_ACCOUNT_PROTOCOL, shadowOf(page).getLastLoadedUrl());
    }
}
