/*
 * Shows a change-password form for an account name, then checks the old password, the new one and
 * its repeat. It sends MD5 digests of both passwords through ActionHelper.changePassword. The
 * three-argument constructor pre-fills the user name from the intent and can lock that field with
 * the hq_s_writable extra. On success the stored entry for that user is removed with
 * DataTool.delUserUnio, resetPasswordListener (when set) gets 1 and "success", and cancelAll runs.
 * A server error gives -1 and the server's message.
 */
package com.alsalin.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alsalin.sdk.common.DataTool;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.common.MD5Util;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.ui.base.BaseDialog;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.util.Utils;
import com.alsalin.sdk.ui.view.PasswordEditText;

public class HqChangePasswordDialog extends BaseDialog {
    private String userName, password, passwordAgain, oldPassword;
    /**
     * Defaults to true, so the name field stays editable unless the intent passes hq_s_writable as
     * false.
     */
    private boolean writable = true;
    private EditText userNameEt;
    private PasswordEditText oldPasswordEt, passwordEt, passwordAgainEt;
    private Button okBtn;

    public HqChangePasswordDialog(Context context, HQCallBackListener<HQUserData> listener) {
        super(context, listener);
    }

    public HqChangePasswordDialog(Context context, Intent intent, HQCallBackListener<String> listener) {
        super(context, listener, "reset");
        if (intent != null) {
            userName = intent.getStringExtra("hq_s_username");
            // A missing extra falls back to true, the same as the field default.
            writable = intent.getBooleanExtra("hq_s_writable", true);
        }
    }

    @Override
    public void initView() {
        setContentViewByName("hq_s_dialog_change_password");
        setTitleClick(Constants.HQ_S_CHANGE_PASSWORD);

        userNameEt = findViewByName("hq_s_change_password_username");
        oldPasswordEt = findViewByName("hq_s_change_password_edit_password");
        passwordEt = findViewByName("hq_s_change_password_edit_new_password");
        passwordAgainEt = findViewByName("hq_s_change_password_edit_new_password_again");
        okBtn = findViewByName("hq_s_change_password_confirm_btn");
        setBoldTypeface(userNameEt);
        setHeavyTypeface(okBtn);

        // With the two-argument constructor userName is still null here, so the field starts
        // empty.
        userNameEt.setText(userName);
        userNameEt.setEnabled(writable);
    }

    @Override
    public void doOther() {
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ok();
            }
        });
    }

    /**
     * 输入合法性校验
     *
     * @return true：账号密码符合规则；false：账号密码不符合规则
     */
    private boolean checkParam() {
        // The name is re-read even when the field is disabled, so the pre-filled value is what
        // gets sent; all four values are trimmed.
        userName = userNameEt.getEditableText().toString().trim();
        oldPassword = oldPasswordEt.getEditableText().toString().trim();
        password = passwordEt.getEditableText().toString().trim();
        passwordAgain = passwordAgainEt.getEditableText().toString().trim();
        // Any empty field stops here before the password rules are tried.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(passwordAgain)) {
            showToast(Constants.HQ_S_COMPLETE_INFO);
            return false;
        }
        if (!Utils.lengthLess6(password)) {
            showToast(Constants.HQ_S_PASSWORD_LENGTH_LESS_6);
            return false;
        }
        if (!Utils.psdMatch(password)) {
            showToast(Constants.HQ_S_PSD_RULE);
            return false;
        }
        if (!password.equals(passwordAgain)) {
            showToast(Constants.HQ_S_NOT_EQUAL);
            return false;
        }
        // Checked last, so old "abc123" with new "abc123" typed twice passes the earlier checks
        // only if the rules accept it, then fails with HQ_S_OLD_EQUAL_NEW.
        if (oldPassword.equals(password)) {
            showToast(Constants.HQ_S_OLD_EQUAL_NEW);
            return false;
        }
        return true;
    }

    private void ok() {
        if (checkParam()) {
            showProgressDialog();
            // Both passwords are hashed with MD5Util.md5 from their trimmed text, while the user
            // name is sent as typed after trimming.
            ActionHelper.changePassword(userName, MD5Util.md5(oldPassword), MD5Util.md5(password), new ActionHelper.ActionCallback() {
                @Override
                public void ActionResult(String action, LoginResultData data, HQUserData hqUserData) {
                    hideProgressDialog();
                    // A null result counts as a network error only for the CHANGE_PASSWORD action;
                    // otherwise it falls to the unknown-error toast.
                    if (data == null && "CHANGE_PASSWORD".equals(action)) {
                        showToast(Constants.HQ_S_NETWORK_ERROR);
                    } else if (data != null && data.errId == 0) {
                        log("change password success!");
                        // Any exception from DataTool.delUserUnio is only logged, so a missing
                        // saved entry does not stop the success path.
                        try {
                            DataTool.delUserUnio(userName);
                        } catch (Exception e) {
                            log("不存在此账号！");
                        }
                        // resetPasswordListener may be null, so success is reported only when one
                        // is set; the success path shows no toast.
                        if (resetPasswordListener != null) {
                            resetPasswordListener.callBack(1, "success");
                        }
                        cancelAll();
                    } else if (data != null && data.errId > 0) {
                        showToast(data.errMsg);
                        // On a server error the dialog stays open, so the user can correct the
                        // input and try again.
                        if (resetPasswordListener != null) {
                            resetPasswordListener.callBack(-1, data.errMsg);
                        }
                    } else {
                        // A negative errId lands here and the listener is not called.
                        showToast(Constants.HQ_S_UNKNOWN_ERROR);
                    }
                }
            });
        }
    }
}
