/*
 * Renders the order button at the bottom of the detail page and starts a purchase when it is
 * tapped. refreshUI runs once per instance. It shows either an image button whose background
 * colour comes from the bar model, or a text button whose state follows mData.clickable, and
 * registers this component as the click listener on whichever view is shown. onClick logs the tap
 * and then checks the offer's selected SKUs. If the check passes, it posts a BuyNowEvent on the
 * default EventBus. Otherwise it opens SkuSelectActivity with the buy action.
 */
package com.alibaba.wireless.detail.component;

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

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.sku.activity.SkuSelectActivity;
import com.alibaba.wireless.sku.event.BuyNowEvent;
import com.alibaba.wireless.detail.component.componentdata.OrderData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OrderBannerComponent extends BaseComponet<OrderData> implements View.OnClickListener {
    private final LayoutInflater inflater;

    public OrderBannerComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    private ViewGroup mRoot;
    private TextView tvBanner;
    private ImageView mImgButton;

    @Override
    protected View createView() {
        mRoot = (ViewGroup) inflater.inflate(R.layout.cbu_detail_main_bottom_button, null, false);
        tvBanner = (TextView) mRoot.findViewById(R.id.button_tv);
        tvBanner.setBackgroundResource(R.drawable.detail_btn_bg_order);
        tvBanner.setTextColor(Color.parseColor("#ffffff"));

        mImgButton = (ImageView) mRoot.findViewById(R.id.button_img);
        return mRoot;
    }

    private boolean refreshed = false;

    @Override
    public void refreshUI() {
        // Once refreshed is set, every later call returns here, so the click listener and the
        // image request are each attached only once.
        if (refreshed) {
            return;
        }

        final OfferOperateBar barModel = mData.getBarModel();
        if ("img".equals(barModel.getDisplayType())) {
            int bgColor;
            // parseColor throws on a missing or malformed colour string. Any such exception falls
            // back to the fixed default colour instead of failing the render.
            try {
                bgColor = Color.parseColor(barModel.getBackColor());
            } catch (Exception e) {
                bgColor = Color.parseColor("#ffdd7c");
            }
            mImgButton.setVisibility(View.VISIBLE);
            tvBanner.setVisibility(View.GONE);
            // A grey bar disables the image view, and a disabled view does not deliver taps to
            // onClick.
            mImgButton.setEnabled(!barModel.isGrey());
            mImgButton.setBackgroundColor(bgColor);
            ImageService is = ServiceManager.get(ImageService.class);
            is.asynDownloadImageData(barModel.getImgUrl(), new ImageDataListener() {
                @Override
                public void onResponse(byte[] response, boolean isImmediate) {
                    Bitmap b = ImageUtil.convertBytesToBitmap(response);
                    if (b != null) {
                        final Drawable d = new BitmapDrawable(b);
                        // The drawable is applied through post, so the ImageView is updated on its
                        // UI thread whichever thread delivers the download response.
                        mImgButton.post(new Runnable() {
                            @Override
                            public void run() {
                                mImgButton.setImageDrawable(d);
                            }
                        });
                    }
                }
            });
            mImgButton.setOnClickListener(this);

        } else {
            tvBanner.setText(mData.text);
            tvBanner.setClickable(mData.clickable);
            tvBanner.setEnabled(mData.clickable);
            // A non-clickable banner switches to the disabled background and sets its text colour
            // again.
            if (!mData.clickable) {
                tvBanner.setBackgroundResource(R.drawable.detail_btn_bg_unable);
                tvBanner.setTextColor(Color.parseColor("#ffffff"));
            }

            // setOnClickListener makes the view clickable again. For a non-clickable banner, it is
            // the earlier setEnabled(false) that keeps taps from reaching onClick.
            tvBanner.setOnClickListener(this);
        }
        refreshed = true;
    }

    @Override
    public void onClick(View v) {
        // The tap is logged before the SKU check, so it is counted whether or not a purchase
        // follows.
        UTLog.pageButtonClickExt("bar_order", "offerId=" + mData.offer.getOfferId());
        List<SkuBOModel> skus = mData.offer.getSelectedSku();
        SkuUtil.CheckResult cr = null;
        // If no SKUs are selected, cr stays null and control goes straight to the SKU picker
        // branch.
        if (skus != null) {
            cr = SkuUtil.checkSku(skus, mData.offer.getSkuOfferModel(), SkuUtil.ACTION_BUY);
        }
        // A passing check can still carry a message, which is shown as a toast before the event is
        // posted.
        if (cr != null && cr.result) {
            if (!TextUtils.isEmpty(cr.message)) {
                ToastUtil.showToast(cr.message);
            }

            // The event carries the offer model's business key and the selected SKU list. The
            // purchase itself is handled by whichever EventBus subscriber receives it.
            EventBus.getDefault().post(new BuyNowEvent(mData.getOfferModel()
                    .getBusinessKey(), skus));
        } else {
            // The picker is given the SKU offer model and the buy action. The selected scene is
            // added only when the offer has a scene model.
            Intent intent = new Intent(mContext, SkuSelectActivity.class);
            intent.putExtra("sku_offer_info", mData.getOfferModel().getSkuOfferModel());
            intent.putExtra("user_operate_action", SkuUtil.ACTION_BUY);

            if (mData.getOfferModel().getOfferSceneModel() != null) {
                intent.putExtra("offer_scene",
                        mData.getOfferModel().getOfferSceneModel().getSelectedScene());
            }
            mContext.startActivity(intent);
        }
    }
}
