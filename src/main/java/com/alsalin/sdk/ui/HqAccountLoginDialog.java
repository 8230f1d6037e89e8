/*
 * Shows the account login dialog, filled in from saved users, and sends the entered or saved
 * credentials through ActionHelper.login. initView builds the views and calls accounted, which
 * loads the saved users, fills the dropdown and applies the first one; doOther then wires the
 * buttons and listeners. The autoLogin flag records whether the password field holds a saved
 * password, which is sent as stored, or typed text, which goes through MD5Util.md5 first. A
 * successful login reports GlobalData.userData to the listener with code 1 and closes all dialogs.
 */
package com.alsalin.sdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalin.sdk.common.DataTool;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.common.MD5Util;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.data.UserInfoEntity;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.ui.base.BaseDialog;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.data.GlobalData;
import com.alsalin.sdk.ui.util.SPUtils;
import com.alsalin.sdk.ui.view.EditSpinner;
import com.alsalin.sdk.ui.view.OnDeletedListener;

import java.util.List;

/**
 * 账号登录 显示已有帐户登录界面
 *
 */
public class HqAccountLoginDialog extends BaseDialog {
    // 记住密码用户的保存用户名和密码
    private String account;
    /**
     * account and psd are set only by checkParam and hold the trimmed values from the last login
     * attempt.
     */
    private String psd;

    private TextView pwdTxt;
    private EditText passwordEt; // 密码
    private EditSpinner accountEt; // 帐号

    private TextView findPsdTv;
    private TextView registerTv;
    private Button loginBtn;

    private TextView accountedTv; // 新的帐号
    private List<UserInfoEntity> userList;
    /**
     * Must be cleared whenever the password field may hold typed text, otherwise a typed password
     * would be sent without MD5Util.md5.
     */
    private boolean autoLogin = false; //自动登录  true :是  false：否

    public HqAccountLoginDialog(Context context,
                                HQCallBackListener<HQUserData> listener) {
        super(context, listener);
    }

    @Override
    public void initView() {
        setContentViewByName("hq_s_dialog_login");

        setTitleClick(Constants.HQ_S_LOGIN_TEXT);

        accountEt = findViewByName("hq_s_login_edit_username");
        pwdTxt = findViewByName("hq_s_login_password_text");
        passwordEt = findViewByName("hq_s_login_edit_password");
        findPsdTv = findViewByName("hq_s_login_text_find_password");
        registerTv = findViewByName("hq_s_login_text_register_account");
        accountedTv = findViewByName("hq_s_login_account_txt");
        loginBtn = findViewByName("hq_s_login_login_btn");

        setRegularTypeface(findPsdTv, registerTv);
        setBoldTypeface(passwordEt);
        setHeavyTypeface(loginBtn);

        accounted();

        // account is null on the first initView, since only checkParam assigns it. If the view is
        // built again after an attempt, the last account is restored with an empty password.
        if (!TextUtils.isEmpty(account)) {
            newAccount();
            accountEt.setText(account);
            passwordEt.requestFocus();
        }
    }

