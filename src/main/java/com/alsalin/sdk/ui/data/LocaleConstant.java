/*
 * Maps the device's default locale to one of the SDK's supported language tags. getLanguage tests
 * the language code against a fixed list by substring, in order, and returns the first match. For
 * Chinese it uses the country to choose between the simplified and traditional tags, and an empty
 * or unmatched language falls back to English.
 */
package com.alsalin.sdk.ui.data;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Locale;

public final class LocaleConstant {
    public static final String AR = "ar";
    public static final String AR_SA = "ar_SA";
    public static final String DE = "de";
    public static final String DE_DE = "de_DE";
    public static final String EN = "en";
    public static final String EN_US = "en_US";
    public static final String ES = "es";
    public static final String ES_ES = "es_ES";
    public static final String FR = "fr";
    public static final String FR_FR = "fr_FR";
    public static final String HK = "HK";
    public static final String IN = "in";
    public static final String IN_ID = "in_ID";
    public static final String IT = "it";
    public static final String IT_IT = "it_IT";
    public static final String JA = "ja";
    public static final String JA_JP = "ja_JP";
    public static final String KO = "ko";
    public static final String KO_KR = "ko_KR";
    public static final String PT = "pt";
    public static final String PT_BR = "pt_BR";
    public static final String RU = "ru";
    public static final String RU_RU = "ru_RU";
    public static final String TH = "th";
    public static final String TH_TH = "th_TH";
    public static final String TR = "tr";
    public static final String TR_TR = "tr_TR";
    public static final String TW = "TW";
    public static final String VI = "vi";
    public static final String VI_VN = "vi_VN";
    public static final String ZH = "zh";
    public static final String ZH_CN = "zh_CN";
    public static final String ZH_TW = "zh_TW";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getLanguage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 479, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Country matters only for Chinese, where TW or HK selects zh_TW.
        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();
        Log.i("HQSDK", "language = " + language + ",country = " + country);
        if (!TextUtils.isEmpty(language)) {
            // Matching uses contains, not equals, so order matters: the first test whose text
            // appears anywhere in the language code wins. For example, "en" returns en_US at once,
            // and "zh" with country TW passes every earlier test and returns zh_TW.
            if (language.contains(EN)) {
                return EN_US;
            }
            if (language.contains("ar")) {
                return AR_SA;
            }
            if (language.contains("de")) {
                return DE_DE;
            }
            if (language.contains("es")) {
                return ES_ES;
            }
            if (language.contains("fr")) {
                return FR_FR;
            }
            // Indonesian is tested as "in", the legacy code that Locale.getLanguage reports for it
            // on Android.
            if (language.contains("in")) {
                return IN_ID;
            }
            if (language.contains("it")) {
                return IT_IT;
            }
            if (language.contains("ja")) {
                return JA_JP;
            }
            if (language.contains("ko")) {
                return KO_KR;
            }
            if (language.contains("pt")) {
                return PT_BR;
            }
            if (language.contains(RU)) {
                return RU_RU;
            }
            if (language.contains("th")) {
                return TH_TH;
            }
            if (language.contains("tr")) {
                return TR_TR;
            }
            if (language.contains(VI)) {
                return VI_VN;
            }
            if (language.contains("zh")) {
                // Any other country, including an empty one, gets simplified zh_CN.
                return TW.equals(country) || HK.equals(country) ? ZH_TW : ZH_CN;
            }
        }
        // Reached for an empty language or one that matches no test, such as "nl".
        return EN_US;
    }
}
