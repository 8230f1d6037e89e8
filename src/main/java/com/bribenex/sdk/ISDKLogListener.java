/*
 * Receives log reports as a level plus string key–value fields.
 */
package com.bribenex.sdk;

import java.util.Map;

/**
 * SDK 日志上报监听器
 */
public interface ISDKLogListener {
    void onSendLog(int logLevel, Map<String, String> map);
}
