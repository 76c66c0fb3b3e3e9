/*
 * Renders a price range for an offer: the current tier prices with a currency symbol, the original
 * prices struck through, and a starting-quantity label. Subclasses supply the layout through
 * getLayout. createView calls it once and binds three text views by id, and refreshUI then reads
 * the offer price model from mData and fills them. A two-entry list is drawn as "low~high" and a
 * one-entry list as a single price. Text sizes come from getCurrentSize and getOriginalSize, which
 * subclasses may override.
 */
package com.alibaba.wireless.detail.component.pricecomponent;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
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
 *
 * 区间价
 *
 */
public abstract class BaseSectionPriceComponent extends BaseComponet<OfferPriceData> {


    protected TextView mOriginalText;
    protected TextView mCurrentText;
    protected TextView mQiPiLiangText;

    public BaseSectionPriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        View mainview = getLayout();

        // The layout from getLayout must contain the qipiliang, current_range and original_range
        // ids, since refreshUI uses these fields without null checks.
        mQiPiLiangText = (TextView) mainview.findViewById(R.id.qipiliang);
        mCurrentText = (TextView) mainview.findViewById(R.id.current_range);
        mOriginalText = (TextView) mainview.findViewById(R.id.original_range);

        return mainview;
    }

    @Override
    public void refreshUI() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        super.refreshUI();

        OfferPriceModel model = mData.getOfferPriceModel();

        mQiPiLiangText.setVisibility(View.VISIBLE);

        // Default suffix for the start-quantity label, replaced by the model's begin unit when
        // that is non-empty.
        String jianjia="起批";

        if( !TextUtils.isEmpty(mData.getOfferPriceModel().getBegainUnit())){

            jianjia=mData.getOfferPriceModel().getBegainUnit();
        }


        // The start-quantity label is built from the first current price entry, so refreshUI
        // expects at least one current price.
        PriceUtil.setUnit(model.getCurrentPrices().get(0), mData.getUnit(),
                mQiPiLiangText, jianjia);


        setPrice(model.getCurrentPrices(), mCurrentText, true, getCurrentSize());
        mOriginalText.setVisibility(View.VISIBLE);
        setPrice(model.getOriginalPrices(), mOriginalText, false, getOriginalSize());
        // The strike-through flag is OR-ed onto the existing paint flags, so other flags survive
        // and repeated refreshes change nothing.
        mOriginalText.setPaintFlags(mOriginalText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Only lists of exactly one or two entries are drawn; a null or empty list hides the view with
     * INVISIBLE, which keeps its space in the layout.
     */
    private void setPrice(List<PriceModel> models, TextView textView, boolean showSymbol, int size) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);

        if (models != null && models.size() > 0) {
            if (models.size() == 2) {
                textView.setVisibility(View.VISIBLE);
                setPrice(models.get(0), models.get(1), textView, showSymbol, size);
            }else if (models.size() == 1) {
                textView.setVisibility(View.VISIBLE);
                PriceUtil.setPrice(models.get(0), textView, showSymbol, size);
            }
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    protected int getCurrentSize() {
        return PriceUtil.BIG_SIZE;
    }

    protected int getOriginalSize() {
        return PriceUtil.SMALL_SIZE;
    }

    /**
     * Writes the first price, then appends "~" and the second, so entries 1.50 and 3.00 read as
     * 1.50~3.00, with each part formatted by PriceUtil.
     */
    private void setPrice(PriceModel model1, PriceModel model2, TextView view, boolean showSymbol, int priceSize) {

        PriceUtil.setPrice(model1, view, showSymbol, priceSize);

        view.append("~");
        PriceUtil.appendPrice(model2, view, showSymbol, priceSize);
    }

    protected abstract View getLayout();
}
