/*
 * Holds the settings the hotfix code needs: package name, app version, version-check URL, request
 * parameters and a debug flag. The nested Builder writes straight into one HotfixConfig, and build
 * returns that same instance, so setters called on the Builder after build still change the
 * returned object. Required fields are enforced only when checkConfig runs.
 */
package com.bribenex.sdk.hot;

import java.util.Map;
import java.util.Objects;

public class HotfixConfig {
    private boolean debug = false;
    private String packageName = null;
    private String appVersion = null;
    private String versionUrl = null;
    private Map<String, String> params = null;

    public HotfixConfig() {
    }

    /**
     * Throws NullPointerException carrying the message of the first of the four required fields
     * that is null, in the order shown; debug is not checked because it defaults to false.
     */
    public void checkConfig() {
        Objects.requireNonNull(packageName,
                "packageName must be configured");
        Objects.requireNonNull(appVersion,
                "appVersion must be configured");
        Objects.requireNonNull(versionUrl,
                "versionUrl must be configured");
        Objects.requireNonNull(params,
                "request params must be configured");
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private final HotfixConfig config;

        public Builder() {
            config = new HotfixConfig();
        }

        public Builder appVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public HotfixConfig build() {
            return config;
        }

        public Builder debug(Boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder packageName(String packageName) {
            config.packageName = packageName;
            return this;
        }

        public Builder requestVersionParamsMap(
                Map<String, String> params) {
            config.params = params;
            return this;
        }

        public Builder versionUrl(String url) {
            config.versionUrl = url;
            return this;
        }
    }
}
