/*
 * Abstract base for the SDK's dialogs. It looks up layouts, views, strings, styles and drawables
 * by resource name in the context's package, sizes the window, shows toasts and a wait dialog, and
 * wires a shared title bar. onCreate fixes the setup order: outside touches stop cancelling, the
 * subclass builds its content in initView, the window is set to a fraction of the screen width,
 * and then doOther runs. Each started dialog is added to the static HQPaySDK.dialogStack; cancel
 * removes it, while cancelAll dismisses every entry and empties the stack. Most methods first ask
 * PatchProxy whether changeQuickRedirect supplies a replacement result, and return that result
 * instead of running their body.
 */
package com.alsalin.sdk.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribenex.sdk.SDK;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alsalin.sdk.HQPaySDK;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.ui.HqWaitProgressDialog;

/**
 * Subclasses must implement initView and may override doOther. Which callback field is set depends
 * on the constructor used.
 */
public abstract class BaseDialog extends Dialog{
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;
    /**
     * Set by the constructors that take a HQUserData listener; null when the dialog is built with
     * only a Context or with a String tag.
     */
    protected HQCallBackListener<HQUserData> listener;
    /**
     * Set only by the constructor that also takes a String tag, and null otherwise.
     */
    protected HQCallBackListener<String> resetPasswordListener;
    private double width = 0.0D;
    private double height = 0.0D;
    protected static final String TAG = "HQSDK";
    public static final String END_URL = "https://api.example/sdk_service/";
    public static final String WEB_NAME = "/sdk_service/";
    /**
     * Created lazily by onStart or the showProgressDialog methods and dropped by
     * hideProgressDialog, so a show after a hide gets a fresh instance.
     */
    private HqWaitProgressDialog mWaitPorgressDialog;
    private Typeface heavyTypeface;
    private Typeface regularTypeface;
    private Typeface boldTypeface;

    /**
     * Delegates to the Context-only constructor, so this dialog also uses the style named
     * hq_s_dialog.
     */
    public BaseDialog(Context context, HQCallBackListener<HQUserData> listener) {
        this(context);
        this.listener = listener;

    }

    public BaseDialog(Context context, int themeResId, HQCallBackListener<HQUserData> listener) {
        super(context, themeResId);
        // No title. It must be requested before any content view is set, which happens later in
        // initView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.listener = listener;
    }


    public BaseDialog(Context context) {
        // The theme is looked up by name. If hq_s_dialog is not in the package, getIdentifier
        // yields 0, and the Dialog constructor then falls back to the default dialog theme.
        super(context, context.getResources().getIdentifier("hq_s_dialog", "style", context.getPackageName()));
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    public BaseDialog(Context context, double width, double height, HQCallBackListener<HQUserData> listener) {
        this(context, listener);
        this.width = width;
        this.height = height;
    }


    /**
     * The tag argument only selects this overload; its value is not stored.
     */
    public BaseDialog(Context context, HQCallBackListener<String> resetPasswordListener, String tag) {
        this(context);
        this.resetPasswordListener = resetPasswordListener;
    }

    /**
     * Runs inside onCreate after outside-touch cancelling is turned off and before the window is
     * sized. The content view must be set here, because every later findViewByName lookup searches
     * it.
     */
    public abstract void initView();
    /**
     * Hook that runs last in onCreate, after initView and sizing; empty by default.
     */
    public void doOther() {
    }
    /**
     * Forwards the message to the shared HQPaySDK instance.
     */
    public void log(String msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 456, new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        HQPaySDK.getInstance().log(msg);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewByName(String idname) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{idname}, this, changeQuickRedirect, false, 452, new Class[]{String.class}, View.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        if (this.context == null) {
            this.showToast("Error , the dialog not inited!");
            return null;
        } else {
            return this.findViewById(this.getIdByName(idname));
        }
    }

    /**
     * Returns -1 only when context is null. A name not found in the context's package yields 0, as
     * getIdentifier does.
     */
    public int getIdByName(String idname) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{idname}, this, changeQuickRedirect, false, 451, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        if (this.context == null) {
            this.showToast("Error , the dialog not inited!");
            return -1;
        } else {
            return this.context.getResources().getIdentifier(idname, "id", this.context.getPackageName());
        }
    }