    @Override
    public void doOther() {
        // The find-password and register dialogs are created here, once per doOther call.
        onClick(findPsdTv, new HqFindPasswordDialog(context, listener), true); // 找回密码按钮

        onClick(registerTv, new HqAccountRegisterDialog(context,
                listener), true); // 注册按钮

        loginBtn.setOnClickListener(new View.OnClickListener() { //登录
            @Override
            public void onClick(View v) {
                login();
            }
        });

        accountEt.setOnEditTextChangeListener(new EditSpinner.OnEditTextChangeListener() {

            // Editing the account text means the saved password no longer applies, so the field is
            // shown empty and autoLogin is cleared.
            @Override
            public void onEditActionListener() {
                passwordEt.setVisibility(View.VISIBLE);
                passwordEt.setText("");
                autoLogin = false;
                accountedTv.setVisibility(View.INVISIBLE);
            }
        });

        accountedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newAccount();
            }
        });

    }

    private void accounted() {

        // Nothing is set up when there are no saved users; the dropdown then gets no item or
        // delete listeners.
        userList = DataTool.getUserInfo();

        if (userList != null && userList.size() > 0) {
            accountEt.addData(userList);
            UserInfoEntity userInfo = userList.get(0);//默认填入列表中的第一个用户
            autoLogin(userInfo);

            accountEt
                    .setOnEditSpinnerItemClickListener(new EditSpinner.OnEditSpinnerItemClickListener() {
                        @Override
                        public void onEditSpinnerItemClickListener(int position) {
                            // position indexes userList, so the dropdown must list the users in
                            // the same order.
                            UserInfoEntity newEntity = userList.get(position);//获取item
                            if (newEntity != null) {
                                autoLogin(newEntity);
                            }
                        }
                    });

            accountEt.setOnDeletedListener(new OnDeletedListener() {
                @Override
                public void onDeletedListener(int position) {
                    // Deletes the user from DataTool's store, and removes the auto_login_key entry
                    // only when it belongs to the same username.
                    String username = userList.get(position).username;
                    log("delete -- >" + username);
                    DataTool.delUserUnio(username);
                    HQUserData userData = (HQUserData) SPUtils.getObject(context, "auto_login_key");
                    if (userData != null && TextUtils.equals(username, userData.strName)) {
                        SPUtils.remove(context, "auto_login_key");
                    }

                    // Removed after the lookups above, which use position against the list before
                    // removal. An emptied list switches to the new-account layout.
                    userList.remove(position);

                    accountEt.setText("");
                    if (userList.size() == 0) {
                        newAccount();
                    }
                }
            });

        }
    }

    /**
     * Autologin.
     *
     * @param userInfo current user
     */
    private void autoLogin(final UserInfoEntity userInfo) {
        // A saved user without a password is shown as a new account with only the username filled,
        // so a password must be typed.
        if (TextUtils.isEmpty(userInfo.password)) {
            newAccount();
            accountEt.setText(userInfo.username);
        } else {
            accountEt.setText(userInfo.username);
            // The saved password is hidden but kept in the field, so checkParam still finds it
            // non-empty.
            passwordEt.setVisibility(View.GONE);
            passwordEt.setText(userInfo.password);
            pwdTxt.setVisibility(View.GONE);
            accountedTv.setVisibility(View.VISIBLE);
            autoLogin = true;
        }

    }


    // 新的帐号
    private void newAccount() {
        accountEt.setText("");
        pwdTxt.setVisibility(View.VISIBLE);
        passwordEt.setVisibility(View.VISIBLE);
        passwordEt.setText("");
        autoLogin = false;
        accountedTv.setVisibility(View.INVISIBLE);
    }

    private boolean checkParam() {
        // Both values are trimmed, so a password made only of spaces counts as empty.
        account = accountEt.getText().trim();

        psd = passwordEt.getEditableText().toString().trim();


        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(psd)) {
            showToast(Constants.HQ_S_COMPLETE_INFO);

            return false;
        }


        return true;
    }

    /**
     * Login.
     */
    private void login() {
        if (checkParam()) {

            showProgressDialog();

            // For example, a typed "abc123" is sent as MD5Util.md5("abc123"), while a saved
            // password is sent as stored.
            ActionHelper.login(account, autoLogin ? psd : MD5Util.md5(psd),
                    false, true, new ActionHelper.ActionCallback() {

                        @Override
                        public void ActionResult(String tag,
                                                 LoginResultData result, HQUserData userData) {
                            hideProgressDialog();

                            //请求 返回结果
                            if (result == null && "LOGIN".equals(tag)) {
                                showToast(Constants.HQ_S_NETWORK_ERROR);
                            } else if (result != null && result.errId == 0) {
                                log("login success!");
                                String hasEmail = result.hasEmail;

                                loginResult(hasEmail);

                            } else if (result != null && result.errId > 0) { //登录请求
                                showToast(result.errMsg);
                            } else {
                                showToast(Constants.HQ_S_UNKNOWN_ERROR);
                            }
                        }
                    });
        }
    }

    private void loginResult(String hasEmail) {
        // hasEmail does not affect the outcome; the listener receives code 1 and
        // GlobalData.userData, then all dialogs are closed.
        listener.callBack(1, GlobalData.userData);
        cancelAll();
    }


}
