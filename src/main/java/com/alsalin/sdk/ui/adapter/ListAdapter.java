/*
 * Binds a list of UserInfoEntity records to rows that each show a username and a delete icon, and
 * removes a record once the user confirms in an AlertDialog. getView inflates or recycles a row,
 * fills it and wires the icon to showDeleteDialog. The confirm button then removes the record from
 * the list, notifies the OnDeletedListener and refreshes the rows. Most methods first ask
 * PatchProxy whether changeQuickRedirect supplies a replacement result, and if it does they return
 * that result instead of running their own body.
 */
package com.alsalin.sdk.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alsalin.sdk.data.UserInfoEntity;
import com.alsalin.sdk.ui.util.Utils;
import com.alsalin.sdk.ui.view.OnDeletedListener;

import java.util.List;

/**
 * @Description 描述 自定义ListView的Adapter
 */
public class ListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This is the caller's list itself, not a copy, so a confirmed delete removes the entry from
     * the caller's list too.
     */
    private List<UserInfoEntity> mList;
    private LayoutInflater mLayoutInflater;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null; the delete confirmation checks it before calling.
     */
    private OnDeletedListener listener;
    private int mCurrentItem = 0; // 默认选中第一个item
    private boolean isClick = false;


    public ListAdapter(Context context, List<UserInfoEntity> list, OnDeletedListener listener) {
        this.mList = list;
        this.mContext = context;
        this.listener = listener;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 435, new Class[]{}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 436, new Class[]{Integer.TYPE}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id, so ids shift after an earlier row is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 437, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        ViewHolder mHolder;
        // A new row is inflated only when the list offers no recycled view. Its ViewHolder is
        // stored as the tag so that later reuse skips the child-view lookups.
        if (convertView == null) {
            // The layout and view ids are resolved by name through Utils at run time, not through
            // generated R constants.
            convertView = mLayoutInflater.inflate(Utils.getLayoutByName(mContext,"hq_adapter_layout"), null);
            mHolder = new ViewHolder();
            mHolder.accountTv = convertView.findViewById(Utils.getIdByName(mContext,"hq_tv_adapterlayout_account"));
            mHolder.deleteImage = convertView.findViewById(Utils.getIdByName(mContext,"hq_iv_adapterlayout_delete"));
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.accountTv.setText(mList.get(position).username);
        // The listener is replaced on every bind, so a recycled row deletes the position it shows
        // now rather than the one it was first built for.
        mHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 439, new Class[]{View.class}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
                showDeleteDialog(position);
            }
        });

        return convertView;
    }

    /**
     * Caches the two child views of one row and is kept in that row's tag.
     */
    public static class ViewHolder {
        TextView accountTv;
        ImageView deleteImage;

        ViewHolder() {}
    }

    /**
     * Builds a two-button confirm dialog whose texts come from string resources looked up by name;
     * only the positive button changes any data.
     */
    private void showDeleteDialog(final int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 438, new Class[]{Integer.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        //用AlertDialog创建弹出框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(android.R.drawable.ic_lock_idle_alarm);//设置弹窗图标
        builder.setTitle(Utils.getStringByName(mContext,"hq_tips"));//设置标题
        builder.setMessage(Utils.getStringByName(mContext, "hq_delete_accounted"));
        builder.setPositiveButton(Utils.getStringByName(mContext,"hq_delete"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 440, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
                // Removal happens before the listener call and the refresh, so both see the
                // shorter list. Example: with three entries, confirming at position 1 removes the
                // middle one, the listener receives 1 (the removed record's old index), and
                // notifyDataSetChanged rebinds the rows so the former position 2 becomes 1.
                mList.remove(position);
                if(listener!=null){
                    listener.onDeletedListener(position);
                }
                notifyDataSetChanged();
                dialog.dismiss(); //关闭dialog
            }
        });

        builder.setNegativeButton(Utils.getStringByName(mContext,"hq_cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 441, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
                //如果没有什么要处理的，那就直接调用dismiss方法
                dialog.dismiss();
            }
        });

        builder.create().show();

    }

    public void setClick(boolean isClick) {
        this.isClick = isClick;
    }

    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
    }
}
