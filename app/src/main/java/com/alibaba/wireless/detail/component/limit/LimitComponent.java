/*
 * Shows an offer's limit text in a tappable row and, on tap, opens a popup whose list holds that
 * same text as its only row. createView inflates the row and routes taps to expand. refreshUI
 * copies the current limit text into the row. expand hands a PopAdapter, the limit title and a
 * fixed label to PopupBoradUtil.showPop. Both refreshUI and expand read the shared mData, which is
 * unset until data is bound.
 */
package com.alibaba.wireless.detail.component.limit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.component.PopupBoradUtil;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.limit.LimitModel;
import com.alibaba.wireless.util.DisplayUtil;

public class LimitComponent extends BaseComponet<LimitComponentData> {

    /**
     * Set in createView, so refreshUI only works after the view has been created.
     */
    private TextView mContent;
    private View mRoot;
    /**
     * Kept between taps so an unchanged limit model reuses the same adapter.
     */
    private PopAdapter mAdapter;

    public LimitComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_limit, null);
        mContent = (TextView) root.findViewById(R.id.content);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expand();
            }
        });
        mRoot = root;
        return mRoot;
    }

    private void expand() {
        // A tap that arrives before any data is bound does nothing.
        if (mData == null) {
            return;
        }

        // The adapter is built at the first tap and built again when mData's limit model has
        // changed since, so the popup shows the current limit text.
        if (mAdapter == null || mAdapter.mLimitModel != mData.getLimitInfo()) {
            mAdapter = new PopAdapter(mContext, mData.getLimitInfo());
        }

        // The cast requires the component to be built with an Activity context, otherwise it
        // throws ClassCastException.
        PopupBoradUtil.showPop((Activity) mContext, mData.getLimitInfo().getTitle(), "关闭",
                mAdapter);
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        // Unlike expand, there is no null check here, so mData must be bound before this is
        // called.
        LimitModel limit = mData.getLimitInfo();
        mContent.setText(limit.getLimitInfo());
    }

    private static class PopAdapter extends BaseAdapter {

        private LimitModel mLimitModel;
        private Context mContext;

        public PopAdapter(Context context, LimitModel limitModel) {
            mLimitModel = limitModel;
            mContext = context;
        }

        @Override
        public int getCount() {
            // With a null model the list is empty; otherwise it has exactly one row, whatever
            // position is asked for.
            return mLimitModel == null ? 0 : 1;
        }

        @Override
        public Object getItem(int position) {
            return mLimitModel;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = null;
            // Styling and layout params are applied only when the view is first created; a
            // recycled convertView keeps them.
            if (convertView == null) {
                convertView = tv = new TextView(mContext);
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                // The row fills the list's width at a fixed 48dp height.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(48));
                tv.setLayoutParams(lp);
            } else {
                tv = (TextView) convertView;
            }
            // The text is set on every call, so recycled rows always show the current model's
            // text.
            tv.setText(mLimitModel.getLimitInfo());
            return convertView;
        }

    }
}
