/*
 * Base for single-price components. createView takes the subclass layout from getLayout, binds the
 * start-quantity, current and original price views by the same ids the range components use, and
 * hides the original price until a subclass's refreshUI chooses to show it.
 */
package com.alibaba.wireless.detail.component.pricecomponent;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.component.componentdata.OfferPriceData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.pnf.dex2jar2;

public abstract class BaseSinglePriceComponent extends BaseComponet<OfferPriceData> {

    protected TextView mOriginalText;
    protected TextView mCurrentText;
    protected TextView mQiPiLiangText;

    public BaseSinglePriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        View mainview = getLayout();

        mQiPiLiangText = (TextView) mainview.findViewById(R.id.qipiliang);
        mCurrentText = (TextView) mainview.findViewById(R.id.current_range);
        mOriginalText = (TextView) mainview.findViewById(R.id.original_range);

        // INVISIBLE rather than GONE, so the original price row keeps its space before any data is
        // drawn.
        mOriginalText.setVisibility(View.INVISIBLE);

        return mainview;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
    }

    protected abstract View getLayout();
}
