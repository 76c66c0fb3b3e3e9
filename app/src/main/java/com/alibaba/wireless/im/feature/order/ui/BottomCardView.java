/*
 * Shows an offer card docked at the bottom of a chat and lets the caller attach its actions.
 * bindData fills in the title, the price and an optional tag. It shows either a struck-through
 * original price or an order count, and it loads the cover image. The close and send actions are
 * supplied by the caller through setters. showExtButton reveals a second button that opens a
 * half-screen page built from WEEX_URL plus caller-supplied parameters. The constructor inflates
 * the layout, so every setter and bindData can be called as soon as the view exists.
 */
package com.alibaba.wireless.im.feature.order.ui;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.wangwang.mtop.BottomOffer;

import service.ServiceLocator;

public class BottomCardView extends FrameLayout {
    TextView name;
    TextView price;
    TextView priceTag;
    TextView count;
    TextView send;
    TextView query;
    ImageService imageService;
    ImageView imageView;
    ImageView close;
    Context mContext;
    String mTargetNick;
    String mIdentity;
    View.OnClickListener closeListener;
    BottomOffer bottomOffer;
    /**
     * showExtButton appends its argument directly after the last parameter here, so the argument
     * should start with '&' and already be URL-encoded.
     */
    public static final String WEEX_URL = "https://air.market.example/kapp/cbu-kraken/weex2-sku-uni-app/industry-seek-source?wh_weex=true&yacht=true&__removesafearea__=1&weex_mode=dom&cornerRadius=20x20x20x20&renderType=2&showNow=true&halfScreen=true&renderMode=texture&wx_opaque=0";

    public BottomCardView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        // Attaches the layout to this view; each findViewById below depends on it having run
        // first.
        inflate(mContext, R.layout.chat_bottom_order_layout,this);
        name = findViewById(R.id.name);
        price = findViewById(R.id.price);
        priceTag = findViewById(R.id.priceTag);
        count = findViewById(R.id.count);
        send = findViewById(R.id.send);
        query = findViewById(R.id.query);
        imageService = ServiceLocator.get(ImageService.class);
        imageView = findViewById(R.id.coverImage);
        close = findViewById(R.id.close);
        // swallow clicks so they don't reach the views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void bindData(BottomOffer offer) {

        bottomOffer = offer;
        name.setText(bottomOffer.getTitle());
        price.setText("¥" + offer.getPrice());
        if(!TextUtils.isEmpty(bottomOffer.getPriceTag())) {
            priceTag.setVisibility(VISIBLE);
            priceTag.setText(bottomOffer.getPriceTag());
        } else {
            priceTag.setVisibility(GONE);
        }

        // An original price takes priority over the order-count text, and both share the one count
        // TextView.
        if(!TextUtils.isEmpty(bottomOffer.getOriPrice())) {
            count.setVisibility(VISIBLE);
            count.setText(bottomOffer.getOriPrice());
            count.setPaintFlags(priceTag.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        } else if(!TextUtils.isEmpty(bottomOffer.getOrderNumberDesc())) {
            count.setVisibility(VISIBLE);
            count.setText(bottomOffer.getOrderNumberDesc());
            // Clears any strike-through left on the count view by an earlier bind that showed an
            // original price.
            count.setPaintFlags(count.getPaintFlags() & ~(Paint.STRIKE_THRU_TEXT_FLAG));
        } else {
            // INVISIBLE rather than GONE keeps the row's space, so the surrounding layout does not
            // shift.
            count.setVisibility(INVISIBLE);
        }
        // With no button name, the send button keeps its current text, which is the layout default
        // or the label from an earlier bind.
        if(!TextUtils.isEmpty(offer.getButtonName())) {
            send.setText(offer.getButtonName());
        }
        imageService.bindImage(imageView, offer.getImageUrl());
    }

    public void setCloseAction(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
        close.setOnClickListener(closeListener);
    }

    /**
     * Each call replaces the query button's listener; the text passed in is appended to WEEX_URL
     * unchanged when the button is tapped.
     */
    public void showExtButton(String qeuryParmas) {
        query.setVisibility(VISIBLE);
        query.setText("询单");
        query.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Navn.from(mContext).to(Uri.parse(WEEX_URL + qeuryParmas));
            }
        });
    }

    /**
     * The send button has no click handling until this is called.
     */
    public void setSendAction(View.OnClickListener clickAction) {
        send.setOnClickListener(clickAction);
    }
}
