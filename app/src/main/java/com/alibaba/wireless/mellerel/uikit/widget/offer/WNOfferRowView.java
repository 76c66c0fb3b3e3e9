/*
 * Shows one offer as a horizontal row. It inflates the row layout into this view and points the
 * inherited WNOfferView child fields at that layout's views, so the inherited
 * bindDataWithOfferData can fill the title, trade count, price, image and auth icons. Every
 * constructor calls init right after super.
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

/**
 * @desc 商品排列为一排的View
 */
public class WNOfferRowView extends WNOfferView {
    private static transient ISurgeon $surgeonFlag;

    public WNOfferRowView(Context context) {
        super(context);
        init(context);
    }

    public WNOfferRowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNOfferRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * When the surgeon hook supports key "1", the call is handed to it and nothing below runs, so
     * no layout is inflated and the child fields stay unset. Inflating with attachToRoot true
     * makes this view the parent of the layout's root.
     */
    private void init(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.widget_wn_offer_row_layout, this, true);
        // The cast requires the view with the row image id to be a WNOfferSquareView; any other
        // type throws ClassCastException during construction.
        mOfferImage = (WNOfferSquareView) findViewById(R.id.widget_wn_offer_row_image);
        mOfferTitle = (TextView) findViewById(R.id.widget_wn_offer_row_title);
        mOfferTrade = (TextView) findViewById(R.id.widget_wn_offer_row_trade);
        mOfferPrice = (TextView) findViewById(R.id.widget_wn_offer_row_price);
        mOfferBottomLine = findViewById(R.id.widget_wn_offer_row_bottom_line);
        mPicAuth = (ImageView) findViewById(R.id.widget_wn_offer_row_image_auth);
        mPriceAuth = (ImageView) findViewById(R.id.widget_wn_offer_row_price_auth);
    }
}
