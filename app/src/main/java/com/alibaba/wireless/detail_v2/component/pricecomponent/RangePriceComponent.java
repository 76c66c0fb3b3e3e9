/*
 * Shows up to three quantity tiers of current prices, each with an optional struck-through
 * original price, in one fixed layout. createView inflates the layout, hides every tier cell and
 * original-price view, and registers a one-shot layout listener that records the first cell's
 * width. refreshUI must run after mData is set: it applies the activity background, then fills the
 * cells by list index. Tiers and originals are matched only by position, so the first current
 * price and the first original share a cell.
 */
package com.alibaba.wireless.detail_v2.component.pricecomponent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;
import com.alibaba.wireless.detail.util.PriceUtil;
import com.alibaba.wireless.detail_v2.component.pricecomponent.common.PriceDataVM;
import com.alibaba.wireless.roc.component.RocUIComponent;

import java.util.List;

/**
 * 区间价格显示
 *
 */
public class RangePriceComponent extends RocUIComponent<PriceDataVM> {
    /**
     * Container for each tier's cell; invisible until refreshUI finds a current price at that
     * index.
     */
    private RelativeLayout mStep1;
    private RelativeLayout mStep2;
    private RelativeLayout mStep3;
    /**
     * Current-price text for each tier, formatted by PriceUtil at middle size.
     */
    private TextView mCurrent1;
    private TextView mCurrent2;
    private TextView mCurrent3;
    /**
     * Quantity text for each tier: a start quantity, a closed range, or an open "≥" bound.
     */
    private TextView mAcount1;
    private TextView mAcount2;
    private TextView mAcount3;
    /**
     * Struck-through original price for each tier; stays GONE unless the original list has an
     * entry at that index.
     */
    private TextView mOriginal1;
    private TextView mOriginal2;
    private TextView mOriginal3;
    /**
     * Width of the first tier cell, written once by the layout listener; it stays 0 until the
     * first layout pass.
     */
    private int mCellWidth;


    public RangePriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        // With a null parent the layout root's layout_ attributes are not applied; the host places
        // the returned view itself.
        final View mainview = LayoutInflater.from(mContext).inflate(R.layout.qx_detail_step_price, null);
        mStep1 = (RelativeLayout) mainview.findViewById(R.id.step1);
        // INVISIBLE rather than GONE keeps each cell's space, so the other cells stay in the same
        // place when fewer tiers arrive.
        mStep1.setVisibility(View.INVISIBLE);
        mStep2 = (RelativeLayout) mainview.findViewById(R.id.step2);
        mStep2.setVisibility(View.INVISIBLE);
        mStep3 = (RelativeLayout) mainview.findViewById(R.id.step3);
        mStep3.setVisibility(View.INVISIBLE);
        mCurrent1 = (TextView) mainview.findViewById(R.id.textView1);
        mCurrent2 = (TextView) mainview.findViewById(R.id.textView2);
        mCurrent3 = (TextView) mainview.findViewById(R.id.textView3);

        mAcount1 = (TextView) mainview.findViewById(R.id.textView12);
        mAcount2 = (TextView) mainview.findViewById(R.id.textView22);
        mAcount3 = (TextView) mainview.findViewById(R.id.textView32);

