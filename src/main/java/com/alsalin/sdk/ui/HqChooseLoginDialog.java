/*
 * Offers a dialog with two ways to log in. The account button is passed, with a new account-login
 * dialog, to the base class's onClick helper. The visitor button logs in without credentials.
 * Visitor login first reads a user cached under the "visit_open_id" key. When nothing is cached it
 * asks ActionHelper for a new open id. In both cases the result is written back to that cache and
 * reported to the listener, and then the dialog is cancelled.
 */
package com.alsalin.sdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.ui.base.BaseDialog;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.util.SPUtils;

/**
 * 登陆方式选择对话框
 */
public class HqChooseLoginDialog extends BaseDialog {

    /**
     * doOther dereferences both buttons, so it relies on initView having assigned them first.
     */
    private Button accountBtn, visitorBtn;

    public HqChooseLoginDialog(Context context,
                               HQCallBackListener<HQUserData> listener) {
        // The dialog style is looked up by resource name at runtime, and getIdentifier returns 0
        // when the host package has no style of that name.
        super(context,
                context.getResources().getIdentifier("hq_va_choose_dialog",
                        "style", context.getPackageName()), listener);
    }

    @Override
    public void initView() {
        setContentViewByName("hq_s_dialog_choose_login");

        accountBtn = findViewByName("hq_choose_account_login_btn");
        visitorBtn = findViewByName("hq_choose_visitor_login_btn");

        setRegularTypeface(accountBtn, visitorBtn);

        setCanceledOnTouchOutside(true);
    }

    @Override
    public void doOther() {
        setSizeDialog(.4f, 0);
        onClick(accountBtn, new HqAccountLoginDialog(context, listener), true);
        // 游客id登陆
        visitorBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                visitorLogin();
            }
        });
    }

    // 游客登陆
    private void visitorLogin() {
        // 先查询本地是否存有游客登录的openId信息
        HQUserData user = (HQUserData) SPUtils.getObject(context,
                "visit_open_id");
        // A cached visitor skips the network call entirely, so the same open id and game token are
        // reused on every later visitor login.
        if (user != null) {
            visitLoginResult(user.strOpenID, user.gameToken);
        } else {
            showProgressDialog();
            ActionHelper.getVisitorOpenId(new ActionHelper.ActionCallback() {

                @Override
                public void ActionResult(String action, LoginResultData data,
                                         HQUserData userData) {
                    hideProgressDialog();

                    // A null result counts as a network error only when the action tag is
                    // VISITOR_OPENID. A null result with any other tag falls through to the
                    // unknown-error toast. errId 0 is success, and a positive errId shows the
                    // server's errMsg. A negative errId also ends in the unknown-error branch.
                    if (data == null && "VISITOR_OPENID".equals(action)) {
                        showToast(Constants.HQ_S_NETWORK_ERROR);
                    } else if (data != null && data.errId == 0) {
                        visitLoginResult(data.data, data.gameToken);
                    } else if (data != null && data.errId > 0) {
                        showToast(data.errMsg);
                    } else {
                        showToast(Constants.HQ_S_UNKNOWN_ERROR);
                    }
                }
            });
        }
    }

    // 游客登陆后返回给调用方的数据
    private void visitLoginResult(String strOpenID, String gameToken) {
        HQUserData user = new HQUserData();
        user.strOpenID = strOpenID;
        // The same constant 99 is stored as loginType and passed as the callback's first argument.
        user.loginType = 99;
        user.hasEmail = "0";
        user.gameToken = gameToken;
        // The cache is rewritten even when the user came from it, so the next visitor login always
        // takes the cached branch in visitorLogin.
        SPUtils.setObject(context, "visit_open_id", user);

        listener.callBack(99, user);
        cancel();
    }

}
