/*
 * Renders the detail page's add-to-cart bottom button from AddCartData and handles taps on it.
 * refreshUI binds the view once, either as an image button or as a text button, depending on the
 * bar model's display type. On a tap, onClick checks the currently selected SKUs with
 * SkuUtil.checkSku. If the check passes, it posts an AddToManifestEvent and flies the offer image
 * from the button to the title-bar menu item. Otherwise it opens the SKU selection screen and
 * passes that menu item's scaled position along. setData and getView must run before refreshUI,
 * and mContext must be an Activity, because onClick and startAnimation cast it.
 */
package com.alibaba.wireless.v5.detail.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.anim.PathAnimManager;
import com.alibaba.wireless.detail.anim.util.UIUtil;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.detail.activity.SkuSelectActivity;
import com.alibaba.wireless.v5.detail.component.componentdata.AddCartData;
import com.alibaba.wireless.detail.model.ContextInfo;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferOperateBar;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.v5.detail.util.SkuUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Registered as the click listener on whichever of the two inner views refreshUI makes visible.
 */
public class AddCartBannerComponent extends BaseComponet<AddCartData> implements View.OnClickListener {

    private ViewGroup mRoot;

    private TextView tvBanner;

    private AlibabaImageView mAddImg;

    /**
     * Once true, later refreshUI calls do nothing, so data set after the first refresh never
     * reaches the views and the image is downloaded only once.
     */
    private boolean refreshed = false;

    private final LayoutInflater inflater;

    public AddCartBannerComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View createView() {
        // With a null root, layout_* attributes on the layout's root element are ignored until a
        // parent adds the view.
        mRoot = (ViewGroup) inflater.inflate(R.layout.detail_main_bottom_button, null, false);
        tvBanner = (TextView) mRoot.findViewById(R.id.button_tv);
        mAddImg = (AlibabaImageView) mRoot.findViewById(R.id.button_img);
        return mRoot;
    }

    @Override
    public void refreshUI() {
        if (!refreshed) {
            OfferOperateBar mBarModel = mData.getmBarModel();
            // The literal comes first in the comparison, so a null display type falls through to
            // text mode instead of throwing.
            if ("img".equals(mBarModel.getDisplayType())) {
                int bgColor = 0;
                try {
                    // Color.parseColor throws on a missing or malformed string, and the catch
                    // swaps in a fixed colour.
                    bgColor = Color.parseColor(mBarModel.getBackColor());
                } catch (Exception e) {
                    bgColor = Color.parseColor("#ffdd7c");
                }
                mAddImg.setVisibility(View.VISIBLE);
                tvBanner.setVisibility(View.GONE);
                // A grey bar disables the image, and a disabled view does not dispatch taps to the
                // listener set below.
                mAddImg.setEnabled(!mBarModel.isGrey());
                mAddImg.setBackgroundColor(bgColor);

                ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
                // The callback thread is not assumed, so the drawable is set through mAddImg.post.
                // If decoding yields null, the button keeps only its background colour.
                imageService.asynDownloadImageData(mBarModel.getImgUrl(), new ImageDataListener() {
                    @Override
                    public void onResponse(byte[] data, boolean fromCache) {
                        Bitmap bmp = ImageUtil.convertBytesToBitmap(data);
                        if (bmp != null) {
                            final Drawable drawable = new BitmapDrawable(bmp);
                            mAddImg.post(new Runnable() {
                                public void run() {
                                    mAddImg.setImageDrawable(drawable);
                                }
                            });
                        }
                    }
                });

                mAddImg.setOnClickListener(this);
            } else {
                mAddImg.setVisibility(View.GONE);
                tvBanner.setVisibility(View.VISIBLE);
                // In text mode the clickable flag drives clickable, enabled and colours together:
                // false gives a grey background and grey text.
                tvBanner.setText(mData.text);
                tvBanner.setClickable(mData.clickable);
                tvBanner.setEnabled(mData.clickable);
                if (!mData.clickable) {
                    tvBanner.setBackgroundColor(Color.parseColor("#e5e5e5"));
                    tvBanner.setTextColor(Color.parseColor("#999999"));
                } else {
                    tvBanner.setBackgroundResource(R.drawable.detail_btn_bg_add_cart);
                    tvBanner.setTextColor(Color.parseColor("#ff7300"));
                }

                // setOnClickListener marks the view clickable again, so it is setEnabled above
                // that actually blocks taps when clickable is false.
                tvBanner.setOnClickListener(this);
            }

            refreshed = true;
        }
    }

