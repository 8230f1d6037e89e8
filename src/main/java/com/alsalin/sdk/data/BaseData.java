/*
 * Abstract base for reply objects that fill their own fields from a JSON string.
 */
package com.alsalin.sdk.data;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseData {

    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void paserData(String json);
}
