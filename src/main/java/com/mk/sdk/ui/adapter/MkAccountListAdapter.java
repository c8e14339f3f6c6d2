/*
 * Supplies the rows of a drop-down list of locally saved accounts: each row shows one account's
 * name and a clear icon. A tap on either passes the account at that row to the single listener
 * given at construction. Row views are recycled through a ViewHolder kept in the row's tag. Layout
 * and view ids are looked up by resource name at runtime. The adapter keeps the caller's list
 * itself, not a copy, so every count, item and click reads that list as it stands at the moment of
 * the call.
 */
package com.mk.sdk.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mk.sdk.entity.MkSdkLocalAccountInfo;
import com.mk.sdk.ui.views.MkCusFntTextView;
import com.mk.sdk.utils.MKResourceHelper;

import java.util.ArrayList;

public class MkAccountListAdapter extends BaseAdapter{
    private Activity mActivity;
    private ArrayList<MkSdkLocalAccountInfo> mResourceData=null;
    /**
     * May be null; both click listeners check for this, so taps are then ignored.
     */
    private IViewOnClickListener mItemOnClickListener= null;

    public interface IViewOnClickListener {//实现这里得接口方法是为了适配器和外部的一个交互

        void onItemClick(MkSdkLocalAccountInfo localAccountInfo);

        void onClearClick(MkSdkLocalAccountInfo localAccountInfo);
    }

    /**
     * The list must not be null, since getCount, getItem and getView use it without a check.
     */
    public MkAccountListAdapter(Activity mActivity, ArrayList<MkSdkLocalAccountInfo> mResourceData
            , IViewOnClickListener mItemOnClickListener){
        this.mActivity = mActivity;
        this.mResourceData= mResourceData;
        this.mItemOnClickListener= mItemOnClickListener;
    }
    @Override
    public int getCount() {
        return mResourceData.size();
    }

    @Override
    public Object getItem(int position) {
        return mResourceData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an account gets a different id once rows before it are
        // removed.
        return position;
    }

    class ViewHolder {
        RelativeLayout contentLayout;
        MkCusFntTextView accountTv;
        ImageView clearImageView;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are only looked up on a fresh inflate; a recycled row reuses the holder
        // stored in its tag, which works because every row is built by this branch.
        if(convertView== null){
            convertView= LayoutInflater.from(mActivity).inflate(getResourcesByIdentifier4Layout(mActivity,
                    "mk_p_account_popwin_list_item_layout"),null);
            holder = new ViewHolder();
            holder.contentLayout = convertView.findViewById(getResourcesByIdentifier4View(mActivity,
                    "mk_popwin_list_item_content_layout"));
            holder.accountTv = convertView.findViewById(getResourcesByIdentifier4View(mActivity,
                    "mk_popwin_account_tv"));
            holder.clearImageView = convertView.findViewById(getResourcesByIdentifier4View(mActivity,
                    "mk_popwin_clear_im"));
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.accountTv.setText(mResourceData.get(position).getAccount());
        // New listeners are set on every bind because a recycled row may now show a different
        // position; each captures its position, e.g. a row rebound from 0 to 5 reports the account
        // at index 5.
        holder.contentLayout.setOnClickListener(new ItemOnClickListener(position));
        holder.clearImageView.setOnClickListener(new ClearOnClickListener(position));
        return convertView;
    }

    private class ClearOnClickListener implements View.OnClickListener {
        private int index;

        ClearOnClickListener(int position) {
            this.index = position;
        }

        @Override
        public void onClick(View view) {
            if (mItemOnClickListener != null) {
                // The list is read at click time, so the account passed is whatever sits at the
                // stored index then.
                mItemOnClickListener.onClearClick(mResourceData.get(index));
            }
        }
    }

    private class ItemOnClickListener implements View.OnClickListener {
        private int index;

        ItemOnClickListener(int position) {
            this.index = position;
        }

        @Override
        public void onClick(View view) {
            if (mItemOnClickListener != null) {
                mItemOnClickListener.onItemClick(mResourceData.get(index));
            }
        }
    }

    /**
     * 根据资源名称获取控件id
     */
    private int getResourcesByIdentifier4View(Activity activity,String name){
        return MKResourceHelper.getResourcesByIdentifier(activity,
                MKResourceHelper.ResourceType.ID,name);
    }

    /**
     * Same name lookup as the view variant, but in the layout resource type; used here only for
     * the row layout.
     */
    private int getResourcesByIdentifier4Layout(Activity activity,String name){
        return MKResourceHelper.getResourcesByIdentifier(activity,
                MKResourceHelper.ResourceType.LAYOUT,name);
    }
}