        mOriginal1 = (TextView) mainview.findViewById(R.id.textView13);
        // Strike-through is added to the flags the paint already has.
        mOriginal1.getPaint().setFlags(mOriginal1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Original prices use GONE, so a tier without one takes no room for it.
        mOriginal1.setVisibility(View.GONE);
        mOriginal2 = (TextView) mainview.findViewById(R.id.textView23);
        mOriginal2.getPaint().setFlags(mOriginal2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mOriginal2.setVisibility(View.GONE);
        mOriginal3 = (TextView) mainview.findViewById(R.id.textView33);
        mOriginal3.getPaint().setFlags(mOriginal3.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mOriginal3.setVisibility(View.GONE);

        // Widths are 0 until layout has run, so the width is read in a global-layout callback that
        // removes itself after the first call.
        mainview.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        mCellWidth = mStep1.getWidth();
                        // removeOnGlobalLayoutListener exists from API 16; older releases only
                        // have the deprecated removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= 16) {
                            mainview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            mainview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                    }
                });
        return mainview;
    }


    /**
     * Reads mData without checks, so mData, its price model and the current-price list must be
     * non-null. Cells are only ever shown here, never hidden again.
     */
    public void refreshUI() {
        setBackgroundColor();
        OfferPriceModel priceModel = mData.getOfferPriceModel();
        List currPriceList = priceModel.getCurrentPrices();
        List<PriceModel> origPriceList = priceModel.getOriginalPrices();
        for (int i = 0; i < currPriceList.size(); i++) {
            PriceModel priceTemp = (PriceModel) currPriceList.get(i);
            // Every index from two up falls to the last branch, so any fourth or later price is
            // written into the third cell.
            if (i == 0) {
                //step1
                mStep1.setVisibility(View.VISIBLE);
                //设置价格
                PriceUtil.setPrice(priceTemp, mCurrent1, false, PriceUtil.MIDDLE_SIZE);
                //设置acount
                String unitup = mData.getOfferPriceModel().getBegainUnit();
                // With no begin-unit text from the data, the default suffix "起批" is used.
                if (TextUtils.isEmpty(unitup))
                    unitup = "起批";
                PriceUtil.setUnit(priceTemp, mData.getUnit(), mAcount1, unitup);
            } else if (i == 1) {
                //step2
                mStep2.setVisibility(View.VISIBLE);
                PriceUtil.setPrice(priceTemp, mCurrent2, false, PriceUtil.MIDDLE_SIZE);
                // With exactly three tiers the middle label is a closed range ending one below the
                // third tier's start. For starts 1, 10 and 50 with unit "件" it shows "10-49件";
                // with two tiers it shows "≥10件".
                if (currPriceList.size() == 3) {
                    mAcount2.setText(priceTemp.getStartAmount() + "-" + (((PriceModel) currPriceList.get(2)).getStartAmount() - 1) + mData.getUnit());
                } else
                    mAcount2.setText("≥" + priceTemp.getStartAmount() + mData.getUnit());
            } else {
                //step3
                mStep3.setVisibility(View.VISIBLE);
                PriceUtil.setPrice(priceTemp, mCurrent3, false, PriceUtil.MIDDLE_SIZE);
                // The last tier has no upper bound, so it is labelled "≥start".
                mAcount3.setText("≥" + priceTemp.getStartAmount() + mData.getUnit());
            }

        }


        // Original prices are matched to tiers by index only; a null list is skipped, as in the
        // single-price components, which check for null.
        for (int i = 0; origPriceList != null && i < origPriceList.size(); i++) {
            PriceModel priceTemp = origPriceList.get(i);
            if (i == 0) {
                mOriginal1.setVisibility(View.VISIBLE);
                PriceUtil.setPrice(priceTemp, mOriginal1, false, PriceUtil.SMALL_SIZE);
            } else if (i == 1) {
                mOriginal2.setVisibility(View.VISIBLE);
                PriceUtil.setPrice(priceTemp, mOriginal2, false, PriceUtil.SMALL_SIZE);
            } else {
                mOriginal3.setVisibility(View.VISIBLE);
                PriceUtil.setPrice(priceTemp, mOriginal3, false, PriceUtil.SMALL_SIZE);
            }
        }


    }


    /**
     * Returns without changes when there is no host, no data or an empty colour string.
     * Color.parseColor throws IllegalArgumentException on a malformed string; the catch drops it
     * and leaves the background as it was.
     */
    private void setBackgroundColor() {
        if (mHost != null) {
            if (mData != null) {
                if (!TextUtils.isEmpty(mData.getActivityBackColor())) {
                    try {
                        int color = Color.parseColor(mData.getActivityBackColor());
                        mHost.setBackgroundColor(color);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
