/*
 * Add-to-cart button for the bottom bar. createView inflates a layout holding a text view and an
 * image view, and refreshUI shows one of them based on the bound AddCartBtnData. onClick adds
 * directly when the selected SKUs pass SkuUtil's add check: it posts an AddToManifestEvent and
 * flies the offer image toward the title-bar menu item. Otherwise it opens a SKU picker, which is
 * a Flutter page when ODFlutterManager allows it and the offer is not a dxOrder, and
 * SkuSelectActivity in all other cases. mContext is cast to Activity, so the component expects an
 * Activity context.
 */
package com.alibaba.wireless.detail_v2.bottombar.addcart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.sku.activity.SkuSelectActivity;
import com.alibaba.wireless.sku.event.AddToManifestEvent;
import com.alibaba.wireless.detail.anim.PathAnimManager;
import com.alibaba.wireless.detail.anim.util.UIUtil;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.model.ContextInfo;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_v2.netdata.offer.industryod.IndustryOfferDetailModelData;
import com.alibaba.wireless.detail_v2.util.ChtUtils;
import com.alibaba.wireless.detail_v2.util.plugin.ODFlutterManager;
import com.alibaba.wireless.detail_v2.util.plugin.ODFlutterUtilsV8;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class AddCartBtnComponent extends BaseComponet<AddCartBtnData> implements View.OnClickListener {
    private TextView tvBanner;
    private AlibabaImageView mAddImg;
    private ViewGroup mRoot;
    private final LayoutInflater inflater;
    /**
     * Set at the end of refreshUI so styling and listeners are applied once per component; later
     * calls return at once even if the data changed.
     */
    private boolean refreshed = false;

    public AddCartBtnComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View createView() {
        // Inflated with no parent, so layout params on the XML root are not applied here.
        mRoot = (ViewGroup) inflater.inflate(R.layout.cbu_detail_main_bottom_button, null, false);
        tvBanner = (TextView) mRoot.findViewById(R.id.button_tv);
        mAddImg = (AlibabaImageView) mRoot.findViewById(R.id.button_img);
        return mRoot;
    }

    @Override
    public void refreshUI() {
        if (refreshed) {
            return;
        }
        OfferOperateBar operateBar = mData.getmBarModel();
        // The "img" display type shows the image button on the bar's background colour; any other
        // value shows the text button.
        if ("img".equals(operateBar.getDisplayType())) {
            int color;
            // A null or unparsable back colour makes parseColor throw, so the fixed default colour
            // is used instead.
            try {
                color = Color.parseColor(operateBar.getBackColor());
            } catch (Exception e) {
                color = Color.parseColor("#ffdd7c");
            }
            mAddImg.setVisibility(View.VISIBLE);
            tvBanner.setVisibility(View.GONE);
            // Enabled from isGrey directly; the text path below uses mData.clickable, which init
            // set to !isGrey, so both paths agree.
            mAddImg.setEnabled(!operateBar.isGrey());
            mAddImg.setBackgroundColor(color);
            ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
            imageService.bindImage(mAddImg, operateBar.getImgUrl());
            mAddImg.setOnClickListener(this);
        } else {
            mAddImg.setVisibility(View.GONE);
            tvBanner.setVisibility(View.VISIBLE);
            tvBanner.setText(mData.text);
            tvBanner.setClickable(mData.clickable);
            tvBanner.setEnabled(mData.clickable);
            // setOnClickListener below marks the view clickable again, but setEnabled(false) still
            // keeps a greyed button from receiving clicks.
            if (!mData.clickable) {
                tvBanner.setBackgroundColor(Color.parseColor("#e5e5e5"));
                tvBanner.setTextColor(Color.parseColor("#999999"));
            } else {
                if (mData.isChtOffer) {
                    // Cht offers are styled by the bar's position in the operate-bar list.
                    ChtUtils.setBottomBottomStyle(mData.index, tvBanner);
                } else {
                    tvBanner.setBackgroundResource(R.drawable.qx_add_cart_bg_selector);
                    tvBanner.setTextColor(Color.parseColor("#ff7300"));
                }
            }
            tvBanner.setOnClickListener(this);
        }
        refreshed = true;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> ext = new HashMap<String, String>();
        ext.put("offerId", "" + mData.getOfferModel().getBaseDataModel().getOfferId());
        UTLog.pageButtonClickExt("bar_purchase_list", ext);
        List<SkuBOModel> dataList = mData.getOfferModel().getSelectedSku();
        SkuUtil.CheckResult checkResult = null;
        // With no selected SKUs checkResult stays null, which leads to the picker branch.
        if (dataList != null) {
            checkResult = SkuUtil.checkSku(dataList, mData.getOfferModel().getSkuOfferModel(), SkuUtil.ACTION_ADD);
        }
        // Only a passing check adds directly; no selection or a failed check opens a SKU picker.
        if (checkResult == null || !checkResult.result) {
            IndustryOfferDetailModelData industryOfferDetailModelData = mData.getOfferModel().getIndustryOfferDetailModel();
            if (ODFlutterManager.getInstance().canToFlutter(industryOfferDetailModelData)&& !ODFlutterManager.getInstance().isDxOrder(mData.getOfferModel())) {
                ODFlutterUtilsV8.getInstance().toODParameterFlutter(mContext, mData
                        , String.valueOf(mData.getOfferModel().getBaseDataModel().getOfferId()), ODFlutterUtilsV8.ACTION_TYPE_ADD_CART);
            } else {
                Intent intent = new Intent(mContext, SkuSelectActivity.class);
                ContextInfo contextInfo = new ContextInfo();
                ContextInfo.AnimInfo animInfo = new ContextInfo.AnimInfo();
                // The menu item's window rect, scaled by 0.8 in each dimension, goes to the picker
                // in ContextInfo as its animation target.
                RectF relativeRange = UIUtil.getViewPositionOnWindow((Activity)mContext,
                        ((Activity)mContext).findViewById(R.id.title_bar_menu_1));
                RectF resultRange = UIUtil.getRectWithScale(relativeRange, 0.8f, 0.8f);
                animInfo.setLeft(resultRange.left);
                animInfo.setRight(resultRange.right);
                animInfo.setTop(resultRange.top);
                animInfo.setBottom(resultRange.bottom);
                contextInfo.setAnimInfo(animInfo);
                intent.putExtra("sku_offer_info", mData.getOfferModel().getSkuOfferModel());
                intent.putExtra("user_operate_action", SkuUtil.ACTION_ADD);
                intent.putExtra("context_info", contextInfo);
                mContext.startActivity(intent);
            }
        } else {
            // The toast appears only for a non-empty message, but the add event is posted either
            // way.
            if (!TextUtils.isEmpty(checkResult.message)) {
                ToastUtil.showToast(checkResult.message);
            }
            EventBus.getDefault().post(new AddToManifestEvent(
                    mData.getOfferModel().getBusinessKey(), dataList));

            final String imgUrl = mData.getOfferModel().getDetaultOfferImage();
            //创建viewStart
            final RectF start = UIUtil.getViewPositionOnWindow((Activity)mContext, v);
            // A 50dp square, in pixels, used both as the download size and as the animated icon
            // size.
            final int imgW = DisplayUtil.dipToPixel(50);

            if (!TextUtils.isEmpty(imgUrl)) {
                ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
                imageService.asynDownloadImageData(imgUrl, imgW, imgW, new ImageDataListener() {
                    @Override
                    public void onResponse(byte[] bytes, boolean isFromAsyn) {
                        // Null, empty or undecodable bytes fall back to the v5_miss drawable, so
                        // the animation runs with some bitmap in every case.
                        Bitmap result;
                        if (bytes != null && bytes.length != 0) {
                            result = ImageUtil.convertBytesToBitmap(bytes);
                            if (result == null) {
                                result = ImageUtil.getBitmap(mContext, R.drawable.v5_miss);
                            }
                        } else {
                            result = ImageUtil.getBitmap(mContext, R.drawable.v5_miss);
                        }
                        startAnimation(result, imgW, imgW, start,800);
                    }
                });
            } else {
                final Bitmap bitmap1 = ImageUtil.getBitmap(mContext, R.drawable.v5_miss);
                startAnimation(bitmap1, imgW, imgW, start, 800);
            }
        }
    }

    private void startAnimation(final Bitmap icon, final int imgW, final int imgH,
                                final RectF start, final long duration) {
        // Posted through Handler_ rather than started inline, since this is also called from the
        // image download callback.
        Handler_.getInstance().post(new Runnable() {

            @Override
            public void run() {
                // The icon flies from start to title_bar_menu_1 scaled to 0.8, with a curve
                // control offset of (-40dp, 10dp), over the given duration (800 ms from onClick).
                PathAnimManager.create((Activity)mContext).from(icon, start)
                        .to(R.id.title_bar_menu_1, 0.8f, 0.8f)
                        .controlDelta(-DisplayUtil.dipToPixel(40), DisplayUtil.dipToPixel(10))
                        .duration(duration).startAnimation();
            }
        });
    }
}
