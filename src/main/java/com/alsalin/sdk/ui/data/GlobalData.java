/*
 * Static slots shared across screens for the init parameters and the current user data.
 */
package com.alsalin.sdk.ui.data;

import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.InitParamData;

public class GlobalData {
    public static InitParamData initParam;
    public static HQUserData userData;
}
