/*
 * Item view for an offer list in row form: it inflates the row layout into itself and fills the
 * view fields it inherits from WNOfferView.
 */
package com.alibaba.wireless.winport.uikit.widget.offer;

import com.alibaba.wireless.mellerel.uikit.widget.offer.WNOfferSquareView;
import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.winport.R;

/**
 *
 * 类说明：自定义Row的ListView Item
 */
public class WNOfferRowView extends WNOfferView {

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

    private void init(Context context) {
        // Because attachToRoot is true, this view becomes the parent of the row layout's contents.
        LayoutInflater.from(context).inflate(R.layout.widget_wn_offer_row_layout, this, true);

        // These fields are declared in WNOfferView; this class only finds them in the row layout.
        // An ID missing from the layout leaves its field null.
        mOfferImage = (WNOfferSquareView) findViewById(R.id.widget_wn_offer_row_image);
        mOfferTitle = (TextView) findViewById(R.id.widget_wn_offer_row_title);
        mOfferTrade = (TextView) findViewById(R.id.widget_wn_offer_row_trade);
        mOfferPrice = (TextView) findViewById(R.id.widget_wn_offer_row_price);
        mOfferBottomLine = findViewById(R.id.widget_wn_offer_row_bottom_line);
        mPicAuth = (ImageView) findViewById(R.id.widget_wn_offer_row_image_auth);
        mPriceAuth = (ImageView) findViewById(R.id.widget_wn_offer_row_price_auth);
    }
}
