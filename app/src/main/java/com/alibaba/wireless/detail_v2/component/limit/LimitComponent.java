/*
 * Shows an offer's limit text as a row and, when the row is tapped, opens a popup listing the same
 * text. The framework calls createView to build the row and onDataChange to fill it from the
 * LimitVM in mData. Tapping calls expand, which reuses or rebuilds a single-row PopAdapter and
 * hands it to PopupBoradUtil.showPop.
 */
package com.alibaba.wireless.detail_v2.component.limit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.component.PopupBoradUtil;
import com.alibaba.wireless.detail.netdata.offerdatanet.limit.LimitModel;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.DisplayUtil;

public class LimitComponent extends RocUIComponent<LimitVM> {
    private TextView mContent;
    private PopAdapter mAdapter;
    private View mRoot;
    @Override
    public Class<LimitVM> getTransferClass() {
        return LimitVM.class;
    }

    public LimitComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        // The layout is inflated without a parent, and the whole row is clickable, not just the
        // text view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.qx_detail_limit_component, null);
        mContent = (TextView) view.findViewById(R.id.content);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expand();
            }
        });
        mRoot = view;
        return mRoot;
    }
    @Override
    protected void onDataChange() {
        super.onDataChange();
        refreshUI();
    }

    private void expand(){
        if(mData == null || mData.getLimitInfo() == null){
            return;
        }
        // The adapter is created at the first tap and replaced whenever the limit model has
        // changed since it was built.
        if(mAdapter == null || mAdapter.mLimitModel != mData.getLimitInfo()){
            mAdapter = new PopAdapter(mContext, mData.getLimitInfo());
        }
        // The host's context is cast to Activity, so the component must sit in an Activity-hosted
        // view; a missing title is passed as an empty string and the button label is fixed as
        // "关闭".
        PopupBoradUtil.showPop((Activity) mHost.getContext(), TextUtils.isEmpty(mData.getLimitInfo().getTitle())?"":mData.getLimitInfo().getTitle(),
                "关闭", mAdapter);
    }

    /**
     * Reads the limit model without null checks; LimitConverter only returns view models whose
     * limit model holds non-empty text.
     */
    public void refreshUI() {
        LimitModel model = mData.getLimitInfo();
        mContent.setText(model.getLimitInfo());
    }

    /**
     * Adapter for the popup list: it shows at most one row, the limit text, and keeps the model so
     * expand can tell whether it is outdated.
     */
    private static class PopAdapter extends BaseAdapter {
        private LimitModel mLimitModel;
        private Context mContext;

        public PopAdapter(Context ctx, LimitModel model){
            mLimitModel = model;
            mContext = ctx;
        }

        @Override
        public int getCount() {
            // Reports no rows without a model and one row otherwise; the position argument is
            // ignored elsewhere because only one row exists.
            if(mLimitModel == null){
                return 0;
            }
            return 1;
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
            View v = convertView;
            TextView tv;
            // New rows are styled once: dark grey 14sp text, left-aligned and vertically centred,
            // full width and 48dp high. Recycled views are only given new text.
            if(v == null){
                tv = new TextView(mContext);
                v = tv;
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(48)));
            } else {
                tv = (TextView) convertView;
            }
            tv.setText(mLimitModel.getLimitInfo());
            return v;
        }
    }
}
