/*
 * Combines an EditText and an arrow icon, inflated from a layout, with a lazily built PopupWindow
 * that lists saved accounts from this view's own list. The arrow opens and closes the popup.
 * Picking a row writes its username into the box through setText and reports the row index.
 * Deletions made in ListAdapter are forwarded by index to the registered OnDeletedListener. User
 * typing is reported through OnEditTextChangeListener, and the settingText flag keeps programmatic
 * text out of that channel.
 */
package com.alsalin.sdk.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alsalin.sdk.data.UserInfoEntity;
import com.alsalin.sdk.ui.adapter.ListAdapter;
import com.alsalin.sdk.ui.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Account field of the login dialog: a text box with a drop-down of saved accounts.
 */
public class EditSpinner extends FrameLayout {
    private EditText editText;
    private ImageView arrow;
    private PopupWindow popupWindow;
    private ListAdapter adapter;
    // Own copy: ListAdapter removes deleted rows from it, the dialog removes from its own list.
    private final List<UserInfoEntity> list = new ArrayList<UserInfoEntity>();
    /**
     * True only while setText runs; afterTextChanged fires synchronously inside editText.setText,
     * so this flag stops that change from being reported as a user edit.
     */
    private boolean settingText = false;

    private OnEditTextChangeListener editTextChangeListener;
    private OnEditSpinnerItemClickListener itemClickListener;
    private OnDeletedListener deletedListener;

    public interface OnEditTextChangeListener {
        void onEditActionListener();
    }

    public interface OnEditSpinnerItemClickListener {
        void onEditSpinnerItemClickListener(int position);
    }

    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(Utils.getLayoutByName(context, "hq_editspinner_layout"), this);
        editText = findViewById(Utils.getIdByName(context, "hq_et_editspinner"));
        arrow = findViewById(Utils.getIdByName(context, "hq_iv_editspinner_right"));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits by the user are reported, not setText calls.
                if (!settingText && editTextChangeListener != null) {
                    editTextChangeListener.onEditActionListener();
                }
            }
        });

        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the arrow while the list is open closes it; otherwise it opens the list
                // and builds the popup on first use.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showPopup();
                }
            }
        });
    }

    /**
     * The popup, adapter and listeners are built only once. Every later call resizes the popup to
     * the current width and refreshes its rows, so accounts added since the last opening appear.
     */
    private void showPopup() {
        if (popupWindow == null) {
            final Context context = getContext();
            View content = LayoutInflater.from(context).inflate(Utils.getLayoutByName(context, "hq_list_layout"), null);
            ListView listView = content.findViewById(Utils.getIdByName(context, "hq_lv_editspinner"));
            adapter = new ListAdapter(context, list, new OnDeletedListener() {
                @Override
                public void onDeletedListener(int position) {
                    // The adapter has already removed the row, so an empty list here means the
                    // last account was deleted and the popup has nothing left to show.
                    if (list.isEmpty()) {
                        popupWindow.dismiss();
                    }
                    if (deletedListener != null) {
                        // The position is forwarded unchanged, so the listener can remove the same
                        // index from its own list.
                        deletedListener.onDeletedListener(position);
                    }
                }
            });
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes this view's list, which is the same list the adapter
                    // displays, so the rows and the list stay in the same order.
                    setText(list.get(position).username);
                    popupWindow.dismiss();
                    if (itemClickListener != null) {
                        itemClickListener.onEditSpinnerItemClickListener(position);
                    }
                }
            });
            // getWidth is 0 before the first layout pass, which is one reason the width is set
            // again on every show below.
            popupWindow = new PopupWindow(content, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores the down arrow whichever way the popup is dismissed: arrow tap, row
                    // pick or last deletion.
                    arrow.setImageResource(Utils.getDrawableByName(getContext(), "hq_down_right"));
                }
            });
        }
        popupWindow.setWidth(getWidth());
        adapter.notifyDataSetChanged();
        popupWindow.showAsDropDown(this);
        // The up arrow marks the open state until the dismiss listener swaps it back.
        arrow.setImageResource(Utils.getDrawableByName(getContext(), "hq_up_right"));
    }

    public void setText(String text) {
        settingText = true;
        editText.setText(text);
        // Places the cursor after the last character of the new text.
        editText.setSelection(editText.length());
        settingText = false;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void addData(List<UserInfoEntity> data) {
        // Appends without removing duplicates, so passing the same accounts twice lists them
        // twice.
        list.addAll(data);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnEditTextChangeListener(OnEditTextChangeListener listener) {
        this.editTextChangeListener = listener;
    }

    public void setOnEditSpinnerItemClickListener(OnEditSpinnerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnDeletedListener(OnDeletedListener listener) {
        this.deletedListener = listener;
    }
}
