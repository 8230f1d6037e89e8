/*
 * Shows the account registration dialog, checks the entered account and password, and passes them
 * to BaseRegister's toRegisterVerified. initView looks up the fields before calling
 * super.initView. The register button runs next, which goes ahead only when checkParam accepts the
 * input.
 */
package com.alsalin.sdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.ui.base.BaseRegister;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.util.Utils;

/**
 * 账号系统注册 界面
 */
public class HqAccountRegisterDialog extends BaseRegister {
    private String account;
    private String psd;

    private EditText userNameEt;
    private EditText passwordEt;
    private EditText psdAgainEt;
    private Button registerBtn;


    public HqAccountRegisterDialog(Context context,
                                   HQCallBackListener<HQUserData> listener) {
        super(context, listener);
    }

    @Override
    public void initView() {
        setContentViewByName("hq_s_dialog_register");

        // A new login dialog is handed to setTitleClick each time the view is built.
        setTitleClick(new HqAccountLoginDialog(this.context, this.listener), Constants.HQ_S_REGISTER_ACCOUNT);

        userNameEt = findViewByName("hq_s_register_edit_username");
        passwordEt = findViewByName("hq_s_register_edit_password");
        psdAgainEt = findViewByName("hq_s_register_edit_password_again");
        registerBtn = findViewByName("hq_s_register_click_btn");

        super.initView();

        setBoldTypeface(userNameEt, passwordEt, psdAgainEt);
        setHeavyTypeface(registerBtn);

    }

    @Override
    public void doOther() {

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // account register
                next();
            }
        });

    }

    /**
     * The checks run in order and stop at the first failure, each with its own toast: all fields
     * filled, account rule, password length, password rule, then a matching confirmation.
     */
    private boolean checkParam() {
        account = userNameEt.getEditableText().toString().trim();

        psd = passwordEt.getEditableText().toString().trim();
        String psdAgain = psdAgainEt.getEditableText().toString().trim();

        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(psd)
                || TextUtils.isEmpty(psdAgain)) {
            showToast(Constants.HQ_S_COMPLETE_INFO);

            return false;
        }

        if (!Utils.accountMatch(account)) { //账号规则
            showToast(Constants.HQ_S_ACCOUNT_RULE);

            return false;
        }

        // Fails when Utils.lengthLess6 returns false, which shows the password-length message.
        if (!Utils.lengthLess6(psd)) {
            showToast(Constants.HQ_S_PASSWORD_LENGTH_LESS_6);

            return false;
        }

        if (!Utils.psdMatch(psd)) {
            showToast(Constants.HQ_S_PSD_RULE);

            return false;
        }

        // Compared after trimming, so "abc123 " and "abc123" count as equal.
        if (!psd.equals(psdAgain)) {
            showToast(Constants.HQ_S_NOT_EQUAL);

            return false;
        }

        return true;
    }

    private void next() {
        if (checkParam()) {
            // The trimmed password is passed as typed, with no hashing here, and null as the third
            // argument.
            toRegisterVerified(account, psd, null);
        }
    }

}
