/*
 * Renders an offer's price as a minimum-order line, a current price and a struck-through original
 * price, and leaves the layout to subclasses. createView inflates the subclass layout through
 * getLayout and binds the three text views by id, so that layout must contain those ids. refreshUI
 * then fills the views from the OfferPriceModel in mData, using the sizes from the overridable
 * getCurrentSize and getOriginalSize.
 */
package com.alibaba.wireless.v5.detail.component.pricecomponent;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.detail.component.BaseComponet;
import com.alibaba.wireless.v5.detail.component.componentdata.OfferPriceData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.price.PriceModel;
import com.alibaba.wireless.v5.detail.util.PriceUtil;

import java.util.List;

public abstract class BaseSectionPriceComponent extends BaseComponet<OfferPriceData> {
    
    protected TextView mQiPiLiangText;
    protected TextView mCurrentText;
    protected TextView mOriginalText;
    
    public BaseSectionPriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View mainview = getLayout();

        mQiPiLiangText = (TextView)mainview.findViewById(R.id.qipiliang);
        mCurrentText = (TextView)mainview.findViewById(R.id.current_range);
        mOriginalText = (TextView)mainview.findViewById(R.id.original_range);
        return mainview;
    }

    protected abstract View getLayout();

    @Override
    public void refreshUI() {
        super.refreshUI();
        OfferPriceModel pricemodel = mData.getOfferPriceModel();
        
        // 起批量
        mQiPiLiangText.setVisibility(View.VISIBLE);
        // The minimum-order text comes from the first current price, so the current price list
        // must hold at least one entry by this point.
        PriceUtil.setUnit(pricemodel.getCurrentPrices().get(0),mData.getUnit(), mQiPiLiangText);
        
        setPrice(pricemodel.getCurrentPrices(), mCurrentText, true, getCurrentSize());
        // The view is made visible before setPrice so that setPrice can still hide it when the
        // original list is null or empty; in the reverse order it would always show.
        mOriginalText.setVisibility(View.VISIBLE);
        setPrice(pricemodel.getOriginalPrices(), mOriginalText, false, getOriginalSize());
        // The strike-through is set after the text, and is added to the other paint flags on this
        // view.
        mOriginalText.setPaintFlags(mOriginalText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
    
    /**
     * List size picks the display: two entries give "first~second", one gives a single price, and
     * null or empty hides the view but keeps its space. Three or more entries match no branch, so
     * the view keeps its earlier text and visibility.
     */
    private void setPrice(List<PriceModel> pricemodels, TextView text, boolean issmallzero, int size){
        if(pricemodels != null && pricemodels.size() > 0){
            if(pricemodels.size() == 2){
                text.setVisibility(View.VISIBLE);
                setPrice(pricemodels.get(0), pricemodels.get(1), text, issmallzero,size);
            }else if(pricemodels.size() == 1){
                text.setVisibility(View.VISIBLE);
                PriceUtil.setPrice(pricemodels.get(0), text, issmallzero,size);
            }
        }else{
            text.setVisibility(View.INVISIBLE);
        }
    }
    
    protected int getCurrentSize(){
        return PriceUtil.BIG_SIZE;
    }
    
    protected int getOriginalSize(){
        return PriceUtil.SMALL_SIZE;
    }
    
    /**
     * Writes the first price, then appends "~" and the second price at the same size.
     */
    private void setPrice(PriceModel priceModel,PriceModel priceModel2, TextView textView, boolean issmallzero, int size){
        PriceUtil.setPrice(priceModel, textView, issmallzero, size);
        textView.append("~");
        PriceUtil.appendPrice(priceModel2, textView, issmallzero, size);
    }
}
