/*
 * Shared base for price components that show a minimum-order label, a current price and a
 * struck-through original price, each as a single value or a two-value range. Subclasses supply
 * the layout through getLayout and may change text sizes through getCurrentSize and
 * getOriginalSize. createView looks up three views by id in that layout, so every subclass layout
 * must contain them. On each data change, refreshUI first applies the activity background color,
 * then fills the label and both price views from the offer price model.
 */
package com.alibaba.wireless.detail_v2.component.pricecomponent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;
import com.alibaba.wireless.detail.util.PriceUtil;
import com.alibaba.wireless.detail_v2.component.pricecomponent.common.PriceDataVM;
import com.alibaba.wireless.roc.component.RocUIComponent;

import java.util.List;

public abstract class BaseSectionPriceComponent extends RocUIComponent<PriceDataVM> {

    /**
     * 起批量前面的文本
     */
    protected TextView mQiPiLiangText;
    /**
     * 当前价格
     */
    protected TextView mCurrentText;
    /**
     * 原价
     */
    protected TextView mOriginalText;

    public BaseSectionPriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        final View view = getLayout();
        mQiPiLiangText = view.findViewById(R.id.qipiliang);
        mCurrentText = view.findViewById(R.id.current_range);
        mOriginalText = view.findViewById(R.id.original_range);
        return view;
    }

    protected abstract View getLayout();

    @Override
    protected void onDataChange() {
        super.onDataChange();
        refreshUI();
    }

    /**
     * Expects mData and its offer price model to be non-null. PriceUtil.setUnit builds the label
     * from the first current price, the data unit and the begin-unit text, which falls back to 起批
     * when empty.
     */
    public void refreshUI() {
        // 背景色
        setBackgroundColor();

        // 价格
        OfferPriceModel priceModel = mData.getOfferPriceModel();

        // 起批量前面的文本
        mQiPiLiangText.setVisibility(View.VISIBLE);
        String begainUnit = mData.getOfferPriceModel().getBegainUnit();
        if (TextUtils.isEmpty(begainUnit)) {
            begainUnit = "起批";
        }
        // The unit text is only set when at least one current price is present.
        final List<PriceModel> currentPrices = priceModel.getCurrentPrices();
        if (currentPrices != null && currentPrices.size() > 0) {
            final PriceModel priceModel1 = currentPrices.get(0);
            PriceUtil.setUnit(priceModel1, mData.getUnit(), mQiPiLiangText, begainUnit);
        }

        //当前价格
        setPrice(priceModel.getCurrentPrices(), mCurrentText, false, getCurrentSize());
        //原价
        mOriginalText.setVisibility(View.VISIBLE);
        setPrice(priceModel.getOriginalPrices(), mOriginalText, false, getOriginalSize());
        // The strike-through flag is OR-ed into the existing paint flags, so the other flags are
        // kept.
        mOriginalText.setPaintFlags(mOriginalText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Only lists of one or two entries are written: one entry is shown alone, and two appear as
     * "first~second". A null or empty list makes the view INVISIBLE while keeping its space. Three
     * or more entries leave the view's text and visibility as they were.
     */
    private void setPrice(List<PriceModel> priceModels, TextView textView, boolean isBold, int size) {
        if (priceModels != null && priceModels.size() > 0) {
            if (priceModels.size() == 2) {
                textView.setVisibility(View.VISIBLE);
                setPrice(priceModels.get(0), priceModels.get(1), textView, isBold, size);
            } else if (priceModels.size() == 1) {
                textView.setVisibility(View.VISIBLE);
                PriceUtil.setPrice(priceModels.get(0), textView, isBold, size);
            }

        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    protected int getCurrentSize() {
        return PriceUtil.MIDDLE_SIZE;
    }

    protected int getOriginalSize() {
        return PriceUtil.SMALL_SIZE;
    }


    private void setPrice(PriceModel priceModel, PriceModel priceModel1, TextView textView, boolean isBold, int size) {
        PriceUtil.setPrice(priceModel, textView, isBold, size);
        textView.append("~");
        PriceUtil.appendPrice(priceModel1, textView, isBold, size);
    }

    /**
     * An unparseable color string makes Color.parseColor throw; the exception is swallowed and the
     * host background stays unchanged. Nothing happens when the host or data is null or the color
     * is empty.
     */
    private void setBackgroundColor() {
        if (mHost != null && mData != null) {
            if (TextUtils.isEmpty(mData.getActivityBackColor()) == false) {
                try {
                    int color = Color.parseColor(mData.getActivityBackColor());
                    mHost.setBackgroundColor(color);
                } catch (Exception e) {
                }
            }
        }
    }
}
