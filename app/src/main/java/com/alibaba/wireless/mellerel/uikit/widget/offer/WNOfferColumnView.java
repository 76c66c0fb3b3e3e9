/*
 * Column-style offer card. Each constructor runs init, which inflates the column layout into this
 * view. init then fills the image, title, trade, price and two badge fields inherited from
 * WNOfferView with the views found in that layout.
 */
package com.alibaba.wireless.mellerel.uikit.widget.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class WNOfferColumnView extends WNOfferView {
    private static transient ISurgeon $surgeonFlag;

    public WNOfferColumnView(Context context) {
        super(context);
        init(context);
    }

    public WNOfferColumnView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNOfferColumnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * When the ISurgeon hook accepts key "1", the call goes to surgeon$dispatch and nothing is
     * inflated here. Otherwise inflate with attachToRoot true adds the layout's views under this
     * view, which is why findViewById on this view can find each child looked up below.
     */
    private void init(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.widget_wn_offer_column_layout, this, true);
        mOfferImage = (WNOfferSquareView) findViewById(R.id.widget_wn_offer_column_image);
        mOfferTitle = (TextView) findViewById(R.id.widget_wn_offer_column_title);
        mOfferTrade = (TextView) findViewById(R.id.widget_wn_offer_column_trade);
        mOfferPrice = (TextView) findViewById(R.id.widget_wn_offer_column_price);
        mPicAuth = (ImageView) findViewById(R.id.widget_wn_offer_column_image_auth);
        mPriceAuth = (ImageView) findViewById(R.id.widget_wn_offer_column_price_auth);
    }

}
