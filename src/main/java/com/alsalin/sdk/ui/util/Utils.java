/*
 * Static helpers for the SDK's UI: checks for email, account and password input, resource lookups
 * by name in the app's package, the agreement text with two clickable links, confirm dialogs and
 * toasts, device and environment facts (model, language, network, OS type, emulator check), Gson
 * parsing, storing the advertising id, and a countdown on a verification-code button. Every
 * method, including the callbacks of its anonymous classes, first runs a PatchProxy guard with its
 * own number; when the guard reports support, the dispatched result replaces the body. Several
 * methods take their Context from SDK.getInstance() rather than a parameter, so that object must
 * already hold a context and application before they run. getOsType builds on isEmulator and
 * isTablet, and spannableStr, showToast1 and sendVerificationCode rely on the name-based resource
 * lookups.
 */
package com.alsalin.sdk.ui.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bribenex.sdk.SDK;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alsalin.sdk.ui.HqUserProtocolDialog;
import com.alsalin.sdk.ui.data.Constants;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Log tag for spannableStr's error log; initAdid logs under the same literal string.
     */
    public static final String TAG = "HQSDK";
    /**
     * Read by every PatchProxy guard in this class. Nothing shown here assigns it. Each anonymous
     * class below declares its own field of the same name, and its guards read that field instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断邮箱
     */
    public static boolean isEmail(String email) {
        // When PatchProxy reports support for this method, the call goes through accessDispatch
        // and its boxed result is returned, so the body below is skipped. Every method in this
        // class opens the same way.
        if (PatchProxy.isSupport(new Object[]{email}, null, changeQuickRedirect, true, 512, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{email}, null, changeQuickRedirect, true, 512, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            return Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$").matcher(email).matches();
        }
    }

    /**
     * 判断是否数字
     */
    public static boolean isNumber(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 513, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 513, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // A null string throws a NullPointerException here. An empty string skips the loop and
        // returns true. Character.isDigit also accepts non-ASCII Unicode digits.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断长度是否不小于6
     */
    public static boolean lengthLess6(String phone) {
        if (PatchProxy.isSupport(new Object[]{phone}, null, changeQuickRedirect, true, 514, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{phone}, null, changeQuickRedirect, true, 514, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            // Returns true for six or more characters, so "12345" gives false and "123456" gives
            // true. Null and empty input already returned false above.
            if (phone.length() < 6) {
                return false;
            }
            return true;
        }
    }

    /**
     * 判断是否账号或密码格式是否正确
     */
    public static boolean accountMatch(String onlyNumber) {
        if (PatchProxy.isSupport(new Object[]{onlyNumber}, null, changeQuickRedirect, true, 515, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{onlyNumber}, null, changeQuickRedirect, true, 515, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (TextUtils.isEmpty(onlyNumber)) {
            return false;
        } else {
            // The two lookaheads reject a run made only of digits or only of letters. The second
            // pattern then lets the letters-only case back in.
            Pattern unionPattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,30}$");
            Pattern nuwaPattern = Pattern.compile("^[a-zA-Z]{6,30}$");
            Matcher unionMatcher = unionPattern.matcher(onlyNumber);
            Matcher nuwaMatcher = nuwaPattern.matcher(onlyNumber);
            // The net rule: 6 to 30 ASCII letters or digits, not all digits. For example, "abc123"
            // and "abcdef" pass, while "123456" and "abc_12" fail.
            if (unionMatcher.matches() || nuwaMatcher.matches()) {
                return true;
            }
            return false;
        }
    }

    /**
     * 判断是否密码格式是否正确
     */
    public static boolean psdMatch(String pwd) {
        if (PatchProxy.isSupport(new Object[]{pwd}, null, changeQuickRedirect, true, 516, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{pwd}, null, changeQuickRedirect, true, 516, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (TextUtils.isEmpty(pwd)) {
            return false;
        } else {
            // Unlike accountMatch, an all-digit string of 6 to 30 characters passes here. For
            // example, "123456" is accepted and "12345" is not.
            return Pattern.compile("^[a-zA-Z0-9]{6,30}$").matcher(pwd).matches();
        }
    }

    /**
     * 获取ID的资源号
     */
    public static int getIdByName(Context context, String idName) {
        if (PatchProxy.isSupport(new Object[]{context, idName}, null, changeQuickRedirect, true, 507, new Class[]{Context.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, idName}, null, changeQuickRedirect, true, 507, new Class[]{Context.class, String.class}, Integer.TYPE)).intValue();
        } else if (context == null) {
            // A null context gives -1. A name not found in this package gives 0, which is
            // getIdentifier's result for a miss, so callers must check for both values.
            return -1;
        } else {
            return context.getResources().getIdentifier(idName, "id", context.getPackageName());
        }
    }

    /**
     * 获取布局的资源号
     */
    public static int getLayoutByName(Context context, String layoutName) {
        if (PatchProxy.isSupport(new Object[]{context, layoutName}, null, changeQuickRedirect, true, 506, new Class[]{Context.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, layoutName}, null, changeQuickRedirect, true, 506, new Class[]{Context.class, String.class}, Integer.TYPE)).intValue();
        } else if (context == null) {
            return -1;
        } else {
            return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
        }
    }

    /**
     * 获取资源文件名索引
     */
    public static String getStringByName(Context context, String stringName) {
        if (PatchProxy.isSupport(new Object[]{context, stringName}, null, changeQuickRedirect, true, 508, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, stringName}, null, changeQuickRedirect, true, 508, new Class[]{Context.class, String.class}, String.class);
        }
        // There is no null or miss guard. An unknown name resolves to id 0, and getString(0)
        // throws Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(stringName, "string", context.getPackageName()));
    }

    public static String getStringByName(String stringName) {
        if (PatchProxy.isSupport(new Object[]{stringName}, null, changeQuickRedirect, true, 510, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{stringName}, null, changeQuickRedirect, true, 510, new Class[]{String.class}, String.class);
        }
        // Same lookup as the two-argument overload, but the Context comes from the SDK singleton,
        // so it needs no caller context.
        Context context = SDK.getInstance().getContext();
        return context.getString(context.getResources().getIdentifier(stringName, "string", context.getPackageName()));
    }

    /**
     * 获取color色值的资源号
     */
    public static int getColorByName(Context context, String colorName) {
        if (PatchProxy.isSupport(new Object[]{context, colorName}, null, changeQuickRedirect, true, 509, new Class[]{Context.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, colorName}, null, changeQuickRedirect, true, 509, new Class[]{Context.class, String.class}, Integer.TYPE)).intValue();
        } else if (context == null) {
            return -1;
        } else {
            // Returns the resource id, not a color value. spannableStr turns the id into a color
            // through Resources.getColor.
            return context.getResources().getIdentifier(colorName, "color", context.getPackageName());
        }
    }

    /**
     * 获取图片的资源号
     */
    public static int getDrawableByName(Context context, String drawableName) {
        if (PatchProxy.isSupport(new Object[]{context, drawableName}, null, changeQuickRedirect, true, 511, new Class[]{Context.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, drawableName}, null, changeQuickRedirect, true, 511, new Class[]{Context.class, String.class}, Integer.TYPE)).intValue();
        } else if (context == null) {
            return -1;
        } else {
            return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        }
    }

    // 获取默认配置的语言
    public static String getLanguage() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 517, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 517, new Class[0], String.class);
        }
        // Only the default locale is read. Tests run in order: English, then Japanese, then
        // Chinese for Taiwan or Hong Kong, then other Chinese. For example, zh with country MO
        // gives zh_CN, and fr falls through to en_US.
        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();
        // contains() is used instead of equals(), so any language code containing "en" maps to
        // en_US. The empty check here only guards this first test; an empty code simply fails the
        // later contains() tests.
        if (!TextUtils.isEmpty(language) && language.contains("en")) {
            return "en_US";
        }
        if (language.contains("ja")) {
            return "ja_JP";
        }
        if (language.contains("zh") && (country.contains("TW") || country.contains("HK"))) {
            return "zh_TW";
        }
        if (language.contains("zh")) {
            return "zh_CN";
        }
        return "en_US";
    }

    /**
     * 获取图片的资源号
     */
    public static int getDrawable(Context context, String layoutName) {
        if (PatchProxy.isSupport(new Object[]{context, layoutName}, null, changeQuickRedirect, true, 518, new Class[]{Context.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, layoutName}, null, changeQuickRedirect, true, 518, new Class[]{Context.class, String.class}, Integer.TYPE)).intValue();
        }
        // Same lookup as getDrawableByName, but without its null check, so a null context throws a
        // NullPointerException.
        return context.getResources().getIdentifier(layoutName, "drawable", context.getPackageName());
    }

    /**
     * 获取包名
     */
    public static synchronized String getPackageName(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 519, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 519, new Class[]{Context.class}, String.class);
        }
        try {
            // Looks up the caller's own package in PackageManager and returns its name. Any
            // exception is printed and turned into null. The method is synchronized on
            // Utils.class.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void spannableStr(final Context context, TextView tv) {
        if (PatchProxy.isSupport(new Object[]{context, tv}, null, changeQuickRedirect, true, 504, new Class[]{Context.class, TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, tv}, null, changeQuickRedirect, true, 504, new Class[]{Context.class, TextView.class}, Void.TYPE);
        } else if (context != null && tv != null) {
            // A missing resource yields id 0, which is mapped to -1. Both link-color spans below
            // are skipped when the value is -1.
            int colorId = Utils.getColorByName(context, "hq_va_color_5eb374");
            int color = colorId == 0 ? -1 : context.getResources().getColor(colorId);
            String servers = Constants.HQ_S_AGREE_SERVERS;
            String userServers = Constants.HQ_S_AGREE_USER_SERVERS;
            String and = Constants.HQ_S_AGREE_AND;
            String privateServers = Constants.HQ_S_AGREE_PRIVATE_SERVERS;
            // The four constant pieces are joined into one string, and the offsets mark two links:
            // user terms span [servers_len, userServers_end_len) and privacy spans [and_end_len,
            // end). For example, piece lengths 5, 8, 1 and 8 give link ranges [5,13) and [14,22).
            String agreement = servers + userServers + and + privateServers;
            // Plain text is set first, so the view still shows the full sentence if building the
            // spans fails.
            tv.setText(agreement);
            int servers_len = servers.length();
            int userServers_end_len = servers_len + userServers.length();
            int and_end_len = userServers_end_len + and.length();
            int privateServers_end_len = agreement.length();
            SpannableString ss = new SpannableString(agreement);
            try {
                // Exclusive at both ends, so text inserted at either edge of a link does not join
                // the link.
                ss.setSpan(new ClickableSpan() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 532, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 532, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // A tap opens HqUserProtocolDialog with the user-agreement page and the
                        // user-protocol title. The context captured from the enclosing call is
                        // reused.
                        new HqUserProtocolDialog(context, "https://policy.example/policy/user_agreement.html", Constants.HQ_VA_USER_PROTOCOL).show();
                    }
                }, servers_len, userServers_end_len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (-1 != color) {
                    ss.setSpan(new ForegroundColorSpan(color), servers_len, userServers_end_len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ss.setSpan(new ClickableSpan() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 533, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 533, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // The second link opens the same dialog type with the privacy page and the
                        // privacy title.
                        new HqUserProtocolDialog(context, "https://policy.example/policy/privacy.html", Constants.HQ_VA_PRIVACY_PROTOCOL).show();
                    }
                }, and_end_len, privateServers_end_len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (-1 != color) {
                    ss.setSpan(new ForegroundColorSpan(color), and_end_len, privateServers_end_len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // ClickableSpan only receives taps when LinkMovementMethod is installed. A
                // transparent highlight leaves no tint behind after a tap.
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                tv.setHighlightColor(Color.TRANSPARENT);
                tv.setText(ss);
            } catch (IndexOutOfBoundsException ex) {
                Log.e(TAG, ex.getMessage());
                tv.setText(agreement);
            }
        }
    }

    /**
     * 显示弹窗
     */
    public static Dialog showConfirmDialog(final Context context, String msg) {
        if (PatchProxy.isSupport(new Object[]{context, msg}, null, changeQuickRedirect, true, 503, new Class[]{Context.class, String.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{context, msg}, null, changeQuickRedirect, true, 503, new Class[]{Context.class, String.class}, Dialog.class);
        }
        // Shows the dialog immediately and returns it. The only button carries the confirm
        // constant and just dismisses the dialog.
        return new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(Constants.HQ_S_CONFIRM, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 531, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 531, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                } else {
                    dialog.dismiss();
                }
            }
        }).show();
    }

    /**
     * 显示弹窗
     */
    public static void showConfirmDialog(final Context context, String msg, final String confirmBtn,
                                         final DialogInterface.OnClickListener confirmListener) {
        if (PatchProxy.isSupport(new Object[]{context, msg, confirmBtn, confirmListener}, null, changeQuickRedirect, true, 502, new Class[]{Context.class, String.class, String.class, DialogInterface.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, msg, confirmBtn, confirmListener}, null, changeQuickRedirect, true, 502, new Class[]{Context.class, String.class, String.class, DialogInterface.OnClickListener.class}, Void.TYPE);
            return;
        }
        // The caller supplies both the button label and its click handling. Unlike the overload
        // above, the dialog is not returned.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(confirmBtn, confirmListener)
                .show();
    }

    /**
     * 获取手机型号
     *
     * @return 型号
     */
    public static String getModel() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 530, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 530, new Class[0], String.class);
        }
        // A null or empty model gives "". Otherwise each ASCII comma and full-width comma becomes
        // '-', so "Pixel,7" becomes "Pixel-7".
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model = "";
        } else {
            if (model.contains(",")) {
                model = model.replace(",", "-");
            }
            if (model.contains("，")) {
                model = model.replace("，", "-");
            }
        }
        return model;
    }

    /**
     * 获取json转化为的对象
     */
    public static <T> T getModelfromJson(String result, Class<T> classOfT) {
        if (PatchProxy.isSupport(new Object[]{result, classOfT}, null, changeQuickRedirect, true, 520, new Class[]{String.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{result, classOfT}, null, changeQuickRedirect, true, 520, new Class[]{String.class, Class.class}, Object.class);
        }
        T info = null;
        try {
            // Any parse exception is printed and swallowed, so null means either bad JSON or a
            // null result from Gson.
            info = new Gson().fromJson(result, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 耗时提示框
     */
    public static void showToast1(final Context context, final String msg) {
        if (PatchProxy.isSupport(new Object[]{context, msg}, null, changeQuickRedirect, true, 521, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, msg}, null, changeQuickRedirect, true, 521, new Class[]{Context.class, String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(msg)) {
            SDK.getInstance().runOnMainThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 536, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 536, new Class[0], Void.TYPE);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                    } else {
                        // On older versions, the default toast view is restyled: its message
                        // TextView gets 15sp white centered text, plus 0.05em letter spacing from
                        // API 21.
                        Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                        t.setText(msg);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        View mView = t.getView();
                        if (mView != null) {
                            TextView mMessageTextView = mView.findViewById(android.R.id.message);
                            if (mMessageTextView != null) {
                                mMessageTextView.setTextSize(15.0f);
                                mMessageTextView.setTextColor(Color.WHITE);
                                mMessageTextView.setGravity(Gravity.CENTER);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    mMessageTextView.setLetterSpacing(0.05f);
                                }
                            }
                            // If the drawable name is not found, the id is 0, and
                            // setBackgroundResource(0) removes the background instead of replacing
                            // it.
                            mView.setBackgroundResource(Utils.getDrawableByName(context, "hq_va_toast_bg"));
                        }
                        t.show();
                    }
                }
            });
        }
    }

    /**
     * 获取网络环境
     */
    public static String getNetType(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 523, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 523, new Class[]{Context.class}, String.class);
        }
        String netType;
        // Returns one of four strings. NetworkUtils' connection codes 1 and 2 map to wifi and
        // mobile, any other code while connected maps to unknown, and no connection maps to
        // disconnect.
        if (NetworkUtils.isConnect(context)) {
            int netStatus = NetworkUtils.getConnectType(context);
            if (1 == netStatus) {
                netType = "wifi";
            } else if (2 == netStatus) {
                netType = "mobile";
            } else {
                netType = "unknown";
            }
        } else {
            netType = "disconnect";
        }
        return netType;
    }

    // 获取时间
    public static String getTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 522, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 522, new Class[0], String.class);
        }
        // 格式化时间
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
    }

    /**
     * 获取操作系统
     */
    public static String getOsType() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 525, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 525, new Class[0], String.class);
        } else if (isEmulator()) {
            return "Android PC";
        } else {
            if (isTablet()) {
                return "Android HD";
            }
            return "Android";
        }
    }

    /**
     * 是否平板
     */
    public static boolean isTablet() {
        boolean tablet = false;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 526, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 526, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Large and xlarge screens count. This reads system resources, not the app's.
        if ((Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            tablet = true;
        }
        return tablet;
    }

    public static boolean isEmulator() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 527, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 527, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Any one of these build-property matches is enough to report an emulator. The Build
        // fields are read as they stand, so the other checks below are skipped once one matches.
        boolean checkProperty = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.toLowerCase().contains("vbox") || Build.FINGERPRINT.toLowerCase().contains("test-keys") || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion") || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) || "google_sdk".equals(Build.PRODUCT);
        if (checkProperty) {
            return true;
        }
        // Second test: a network operator name equal to "android", ignoring case. A missing
        // TelephonyManager or a null name is treated as "".
        TelephonyManager telephonyManager = (TelephonyManager) SDK.getInstance().getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = "";
        if (telephonyManager != null) {
            String networkOperatorName = telephonyManager.getNetworkOperatorName();
            if (networkOperatorName != null) {
                operatorName = networkOperatorName;
            }
        }
        if (operatorName.toLowerCase().equals("android")) {
            return true;
        }
        // Last test: the device counts as an emulator when no installed activity can handle a dial
        // intent for a tel: URI, so any device without such an app returns true.
        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:123456"));
        intent.setAction(Intent.ACTION_DIAL);
        return intent.resolveActivity(SDK.getInstance().getApplication().getPackageManager()) == null;
    }

    /**
     * 获取json转化为的对象
     */
    public static Map<String, String> jsonToMap(String result) {
        if (PatchProxy.isSupport(new Object[]{result}, null, changeQuickRedirect, true, 529, new Class[]{String.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{result}, null, changeQuickRedirect, true, 529, new Class[]{String.class}, Map.class);
        } else if (TextUtils.isEmpty(result)) {
            return null;
        } else {
            // The anonymous TypeToken subclass keeps the generic type Map<String, String>, which a
            // plain Class argument would lose.
            return new Gson().fromJson(result, new TypeToken<Map<String, String>>() {
            }.getType());
        }
    }

    /**
     * 初始化googleAdid，并存于SP中
     */
    public static void initAdid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 528, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 528, new Class[0], Void.TYPE);
            return;
        }
        // Each call makes its own single-thread executor. The shutdown below lets the queued task
        // finish and then ends the thread, and the caller does not wait for it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 537, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 537, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    // The lookup runs off the calling thread. Its result is logged and then saved
                    // under the key "google_ad_id" through SPUtils. Any exception is printed, and
                    // nothing is stored.
                    String adId = AdvertisingIdClient.getGoogleAdId(SDK.getInstance().getApplication());
                    Log.i("HQSDK", "phone adid:" + adId);
                    SPUtils.putString(SDK.getInstance().getContext(), "google_ad_id", adId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        executor.shutdown();
    }

    /**
     * 获取随机值
     */
    public static int getRandomNum(int rand) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rand)}, null, changeQuickRedirect, true, 524, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(rand)}, null, changeQuickRedirect, true, 524, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Returns a value in [0, rand). For example, rand = 10 gives 0 to 9. Random.nextInt throws
        // IllegalArgumentException when rand is zero or negative.
        return new Random().nextInt(rand);
    }

    public static void sendVerificationCode(final Context context, final Button mBtn) {
        if (PatchProxy.isSupport(new Object[]{context, mBtn}, null, changeQuickRedirect, true, 505, new Class[]{Context.class, Button.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, mBtn}, null, changeQuickRedirect, true, 505, new Class[]{Context.class, Button.class}, Void.TYPE);
        } else if (context != null) {
            // A 59-second countdown that ticks once per second. CountDownTimer needs a Looper on
            // the calling thread, and its callbacks update mBtn on that thread.
            new CountDownTimer(59000, 1000) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @SuppressLint({"SetTextI18n"})
                public void onTick(long millisUntilFinished) {
                    if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 534, new Class[]{Long.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 534, new Class[]{Long.TYPE}, Void.TYPE);
                        return;
                    }
                    // Whole seconds remaining, kept in 0 to 59 by % 60. For example, 58990 ms
                    // gives 58 and shows "58s", and 8000 ms gives 8, padded below to "08s".
                    long num = (millisUntilFinished / 1000) % 60;
                    // 个位数补零显示
                    StringBuilder sb = new StringBuilder();
                    if (num > 9) {
                        sb.append(num).append("");
                    } else {
                        sb.append("0").append(num);
                    }
                    String s = sb.toString();
                    mBtn.setText(s + "s");
                }

                public void onFinish() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 535, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 535, new Class[0], Void.TYPE);
                        return;
                    }
                    // When time runs out, the label returns to the hq_s_get_verify_code string and
                    // the button is enabled again.
                    mBtn.setText(Utils.getStringByName(context, "hq_s_get_verify_code"));
                    mBtn.setClickable(true);
                    mBtn.setEnabled(true);
                }
            }.start();
            // The button is disabled right after the timer starts. A null context skips both the
            // timer and the disabling, and the button stays as it was.
            mBtn.setClickable(false);
            mBtn.setEnabled(false);
        }
    }
}
