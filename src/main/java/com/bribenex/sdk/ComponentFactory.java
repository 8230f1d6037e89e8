/*
 * Singleton that loads key–value settings from the assets file sdk_config.properties and creates,
 * by reflection, the components named there. init must run first. Before init, or after a failed
 * load, configs is empty, so getSDKConfigData returns an empty map and initComponent returns null
 * for every type.
 */
package com.bribenex.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取 assets 中的 SDK 配置，并按类型创建组件（1 用户，2 支付，3 菜单）
 */
public class ComponentFactory {
    private static final String TAG = "HQSDK";
    private static final String CONFIG_FILE = "sdk_config.properties";
    private static final String COMPONENT_PREFIX = "component.";
    private static ComponentFactory instance;
    private final Properties configs = new Properties();

    private ComponentFactory() {
    }

    public static ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    public void init(Context context) {
        // Cleared first so that a repeated init replaces the previous settings instead of merging
        // with them.
        configs.clear();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            configs.load(in);
        } catch (IOException e) {
            Log.e(TAG, "load " + CONFIG_FILE + " error: " + e.getMessage());
        }
    }

    public SDKConfigData getSDKConfigData(Context context) {
        Map<String, String> params = new HashMap<>();
        for (String key : configs.stringPropertyNames()) {
            params.put(key, configs.getProperty(key));
        }
        return new SDKConfigData(params);
    }

    /**
     * 没有配置该类型时返回 null
     */
    public Object initComponent(int type) {
        // Example: type 2 looks up "component.2", whose value must be a fully qualified class name
        // with a public constructor taking an Activity.
        String className = configs.getProperty(COMPONENT_PREFIX + type);
        if (className == null) {
            return null;
        }
        try {
            return Class.forName(className).getConstructor(Activity.class).newInstance(SDK.getInstance().getContext());
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "initComponent " + type + " error: " + e);
            return null;
        }
    }
}
