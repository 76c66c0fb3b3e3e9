/*
 * Renders the product's spec-selection row and opens the spec picker when tapped. refreshUI shows
 * the selected spec text if one is chosen, otherwise the first spec dimension, plus the second
 * when there are more. A click logs the tap and computes a scaled rectangle around a title-bar
 * view as the animation bounds. It then starts the picker by intent action with the spec offer
 * model. The component registers with the default EventBus in its constructor, unregisters in
 * onDestroy, and refreshes when an UpdateSkuEvent carries this offer's business key.
 */
package com.alibaba.wireless.v5.detail.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.anim.util.UIUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.detail.component.componentdata.SkuComponentData;
import com.alibaba.wireless.detail.model.ContextInfo;
import com.alibaba.wireless.v5.detail.pager.MainPager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class SkuComponent extends BaseComponet<SkuComponentData> implements View.OnClickListener {

    private TextView mSkuLabel;
    private TextView mSkuResult1;
    private TextView mSkuResult2;

    public SkuComponent(Context context) {
        super(context);
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.detail_header_sku, null);
        mSkuLabel = (TextView)root.findViewById(R.id.title);
        mSkuResult1 = (TextView)root.findViewById(R.id.sku_content1);
        mSkuResult2 = (TextView)root.findViewById(R.id.sku_content2);
        root.setOnClickListener(this);
        return root;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        if (mData.getOfferModel().isSkuSelected()) {
            mSkuLabel.setText("已选规格");
            // Single-line and max-lines are set in every branch because the same TextView is
            // reused and would otherwise keep the other state's settings.
            mSkuResult1.setSingleLine(false);
            mSkuResult1.setMaxLines(2);
            mSkuResult1.setText(mData.getOfferModel().getSelectedSkuStr());
            mSkuResult2.setVisibility(View.GONE);
        } else {
            mSkuLabel.setText("规格选择");
            mSkuResult1.setText(mData.getOfferModel().getSkuDimension(0));
            // With two or more dimensions both lines are single-line and only dimensions 0 and 1
            // are shown; a count of 3 never displays dimension 2.
            if (mData.getOfferModel().getSkuVectorCount() > 1) {
                mSkuResult1.setSingleLine(true);
                mSkuResult2.setSingleLine(true);
                mSkuResult2.setVisibility(View.VISIBLE);
                mSkuResult2.setText(mData.getOfferModel().getSkuDimension(1));
            } else {
                mSkuResult1.setSingleLine(false);
                mSkuResult1.setMaxLines(2);
                mSkuResult2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        UTLog.pageButtonClickExt("spec", "offerId="+mData.getOfferModel().getOfferId());
        ContextInfo ci = new ContextInfo();
        ContextInfo.AnimInfo ai = new ContextInfo.AnimInfo();
        // The context is cast to Activity, so this component must be built with an Activity
        // context or a click throws ClassCastException.
        Activity act = (Activity) mContext;
        RectF rect = UIUtil.getViewPositionOnWindow(act, act.findViewById(R.id.title_bar_menu_1));
        // The rectangle is scaled by 0.8 on each axis, and its four edges become the AnimInfo
        // passed to the picker as context_info.
        rect = UIUtil.getRectWithScale(rect, 0.8f, 0.8f);
        ai.setLeft(rect.left);
        ai.setRight(rect.right);
        ai.setTop(rect.top);
        ai.setBottom(rect.bottom);
        ci.setAnimInfo(ai);
        Intent intent = new Intent("android.alibaba.action.sku");
        intent.putExtra("sku_offer_info", mData.getOfferModel().getSkuOfferModel());
        intent.putExtra("context_info", ci);
        getContext().startActivity(intent);
    }

    @Subscribe
    public void onEventMainThread(MainPager.UpdateSkuEvent event) {
        // Events can arrive before createView or setData have run, and refreshUI would then
        // dereference null views or data.
        if (mView == null || mData == null) {
            return;
        }

        if (!TextUtils.isEmpty(event.getBusinessKey()) && event.getBusinessKey().equals(mData.getOfferModel().getBusinessKey())) {
            refreshUI();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
