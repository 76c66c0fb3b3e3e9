/*
 * Shows one keyword row and picks a white or grey background from the light flag. Clicks anywhere
 * on the row go to the listener with the position and text recorded at the last bind.
 */
package com.alibaba.wireless.search.aksearch.uikit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;

public class ExtendKeywordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected TextView mTvTitle;
    protected LinearLayout llSearchKeywordBg;
    /**
     * Set on each bind; a click reports this stored value rather than asking the adapter for the
     * current position.
     */
    protected int mItemPosition;
    protected OnExtendKeywordClickListener mOnExtendKeywordClickListener;

    public ExtendKeywordViewHolder(View v, OnExtendKeywordClickListener onExtendKeywordClickListener) {
        super(v);
        v.setOnClickListener(this);
        this.mOnExtendKeywordClickListener = onExtendKeywordClickListener;
        mTvTitle = (TextView) v.findViewById(R.id.tv_keyword);
        llSearchKeywordBg = (LinearLayout) v.findViewById(R.id.ll_search_keyword_bg);
    }

    public void update(int position, String keyword, boolean isLight) {
        mItemPosition = position;
        if (mTvTitle != null) {
            mTvTitle.setText(keyword);
        }
        if (isLight) {
            llSearchKeywordBg.setBackgroundResource(R.drawable.ak_extend_keyword_bg_white);
        } else {
            llSearchKeywordBg.setBackgroundResource(R.drawable.ak_extend_keyword_bg_grey);
        }
    }


    @Override
    public void onClick(View v) {
        if (mOnExtendKeywordClickListener != null && mTvTitle != null) {
            // The keyword passed is whatever the title view shows at click time, which is the
            // string from the last update.
            mOnExtendKeywordClickListener.onClick(mItemPosition, mTvTitle.getText().toString());
        }
    }
}
