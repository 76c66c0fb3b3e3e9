/*
 * Draws the price sort tab's indicator by inflating a small layout with one arrow ImageView.
 * WNOfferTabLayout switches it between neutral, up and down through setState.
 */
package com.alibaba.wireless.mellerel.uikit.widget.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

/**
 * @desc 价格排序指示View
 */
public class WNOfferTabPrice extends LinearLayout {
    private static transient ISurgeon $surgeonFlag;

    public WNOfferTabPrice(Context context) {
        super(context);
        init(context);
    }

    public WNOfferTabPrice(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNOfferTabPrice(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.widget_wn_offer_tab_price_layout, this, true);
        // setState draws through this view, so it must be found here before any state change.
        mPricePoint = (ImageView) findViewById(R.id.widget_wn_offer_tab_price_indicate);
    }

    public void setState(boolean selected, boolean up) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, selected, up});
            return;
        }
        // When not selected, the normal icon shows whatever up is; when selected, up picks the up
        // arrow and false picks the down arrow. setSelected on this layout also passes the flag to
        // its child views, so state-based drawables in the inflated layout follow it.
        if (!selected) {
            setSelected(false);
            mPricePoint.setImageResource(R.drawable.icon_wn_offer_tab_price_normal);
        } else {
            setSelected(true);
            if (up) {
                mPricePoint.setImageResource(R.drawable.icon_wn_offer_tab_price_up);
            } else {
                mPricePoint.setImageResource(R.drawable.icon_wn_offer_tab_price_down);
            }
        }
    }


    private ImageView mPricePoint;
}
