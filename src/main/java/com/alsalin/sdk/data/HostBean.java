/*
 * Serializable bean holding a list of SDK URL strings. The setter stores the given list itself, so
 * later changes to that list show through the getter.
 */
package com.alsalin.sdk.data;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public final class HostBean implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 1754342765352L;
    private List<String> sdk_url;

    public List<String> getSdk_url() {
        return sdk_url;
    }

    public void setSdk_url(List<String> sdkUrl) {
        sdk_url = sdkUrl;
    }
}
