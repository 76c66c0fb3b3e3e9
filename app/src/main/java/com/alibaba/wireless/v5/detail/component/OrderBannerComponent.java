/*
 * Provides the order button in the bottom action bar of the detail page and handles a tap on it.
 * The first refreshUI sets it up once, either as an image button with a server-given background
 * colour or as a text button. The text button takes the disabled look when the data is not
 * clickable. On a tap, the click is logged and the currently selected SKUs are checked for buying.
 * If the check passes, a buy-now event is posted on the default EventBus; otherwise the SKU
 * selection screen is opened through an intent action.
 */
package com.alibaba.wireless.v5.detail.component;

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
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.detail.activity.SkuSelectActivity;
import com.alibaba.wireless.v5.detail.component.componentdata.OrderData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferOperateBar;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.v5.detail.util.SkuUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OrderBannerComponent extends BaseComponet<OrderData> implements View.OnClickListener{
    private ViewGroup mRoot;
    private TextView tvBanner;
    /**
     * Makes refreshUI a one-time setup; later calls change nothing.
     */
    private boolean refreshed = false;
    private final LayoutInflater inflater;
    private ImageView mImgButton;

    public OrderBannerComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View createView() {
        mRoot = (ViewGroup) inflater.inflate(R.layout.detail_main_bottom_button, null, false);
        tvBanner = (TextView) mRoot.findViewById(R.id.button_tv);
        tvBanner.setBackgroundResource(R.drawable.detail_btn_bg_order);
        tvBanner.setTextColor(Color.parseColor("#ffffff"));
        mImgButton = (ImageView)mRoot.findViewById(R.id.button_img);
        return mRoot;
    }

    @Override
    public void refreshUI() {
        if(!refreshed){
            OfferOperateBar barModel = mData.getBarModel();
            if ("img".equals(barModel.getDisplayType())) {
                int bgColor;
                // Color.parseColor throws for a missing or malformed colour string, so any
                // exception falls back to the fixed default colour.
                try{
                    bgColor = Color.parseColor(barModel.getBackColor());

                }catch (Exception e){
                    bgColor = Color.parseColor("#ffdd7c");
                }
                mImgButton.setVisibility(View.VISIBLE);
                tvBanner.setVisibility(View.GONE);
                // A grey bar disables the image button, so it also stops delivering clicks.
                mImgButton.setEnabled(!barModel.isGrey());
                mImgButton.setBackgroundColor(bgColor);
                ImageService is = ServiceManager.get(ImageService.class);
                is.asynDownloadImageData(barModel.getImgUrl(), new ImageDataListener() {
                    @Override
                    public void onResponse(byte[] imageData, boolean isImmediate) {
                        Bitmap b = ImageUtil.convertBytesToBitmap(imageData);
                        if(b != null){
                            final Drawable d = new BitmapDrawable(b);
                            // The drawable is set through post so the view is changed on the
                            // thread that owns it, whichever thread delivered the download
                            // callback.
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
                // When not clickable, the order background set in createView is replaced by the
                // disabled one, with the text kept white.
                if (!mData.clickable) {
                    tvBanner.setBackgroundResource(R.drawable.detail_btn_bg_unable);
                    tvBanner.setTextColor(Color.parseColor("#ffffff"));
                }
                // The listener is attached in both states; while the button is disabled, Android
                // does not deliver the click.
                tvBanner.setOnClickListener(this);
            }
            refreshed = true;
        }
    }

    @Override
    public void onClick(View v) {
        UTLog.pageButtonClickExt("bar_order", "offerId=" + mData.offer.getOfferId());
        List<SkuBOModel> skus = mData.offer.getSelectedSku();
        // cr stays null when no SKU is selected, which sends the tap to the SKU selection screen
        // below.
        SkuUtil.CheckResult cr = null;
        if(skus != null){
            cr = SkuUtil.checkSku(skus, mData.offer.getSkuOfferModel(), SkuUtil.ACTION_BUY);
        }

        // Buying directly requires a passing check; a non-empty check message is still shown as a
        // toast before the event is posted.
        if(cr != null && cr.result){
            if(!TextUtils.isEmpty(cr.message)){
                ToastUtil.showToast(cr.message);
            }
            // The buy-now event carries the offer's business key and the selected SKUs for
            // whichever subscriber handles buying.
            EventBus.getDefault().post(new SkuSelectActivity.BuyNowEvent(mData.getOfferModel().getBusinessKey(),
                    skus));
        }else{
            // Without a valid selection, the SKU screen is opened with the buy action, so the user
            // picks SKUs first.
            Intent intent = new Intent("android.alibaba.action.sku");
            intent.putExtra("sku_offer_info", mData.offer.getSkuOfferModel());
            intent.putExtra("user_operate_action", SkuUtil.ACTION_BUY);
            mContext.startActivity(intent);
        }
    }
}
