/*
 * Lists string values as formatted text rows and marks each row equal to mDefaultValue with a
 * check image. The caller supplies the array with setList and the marked value with
 * setDefaultValue. getView reads both on every bind, so a change shows once the list redraws. The
 * mIsNoPwdAdapter flag is only stored and returned here.
 */
package com.alipay.android.msp.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

/**
 * 无密卡列表adapter
 * 
 */
public class SettingNoPwdAdapter extends BaseAdapter {

    private Activity mContext;
    /**
     * Held by reference, not copied; null means an empty list.
     */
    private String[] mChannels;

    //打勾的无密信息
    private boolean  mIsNoPwdAdapter = false;
    private String   mDefaultValue = "";// 默认字段

    static {
        Dog.watch(311, "com.alipay.android.app:minipaysdk");
    }

    public SettingNoPwdAdapter(Context context) {
        mContext = (Activity) context;
    }

    public void setList(String[] list) {
        this.mChannels = list;
    }

    public String getDefaultValue() {
        return this.mDefaultValue;
    }

    public void setDefaultValue(String defValue) {
        this.mDefaultValue = defValue;
    }

    @Override
    public int getCount() {
        if (mChannels == null) {
            return 0;
        }

        return mChannels.length;
    }

    @Override
    public Object getItem(int position) {

        // Valid only for positions below mChannels.length.
        return mChannels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 是否是无密金额
     * @return
     */
    public boolean ismIsNoPwdAdapter() {
        return mIsNoPwdAdapter;
    }

    /**
     * @param mIsNoPwdAdapter the mIsNoPwdAdapter to set
     */
    public void setmIsNoPwdAdapter(boolean mIsNoPwdAdapter) {
        this.mIsNoPwdAdapter = mIsNoPwdAdapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and ignores convertView, so no view state carries over
        // between positions.
        String channel = mChannels[position];

        View v = View.inflate(mContext, R.layout.mini_list_item_handle_right, null);
        v.setBackgroundResource(R.drawable.mini_block_item_normal_bg);

        TextView textView = (TextView) v.findViewById(R.id.drag_text);
        // Returns the bare row if the layout lacks the text view.
        if (textView == null) {
            return v;
        }

        // The channel value is formatted into the braletro_yuan_bi string.
        textView.setText(mContext.getResources().getString(R.string.braletro_yuan_bi, channel));

        ImageView imageView = (ImageView) v.findViewById(R.id.drag_up);
        ImageView imageView2 = (ImageView) v.findViewById(R.id.drag_down);

        // Matching uses exact string equality. The up-arrow image view is reused to show the check
        // mark, with a content description for accessibility.
        if (channel.equals(mDefaultValue)) {
            imageView.setImageResource(R.drawable.mini_channel_gou);
            imageView.setVisibility(View.VISIBLE);
            imageView.setContentDescription(mContext.getString(R.string.selected));
        } else {
            imageView.setVisibility(View.GONE);
        }
        // The down-arrow view is hidden on every row of this list.
        imageView2.setVisibility(View.GONE);

        return v;
    }

}
