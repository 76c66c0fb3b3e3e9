/*
 * Base view for one offer that fills its child views from a WNOfferData and applies login and
 * authorization rules to the price and the picture. It inflates nothing itself, so a subclass such
 * as WNOfferRowView must assign the protected fields before bindDataWithOfferData is called.
 * Binding sets the title and trade text and the bottom divider, then the price and the image
 * through two private helpers. Each helper first hides its auth icon so that a rebind starts from
 * a known state.
 */
package com.alibaba.wireless.mellerel.uikit.widget.offer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferData;

import app.mellerel.OfferListHelper;

public class WNOfferView extends LinearLayout {
    private static transient ISurgeon $surgeonFlag;

    public WNOfferView(Context context) {
        super(context);
    }

    public WNOfferView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WNOfferView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindDataWithOfferData(ImageService imageService, WNOfferData data,
                                      boolean isLogin, boolean isPicAuth, boolean isPriceAuth, boolean isBottomRow) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, imageService, data, isLogin, isPicAuth, isPriceAuth, isBottomRow});
            return;
        }
        // Null data leaves the view showing whatever it was last bound to.
        if (data == null) {
            return;
        }
        mOfferTitle.setText(data.getTitle());
        mOfferTrade.setText(data.getFriendBookedCount());
        // The divider is optional in layouts. It is made visible before the bottom-row check, so a
        // view first bound as the bottom row shows the line again when rebound as any other row.
        if (mOfferBottomLine != null) {
            mOfferBottomLine.setVisibility(View.VISIBLE);
            if (isBottomRow) {
                mOfferBottomLine.setVisibility(View.GONE);
            }
        }
        bindOfferPriceData(data, isLogin, isPriceAuth);
        bindOfferImageData(imageService, data, isPicAuth, isPriceAuth);
    }

    private void bindOfferPriceData(WNOfferData data, boolean isLogin, boolean isPriceAuth) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, data, isLogin, isPriceAuth});
            return;
        }
        // For price-auth offers, either login or isPriceAuth allows the price. A zero price then
        // shows "暂无价格" with no icon, and a non-zero price shows the selected icon and the
        // formatted price. With neither flag, the icon shows unselected beside "授权可见". Other
        // offers show the price or "暂无价格" and never the icon.
        mPriceAuth.setVisibility(View.GONE);
        if (data.isPriceAuthOffer()) {
            if (isLogin || isPriceAuth) {
                // 有权查看价格时显示价格
                if (data.getPrice() == 0) {
                    mOfferPrice.setText("暂无价格");
                } else {
                    mPriceAuth.setSelected(true);
                    mPriceAuth.setVisibility(View.VISIBLE);
                    mOfferPrice.setText(data.getFriendlyPrice());
                }
            } else {
                mPriceAuth.setSelected(false);
                mPriceAuth.setVisibility(View.VISIBLE);
                mOfferPrice.setText("授权可见");
            }
        } else {
            if (data.getPrice() == 0) {
                mOfferPrice.setText("暂无价格");
            } else {
                mOfferPrice.setText(data.getFriendlyPrice());
            }
        }
    }

    private void bindOfferImageData(ImageService imageService, WNOfferData data, boolean isPicAuth, boolean isPriceAuth) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, imageService, data, isPicAuth, isPriceAuth});
            return;
        }
        // For picture-auth offers, isPicAuth or isPriceAuth unlocks the real image and shows the
        // auth icon; otherwise the lock image from OfferListHelper is bound. An empty image URL
        // falls back to the placeholder both when unlocked and for ordinary offers.
        mPicAuth.setVisibility(View.GONE);
        if (data.isPictureAuthOffer()) {
            // 先根据授权信息处理一下
            if (isPicAuth || isPriceAuth) {
                mPicAuth.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(data.getImageUrl())) {
                    imageService.bindImage(mOfferImage, OfferListHelper.placeholderImageUrl);
                } else {
                    imageService.bindImage(mOfferImage, data.getImageUrl());
                }
            } else {
                imageService.bindImage(mOfferImage, OfferListHelper.authLockImageUrl);
            }
        } else {
            if (TextUtils.isEmpty(data.getImageUrl())) {
                imageService.bindImage( mOfferImage, OfferListHelper.placeholderImageUrl);
            } else {
                imageService.bindImage(mOfferImage, data.getImageUrl());
            }
        }
    }

    /******** 子View指向对象 *****/
    protected WNOfferSquareView mOfferImage;
    protected TextView mOfferTitle;
    protected TextView mOfferTrade;
    protected TextView mOfferPrice;

    protected ImageView mPicAuth;
    protected ImageView mPriceAuth;
    /**
     * This may stay null when a layout has no divider; bindDataWithOfferData checks for that
     * before using it.
     */
    protected View mOfferBottomLine;
}
