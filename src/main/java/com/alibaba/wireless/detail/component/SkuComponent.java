/*
 * Shows the SKU summary row in the detail header and opens the SKU picker when the row is tapped.
 * The constructor registers the component on the default EventBus, and onDestroy unregisters it.
 * refreshUI shows the chosen SKU text when SKUs are selected, and otherwise shows the first one or
 * two SKU dimensions. onClick gives the picker the SKU model, the selected scene and an animation
 * rectangle measured from a title-bar view. An UpdateSkuEvent whose business key matches this
 * offer runs refreshUI again on the main thread.
 */
package com.alibaba.wireless.detail.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.sku.activity.SkuSelectActivity;
import com.alibaba.wireless.detail.anim.util.UIUtil;
import com.alibaba.wireless.detail.component.componentdata.SkuComponentData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.model.ContextInfo;
import com.alibaba.wireless.detail.pager.MainPager;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class SkuComponent extends BaseComponet<SkuComponentData> implements View.OnClickListener {
    public SkuComponent(Context context) {
        super(context);
        // Because registration happens in the constructor, events can arrive before createView or
        // setData. onEventMainThread returns early in that case.
        EventBus.getDefault().register(this);
    }

    private TextView mSkuLabel;
    private TextView mSkuResult1;
    private TextView mSkuResult2;

    @Override
    protected View createView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.cbu_detail_header_sku, null);
        mSkuLabel = (TextView) root.findViewById(R.id.title);
        mSkuResult1 = (TextView) root.findViewById(R.id.sku_content1);
        mSkuResult2 = (TextView) root.findViewById(R.id.sku_content2);
        root.setOnClickListener(this);

        return root;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();

        if (mData.getOfferModel().isSkuSelected()) {
            mSkuLabel.setText("已选规格");
            mSkuResult1.setSingleLine(false);
            mSkuResult1.setMaxLines(2);
            // With SKUs chosen, the whole selection string gets up to two lines in the first text
            // view and the second view is hidden.
            mSkuResult1.setText(mData.getOfferModel().getSelectedSkuStr());
            mSkuResult2.setVisibility(View.GONE);
        } else {
            mSkuLabel.setText("规格选择");
            mSkuResult1.setText(mData.getOfferModel().getSkuDimension(0));
            // With two or more dimensions, only dimensions 0 and 1 are shown, one line each; for
            // example, a count of 3 still shows just two. With a single dimension, it may wrap to
            // two lines.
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

        UTLog.pageButtonClickExt("spec", "offerId=" + mData.getOfferModel().getOfferId());

        ContextInfo ci = new ContextInfo();

        ContextInfo.AnimInfo ai = new ContextInfo.AnimInfo();
        // The context must be an Activity, because its window is used to find the title-bar menu
        // view; any other context throws ClassCastException here.
        final Activity act = (Activity) mContext;
        RectF rect = UIUtil.getViewPositionOnWindow(act, act.findViewById(R.id.title_bar_menu_1));
        // UIUtil scales the rectangle by 0.8 on both axes, and its four edges are then copied into
        // the AnimInfo sent as context_info.
        rect = UIUtil.getRectWithScale(rect, 0.8f, 0.8f);
        ai.setLeft(rect.left);
        ai.setRight(rect.right);
        ai.setTop(rect.top);
        ai.setBottom(rect.bottom);

        ci.setAnimInfo(ai);

        Intent intent = new Intent(mContext, SkuSelectActivity.class);
        intent.putExtra("sku_offer_info",
                mData.getOfferModel().getSkuOfferModel());
        intent.putExtra("context_info", ci);
        // The scene extra is added only when the offer has a scene model.
        if (mData.getOfferModel().getOfferSceneModel() != null) {
            intent.putExtra("offer_scene",
                    mData.getOfferModel().getOfferSceneModel().getSelectedScene());
        }
        getContext().startActivity(intent);

    }

    @Subscribe
    public void onEventMainThread(MainPager.UpdateSkuEvent event) {
        // Returns early when an event arrives before the view exists or data has been set.
        if (mView == null || mData == null) {
            return;
        }
        // Only events carrying this offer's business key trigger a refresh; an empty or null key
        // refreshes nothing.
        if (!TextUtils.isEmpty(event.getBusinessKey())
                && event.getBusinessKey().equals(mData.getOfferModel().getBusinessKey())) {
            refreshUI();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering removes the bus's reference to this component, so no further events reach
        // it.
        EventBus.getDefault().unregister(this);
    }
}
