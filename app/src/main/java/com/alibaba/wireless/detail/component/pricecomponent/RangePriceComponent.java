/*
 * Shows up to three stepped price tiers, each with its current price, a quantity range and an
 * optional struck-through original price. createView inflates the step layout, binds three step
 * containers and nine text views, and starts every step hidden. It also records the first step's
 * width after the first layout pass. refreshUI resets all steps and original prices, then walks
 * the current price list to fill tiers by index and the original price list to fill the matching
 * original slots.
 */
package com.alibaba.wireless.detail.component.pricecomponent;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.component.componentdata.OfferPriceData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;
import com.alibaba.wireless.detail.util.PriceUtil;
import com.pnf.dex2jar2;

import java.util.List;

/**
 * 阶梯价组件
 *
 */
public class RangePriceComponent extends BaseComponet<OfferPriceData> {

    ///一共三阶梯
    private TextView mCurrent1;
    private TextView mCurrent2;
    private TextView mCurrent3;
    private TextView mOriginal1;
    private TextView mOriginal2;
    private TextView mOriginal3;
    private TextView mAcount1;
    private TextView mAcount2;
    private TextView mAcount3;

    private RelativeLayout mStep1;
    private RelativeLayout mStep2;
    private RelativeLayout mStep3;
    /**
     * Width of the first step cell, captured once after the first layout pass; it stays zero until
     * then.
     */
    private int mCellWidth;

    public RangePriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        final View mainview = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_step_price, null);
        mStep1 = (RelativeLayout) mainview.findViewById(R.id.step1);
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
        // Strike-through is set once here, since these three views only ever show original prices;
        // OR keeps the existing paint flags.
        mOriginal1.getPaint().setFlags(mOriginal1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mOriginal1.setVisibility(View.GONE);
        mOriginal2 = (TextView) mainview.findViewById(R.id.textView23);
        mOriginal2.getPaint().setFlags(mOriginal2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mOriginal2.setVisibility(View.GONE);
        mOriginal3 = (TextView) mainview.findViewById(R.id.textView33);
        mOriginal3.getPaint().setFlags(mOriginal3.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mOriginal3.setVisibility(View.GONE);

        // Views have no width until laid out, so the width is read in a global layout callback
        // instead of here.
        mainview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);

                mCellWidth = mStep1.getWidth();

                // removeOnGlobalLayoutListener exists from API 16, and older versions use the
                // removeGlobalOnLayoutListener name; removing the listener on its first call makes
                // the capture run once.
                if(Build.VERSION.SDK_INT>=16) {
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
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        super.refreshUI();

        OfferPriceModel promotionModel = mData.getOfferPriceModel();
        List<PriceModel> currentlist=promotionModel.getCurrentPrices();
        List<PriceModel> originallist=promotionModel.getOriginalPrices();

        // Steps are hidden first and then shown per tier, so a refresh with fewer tiers hides the
        // unused ones.
        mStep1.setVisibility(View.INVISIBLE);
        mStep2.setVisibility(View.INVISIBLE);
        mStep3.setVisibility(View.INVISIBLE);
        mOriginal1.setVisibility(View.GONE);
        mOriginal2.setVisibility(View.GONE);
        mOriginal3.setVisibility(View.GONE);
        // Index 0 goes to step 1, index 1 to step 2, and any index from 2 up to step 3, so with
        // more than three tiers the last one fills step 3. currentlist is used without a null
        // check.
        for(int i=0;i<currentlist.size();i++){

            PriceModel currentmodel=currentlist.get(i);

            if(i==0){
                mStep1.setVisibility(View.VISIBLE);
                PriceUtil.setPrice(currentmodel, mCurrent1, true, PriceUtil.BIG_SIZE);
                String jianjia="起批";
                if( !TextUtils.isEmpty(mData.getOfferPriceModel().getBegainUnit())){
                    jianjia=mData.getOfferPriceModel().getBegainUnit();
                }
                // The first tier's quantity label goes through PriceUtil.setUnit with the default
                // suffix or the model's begin unit.
                PriceUtil.setUnit(currentmodel, mData.getUnit(),
                        mAcount1,jianjia);

            }else if(i==1){

                mStep2.setVisibility(View.VISIBLE);
                PriceUtil.setPrice(currentmodel, mCurrent2, true, PriceUtil.BIG_SIZE);
                // With three tiers the middle label is a closed range ending one below the third
                // tier's start: starts 2, 10 and 50 give "10-49" plus the unit. With two tiers it
                // reads "≥10" plus the unit.
                if(currentlist.size()==3){
                    mAcount2.setText( currentmodel.getStartAmount()+"-"+(
                            ( currentlist.get(2).getStartAmount()-1 ) )+this.mData.getUnit() );
                }else{
                    mAcount2.setText( "≥"+currentmodel.getStartAmount()+this.mData.getUnit() );
                }

            }else{
                mStep3.setVisibility(View.VISIBLE);
                PriceUtil.setPrice(currentmodel, mCurrent3, true, PriceUtil.BIG_SIZE);
                // The last tier is open-ended, so a start of 50 shows "≥50" plus the unit.
                mAcount3.setText("≥"+currentmodel.getStartAmount()+this.mData.getUnit());
            }

        }

        // Original prices map by index onto the same tier slots, independent of how many current
        // tiers there are; a null list shows none.
        for(int i=0;originallist!=null&&i<originallist.size();i++){

            PriceModel currentmodel=originallist.get(i);

            // Original prices are drawn without a currency symbol at small size, in the slot with
            // the same tier index.
            if(i==0){
                mOriginal1.setVisibility(View.VISIBLE);
                PriceUtil.setPrice(currentmodel, mOriginal1, false, PriceUtil.SMALL_SIZE);

            }else if(i==1){
                mOriginal2.setVisibility(View.VISIBLE);
                PriceUtil.setPrice(currentmodel, mOriginal2, false, PriceUtil.SMALL_SIZE);
            }else{
                mOriginal3.setVisibility(View.VISIBLE);
                PriceUtil.setPrice(currentmodel, mOriginal3, false, PriceUtil.SMALL_SIZE);
            }

        }


    }

}
