/*
 * A LinearLayout whose content comes entirely from widget_wn_offer_header_layout, which each
 * constructor inflates into it through init.
 */
package com.alibaba.wireless.mellerel.uikit.widget.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;

public class WNOfferEmptyHeaderView extends LinearLayout {

    public WNOfferEmptyHeaderView(Context context) {
        super(context);
        init(context);
    }

    public WNOfferEmptyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNOfferEmptyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // Passing this with attachToRoot true adds the inflated views directly as children, so
        // every construction path ends up with the same header content.
        LayoutInflater.from(context).inflate(R.layout.widget_wn_offer_header_layout, this, true);
    }
}
