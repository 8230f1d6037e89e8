/*
 * Response body of a patch version check, with public fields named after the JSON keys shown
 * above.
 */
package com.bribenex.sdk.hot.entity;

import java.util.List;

/**
 * 补丁版本查询的响应：{"errorid":0,"errormsg":"","data":{"hotfixVersion":"","forceDownload":"0","hotfix":[{"patch_url":""}]}}
 */
public final class CheckVersionResponse {
    public int errorid;
    public String errormsg;
    public DataBean data;

    public static final class DataBean {
        public String hotfixVersion;
        /**
         * forceDownload is a string, and hotfix is a list of entries that each hold one patch URL.
         */
        public String forceDownload;
        public List<HotfixBean> hotfix;

        public static final class HotfixBean {
            public String patch_url;
        }
    }
}
