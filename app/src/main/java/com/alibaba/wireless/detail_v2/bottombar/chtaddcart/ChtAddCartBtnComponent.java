/*
 * Shows the order button of the detail bottom bar, either as an image or as text with a price, and
 * starts a purchase on tap. refreshUI styles the view once from the bar model and mData. onClick
 * checks the SKUs already selected; when they pass, it posts a buy-now event on the EventBus.
 * Otherwise it sends the user to choose SKUs in a Flutter page or in SkuSelectActivity.
 */
package com.alibaba.wireless.detail_v2.bottombar.chtaddcart;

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

/**
 * Cht收藏组件
 */
public class ChtAddCartBtnComponent extends BaseComponet<ChtAddCartBtnData> implements View.OnClickListener {

    /**
     * Guards refreshUI so the view is styled only on the first call.
     */
    private boolean refreshed = false;
    private final LayoutInflater inflater;
    private ViewGroup mRoot;
    private AlibabaImageView mAddImg;
    private TextView tvBanner;
    private TextView tvBannerPrice;

    public ChtAddCartBtnComponent(Context context) {
        super(context);

        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View createView() {
        // Inflated without a parent; refreshUI uses the views cached here.
        mRoot = (ViewGroup) inflater.inflate(R.layout.cbu_detail_cht_collect_bottom_button,null,false);
        tvBanner = (TextView) mRoot.findViewById(R.id.button_tv);
        tvBannerPrice = (TextView) mRoot.findViewById(R.id.button_tv_price);
        mAddImg = (AlibabaImageView) mRoot.findViewById(R.id.button_img);
        return mRoot;
    }

    @Override
    public void refreshUI() {
        if(refreshed){
            return;
        }
        OfferOperateBar bar = mData.getmBarModel();
        // The whole root is the tap target, not just the text or the image.
        mRoot.setOnClickListener(this);
        // A displayType of "img" selects image mode; any other value, including null, falls
        // through to text mode.
        if("img".equals(bar.getDisplayType())){ //图片
            int color = 0;
            // Color.parseColor throws on a malformed or null color string; any such failure falls
            // back to a fixed yellow.
            try {
                color = Color.parseColor(bar.getBackColor());
            }catch (Exception e){
                color = Color.parseColor("#ffdd7c");
            }
            mAddImg.setVisibility(View.VISIBLE);
            tvBanner.setVisibility(View.GONE);
            // In image mode the bar's grey flag only changes the image's enabled state;
            // mData.clickable is not consulted.
            mAddImg.setEnabled(!bar.isGrey());
            mAddImg.setBackgroundColor(color);
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(mAddImg,bar.getImgUrl());
        }else { //文字
            mAddImg.setVisibility(View.GONE);
            tvBanner.setVisibility(View.VISIBLE);
            tvBanner.setText(mData.text);
            tvBannerPrice.setText(mData.price);
            tvBanner.setClickable(mData.clickable);
            // The root follows the same clickable state, so onClick does not run when the bar is
            // not clickable.
            tvBanner.setEnabled(mData.clickable);
            mRoot.setClickable(mData.clickable);
            // When not clickable, the button gets a grey fill and grey text. For a Cht offer,
            // index 0 gets a light fill with red text and any other index a red fill with white
            // text. Non-Cht offers use the red fill with white text.
            if(!mData.clickable){ //不可点击，灰色
                mRoot.setBackgroundColor(Color.parseColor("#e5e5e5"));
                tvBanner.setTextColor(Color.parseColor("#999999"));
                tvBannerPrice.setTextColor(Color.parseColor("#999999"));
            }else {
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

                }else {
                    mRoot.setBackgroundColor(Color.parseColor("#FF2922"));
                    tvBanner.setTextColor(Color.parseColor("#ffffff"));
                    tvBannerPrice.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }

        refreshed = true;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until the offer and its base data are loaded.
        if (mData.getOfferModel() == null || mData.getOfferModel().getBaseDataModel() == null){
            return;
        }
        UTLog.pageButtonClickExt("bar_order","offerId="+mData.getOfferModel().getBaseDataModel().getOfferId());
        List<SkuBOModel> skuBOModels = mData.getOfferModel().getSelectedSku();
        SkuOfferModel skuOfferModel = mData.getOfferModel().getSkuOfferModel(true);

        // Stays null when no SKU list is selected, which sends the tap to SKU selection below.
        SkuUtil.CheckResult checkResult = null;
        if(skuBOModels != null) {
            checkResult = SkuUtil.checkSku(skuBOModels, skuOfferModel, SkuUtil.ACTION_BUY);
        }
        // A passing check means the selected SKUs are enough to buy, so any message is toasted and
        // the order is placed directly.
        if(checkResult != null && checkResult.result){
            if(!TextUtils.isEmpty(checkResult.message)) {
                ToastUtil.showToast(checkResult.message);
            }
            //反查回来的sku已经选择了，不用跳转sku选择页面，直接走buyNow接口
            EventBus.getDefault().post(new BuyNowEvent(mData.getOfferModel().getBusinessKey(),skuBOModels,SkuUtil.ACTION_BUY_COLLECT_ORIGINAL));
        }else {
            IndustryOfferDetailModelData modelData = mData.getOfferModel().getIndustryOfferDetailModel();
            // Without a usable pre-selection, the Flutter page is used when the industry model
            // allows it; otherwise the native selector opens with the buy action and the
            // collect-original order type.
            if(ODFlutterManager.getInstance().canToFlutter(modelData)){
                ODFlutterUtilsV8.getInstance().toODParameterFlutter(mContext,mData,String.valueOf(mData.getOfferModel().getBaseDataModel().getOfferId()),ODFlutterUtilsV8.ACTION_TYPE_ORDER);
            }else {
                Intent intent = new Intent(mContext, SkuSelectActivity.class);
                intent.putExtra("sku_offer_info",skuOfferModel);
                intent.putExtra("user_operate_action", SkuUtil.ACTION_BUY);
                intent.putExtra("user_operate_order_type", SkuUtil.ACTION_BUY_COLLECT_ORIGINAL);
                // The scene is passed only when the offer has a scene model.
                if(mData.getOfferModel().getOfferSceneModel() != null) {
                    intent.putExtra("offer_scene", mData.getOfferModel().getOfferSceneModel().getSelectedScene());
                }
                mContext.startActivity(intent);
            }
        }
    }
}
