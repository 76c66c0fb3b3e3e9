/*
 * Shows the apply model's title and content in a header row, and on a tap of the whole row
 * navigates to the model's link through Nav.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.v5.detail.component.componentdata.ApplyConsignData;

/**
 * 一件代发
 */
public class ApplyConsignComponent extends BaseComponet<ApplyConsignData> implements View.OnClickListener{

    private TextView mTitle;
    private TextView mContent;

    public ApplyConsignComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.detail_header_apply_consign, null);
        mTitle = (TextView) v.findViewById(R.id.title);
        mContent = (TextView) v.findViewById(R.id.content);
        // The listener goes on the inflated root, so a tap anywhere in the row triggers onClick.
        v.setOnClickListener(this);
        return v;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        // refreshUI reads the fields that createView sets, so getView must have been called first.
        mTitle.setText(mData.getApplyModel().getTitle());
        mContent.setText(mData.getApplyModel().getContent());
    }

    @Override
    public void onClick(View v) {
        // An empty or null link makes the tap do nothing.
        if(!TextUtils.isEmpty(mData.getApplyModel().getLink())){
            Nav.from(null).to(Uri.parse(mData.getApplyModel().getLink()));
        }
    }
}
