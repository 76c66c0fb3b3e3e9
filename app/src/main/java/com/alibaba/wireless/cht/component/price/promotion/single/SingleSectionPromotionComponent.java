/*
 * Shows a single-section promotion price. Only the layout id and VM class are given to the base
 * component. The original-price view is struck through once when the view is created, so the flag
 * lasts for the view's lifetime and is not reapplied on updates.
 */
package com.alibaba.wireless.cht.component.price.promotion.single;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cht.component.price.AbsPriceComponent;
import com.alibaba.wireless.cht.component.price.adapter.SingleSectionVM;

public class SingleSectionPromotionComponent extends AbsPriceComponent<SingleSectionVM> {

    private TextView mOriginPriceTv;

    public SingleSectionPromotionComponent(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = super.createView();
        mOriginPriceTv = view.findViewById(R.id.origin_price_tv);
        mOriginPriceTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cbu_cht_detail_single_section_promotion_layout;
    }

    @Override
    public Class<SingleSectionVM> getTransferClass() {
        return SingleSectionVM.class;
    }
}
