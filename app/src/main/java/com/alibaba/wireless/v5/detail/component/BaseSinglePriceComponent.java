/*
 * Abstract price row: subclasses supply a layout through getLayout that contains the qipiliang,
 * current_range and original_range text views. refreshUI fills these from the first entry of the
 * current and original price lists.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.detail.component.componentdata.OfferPriceData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.v5.detail.util.PriceUtil;

public abstract class BaseSinglePriceComponent extends BaseComponet<OfferPriceData> {
    private TextView mQiPiLiangText;
    private TextView mCurrentText;
    private TextView mOriginalText;

    public BaseSinglePriceComponent(Context context) {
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

    /**
     * Called once from createView, and the returned view must contain all three ids or the lookups
     * return null.
     */
    protected abstract View getLayout();

    @Override
    public void refreshUI() {
        super.refreshUI();
        OfferPriceModel pricemodel = mData.getOfferPriceModel();
        // Only index 0 is used, so an empty price list throws IndexOutOfBoundsException. For
        // example, a start amount of 2 and unit "pcs" gives "2pcs" followed by the fixed suffix.
        int startamount = pricemodel.getCurrentPrices().get(0).getStartAmount();
        mQiPiLiangText.setText(startamount + mData.getUnit() + "起批");
        PriceUtil.setPrice(pricemodel.getCurrentPrices().get(0), mCurrentText);
        PriceUtil.setPrice(pricemodel.getOriginalPrices().get(0), mOriginalText);
        // Strike-through is added to the existing paint flags, keeping anti-aliasing and the
        // others.
        mOriginalText.getPaint().setFlags(mOriginalText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

}
