/*
 * Renders the order button in a detail page's bottom bar and handles taps on it. refreshUI runs
 * once and shows either an image button, whose background colour comes from the bar model, or a
 * text button styled by its clickability and the offer type. Both branches register this component
 * as the click listener. onClick logs the tap and then either posts a buy-now event when the
 * selected SKUs pass the check, or opens an SKU picker as a Flutter page or SkuSelectActivity. It
 * then asks the coupon service to auto-issue coupons for the offer.
 */
package com.alibaba.wireless.detail_v2.bottombar.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.sku.activity.SkuSelectActivity;
import com.alibaba.wireless.sku.event.BuyNowEvent;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.activity.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_v2.netdata.offer.BaseDataModel;
import com.alibaba.wireless.detail_v2.netdata.offer.industryod.IndustryOfferDetailModelData;
import com.alibaba.wireless.detail_v2.util.ChtUtils;
import com.alibaba.wireless.detail_v2.util.plugin.ODFlutterManager;
import com.alibaba.wireless.detail_v2.util.plugin.ODFlutterUtilsV8;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OrderBtnComponent extends BaseComponet<OrderBtnData> implements View.OnClickListener {

    private ViewGroup mRoot;
    private final LayoutInflater inflater;
    private TextView tvBanner;
    private ImageView mImgButton;

    /**
     * Set by changeColor and read only in refreshUI's clickable, non-CHT text branch. Because
     * refreshUI runs once, it must be set before the first refresh to be seen.
     */
    private boolean hasVideoChat = false;
    /**
     * Once-only guard: after the first refreshUI, later calls return immediately.
     */
    private boolean refreshed = false;

    public OrderBtnComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View createView() {

        mRoot = (ViewGroup) inflater
                .inflate(R.layout.cbu_detail_main_bottom_button, null, false);

        tvBanner = (TextView) mRoot
                .findViewById(R.id.button_tv);
        mImgButton = (ImageView) mRoot.findViewById(R.id.button_img);

        return mRoot;
    }

    public void changeColor() {
        hasVideoChat = true;
    }


    @Override
    public void refreshUI() {

        if (refreshed) {
            return;
        }

        final OfferOperateBar bar = mData.getmBarModel();
        if ("img".equals(bar.getDisplayType())) {// img button

            // A null or malformed back colour makes parsing throw, and the catch falls back to the
            // fixed yellow colour instead of failing the refresh.
            int color = 0;
            try {
                color = Color.parseColor(bar.getBackColor());
            } catch (Exception e) {
                color = Color.parseColor("#ffdd7c");
            }
            mImgButton.setVisibility(View.VISIBLE);
            tvBanner.setVisibility(View.GONE);
            // A disabled view does not deliver clicks, so a grey bar never reaches onClick even
            // though the listener is set below.
            mImgButton.setEnabled(!bar.isGrey());
            mImgButton.setBackgroundColor(color);
            ((ImageService) ServiceManager.get(ImageService.class)).asynDownloadImageData(bar.getImgUrl(), new ImageDataListener() {
                @Override
                public void onResponse(byte[] bytes, boolean b) {
                    Bitmap bitmap = ImageUtil.convertBytesToBitmap(bytes);
                    if (bitmap == null) {
                        return;
                    }
                    final Drawable drawable = new BitmapDrawable(bitmap);
                    // post runs the drawable update on the view's UI thread, whatever thread the
                    // download callback arrives on.
                    mImgButton.post(new Runnable() {
                        @Override
                        public void run() {
                            mImgButton.setImageDrawable(drawable);
                        }
                    });
                }
            });
            mImgButton.setOnClickListener(this);
        } else {

            tvBanner
                    .setText(mData.text);
            tvBanner
                    .setClickable(mData.clickable);
            tvBanner
                    .setEnabled(mData.clickable);
            // A non-clickable text button is also disabled, so it gets grey background and text
            // and will not fire the listener set below.
            if (!mData.clickable) {
                tvBanner.setBackgroundColor(Color.parseColor("#e5e5e5"));
                tvBanner.setTextColor(Color.parseColor("#999999"));
            } else {
                // CHT offers take a style that ChtUtils picks from mData.index. Every other
                // clickable case uses the order background with white text.
                if (ChtUtils.isChtOffer(mData.getOfferModel())) {
                    ChtUtils.setBottomBottomStyle(mData.index, tvBanner);
                } else if (hasVideoChat) {
                    tvBanner.setBackgroundResource(R.drawable.qx_order_bg);
                    tvBanner.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    tvBanner.setBackgroundResource(R.drawable.qx_order_bg);
                    tvBanner.setTextColor(Color.parseColor("#ffffff"));
                }
            }

            // The listener is attached even when the button is not clickable; the disabled state
            // keeps clicks from arriving.
            tvBanner.setOnClickListener(this);

        }

        refreshed = true;

    }

    @Override
    public void onClick(View v) {

        // Both the logging and the coupon call below need the offer id from the base data model,
        // so a tap without it does nothing.
        if (mData.getOfferModel() == null || mData.getOfferModel().getBaseDataModel() == null) {
            return;
        }


        UTLog.pageButtonClickExt("bar_order", "offerId=" + mData.getOfferModel().getBaseDataModel().getOfferId());


        // A null selection leaves result null, which sends the tap to the SKU picker branch.
        List<SkuBOModel> skuBOModels = mData.getOfferModel().getSelectedSku();
        SkuUtil.CheckResult result = null;
        if (skuBOModels != null) {
            result = SkuUtil.checkSku(skuBOModels, mData.getOfferModel().getSkuOfferModel(), SkuUtil.ACTION_BUY);
        }
        // When checkSku accepts the current selection, any message it returns is shown as a toast.
        // A buy-now event with the business key and the selected SKUs is then posted, and no
        // picker opens.
        if (result != null && result.result) {//单SKU，不显示订购面板

            if (!TextUtils.isEmpty(result.message)) {
                ToastUtil.showToast(result.message);
            }
            EventBus.getDefault().post(new BuyNowEvent(mData.getOfferModel().getBusinessKey(), skuBOModels));
        } else {//唤起sku订购面板

            IndustryOfferDetailModelData industryOfferDetailModel = mData.getOfferModel().getIndustryOfferDetailModel();
            // The Flutter parameter page is used whenever the manager accepts the industry detail
            // model; otherwise the native SkuSelectActivity opens.
            if (ODFlutterManager.getInstance().canToFlutter(industryOfferDetailModel)) {
                ODFlutterUtilsV8.getInstance().toODParameterFlutter(mContext, mData, String.valueOf(mData.getOfferModel().getBaseDataModel().getOfferId()), ODFlutterUtilsV8.ACTION_TYPE_ORDER);
            } else {
                Intent i = new Intent(mContext, SkuSelectActivity.class);
                i.putExtra("sku_offer_info", mData.getOfferModel().getSkuOfferModel());
                i.putExtra("user_operate_action", SkuUtil.ACTION_BUY);
                // The selected scene is passed only when the offer has a scene model.
                if (mData.getOfferModel().getOfferSceneModel() != null) {
                    i.putExtra("offer_scene", mData.getOfferModel().getOfferSceneModel().getSelectedScene());
                }
                mContext.startActivity(i);
            }
        }

        // Runs after either branch, so every tap that passes the guard also triggers coupon
        // auto-issuing with the offer id, member id and login id.
        BaseDataModel baseDataModel = mData.getOfferModel().getBaseDataModel();
        ODServiceLocator.getInstance().getAutoIssueCoupons()
                .execute(mContext, String.valueOf(baseDataModel.getOfferId()), baseDataModel.getMemberId(), baseDataModel.getLoginId());

    }
}
