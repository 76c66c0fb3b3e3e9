/*
 * Column-style offer cell that inflates its own layout into itself. It binds the inherited image,
 * title, trade, price and two auth image fields to that layout's views, whichever constructor is
 * used.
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

public class WNOfferColumnView extends WNOfferView {

    public WNOfferColumnView(Context context) {
        super(context);
        init(context);
    }

    public WNOfferColumnView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNOfferColumnView(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // With attachToRoot set to true, the layout's views become children of this view, so the
        // findViewById calls below search them. A missing id leaves its field null, and a view of
        // the wrong type fails at the cast.
        LayoutInflater.from(context).inflate(R.layout.widget_wn_offer_column_layout,this,true);
        mOfferImage  = (WNOfferSquareView) findViewById(R.id.widget_wn_offer_column_image);
        mOfferTitle  = (TextView) findViewById(R.id.widget_wn_offer_column_title);
        mOfferTrade  = (TextView) findViewById(R.id.widget_wn_offer_column_trade);
        mOfferPrice  = (TextView) findViewById(R.id.widget_wn_offer_column_price);
        mPicAuth = (ImageView) findViewById(R.id.widget_wn_offer_column_image_auth);
        mPriceAuth = (ImageView) findViewById(R.id.widget_wn_offer_column_price_auth);
    }
}
