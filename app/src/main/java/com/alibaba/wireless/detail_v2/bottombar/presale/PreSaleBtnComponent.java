/*
 * Shows the presale button with its label and deposit price and, when clickable, starts the
 * purchase flow. refreshUI has no once-only guard and calls the base refreshUI first, so each
 * refresh rewrites the text and enabled state. A tap runs openSKU, which logs it and then either
 * posts a buy-now event for a valid SKU selection or opens the SKU picker, as a Flutter page when
 * possible or otherwise SkuSelectActivity.
 */
package com.alibaba.wireless.detail_v2.bottombar.presale;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.sku.activity.SkuSelectActivity;
import com.alibaba.wireless.sku.event.BuyNowEvent;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_v2.netdata.offer.industryod.IndustryOfferDetailModelData;
import com.alibaba.wireless.detail_v2.util.plugin.ODFlutterManager;
import com.alibaba.wireless.detail_v2.util.plugin.ODFlutterUtilsV8;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PreSaleBtnComponent extends BaseComponet<PreSaleBtnData> {

    private TextView mDescTv;
    private TextView mPriceTv;
    private View mContainer;

    public PreSaleBtnComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_presale_bottom_layout, null);
        mContainer = view.findViewById(R.id.container);
        mDescTv = (TextView) mContainer.findViewById(R.id.btn_tv);
        mPriceTv = (TextView) mContainer.findViewById(R.id.btn_price);
        return view;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();

        mDescTv.setText(mData.text);
        // price stays null when PreSaleBtnData found no deposit amount, which leaves the price
        // view empty.
        mPriceTv.setText(mData.price);
        // The container is enabled only when the presale bar is not grey, so a disabled container
        // ignores a listener set by an earlier refresh.
        mContainer.setEnabled(mData.clickable);
        // Non-clickable buttons get white text on the unable background and no listener.
        if (!mData.clickable) {
            mDescTv.setTextColor(Color.parseColor("#FFFFFF"));
            mPriceTv.setTextColor(Color.parseColor("#FFFFFF"));
            mContainer.setBackgroundResource(R.drawable.detail_btn_bg_unable);
        } else {
            // The listener is attached only on the clickable path and is never removed by a later
            // non-clickable refresh; the disabled state is what blocks the tap then.
            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSKU();
                }
            });
        }
    }

    private void openSKU() {
        // getOfferModel returns the same offer field that the later lines read directly, so this
        // check also covers those uses.
        if (mData.getOfferModel() == null || mData.getOfferModel().getBaseDataModel() == null) {
            return;
        }

        UTLog.pageButtonClickExt("bar_pre_sale","offerId=" + mData.offer.getBaseDataModel().getOfferId());

        // A null selection leaves result null, which leads to the picker branch instead of a
        // direct buy.
        List<SkuBOModel> skuBOModels = mData.offer.getSelectedSku();
        SkuUtil.CheckResult result = null;
        if (skuBOModels != null) {
            result = SkuUtil.checkSku(skuBOModels, mData.offer.getSkuOfferModel(), SkuUtil.ACTION_BUY);
        }
        // A selection that passes checkSku skips the picker. Any message is shown as a toast, and
        // a buy-now event is posted with the business key and selected SKUs.
        if (result != null && result.result) {//单SKU，不显示订购面板

            if (!TextUtils.isEmpty(result.message)) {
                ToastUtil.showToast(result.message);
            }
            EventBus.getDefault().post(new BuyNowEvent(mData.getOfferModel().getBusinessKey(), skuBOModels));
        } else {//唤起sku订购面板
            IndustryOfferDetailModelData industryOfferDetailModel = mData.getOfferModel().getIndustryOfferDetailModel();
            // The Flutter parameter page is used whenever the manager accepts the industry detail
            // model, with the order action type.
            if (ODFlutterManager.getInstance().canToFlutter(industryOfferDetailModel)) {
                ODFlutterUtilsV8.getInstance().toODParameterFlutter(mContext, mData, String.valueOf(mData.getOfferModel().getBaseDataModel().getOfferId()), ODFlutterUtilsV8.ACTION_TYPE_ORDER);
            } else {
                Intent i = new Intent(mContext, SkuSelectActivity.class);
                i.putExtra("sku_offer_info", mData.getOfferModel().getSkuOfferModel());
                i.putExtra("user_operate_action", SkuUtil.ACTION_BUY);
                // The selected scene is added only when the offer has a scene model.
                if (mData.getOfferModel().getOfferSceneModel() != null) {
                    i.putExtra("offer_scene", mData.getOfferModel().getOfferSceneModel().getSelectedScene());
                }
                mContext.startActivity(i);
            }
        }
    }

}
