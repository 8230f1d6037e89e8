/*
 * Runs once when the process starts. It registers this Application with the SDK singleton, loads
 * the SDK configuration, then installs the log-report listener.
 */
package com.bribenex.sdk;

import android.app.Application;

import com.bribenex.sdk.log.HQLogReportListener;

/**
 * 应用入口：保存 Application，读取 SDK 配置，注册日志上报监听
 */
public class SDKApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SDK.getInstance().setApplication(this);
        SDK.getInstance().initAllConfigs(this);
        SDK.getInstance().setLogListener(HQLogReportListener.newInstance());
    }
}
