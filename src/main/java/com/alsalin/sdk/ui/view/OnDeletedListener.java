/*
 * Callback carrying the index of an account removed from the drop-down.
 */
package com.alsalin.sdk.ui.view;

/**
 * Callback for an account removed from the login drop-down list.
 */
public interface OnDeletedListener {
    void onDeletedListener(int position);
}
