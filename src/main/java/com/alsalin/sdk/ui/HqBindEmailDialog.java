/*
 * Shows a form for adding an email address to the account whose user name and HQUserData come from
 * the launching intent. initView inflates the layout and wires the two close icons, and doOther
 * wires the send-code and confirm buttons. Both buttons run checkParam, which re-reads and
 * validates the email field into the email field that the network calls then use. A successful
 * send starts Utils.sendVerificationCode on the code button. A successful bind sets hasEmail to
 * "1" on the HQUserData, passes code 1 and that object to the listener, and then calls cancelAll.
 */
package com.alsalin.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribenex.sdk.SDK;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.ui.base.BaseDialog;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.util.Utils;

public class HqBindEmailDialog extends BaseDialog {
    /**
     * userName is set only from the intent, while email and emailCodeStr are re-read from the text
     * fields on each button press, so each request uses the values validated just before it.
     */
    private String userName, email, emailCodeStr;
    private EditText emailEt, emailCodeEt;
    private Button codeBtn, okBtn;
    /**
     * The caller's user data: its password is forwarded to the bind request and its hasEmail flag
     * is changed on success, so the listener receives this same object modified; if the intent
     * lacks the extra it stays null.
     */
    private HQUserData hqUserData;

    public HqBindEmailDialog(Context context, Intent intent, HQCallBackListener<HQUserData> listener) {
        super(context, listener);
        // A null intent leaves userName and hqUserData null, but the dialog is still built.
        if (intent != null) {
            hqUserData = (HQUserData) intent.getSerializableExtra("hq_s_userdata");
            userName = intent.getStringExtra("hq_s_username");
        }
    }

    @Override
    public void initView() {
        setContentViewByName("hq_s_dialog_bind_email");
        ImageView iv_left = findViewByName("hq_s_left_iv");
        ImageView iv_right = findViewByName("hq_s_right_iv");
        TextView tv_title_name = findViewByName("hq_s_title_name");
        // Both header icons only call cancelAll, so closing this way never reaches the listener.
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAll();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAll();
            }
        });
        tv_title_name.setText(Constants.HQ_S_BIND_EMAIL);
        emailEt = findViewByName("hq_s_bind_email_username");
        emailCodeEt = findViewByName("hq_s_bind_email_verify_code");
        codeBtn = findViewByName("hq_s_bind_email_send_code");
        okBtn = findViewByName("hq_s_bind_email_confirm_btn");

        setRegularTypeface(tv_title_name, codeBtn);
        setBoldTypeface(emailEt, emailCodeEt);
        setHeavyTypeface(okBtn);
    }

    @Override
    public void doOther() {
        // Relies on codeBtn and okBtn having been looked up in initView; called before that, these
        // lines would throw a NullPointerException.
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindEmail();
            }
        });
    }

    /**
     * 发送邮箱验证码
     */
    private void sendCode() {
        // An empty or malformed email stops here with a toast, so no progress dialog is shown and
        // no request is made.
        if (checkParam()) {
            showProgressDialog();
            // Sends the user name and the validated email with the fixed argument "2"; the outcome
            // arrives later through ActionResult.
            ActionHelper.sendEmailCode(userName, email, "2", new ActionHelper.ActionCallback() {
                @Override
                public void ActionResult(String action, LoginResultData data, HQUserData hqUserData) {
                    hideProgressDialog();
                    // Results tagged with any other action are ignored apart from hiding the
                    // progress dialog.
                    if ("SEND_EMAIL_CODE".equals(action)) {
                        // errId 0 is success and a positive errId shows the server's message; a
                        // null result or a negative errId such as -1 falls through to
                        // HQ_S_UNKNOWN_ERROR.
                        if (data != null && data.errId == 0) {
                            log("send email code success");
                            // Utils.sendVerificationCode works on codeBtn, so it is posted through
                            // SDK.runOnMainThread instead of running inside the callback.
                            SDK.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.sendVerificationCode(context, codeBtn);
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

    private boolean checkParam() {
        email = emailEt.getEditableText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showToast(Constants.HQ_S_COMPLETE_INFO);
            return false;
        }
        if (!Utils.isEmail(email)) {
            showToast(Constants.HQ_S_EMAIL_ERROR);
            emailEt.setText("");
            return false;
        }
        return true;
    }

    /**
     * 检查是否已输入邮箱验证码
     *
     * @return true：已输入验证码；false：未输入验证码
     */
    private boolean checkEmailCode() {
        emailCodeStr = emailCodeEt.getEditableText().toString().trim();
        if (TextUtils.isEmpty(emailCodeStr)) {
            showToast(Constants.HQ_S_COMPLETE_INFO);
            return false;
        }
        return true;
    }

    private void bindEmail() {
        // The email is checked first and the && short-circuits, so when both are wrong only the
        // email message shows and emailCodeStr is not refreshed.
        if (checkParam() && checkEmailCode()) {
            showProgressDialog();
            // Stays empty when no user data was passed in.
            String password = "";
            if (hqUserData != null) {
                password = hqUserData.password;
            }
            ActionHelper.bindEmail(userName, email, emailCodeStr, password, new ActionHelper.ActionCallback() {
                @Override
                public void ActionResult(String action, LoginResultData data, HQUserData userData) {
                    hideProgressDialog();
                    log("bind email callback");
                    // Same result mapping as sendCode: 0 succeeds, a positive errId shows the
                    // server text, and anything else shows HQ_S_UNKNOWN_ERROR.
                    if ("BIND_EMAIL".equals(action)) {
                        if (data != null && data.errId == 0) {
                            log("bind email success!");
                            SDK.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("绑定邮箱成功！");
                                    // When hqUserData is null the listener still gets code 1, but
                                    // with a null object.
                                    if (hqUserData != null) {
                                        hqUserData.hasEmail = "1";
                                    }
                                    listener.callBack(1, hqUserData);
                                    // cancelAll runs after the listener returns, so the listener
                                    // runs while this dialog is still up.
                                    cancelAll();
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
