/*
 * An order button for an offer's bottom bar. refreshUI runs once and picks an image mode or a text
 * mode from the bar's display type, styling the text mode by clickability and by the Cht-offer
 * flag and index. A click logs the tap, checks the currently selected SKUs for a buy action, and
 * then either posts a BuyNowEvent with the offer's business key or opens SKU selection. Selection
 * opens in SkuSelectActivity or in a Flutter page, depending on ODFlutterManager. Every click that
 * has base data then runs auto-issue coupons. The component only posts to the EventBus and never
 * registers on it.
 */
package com.alibaba.wireless.detail_v2.bottombar.collect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.sku.activity.SkuSelectActivity;
import com.alibaba.wireless.sku.event.BuyNowEvent;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.activity.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_v2.netdata.offer.BaseDataModel;
import com.alibaba.wireless.detail_v2.netdata.offer.industryod.IndustryOfferDetailModelData;
import com.alibaba.wireless.detail_v2.util.ChtUtils;
import com.alibaba.wireless.detail_v2.util.plugin.ODFlutterManager;
import com.alibaba.wireless.detail_v2.util.plugin.ODFlutterUtilsV8;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CollectBtnComponent extends BaseComponet<CollectBtnData> implements View.OnClickListener {

    private final LayoutInflater inflater;
    private ViewGroup mRoot;
    private TextView tvBanner;
    private TextView tvBannerPrice;
    /**
     * Guards refreshUI so the layout is bound once; later data changes are not reflected.
     */
    private boolean refreshed = false;

    private AlibabaImageView mAddImg;

    public CollectBtnComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }


    @Override
    protected View createView() {
        mRoot = (ViewGroup) inflater.inflate(R.layout.cbu_detail_cht_collect_bottom_button, null, false);
        tvBanner = (TextView) mRoot.findViewById(R.id.button_tv);
        tvBannerPrice = (TextView) mRoot.findViewById(R.id.button_tv_price);
        mAddImg = (AlibabaImageView) mRoot.findViewById(R.id.button_img);
        return mRoot;
    }

    @Override
    public void refreshUI() {
        if (refreshed) {
            return;
        }
        OfferOperateBar bar = mData.getmBarModel();
        // The listener is set before the mode branch, so both the image mode and the text mode
        // respond to clicks.
        mRoot.setOnClickListener(this);
        if ("img".equals(bar.getDisplayType())) {
            int backColor;
            // parseColor throws on a malformed or missing value; catching Exception covers both
            // cases and falls back to the default colour.
            try {
                backColor = Color.parseColor(bar.getBackColor());
            } catch (Exception e) {
                backColor = Color.parseColor("#ffdd7c");
            }

            mAddImg.setVisibility(View.VISIBLE);
            tvBanner.setVisibility(View.GONE);

            // The grey flag disables only the image view; in this branch mRoot's clickable and
            // enabled state is never set.
            mAddImg.setEnabled(!bar.isGrey());
            mAddImg.setBackgroundColor(backColor);
            //加载图片

            ImageService service = ServiceManager.get(ImageService.class);
            service.bindImage(mAddImg, bar.getImgUrl());

        } else {
            mAddImg.setVisibility(View.GONE);
            tvBanner.setVisibility(View.VISIBLE);

            tvBanner.setText(mData.text);
            tvBannerPrice.setText(mData.price);
            // Only the text mode applies mData.clickable to the root.
            mRoot.setClickable(mData.clickable);
            mRoot.setEnabled(mData.clickable);

            if (!mData.clickable) {
                mRoot.setBackgroundColor(Color.parseColor("#e5e5e5"));
                tvBanner.setTextColor(Color.parseColor("#999999"));
                tvBannerPrice.setTextColor(Color.parseColor("#999999"));
            } else {
                // 命中癞蛤蟆，则设置按钮背景为癞蛤蟆
                if (mData.isChtOffer) {
                    ChtUtils.setBottomBottomStyle(mData.index, tvBanner);
                    if (mData.index == 0) {
                        mRoot.setBackgroundColor(Color.parseColor("#FCF1EE"));
                        tvBanner.setTextColor(Color.parseColor("#FF2900"));
                        tvBannerPrice.setTextColor(Color.parseColor("#FF2900"));
                    } else {
                        mRoot.setBackgroundColor(Color.parseColor("#FF2922"));
                        tvBanner.setTextColor(Color.parseColor("#ffffff"));
                        tvBannerPrice.setTextColor(Color.parseColor("#ffffff"));
                    }
                } else {
                    mRoot.setBackgroundColor(Color.parseColor("#FF2922"));
                    tvBanner.setTextColor(Color.parseColor("#ffffff"));
                    tvBannerPrice.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }


        refreshed = true;
    }

    @Override
    public void onClick(View view) {
        // Without an offer model and its base data, a click does nothing at all: no log, no buy
        // and no coupons.
        if (mData.getOfferModel() != null && mData.getOfferModel().getBaseDataModel() != null) {
            UTLog.pageButtonClickExt("bar_order", "offerId=" + mData.getOfferModel().getBaseDataModel().getOfferId());
            List<SkuBOModel> selectedSku = mData.getOfferModel().getSelectedSku();
            SkuOfferModel skuOfferModel = mData.getOfferModel().getSkuOfferModel();
            // checkResult stays null when nothing is selected, so that case falls through to the
            // selection screen.
            SkuUtil.CheckResult checkResult = null;
            if (selectedSku != null){
                checkResult = SkuUtil.checkSku(selectedSku, skuOfferModel, SkuUtil.ACTION_BUY);
            }


            // 只要sku选择不合法或没有sku，都会弹出选择界面
            if (checkResult != null && checkResult.result) {
                // A passing check can still carry a message, which is shown before the buy event
                // is posted.
                if (!TextUtils.isEmpty(checkResult.message)) {
                    ToastUtil.showToast(checkResult.message);
                }
                // Buying goes through the event bus with the business key and the selected SKUs.
                // This class does not act on the event itself.
                BuyNowEvent event = new BuyNowEvent(mData.getOfferModel().getBusinessKey(), selectedSku);
                EventBus.getDefault().post(event);
            } else {
                IndustryOfferDetailModelData industryData = mData.getOfferModel().getIndustryOfferDetailModel();
                // The native activity is used only when canToFlutter rejects the industry data.
                if (!ODFlutterManager.getInstance().canToFlutter(industryData)) {
                    Intent intent = new Intent(mContext, SkuSelectActivity.class);
                    intent.putExtra("sku_offer_info", skuOfferModel);
                    intent.putExtra("user_operate_action", SkuUtil.ACTION_BUY);
                    // The selected scene is passed only when a scene model exists.
                    if (mData.getOfferModel().getOfferSceneModel() != null){
                        intent.putExtra("offer_scene", mData.getOfferModel().getOfferSceneModel().getSelectedScene());
                    }
                    mContext.startActivity(intent);
                }else {
                    ODFlutterUtilsV8.getInstance()
                            .toODParameterFlutter(mContext,
                                    mData,String.valueOf(mData.getOfferModel().getBaseDataModel().getOfferId()),
                                    ODFlutterUtilsV8.ACTION_TYPE_ORDER);
                }
            }
            //商品详情(购买页面)触发自动发券
            BaseDataModel dataModel = mData.getOfferModel().getBaseDataModel();
            // This runs after either branch, so coupons are requested whether or not the SKU check
            // passed.
            ODServiceLocator.getInstance().getAutoIssueCoupons()
                    .execute(mContext,String.valueOf(dataModel.getOfferId()),dataModel.getMemberId(),dataModel.getLoginId());
        }
    }

}
