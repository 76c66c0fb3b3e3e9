/*
 * Fills one offer row from a WNOfferData: title, booked count, an optional bottom divider, then
 * price text and image. Price and image are each gated by an authorization flag on the offer,
 * opened by the caller's granted flag or the self flag. bindDataWithOfferData is the only public
 * entry and runs the price binder before the image binder. Every child view field except
 * mOfferBottomLine is dereferenced, so each must hold a view before any bind call.
 */
package com.alibaba.wireless.winport.uikit.widget.offer;

import com.alibaba.wireless.mellerel.uikit.widget.offer.WNOfferSquareView;
import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.mellerel.helper.WNOfferHelper;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferData;

public class WNOfferView extends LinearLayout {
  protected WNOfferSquareView mOfferImage;
  protected TextView mOfferTitle;
  protected TextView mOfferTrade;
  protected TextView mOfferPrice;
  protected ImageView mPicAuth;
  protected ImageView mPriceAuth;
  protected View mOfferBottomLine;

  public WNOfferView(Context context) {
    super(context);
  }

  public WNOfferView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public WNOfferView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Picks the price text and badge state. Example: for a gated offer with needPriceAuth and isSelf
   * both false, it shows 授权可见 with the badge visible and unselected. If either flag is true and
   * the price is 0, it shows 暂无价格 and the badge stays hidden. A nonzero price shows the friendly
   * price with the badge selected.
   */
  private void bindOfferPriceData(WNOfferData offerData, boolean needPriceAuth, boolean isSelf) {
    // Reset first so that only branches that turn the badge on again show it; otherwise a reused
    // row would keep the previous offer's badge.
    mPriceAuth.setVisibility(View.GONE);
    if (offerData.isPriceAuthOffer()) {
        // 当前价格已授权，或者是当前是本人登录，显示实际价格，否则显示：授权可见
        if (needPriceAuth || isSelf) {
            if (offerData.getPrice() == 0) {
                mOfferPrice.setText("暂无价格");
            } else {
                mPriceAuth.setSelected(true);
                mPriceAuth.setVisibility(View.VISIBLE);
                mOfferPrice.setText(offerData.getFriendlyPrice());
            }
        } else {
            mPriceAuth.setSelected(false);
            mPriceAuth.setVisibility(View.VISIBLE);
            mOfferPrice.setText("授权可见");
        }
    } else {
        // Offers without price gating never show the badge, only the price or the no-price text.
        if (offerData.getPrice() == 0) {
            mOfferPrice.setText("暂无价格");
        } else {
            mOfferPrice.setText(offerData.getFriendlyPrice());
        }
    }
  }

  /**
   * 设置图片数据，根据不同的场景显示不同的图片
   *
   * @param imageService     图片
   * @param offerData        offer数据
   * @param needPictureAuth  当前offer图片是否已授权
   * @param isSelf           是否是本人
   */
  private void bindOfferImageData(ImageService imageService, WNOfferData offerData, boolean needPictureAuth, boolean isSelf) {
    // Same reset rule as the price badge. The badge shows only for a gated image the viewer may
    // see, even when the URL is empty and the placeholder is bound; a locked image binds
    // PIC_AUTH_URL and shows no badge.
    mPicAuth.setVisibility(View.GONE);
    if (offerData.isPictureAuthOffer()) {
        // 当前offer需要授权图片
        // 需要授权，如果已经授权，显示图片，否则，显示：授权可见
        // 不需要授权，显示图片
        if (needPictureAuth || isSelf) {
            mPicAuth.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(offerData.getImageUrl())) {
                imageService.bindImage(mOfferImage, WNOfferHelper.PIC_PLACE_HOLDER_URL);
            } else {
                imageService.bindImage(mOfferImage, offerData.getImageUrl());
            }
        } else {
            imageService.bindImage(mOfferImage, WNOfferHelper.PIC_AUTH_URL);
        }
    } else {
        if (TextUtils.isEmpty(offerData.getImageUrl())) {
            imageService.bindImage(mOfferImage, WNOfferHelper.PIC_PLACE_HOLDER_URL);
        } else {
            imageService.bindImage(mOfferImage, offerData.getImageUrl());
        }
    }
  }

  /**
   * 绑定OfferData数据
   *
   * @param imageService      用于绑定视图图片
   * @param offerData         offer数据对象
   * @param needPriceAuth     价格是否已授权
   * @param needPictureAuth   图片是否已授权
   * @param isSelf            是否是本人登录
   * @param isLast            是否是当前列表中的最后一个
   *
   */
  public void bindDataWithOfferData(ImageService imageService,
                                    WNOfferData offerData,
                                    boolean needPriceAuth,
                                    boolean needPictureAuth,
                                    boolean isSelf,
                                    boolean isLast) {
    // A null offerData leaves every child view unchanged, keeping whatever the row showed before.
    if (offerData != null) {
        mOfferTitle.setText(offerData.getTitle());
        mOfferTrade.setText(offerData.getFriendBookedCount());
        if (mOfferBottomLine != null) {
            // Made visible before the isLast check so a reused row that was last before gets its
            // divider back.
            mOfferBottomLine.setVisibility(View.VISIBLE);
            // 如果是最后一个Item，View不需要显示Bottom Line
            if (isLast) {
                mOfferBottomLine.setVisibility(View.GONE);
            }
        }
        // 根据授权信息和是否是本人登录设置价格和图片
        bindOfferPriceData(offerData, needPriceAuth, isSelf);
        bindOfferImageData(imageService, offerData, needPictureAuth, isSelf);
    }
  }
}
