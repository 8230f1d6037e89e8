/*
 * Lazily created singleton facade over the component that ComponentFactory returns for
 * SDK.TYPE_LOGIN. Callers run init once, and then each public method forwards its arguments
 * unchanged to the method of the same name on that component. Every method first checks the
 * component field. When it is null, because init has not run or the factory returned null, the
 * method logs an info message under the FUser tag and returns without doing anything. None of the
 * methods returns a value.
 */
package com.bribenex.sdk.components;

import android.util.Log;

import com.bribenex.sdk.ComponentFactory;
import com.bribenex.sdk.IUser;
import com.bribenex.sdk.PlayerParams;
import com.bribenex.sdk.SDK;

public class FUser {

    private static FUser instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FUser getInstance() {
        if (instance == null) {
            instance = new FUser();
        }
        return instance;
    }

    /**
     * Set only by init. Until then, every forwarding method is a logged no-op.
     */
    private IUser userComponent;
    private FUser () {

    }

    //系统化接口
    public void init() {
        // Calling init again replaces the component with whatever the factory returns at that
        // point.
        userComponent = (IUser) ComponentFactory.getInstance().initComponent(SDK.TYPE_LOGIN);
    }

    public void login() {
        if (userComponent == null) {
            Log.i("FUser","userComponent is null");
            return;
        }
        userComponent.login();
    }

    public void switchAccount() {
        if (userComponent == null) {
            Log.i("FUser","userComponent is null");
            return;
        }
        userComponent.switchAccount();
    }

    /**
     * Overload that passes loginType through untouched. The values it accepts are decided by the
     * component.
     */
    public void login(int loginType) {
        if (userComponent == null) {
            Log.i("FUser","userComponent is null");
            return;
        }
        userComponent.login(loginType);
    }

    public void bind(int bindType, String thirdInfo) {
        if (userComponent == null) {
            Log.i("FUser","userComponent is null");
            return;
        }
        // bindType and thirdInfo reach the component exactly as given, with no checks here.
        userComponent.bind(bindType, thirdInfo);
    }

    public void testBind(int bindType) {
        if (userComponent == null) {
            Log.i("FUser","userComponent is null");
            return;
        }
        userComponent.testBind(bindType);
    }

    public void logout() {
        if (userComponent == null) {
            Log.i("FUser","userComponent is null");
            return;
        }
        userComponent.logout();
    }

    public void exit() {
        if (userComponent == null) {
            Log.i("FUser","userComponent is null");
            return;
        }
        userComponent.exit();
    }

    public void userCenter() {
        if (userComponent == null) {
            Log.i("FUser","userComponent is null");
            return;
        }
        userComponent.userCenter();
    }

    public void doSdkAntiAddictionQuery() {
        if (userComponent == null) {
            Log.i("FUser","userComponent is null");
            return;
        }
        userComponent.doSdkAntiAddictionQuery();
    }


    //单独接口
    public void show() {
        // show and hide are the first of the methods under the 单独接口 comment. They follow the same
        // null guard as the methods under 系统化接口.
        if (userComponent == null) {
            Log.i("FUser","userComponent is null");
            return;
        }
        userComponent.show();
    }

    public void hide() {
        if (userComponent == null) {
            Log.i("FUser","userComponent is null");
            return;
        }
        userComponent.hide();
    }

    public void createPlayer(PlayerParams playerParams) {
        if (userComponent == null) {
            Log.i("FUser","userComponent is null");
            return;
        }
        // createPlayer, upgrade and upLoadRoleInfo all take a PlayerParams and pass that same
        // object straight to the component.
        userComponent.createPlayer(playerParams);
    }

    public void upgrade(PlayerParams playerParams) {
        if (userComponent == null) {
            Log.i("FUser","userComponent is null");
            return;
        }
        userComponent.upgrade(playerParams);
    }

    public void upLoadRoleInfo(PlayerParams playerParams) {
        if (userComponent == null) {
            Log.i("FUser","userComponent is null");
            return;
        }
        userComponent.upLoadRoleInfo(playerParams);
    }

    public void sendVerificationCode(String phone) {
        if (userComponent == null) {
            Log.i("FUser","userComponent is null");
            return;
        }
        // The phone string is not checked here. sendVerificationCode and bindPhone hand their
        // strings straight to the component, so a null or malformed number is left for it to
        // handle.
        userComponent.sendVerificationCode(phone);
    }

    public void bindPhone(String phone, String code) {
        if (userComponent == null) {
            Log.i("FUser","userComponent is null");
            return;
        }
        userComponent.bindPhone(phone,code);
    }

    public void checkBindPhone() {
        if (userComponent == null) {
            Log.i("FUser","userComponent is null");
            return;
        }
        userComponent.checkBindPhone();
    }

    public void pushBindAccount(String alias) {
        if (userComponent == null) {
            Log.i("FUser","userComponent is null");
            return;
        }
        userComponent.pushBindAccount(alias);
    }

    public void pushSetTag(String tag) {
        if (userComponent == null) {
            Log.i("FUser","userComponent is null");
            return;
        }
        userComponent.pushSetTag(tag);
    }

    /**
     * unBind takes only the bind type, unlike bind, which also takes thirdInfo.
     */
    public void unBind(int bindType) {
        if (userComponent == null) {
            Log.i("FUser","userComponent is null");
            return;
        }
        userComponent.unBind(bindType);
    }

    public void queryAccountList() {
        if (userComponent == null) {
            Log.i("FUser","userComponent is null");
            return;
        }
        userComponent.queryAccountList();
    }

    public void resetPassword() {
        if (userComponent == null) {
            Log.i("FUser","userComponent is null");
            return;
        }
        // The no-argument overload calls the component's own resetPassword(), not resetPassword
        // with a fixed flag, so the two overloads can behave differently.
        userComponent.resetPassword();
    }

    public void resetPassword(boolean isVerification) {
        if (userComponent == null) {
            Log.i("FUser","userComponent is null");
            return;
        }
        userComponent.resetPassword(isVerification);
    }

    /**
     * Like every other method here, deleteAccount only logs and returns if init has not set the
     * component.
     */
    public void deleteAccount() {
        if (userComponent == null) {
            Log.i("FUser","userComponent is null");
            return;
        }
        userComponent.deleteAccount();
    }
}