    @Override
    public void onClick(View v) {
        // The click is logged with the offer id before any SKU check, so it is counted even when
        // the tap only opens the SKU screen.
        UTLog.pageButtonClickExt("bar_purchase_list", "offerId=" + mData.getOfferModel().getOfferId());
        List<SkuBOModel> skuInfos = mData.offer.getSelectedSku();
        SkuUtil.CheckResult result = null;
        // A null selection leaves result null, and the tap goes to the else branch that opens SKU
        // selection.
        if (skuInfos != null) {
            result = SkuUtil.checkSku(skuInfos, mData.offer.getSkuOfferModel(), SkuUtil.ACTION_ADD);
        }
        if (result!=null && result.result) {
            // The check can pass and still carry a message, which is shown as a toast before the
            // item is added.
            if (!TextUtils.isEmpty(result.message)) {
                ToastUtil.showToast(result.message);
            }
            EventBus.getDefault().post(new SkuSelectActivity.AddToManifestEvent(mData.getOfferModel().getBusinessKey(), skuInfos));
            final String url = mData.getOfferModel().getDetaultOfferImage();

            // The start rectangle is captured now, while the tapped view is on screen, because the
            // animation runs later from an asynchronous callback.
            Activity mActivity = (Activity) mContext;
            // The fly-to animation starts from the tapped button's window position.
            final RectF start = UIUtil.getViewPositionOnWindow(mActivity, v);
            // The same 50dp pixel size is both the requested download size and the icon size for
            // the animation.
            final int width = DisplayUtil.dipToPixel(50);
            if (!TextUtils.isEmpty(url)) {
                ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
                // Whether the data is null, empty or undecodable, the v5_miss drawable is used
                // instead, so the 800 ms animation always runs.
                imageService.asynDownloadImageData(url, width, width, new ImageDataListener() {
                    @Override
                    public void onResponse(byte[] data, boolean fromCache) {
                        Bitmap icon;
                        if (data == null || data.length == 0) {
                            icon = ImageUtil.getBitmap(mContext, R.drawable.v5_miss);
                        } else {
                            icon = ImageUtil.convertBytesToBitmap(data);
                            if (icon == null) {
                                icon = ImageUtil.getBitmap(mContext, R.drawable.v5_miss);
                            }
                        }
                        startAnimation(icon, width, width, start, 800);
                    }
                });
            } else {
                startAnimation(ImageUtil.getBitmap(mContext, R.drawable.v5_miss), width, width, start, 800);
            }
        } else {
            // Opens the SKU screen through an intent action and passes the SKU offer model, the
            // add action and a ContextInfo that holds the target rectangle.
            final Intent intent = new Intent("android.alibaba.action.sku");
            ContextInfo extra = new ContextInfo();
            ContextInfo.AnimInfo animInfo = new ContextInfo.AnimInfo();
            Activity mActivity = (Activity) mContext;
            RectF target = UIUtil.getViewPositionOnWindow(mActivity, mActivity.findViewById(R.id.title_bar_menu_1));
            // The menu item's rectangle is scaled by 0.8 on both axes, the same factors
            // startAnimation passes to to().
            target = UIUtil.getRectWithScale(target, 0.8f, 0.8f);
            animInfo.setLeft(target.left);
            animInfo.setRight(target.right);
            animInfo.setTop(target.top);
            animInfo.setBottom(target.bottom);
            extra.setAnimInfo(animInfo);
            intent.putExtra("sku_offer_info", mData.offer.getSkuOfferModel());
            intent.putExtra("user_operate_action", SkuUtil.ACTION_ADD);
            intent.putExtra("context_info", extra);
            mContext.startActivity(intent);
        }
    }

    /**
     * Posts to the Handler_ instance because it is called from download callbacks. The icon
     * travels from start to title_bar_menu_1, scaled 0.8, with control offsets of -40dp and 10dp
     * converted to pixels.
     */
    private void startAnimation(final Bitmap icon, final int width, final int height, final RectF start, final long duration) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Activity mActivity = (Activity) mContext;
                PathAnimManager.create(mActivity)
                        .from(icon, start)
                        .to(R.id.title_bar_menu_1, 0.8f, 0.8f)
                        .controlDelta(-DisplayUtil.dipToPixel(40), DisplayUtil.dipToPixel(10))
                        .duration(duration)
                        .startAnimation();
            }
        });
    }

}
