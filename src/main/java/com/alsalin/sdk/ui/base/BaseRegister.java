/*
 * Base dialog for account registration. initView finds the agreement text and checkbox and leaves
 * the box unchecked; a subclass then calls toRegisterVerified with the entered name, password and
 * optional code. That method stores the three values in fields and runs register only when the
 * agreement box is checked. register hashes the password with MD5, shows the progress dialog and
 * sends the request through ActionHelper. Its callback hides the progress dialog, shows a toast on
 * failure, and on success passes GlobalData.userData to the listener with code 1 and closes the
 * dialogs. initView must run before toRegisterVerified, which reads checkBox without a null check.
 */
package com.alsalin.sdk.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.common.MD5Util;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.data.GlobalData;
import com.alsalin.sdk.ui.util.Utils;

public class BaseRegister extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private CheckBox checkBox;
    protected TextView serversTv;
    protected String openId = null;
    private String userName;
    private String psd;
    private String code;

    public BaseRegister(Context context, HQCallBackListener<HQUserData> listener) {
        super(context, listener);
    }

    @Override
    public void initView() {
        // Each PatchProxy guard in this class returns early when the proxy reports that it handled
        // the call, so the body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 474, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.serversTv = findViewByName("hq_s_register_agree_servers");
        this.checkBox = findViewByName("hq_s_agree_cb");
        if (this.checkBox != null) {
            // Starting unchecked means the user has to accept the agreement, either by ticking the
            // box or through the confirm dialog, before any request is sent.
            this.checkBox.setChecked(false);
        }
        Utils.spannableStr(this.context, this.serversTv);
    }

    @Override
    public void doOther() {
    }

    public void toRegisterVerified(String userName, String psd, String code) {
        if (PatchProxy.proxy(new Object[]{userName, psd, code}, this, changeQuickRedirect, false, 476, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The values are stored even when the agreement is unchecked. The confirm dialog only
        // ticks the box, so the user must submit again, and that call overwrites these values.
        this.userName = userName;
        this.psd = psd;
        this.code = code;
        if (!this.checkBox.isChecked()) {
            // Ask the user to accept the agreement before registering
            Utils.showConfirmDialog(this.context, Constants.HQ_S_AGREE_HQ_PRO, Constants.HQ_S_CONFIRM, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 478, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        // Ticking the box does not start registration; the next toRegisterVerified
                        // call does.
                        BaseRegister.this.checkBox.setChecked(true);
                    }
                }
            });
        } else {
            register();
        }
    }

    private void register() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 475, new Class[0], Void.TYPE).isSupported) {
            // An empty openId is turned into null, so the request never carries an empty string.
            if (TextUtils.isEmpty(this.openId)) {
                this.openId = null;
            } else {
                log("openId =" + this.openId);
            }
            showProgressDialog();
            // The password is sent only as its MD5 hash. The two boolean flags are passed through
            // to ActionHelper unchanged.
            ActionHelper.register(this.userName, MD5Util.md5(this.psd), this.openId, this.code, false, true, new ActionHelper.ActionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void ActionResult(String action, LoginResultData result, HQUserData data) {
                    String msg;
                    if (!PatchProxy.proxy(new Object[]{action, result, data}, this, changeQuickRedirect, false, 477, new Class[]{String.class, LoginResultData.class, HQUserData.class}, Void.TYPE).isSupported) {
                        BaseRegister.this.hideProgressDialog();
                        // A null result for the REGISTER action is reported as a network error. A
                        // null result for any other action falls through to the unknown-error
                        // branch below.
                        if (result == null && "REGISTER".equals(action)) {
                            BaseRegister.this.showToast(Constants.HQ_S_NETWORK_ERROR);
                            return;
                        }
                        // errId 0 means success. A positive errId shows the server's errMsg, while
                        // a negative errId or a null result shows the generic text; for example,
                        // errId -1 gives HQ_S_UNKNOWN_ERROR.
                        if (result == null || result.errId != 0) {
                            if (result == null || result.errId <= 0) {
                                msg = Constants.HQ_S_UNKNOWN_ERROR;
                            } else {
                                msg = result.errMsg;
                            }
                            BaseRegister.this.showToast(msg);
                            return;
                        }
                        BaseRegister.this.log("register success!");
                        // With a code present, the registration also bound an email, so hasEmail
                        // is set to "1" on the shared user data. Either way the listener receives
                        // GlobalData.userData rather than the data argument.
                        if (TextUtils.isEmpty(BaseRegister.this.code)) {
                            BaseRegister.this.listener.callBack(1, GlobalData.userData);
                        } else {
                            BaseRegister.this.log("bind email register success!");
                            GlobalData.userData.hasEmail = "1";
                            BaseRegister.this.listener.callBack(1, GlobalData.userData);
                        }
                        // The dialogs close only on success; on any error this dialog stays open
                        // so the user can retry.
                        BaseRegister.this.cancelAll();
                    }
                }
            });
        }
    }
}
