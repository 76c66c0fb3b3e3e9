/*
 * Shows up to three price tiers side by side, each with a current price, a quantity range and an
 * optional struck-through original price. createView hides every tier cell and original price.
 * refreshUI then reveals one cell per current price and one original price per original entry,
 * matched by index. The quantity labels for the second and third tiers come from the start amounts
 * of neighbouring tiers.
 */
package com.alibaba.wireless.v5.detail.component.pricecomponent;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.detail.component.BaseComponet;
import com.alibaba.wireless.v5.detail.component.componentdata.OfferPriceData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.price.PriceModel;
import com.alibaba.wireless.v5.detail.util.PriceUtil;

import java.util.List;

public class RangePriceComponent extends BaseComponet<OfferPriceData> {
    private RelativeLayout mStep1;
    private RelativeLayout mStep2;
    private RelativeLayout mStep3;
    private int            mCellWidth;
    private TextView       mCurrent1;
    private TextView       mCurrent2;
    private TextView       mCurrent3;
    private TextView       mAcount1;
    private TextView       mAcount2;
    private TextView       mAcount3;
    private TextView       mOriginal1;
    private TextView       mOriginal2;
    private TextView       mOriginal3;

    public RangePriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        final View mainview = LayoutInflater.from(mContext).inflate(R.layout.detail_step_price, null);

        mStep1 = (RelativeLayout) mainview.findViewById(R.id.step1);
        // Tier cells start INVISIBLE, so unused tiers keep their space and the layout does not
        // shift; the original prices start GONE and take no space until refreshUI shows them.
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
        // The strike-through is set once on the paint here, so any text refreshUI later writes
        // into these views is drawn struck through.
        mOriginal1.getPaint().setFlags(mOriginal1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mOriginal1.setVisibility(View.GONE);
        mOriginal2 = (TextView) mainview.findViewById(R.id.textView23);
        mOriginal2.getPaint().setFlags(mOriginal2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mOriginal2.setVisibility(View.GONE);
        mOriginal3 = (TextView) mainview.findViewById(R.id.textView33);
        mOriginal3.getPaint().setFlags(mOriginal3.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mOriginal3.setVisibility(View.GONE);
        
        // record the width of a price cell once it has been laid out
        mainview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mCellWidth = mStep1.getWidth();
                // removeOnGlobalLayoutListener exists from API 16; older versions need
                // removeGlobalOnLayoutListener. Removing the listener on its first call makes it
                // run only once.
                if(Build.VERSION.SDK_INT >= 16){
                    mainview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }else{
                    mainview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        return mainview;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();

        OfferPriceModel model = mData.getOfferPriceModel();

        List<PriceModel> currentlist = model.getCurrentPrices();
        List<PriceModel> originallist = model.getOriginalPrices();
        // The current list must be non-null. Index 0 fills cell 1 and index 1 fills cell 2; every
        // later index writes cell 3, so with four or more entries the last one wins.
        for (int i = 0; i < currentlist.size(); i++) {
            PriceModel currentmodel = currentlist.get(i);
            if (i == 0) {
                mStep1.setVisibility(View.VISIBLE);
                PriceUtil.setPrice(currentmodel, mCurrent1, true, PriceUtil.BIG_SIZE);
                // The first tier's quantity text goes through PriceUtil.setUnit, as the
                // minimum-order line does in the section components.
                PriceUtil.setUnit(currentmodel, mData.getUnit(), mAcount1);
            } else if (i == 1) {
                mStep2.setVisibility(View.VISIBLE);
                PriceUtil.setPrice(currentmodel, mCurrent2, true, PriceUtil.BIG_SIZE);
                // With exactly three tiers, the second range ends just below the third tier's
                // start: starts of 1, 10 and 50 give "10-49" plus the unit here and "≥50" for the
                // third tier. With two tiers, the second is open-ended, as "≥10".
                if (currentlist.size() == 3) {
                    mAcount2.setText(currentmodel.getStartAmount() + "-"
                            + (currentlist.get(2).getStartAmount() - 1) + mData.getUnit());
                } else {
                    mAcount2.setText("≥" + currentmodel.getStartAmount() + mData.getUnit());
                }
            } else {
                mStep3.setVisibility(View.VISIBLE);
                PriceUtil.setPrice(currentmodel, mCurrent3, true, PriceUtil.BIG_SIZE);
                mAcount3.setText("≥" + currentmodel.getStartAmount() + mData.getUnit());
            }
        }

        // Original prices are matched to tiers by index. A null list shows none, while a shorter list
        // leaves the remaining originals hidden.
        for (int i = 0; originallist != null && i < originallist.size(); i++) {
            PriceModel original = originallist.get(i);
            if (i == 0) {
                mOriginal1.setVisibility(View.VISIBLE);
                // Original prices are drawn with false and SMALL_SIZE, matching the originals in
                // the section components.
                PriceUtil.setPrice(original, mOriginal1, false, PriceUtil.SMALL_SIZE);
            } else if (i == 1) {
                mOriginal2.setVisibility(View.VISIBLE);
                PriceUtil.setPrice(original, mOriginal2, false, PriceUtil.SMALL_SIZE);
            } else {
                mOriginal3.setVisibility(View.VISIBLE);
                PriceUtil.setPrice(original, mOriginal3, false, PriceUtil.SMALL_SIZE);
            }
        }
    }

}
