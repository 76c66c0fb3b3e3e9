/*
 * Draws the offer card used as a chat input header, showing title, price and cover image with
 * send, query and close controls. The constructor inflates the layout and looks up every child
 * view at once, so bindData and the action setters can be called right after construction. Callers
 * supply all behaviour through listeners.
 */
package com.alibaba.wireless.im.ui.chat.offer;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;

import service.ServiceLocator;

public class OfferCardView extends FrameLayout {

    Context mContext;
    TextView name;
    TextView price;
    TextView send;
    TextView query;
    ImageView imageView;
    ImageView close;
    /**
     * Fetched from ServiceLocator in initView and used to load the cover image.
     */
    ImageService imageService;

    public OfferCardView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }


    private void initView() {
        inflate(mContext, R.layout.chat_offer_layout, this);
        name = findViewById(R.id.name);
        price = findViewById(R.id.price);
        send = findViewById(R.id.send);
        close = findViewById(R.id.close);
        imageService = ServiceLocator.get(ImageService.class);
        query = findViewById(R.id.query);
        imageView = findViewById(R.id.coverImage);
        // Swallow clicks so they do not reach the views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }


    /**
     * Sets the texts exactly as given, with no formatting, and hands image loading for the URL to
     * the image service.
     */
    public void bindData(String title, String imageUrl, String priceText) {
        price.setText(priceText);
        name.setText(title);
        imageService.bindImage(imageView, imageUrl);
    }

    public void setCloseAction(OnClickListener onClickListener) {
        close.setOnClickListener(onClickListener);
    }

    public void setQueryAction(OnClickListener onClickListener) {
        query.setOnClickListener(onClickListener);
    }

    public void setSendAction(OnClickListener onClickListener) {
        send.setOnClickListener(onClickListener);
    }

    /**
     * Only makes the query button visible; nothing in this class hides it again.
     */
    public void showQueryButton() {
        query.setVisibility(VISIBLE);
    }


}
