// Callback for an account removed from the login drop-down list.
package com.alsalin.sdk.ui.view;

public interface OnDeletedListener {
    void onDeletedListener(int position);
}
