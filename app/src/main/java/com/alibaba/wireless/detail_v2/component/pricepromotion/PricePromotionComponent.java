/*
 * Shows a price promotion block made of one or two price rows, a countdown and a banner image;
 * each row has a current price, a start amount and a struck-through original price. createView
 * inflates the layout and caches every child view in fields, and onDataChange later fills those
 * views from a PricePromotionVM, so createView must run before any data arrives. The image service
 * is looked up once in the constructor and reused for the banner. Row, countdown and text states
 * carry over between data changes, so each branch sets both the shown and the hidden state it
 * needs.
 */
package com.alibaba.wireless.detail_v2.component.pricepromotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.dxui.countdown.ChtCountDownView;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.roc.component.RocUIComponent;

public class PricePromotionComponent extends RocUIComponent<PricePromotionVM> {
    /**
     * Image service from ServiceManager, used only to bind the banner in onDataChange.
     */
    private ImageService is;
    private LinearLayout pricePromotionOneLL;
    private LinearLayout pricePromotionTwoLL;
    private ChtCountDownView chtCountDownView;
    private TextView oneCurrentPriceTv;
    private TextView twoCurrentPriceTv;
    private TextView oneOriginalPriceTv;
    private TextView twoOriginalPriceTv;
    private TextView oneStatAmountTv;
    private TextView twoStatAmountTv;
    private TextView countDownTitleTv;
    private ImageView bgIv;

    public PricePromotionComponent(Context context) {
        super(context);
        is = (ImageService) ServiceManager.get(ImageService.class);
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.price_promotion_layout, null);
        pricePromotionOneLL = (LinearLayout) view.findViewById(R.id.price_promotion_one_ll);
        pricePromotionTwoLL = (LinearLayout) view.findViewById(R.id.price_promotion_two_ll);
        chtCountDownView = (ChtCountDownView) view.findViewById(R.id.count_down_view);
        oneCurrentPriceTv = (TextView) view.findViewById(R.id.price_promotion_one_current_tv);
        twoCurrentPriceTv = (TextView) view.findViewById(R.id.price_promotion_two_current_tv);
        oneOriginalPriceTv = (TextView) view.findViewById(R.id.price_promotion_one_original_tv);
        twoOriginalPriceTv = (TextView) view.findViewById(R.id.price_promotion_two_original_tv);
        oneStatAmountTv = (TextView) view.findViewById(R.id.price_promotion_one_start_amount_tv);
        twoStatAmountTv = (TextView) view.findViewById(R.id.price_promotion_two_start_amount_tv);
        countDownTitleTv = (TextView) view.findViewById(R.id.count_down_title_tv);
        bgIv = (ImageView) view.findViewById(R.id.price_promotion_bg_iv);
        // setFlags replaces the paint's whole flag set instead of adding to it, so anti-aliasing
        // has to be switched back on afterwards; the original-price views keep this style for
        // every later text.
        oneOriginalPriceTv.getPaint().setFlags(16);
        twoOriginalPriceTv.getPaint().setFlags(16);
        oneOriginalPriceTv.getPaint().setAntiAlias(true);
        twoOriginalPriceTv.getPaint().setAntiAlias(true);
        return view;
    }

    @Override
    public Class<PricePromotionVM> getTransferClass() {
        // Names the view-model type this component receives in mData.
        return PricePromotionVM.class;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        // When mData is null nothing is touched, so the view keeps whatever it showed before.
        if (mData != null) {
            // A countdown of zero or less hides both the title and the timer. The VISIBLE branch
            // shows both of them again for later data on this view.
            if (mData.countDownVM != null && mData.countDownVM.getCountdown() > 0) {
                countDownTitleTv.setVisibility(View.VISIBLE);
                chtCountDownView.setVisibility(View.VISIBLE);
                // isBeforePro only picks the label: the first text counts down to the promotion's
                // start, the second to its end. The same countdown value goes to setFuture in both
                // cases.
                if (mData.countDownVM.isBeforePro()) {
                    countDownTitleTv.setText("距开始");
                } else {
                    countDownTitleTv.setText("距结束");
                }
                chtCountDownView.setFuture(mData.countDownVM.getCountdown());
            } else {
                countDownTitleTv.setVisibility(View.INVISIBLE);
                chtCountDownView.setVisibility(View.INVISIBLE);
            }
            // A null or empty current-price list leaves both rows as they were. One price shows
            // row one and makes row two INVISIBLE, which keeps its layout space. Two or more
            // prices show both rows, and anything past index 1 is not displayed, e.g. three prices
            // fill the rows from indices 0 and 1 only.
            if (mData.currentPricesVMS != null && mData.currentPricesVMS.size() > 0) {
                if (mData.currentPricesVMS.size() == 1) {
                    pricePromotionOneLL.setVisibility(View.VISIBLE);
                    pricePromotionTwoLL.setVisibility(View.INVISIBLE);
                    oneCurrentPriceTv.setText(mData.currentPricesVMS.get(0).getPrice());
                    oneStatAmountTv.setText(mData.currentPricesVMS.get(0).getStartAmountStr());
                    // The original price is set when present. Otherwise the text view is cleared.
                    if (mData.originalPricesVMS != null && mData.originalPricesVMS.size() > 0 && mData.originalPricesVMS.get(0) != null) {
                        oneOriginalPriceTv.setText(mData.originalPricesVMS.get(0).getPrice());
                    } else {
                        oneOriginalPriceTv.setText("");
                    }
                } else {
                    pricePromotionOneLL.setVisibility(View.VISIBLE);
                    pricePromotionTwoLL.setVisibility(View.VISIBLE);
                    oneCurrentPriceTv.setText(mData.currentPricesVMS.get(0).getPrice());
                    oneStatAmountTv.setText(mData.currentPricesVMS.get(0).getStartAmountStr());
                    // Original prices are matched to rows by position, so an original list with
                    // one entry fills row one and clears row two's original text.
                    if (mData.originalPricesVMS != null && mData.originalPricesVMS.size() > 0 && mData.originalPricesVMS.get(0) != null) {
                        oneOriginalPriceTv.setText(mData.originalPricesVMS.get(0).getPrice());
                    } else {
                        oneOriginalPriceTv.setText("");
                    }
                    twoCurrentPriceTv.setText(mData.currentPricesVMS.get(1).getPrice());
                    twoStatAmountTv.setText(mData.currentPricesVMS.get(1).getStartAmountStr());
                    // size() > 1 is checked before get(1); with a single original price, row two's
                    // original text is set to empty.
                    if (mData.originalPricesVMS != null && mData.originalPricesVMS.size() > 1 && mData.originalPricesVMS.get(1) != null) {
                        twoOriginalPriceTv.setText(mData.originalPricesVMS.get(1).getPrice());
                    } else {
                        twoOriginalPriceTv.setText("");
                    }
                }
            }
            // The banner is bound on every data change with non-null mData, whatever the price
            // lists contain.
            is.bindImage(bgIv, mData.bannerImgUrl);
        }
    }
}
