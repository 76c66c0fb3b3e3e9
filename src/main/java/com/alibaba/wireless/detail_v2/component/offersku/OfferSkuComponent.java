/*
 * Renders the spec row of the detail page and opens a spec selector on click. refreshUI fills the
 * row both after data binding and when an UpdateSkuEvent arrives for the same business key. The
 * constructor's EventBus registration must be matched by the unregister in onDestroy. A click goes
 * either to a Flutter spec page or to SkuSelectActivity, depending on ODFlutterManager.
 */
package com.alibaba.wireless.detail_v2.component.offersku;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.sku.activity.SkuSelectActivity;
import com.alibaba.wireless.detail.anim.util.UIUtil;
import com.alibaba.wireless.detail.pager.MainPager.UpdateSkuEvent;
import com.alibaba.wireless.detail.model.ContextInfo;
import com.alibaba.wireless.detail_v2.netdata.offer.industryod.IndustryOfferDetailModelData;
import com.alibaba.wireless.detail_v2.util.plugin.ODFlutterManager;
import com.alibaba.wireless.detail_v2.util.plugin.ODFlutterUtilsV8;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class OfferSkuComponent extends RocUIComponent<OfferSkuVM> implements View.OnClickListener {
    private TextView mSkuLabel;
    private TextView mSkuResult1;
    private TextView mSkuResult2;

    public OfferSkuComponent(Context context) {
        super(context);
        // From construction until onDestroy, this instance receives UpdateSkuEvent on the default
        // bus.
        EventBus.getDefault().register(this);
    }

    @Override
    public Class<OfferSkuVM> getTransferClass() {
        return OfferSkuVM.class;
    }


    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_header_sku, null);
        mSkuLabel = (TextView)view.findViewById(R.id.title);
        mSkuResult1 = (TextView)view.findViewById(R.id.sku_content1);
        mSkuResult2 = (TextView)view.findViewById(R.id.sku_content2);
        view.setOnClickListener(this);
        return view;
    }


    @Override
    protected void onDataChange() {
        super.onDataChange();
        refreshUI();
    }

    /**
     * Requires mData with a non-null offer model and the views from createView.
     */
    public void refreshUI() {
        if (mData.getOfferModel().isSkuSelected()) {
            mSkuLabel.setText("已选规格");
            // When a spec is already selected, the selection text may take two lines and the
            // second view is hidden.
            mSkuResult1.setSingleLine(false);
            mSkuResult1.setMaxLines(2);
            mSkuResult1.setText(mData.getOfferModel().getSelectedSkuStr());
            mSkuResult2.setVisibility(View.GONE);
        } else {
            mSkuLabel.setText("规格选择");
            mSkuResult1.setText(mData.getOfferModel().getSkuDimension(0));
            // With two or more dimensions, the first two each get one line, so a third is never
            // shown. With a single dimension, the first view may wrap to two lines and the second
            // is hidden.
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

        // Without the offer or its base data there is no offer id to log or pass on, so the click
        // is ignored.
        if (mData.getOfferModel() == null || mData.getOfferModel().getBaseDataModel() == null) {
            return;
        }

        // Offers with a private price show a toast and never open the selector.
        if (!mData.isEnble()) {
            ToastUtil.showToast("价格私密，暂不支持规格选择");
            return;
        }

        UTLog.pageButtonClickExt("spec", "offerId=" + mData.getOfferModel().getBaseDataModel().getOfferId());
        ContextInfo contextInfo = new ContextInfo();
        ContextInfo.AnimInfo animInfo = new ContextInfo.AnimInfo();
        Activity activity = (Activity)mHost.getContext();
        // The title-bar menu's window bounds, scaled to 0.8, become the animation target passed to
        // the selector. If the menu is missing, contextInfo carries no animation info.
        View menu = activity.findViewById(R.id.title_bar_menu_1);
        if (menu != null) {
            RectF rectF = UIUtil.getRectWithScale(UIUtil.getViewPositionOnWindow(activity, menu), 0.8f, 0.8f);
            animInfo.setLeft(rectF.left);
            animInfo.setRight(rectF.right);
            animInfo.setTop(rectF.top);
            animInfo.setBottom(rectF.bottom);
            contextInfo.setAnimInfo(animInfo);
        }

        IndustryOfferDetailModelData data = mData.getOfferModel().getIndustryOfferDetailModel();

        // The Flutter page is used only when the industry data allows it and the offer is not a DX
        // order. That path does not use contextInfo.
        if (ODFlutterManager.getInstance().canToFlutter(data) && !ODFlutterManager.getInstance().isDxOrder(mData.getOfferModel())) {
            ODFlutterUtilsV8.getInstance().toODParameterFlutter(
                mContext,
                mData,
                String.valueOf(mData.getOfferModel().getBaseDataModel().getOfferId()),
                ODFlutterUtilsV8.ACTION_TYPE_BOTH);
        } else {
            Intent intent = new Intent(mContext, SkuSelectActivity.class);
            intent.putExtra("sku_offer_info", mData.getOfferModel().getSkuOfferModel());
            intent.putExtra("context_info", contextInfo);
            // Scene and sk are added only when present, so the activity must handle both being
            // absent.
            if (mData.getOfferModel().getOfferSceneModel() != null) {
                intent.putExtra("offer_scene", mData.getOfferModel().getOfferSceneModel().getSelectedScene());
            }
            String sk = mData.getOfferModel().getBaseDataModel().getSk();
            if (!TextUtils.isEmpty(sk)) {
                intent.putExtra("sk", sk);
            }
            mContext.startActivity(intent);
        }
    }


    @Subscribe
    public void onEventMainThread(UpdateSkuEvent event) {
        // Events can arrive before data is bound, since registration happens in the constructor.
        if (mHost == null || mData == null) {
            return;
        }
        // The non-empty check on the event key keeps empty or null keys from matching, so only the
        // offer named by the event refreshes.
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