    /**
     * Same lookup and null-context handling as getIdByName, but for the layout resource type.
     */
    public int getLayoutByName(String layoutname) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{layoutname}, this, changeQuickRedirect, false, 450, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        if (this.context == null) {
            this.showToast("Error , the dialog not inited!");
            return -1;
        } else {
            return this.context.getResources().getIdentifier(layoutname, "layout", this.context.getPackageName());
        }
    }

    /**
     * Passes the looked-up layout id straight to setContentView; with no context it only shows a
     * toast and sets no content.
     */
    public void setContentViewByName(String layoutname) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{layoutname}, this, changeQuickRedirect, false, 449, new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (this.context == null) {
            this.showToast("Error , the dialog not inited!");
        } else {
            this.setContentView(this.getLayoutByName(layoutname));
        }
    }

    /**
     * Needs a non-null context and returns 0 for an unknown name; the same holds for
     * getDrawableByName.
     */
    public int getStyleByName(String styleName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{styleName}, this, changeQuickRedirect, false, 458, new Class[]{String.class}, Integer.TYPE);
        return proxyResult.isSupported ? (int) proxyResult.result : this.context.getResources().getIdentifier(styleName, "style", this.context.getPackageName());
    }

    public int getDrawableByName(String drawableName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{drawableName}, this, changeQuickRedirect, false, 457, new Class[]{String.class}, Integer.TYPE);
        return proxyResult.isSupported ? (int) proxyResult.result : this.context.getResources().getIdentifier(drawableName, "drawable", this.context.getPackageName());
    }

    public String getStringByName(String stringName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{stringName}, this, changeQuickRedirect, false, 459, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            // getIdentifier returns 0 for an unknown name, and getString(0) then throws
            // Resources.NotFoundException, so the name must exist in the package.
            int identifier = this.context.getResources().getIdentifier(stringName, "string", this.context.getPackageName());
            return this.context.getString(identifier);
        }
    }

    /**
     * Null or empty messages are dropped. Any other message is handed to
     * SDK.getInstance().runOnMainThread, which builds and shows the toast.
     */
    public void showToast(final String msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 454, new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(msg))
            SDK.getInstance().runOnMainThread(new Runnable() {
                public void run() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 473, new Class[0], Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                    // Below Android 11 the default toast view is restyled: the message text is set
                    // to 15sp, white and centered, gets slight letter spacing on Lollipop and
                    // later, and the view gets the hq_va_toast_bg drawable as background. From
                    // Android 11 on, only the gravity is set.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        Toast toast = Toast.makeText(BaseDialog.this.context, msg, Toast.LENGTH_SHORT);
                        toast.setText(msg);
                        toast.setGravity(Gravity.CENTER, 0, 0);

                        // getView can return null, and in that case the toast is shown without
                        // restyling.
                        View view = toast.getView();
                        if (view != null) {
                            TextView messageView = view.findViewById(android.R.id.message);
                            if (messageView != null) {
                                messageView.setTextSize(15.0f);
                                messageView.setTextColor(Color.WHITE);
                                messageView.setGravity(Gravity.CENTER);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    messageView.setLetterSpacing(0.05f);
                                }
                            }
                            view.setBackgroundResource(BaseDialog.this.getDrawableByName("hq_va_toast_bg"));
                        }
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(BaseDialog.this.context, msg, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
    }


    /**
     * Sizes the window as fractions of the default display; a zero leaves that dimension as the
     * window attributes already had it. Example: width 0.5 on a 1080-pixel-wide display gives
     * lp.width = (int)(1080 × 0.5) = 540.
     */
    public void setSizeDialog(double width, double height) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Double(width), new Double(height)}, this, changeQuickRedirect, false, 455, new Class[]{Double.TYPE, Double.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        Window mWindow = this.getWindow();
        mWindow.setGravity(Gravity.CENTER);
        WindowManager mWindowManager = mWindow.getWindowManager();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        if (width != 0) {
            lp.width = (int) (metrics.widthPixels * width);
        }
        if (height != 0) {
            lp.height = (int) (metrics.heightPixels * height);
        }
        mWindow.setAttributes(lp);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, 453, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            // The back key goes through cancel so the dialog leaves dialogStack, and returning
            // false leaves the key unconsumed.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                this.cancel();
            }
            return false;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 447, new Class[]{Bundle.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        this.initView();
        // 0.9f is widened to the double 0.8999999761…, so on a 1080-pixel-wide display the width
        // is (int)971.99997 = 971, not 972. Height 0 keeps the height the window already had.
        this.setSizeDialog(0.9f, 0.0);
        this.doOther();
    }

    @Override
    public void onStart() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 448, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        super.onStart();
        // Creating the wait dialog here means it exists before any showProgressDialog call, though
        // those methods also create it if it is missing.
        if (this.mWaitPorgressDialog == null) {
            this.mWaitPorgressDialog = new HqWaitProgressDialog(this.context);
        }
        // Each start pushes this dialog onto the shared stack that cancel and cancelAll work on;
        // when no stack exists, the dialog is simply not tracked.
        if (HQPaySDK.dialogStack != null) {
            HQPaySDK.dialogStack.add(this);
        }

    }

    /**
     * Removal from the stack comes before super.cancel. dismiss alone, as used by cancelAll,
     * leaves the stack untouched.
     */
    public void cancel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 460, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (HQPaySDK.dialogStack != null) {
            HQPaySDK.dialogStack.remove(this);
        }
        super.cancel();

    }

    /**
     * 关闭所有的窗口
     */
    public void cancelAll() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 465, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (HQPaySDK.dialogStack != null) {
            // Uses dismiss rather than cancel, so the loop never removes entries from the list it
            // walks by index; the stack is then cleared in one step. This dialog also closes if it
            // is on the stack.
            for (int i = 0; i < HQPaySDK.dialogStack.size(); i++) {
                HQPaySDK.dialogStack.get(i).dismiss();
            }
            HQPaySDK.dialogStack.clear();
        }
    }

    public void showProgressDialog() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 463, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Uses the hq_s_loading string resource as the default message.
        this.showProgressDialog(this.getStringByName("hq_s_loading"));

    }

    public void showProgressDialog(String message) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 461, new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Lazily creates the wait dialog in case onStart has not run yet or hideProgressDialog
        // released it.
        if (this.mWaitPorgressDialog == null) {
            this.mWaitPorgressDialog = new HqWaitProgressDialog(this.context);

        }

        this.mWaitPorgressDialog.setMessage(message);
        this.mWaitPorgressDialog.show();

    }

    public void showProgressDialogNoOnTouchOutside() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 462, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (this.mWaitPorgressDialog == null) {
            this.mWaitPorgressDialog = new HqWaitProgressDialog(this.context);

        }
        // The outside-touch setting stays on this instance until hideProgressDialog releases it,
        // which it does only if the dialog is showing.
        this.mWaitPorgressDialog.setCanceledOnTouchOutside(false);
        String message = this.getStringByName("hq_s_loading");
        this.mWaitPorgressDialog.setMessage(message);
        this.mWaitPorgressDialog.show();

    }

    public void hideProgressDialog() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 464, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Only a showing wait dialog is dismissed and released; one that is not showing is kept
        // for reuse.
        if (this.mWaitPorgressDialog != null && this.mWaitPorgressDialog.isShowing()) {
            this.mWaitPorgressDialog.dismiss();
            this.mWaitPorgressDialog = null;

        }

    }

    /**
     * Treats any gap between the decor view's height and the bottom of the visible display frame
     * as an open keyboard. Example: a height of 1920 with a visible bottom of 1200 leaves 720, so
     * the result is true; equal values give false.
     */
    private boolean isSoftShowing() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 467, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            int screenHeight = getWindow().getDecorView().getHeight();
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            return screenHeight - rect.bottom != 0;
        }
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 466, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // Only ACTION_DOWN is checked, so the keyboard hides at the start of a tap outside the
        // focused EditText. The event is always passed on to super, so the tap still reaches its
        // target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();
            if (isSoftShowing() && isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because isShouldHideInput returns false for a null view.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否需要隐藏输入法框
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // The bounds are strict, so a touch exactly on an edge counts as outside. Example: an
        // EditText at (100, 200) sized 300×50 spans x 100–400 and y 200–250; a touch at (150, 300)
        // lies below it, so the result is true.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 468, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            if ((v != null) && (v instanceof EditText)) {
                int[] leftTop = {0, 0};
                //获取输入框当前的location位置
                v.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                return !(event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom);
            } else {
                // 如果焦点不是EditText则忽略
                return false;
            }
        }
    }

    /**
     * True only for landscape; portrait or an undefined orientation gives false.
     */
    public boolean isScreenChange() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 469, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            Configuration mConfiguration = this.context.getResources().getConfiguration(); //获取设置的配置信息
            int ori = mConfiguration.orientation; //获取屏幕方向
            return ori == Configuration.ORIENTATION_LANDSCAPE;//横屏
        }
    }

    public void setTitleClick() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 443, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // The three shorter overloads pass null for what they omit, which leaves the back target
        // or the title unset.
        this.setTitleClick(null, null);
    }

    public void setTitleClick(BaseDialog dialog) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 444, new Class[]{BaseDialog.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        this.setTitleClick(dialog, null);
    }

    public void setTitleClick(String titleName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{titleName}, this, changeQuickRedirect, false, 445, new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        this.setTitleClick(null, titleName);
    }

    /**
     * The content view must contain views named hq_s_left_iv, hq_s_right_iv and hq_s_title_name,
     * since each one gets a listener or text right away.
     */
    public void setTitleClick(final BaseDialog dialog, String titleName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialog, titleName}, this, changeQuickRedirect, false, 446, new Class[]{BaseDialog.class, String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        ImageView title_left = this.findViewByName("hq_s_left_iv");
        ImageView title_right = this.findViewByName("hq_s_right_iv");
        TextView title_name = this.findViewByName("hq_s_title_name");

        title_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 471, new Class[]{View.class}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
                // The left icon shows the given previous dialog, if there is one, before
                // cancelling this one, so going back reopens it.
                if (dialog != null) {
                    dialog.show();
                }

                BaseDialog.this.cancel();

            }
        });

        title_right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 472, new Class[]{View.class}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
                // The right icon closes every dialog on the stack.
                BaseDialog.this.cancelAll();

            }
        });

        this.setRegularTypeface(title_name);

        // A null or empty title keeps the layout's own text. Example: a two-character title gets
        // 0.3 em letter spacing on Lollipop and later, while longer titles keep the default
        // spacing.
        if (!TextUtils.isEmpty(titleName)) {
            title_name.setText(titleName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && 2 == titleName.length()) {
                title_name.setLetterSpacing(0.3f);
            }
        }

    }

    public void setHeavyTypeface(Button... objects) {
    }

    public void setBoldTypeface(TextView... objects) {
    }

    public void setRegularTypeface(TextView... objects) {
    }

    /**
     * Makes a tap on view show the given dialog and, when isSetTitleClick is true, also cancel
     * this one. The next dialog is shown before this one is cancelled; with a null dialog and a
     * false flag, the tap does nothing.
     */
    public void onClick(final View view, final BaseDialog dialog, final boolean isSetTitleClick) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, dialog, new Byte(isSetTitleClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 442, new Class[]{View.class, BaseDialog.class, Boolean.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 470, new Class[]{View.class}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
                if (dialog != null) {
                    dialog.show();
                }
                if (isSetTitleClick) {
                    BaseDialog.this.cancel();
                }

            }
        });

    }

}
