/*
 * Recovers a forgotten password by email in two steps. The send button validates the address and
 * asks ActionHelper to mail a verification code. The confirm button validates both the address and
 * the code and then calls ActionHelper.forgetPassword. checkParam and checkEmailCode store the
 * trimmed inputs in the email and emailCodeStr fields, which each request then reads, so every
 * click uses what is typed at that moment. On success, the send path posts
 * Utils.sendVerificationCode to the main thread. The reset path shows a confirm dialog whose
 * button calls cancelAll. Failures are shown as toasts.
 */
package com.alsalin.sdk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bribenex.sdk.SDK;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.ui.base.BaseDialog;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.util.Utils;

/** 找回密码 */
public class HqFindPasswordDialog extends BaseDialog {

    private EditText emailEt, codeEt;
    /**
     * Both are set only as side effects of checkParam and checkEmailCode, and hold whatever text
     * those checks last read.
     */
    private String email, emailCodeStr;
    private Button confirmBtn, sendCodeBtn;

    public HqFindPasswordDialog(Context context,
                                HQCallBackListener<HQUserData> listener) {
        super(context, listener);
    }

    @Override
    public void initView() {
        setContentViewByName("hq_s_dialog_find_password");
        // The title is wired to a new account-login dialog that shares this dialog's listener.
        setTitleClick(new HqAccountLoginDialog(context, listener),
                Constants.HQ_S_FIND_PASSWORD);

        emailEt = findViewByName("hq_s_find_password_username"); // 邮箱地址
        codeEt = findViewByName("hq_s_find_password_verify_code"); // 验证码

        confirmBtn = findViewByName("hq_s_find_password_confirm_btn"); // 确定
        sendCodeBtn = findViewByName("hq_s_find_password_send_code"); // 发送验证码
        setBoldTypeface(emailEt, codeEt);
        setHeavyTypeface(confirmBtn);
    }

    @Override
    public void doOther() {
        sendCodeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendCode();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                findPassword();
            }
        });
    }

    // 检测邮箱
    private boolean checkParam() {
        // Because of the trim, input of only spaces counts as empty and gets the incomplete-info
        // toast rather than the email-format toast.
        email = emailEt.getEditableText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showToast(Constants.HQ_S_COMPLETE_INFO);
            return false;
        } else if (!Utils.isEmail(email)) {
            showToast(Constants.HQ_S_EMAIL_ERROR);
            // An address that fails the format check is cleared from the field, whereas an empty
            // field is left untouched.
            emailEt.setText("");
            return false;
        } else {
            return true;
        }
    }

    // 检测邮箱验证码
    private boolean checkEmailCode() {
        // Only emptiness is checked here; whether the code is correct is decided by the
        // forgetPassword request.
        emailCodeStr = codeEt.getEditableText().toString().trim();
        if (TextUtils.isEmpty(emailCodeStr)) {
            showToast(Constants.HQ_S_COMPLETE_INFO);
            return false;
        } else {
            return true;
        }
    }

    // 发送邮箱验证码
    private void sendCode() {
        // Sending needs only a valid address, so the code field may still be empty at this point.
        if (checkParam()) {
            showProgressDialog();
            ActionHelper.sendEmailCode(null, email, "1", new ActionHelper.ActionCallback() {

                @Override
                public void ActionResult(String action, LoginResultData data,
                                         HQUserData userData) {
                    hideProgressDialog();
                    // A result tagged with any other action only hides the progress dialog and
                    // shows no message.
                    if ("SEND_EMAIL_CODE".equals(action)) {
                        if (data != null && data.errId == 0) {
                            log("send email code success");
                            // The update to the send button is posted through SDK.runOnMainThread,
                            // while the failure branches call showToast directly.
                            SDK.getInstance().runOnMainThread(new Runnable() {

                                @Override
                                public void run() {
                                    Utils.sendVerificationCode(context,
                                            sendCodeBtn);
                                }
                            });
                        } else if (data != null && data.errId > 0) {
                            showToast(data.errMsg);
                        } else {
                            showToast(Constants.HQ_S_UNKNOWN_ERROR);
                        }
                    }
                }
            });
        }
    }

    // 找回密码
    private void findPassword() {
        // The && short-circuits, so the code is checked only after the address passes, and a click
        // produces at most one validation toast.
        if (checkParam() && checkEmailCode()) {
            showProgressDialog();
            ActionHelper.forgetPassword(email, emailCodeStr,
                    new ActionHelper.ActionCallback() {

                        @Override
                        public void ActionResult(String action,
                                                 LoginResultData data, HQUserData userData) {
                            hideProgressDialog();
                            log("forget password email callback");
                            // The routing matches sendCode: other action tags are dropped, a
                            // positive errId shows errMsg, and anything else shows the
                            // unknown-error toast.
                            if ("FORGET_PASSWORD".equals(action)) {
                                if (data != null && data.errId == 0) {
                                    log("forget password email success!");
                                    SDK.getInstance().runOnMainThread(
                                            new Runnable() {

                                                @Override
                                                public void run() {
                                                    Utils.showConfirmDialog(context,
                                                            Constants.HQ_S_LOOK_EMAIL,
                                                            Constants.HQ_S_CONFIRM,
                                                            new DialogInterface.OnClickListener() {

                                                                @Override
                                                                public void onClick(
                                                                        DialogInterface dialog,
                                                                        int which) {
                                                                    // The recovery flow closes only when the user
                                                                    // presses the confirm button on the look-at-email
                                                                    // notice.
                                                                    cancelAll();
                                                                }
                                                            });
                                                }
                                            });
                                } else if (data != null && data.errId > 0) {
                                    showToast(data.errMsg);
                                } else {
                                    showToast(Constants.HQ_S_UNKNOWN_ERROR);
                                }
                            }
                        }
                    });
        }
    }
}
