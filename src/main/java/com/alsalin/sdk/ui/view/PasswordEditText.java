/*
 * Password EditText whose right compound drawable is an eye icon. A tap on the icon flips the
 * hidden flag, and showState reapplies the matching transformation and icon.
 */
package com.alsalin.sdk.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.alsalin.sdk.ui.util.Utils;

/**
 * Password field whose right-hand eye icon shows or hides the text.
 */
public class PasswordEditText extends EditText {
    private boolean hidden = true;

    public PasswordEditText(Context context) {
        super(context);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        showState();
    }

    /** Applies the transformation and the icon for the current state. */
    private void showState() {
        // PasswordTransformationMethod masks the text; HideReturnsTransformationMethod shows it as
        // typed.
        setTransformationMethod(hidden ? PasswordTransformationMethod.getInstance()
                : HideReturnsTransformationMethod.getInstance());
        Drawable icon = getContext().getDrawable(Utils.getDrawableByName(getContext(),
                hidden ? "hq_s_psd_hide_icon" : "hq_s_psd_show_icon"));
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot is replaced; any left, top and bottom drawables already set are
        // kept.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], icon, drawables[3]);
        setSelection(length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable icon = getCompoundDrawables()[2];
        if (event.getAction() == MotionEvent.ACTION_UP && icon != null
                && event.getX() >= getWidth() - getPaddingRight() - icon.getBounds().width()) {
            hidden = !hidden;
            showState();
            // Consuming the event stops the tap from reaching EditText's own handling.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
