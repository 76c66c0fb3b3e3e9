/*
 * Custom view for the price sort tab: a layout whose arrow image shows whether price sorting is
 * off, ascending or descending.
 */
package com.alibaba.wireless.winport.uikit.widget.offer;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.wireless.winport.R;

/**
 *
 * 类说明：价格tab
 */
public class WNOfferTabPrice extends LinearLayout {

    private ImageView mPricePoint;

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
        LayoutInflater.from(context).inflate(R.layout.widget_wn_offer_tab_price_layout, this, true);
        mPricePoint = (ImageView) findViewById(R.id.widget_wn_offer_tab_price_indicate);
    }

    /**
     * When unselected, the normal arrow is always shown, whatever isPriceUp is; when selected, the
     * up or down arrow is chosen. setSelected on this layout also passes the state to its child
     * views, so their selectors follow.
     */
    public void setState(boolean isSelect, boolean isPriceUp) {
        if (!isSelect) {
            setSelected(false);
            mPricePoint.setImageResource(R.drawable.icon_wn_offer_tab_price_normal);
        } else {
            setSelected(true);
            if (isPriceUp) {
                mPricePoint.setImageResource(R.drawable.icon_wn_offer_tab_price_up);
            } else {
                mPricePoint.setImageResource(R.drawable.icon_wn_offer_tab_price_down);
            }
        }
    }
}
