/*
 * Base for single-price components: createView inflates the subclass layout from getLayout, binds
 * the minimum-order, current and original text views by id, and starts with the original hidden.
 * refreshUI only delegates to the base class, so subclasses fill the text.
 */
package com.alibaba.wireless.v5.detail.component.pricecomponent;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.detail.component.BaseComponet;
import com.alibaba.wireless.v5.detail.component.componentdata.OfferPriceData;

public abstract class BaseSinglePriceComponent extends BaseComponet<OfferPriceData> {
    protected TextView mQiPiLiangText;
    protected TextView mCurrentText;
    protected TextView mOriginalText;
    public BaseSinglePriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View mainview = getLayout();

        mQiPiLiangText = (TextView)mainview.findViewById(R.id.qipiliang);
        mCurrentText = (TextView)mainview.findViewById(R.id.current_range);
        mOriginalText = (TextView)mainview.findViewById(R.id.original_range);
        mOriginalText.setVisibility(View.INVISIBLE);
        return mainview;
    }
    
    protected abstract View getLayout();

    @Override
    public void refreshUI() {
        super.refreshUI();
    }
}
