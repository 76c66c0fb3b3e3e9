/*
 * Shows a product card: it inflates the card layout, keeps its image, title, price, volume and two
 * buttons, and exposes setters that fill each one. Title, price and volume follow one show-or-hide
 * rule, with empty or null values making the view INVISIBLE. setInquiryBucket decides whether the
 * inquiry button appears and restyles the send button to match, while the click actions for both
 * buttons are supplied by the caller.
 */
package com.alibaba.wireless.wangwang.uikit.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AliChattingOfferView extends RelativeLayout {

    private AlibabaImageView imageView;
    private TextView titleTV;
    private TextView priceTV;
    private TextView volumeTV;
    private Button sendBtn;
    private Button inquiryBtn;

    /**
     * Fetched when the card is constructed; only setOfferImg uses it.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);

    static {
        ReportUtil.addClassCallTime(1301518209);
    }

    public AliChattingOfferView(Context context) {
        super(context);
        initView();
    }

    public AliChattingOfferView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.card_offer_layout, this);

        imageView = findViewById(R.id.offer_image);
        titleTV = findViewById(R.id.offer_title);
        priceTV = findViewById(R.id.offer_price);
        volumeTV = findViewById(R.id.offer_volume);
        sendBtn = findViewById(R.id.card_send_button);
        inquiryBtn = findViewById(R.id.card_inquiry_button);

    }

    /**
     * The url goes straight to the image service with no empty check, unlike the text setters.
     */
    public void setOfferImg(String url) {
        imageService.bindImage(imageView,url);
    }

    public void setOfferTitle(String title) {
        // An empty title hides the view with INVISIBLE so it keeps its space; a later non-empty
        // value sets the text and makes it visible again.
        if (!TextUtils.isEmpty(title)) {
            titleTV.setText(title);
            titleTV.setVisibility(VISIBLE);
        }else {
            titleTV.setVisibility(INVISIBLE);
        }
    }

    public void setOfferPrice(String price) {
        if (!TextUtils.isEmpty(price)) {
            // The price string is shown as given after the currency sign, with no parsing or
            // rounding, so "25.8" becomes "￥25.8" and the caller supplies any decimals.
            priceTV.setText("￥" + price);
            priceTV.setVisibility(VISIBLE);
        }else {
            priceTV.setVisibility(INVISIBLE);
        }
    }

    public void setOfferVolume(String volume) {
        if (!TextUtils.isEmpty(volume)) {
            // The count is wrapped with fixed text before and a unit after, so "120" becomes
            // "成交120件".
            volumeTV.setText("成交" + volume + "件");
            volumeTV.setVisibility(VISIBLE);
        }else {
            volumeTV.setVisibility(INVISIBLE);
        }
    }

    public void setInquiryBucket(int triggerType) {
        // buckets 1002 and 1003 show the inquiry button
        if (triggerType == 1002
                || triggerType == 1003) {
            // With the inquiry button shown, the send button takes the gray shape and the
            // color_222222 text; the else branch restores the default shape and the color_ff7300
            // text, so a later call with another bucket fully reverses this.
            inquiryBtn.setVisibility( VISIBLE);
            sendBtn.setBackgroundResource(R.drawable.offer_detail_button_gray_shape);
            sendBtn.setTextColor(getResources().getColor(R.color.color_222222));
        }else {
            inquiryBtn.setVisibility( GONE);
            sendBtn.setBackgroundResource(R.drawable.offer_detail_button_shape);
            sendBtn.setTextColor(getResources().getColor(R.color.color_ff7300));
        }
    }

    public void setSendOfferOnclickListener(OnClickListener listener) {
        // Replaces any earlier listener on the send button.
        sendBtn.setOnClickListener(listener);
    }

    public void setSendInquiryOnclickListener(OnClickListener listener) {
        // The listener is set even while the button is GONE and takes effect once a bucket of 1002
        // or 1003 shows it.
        inquiryBtn.setOnClickListener(listener);
    }

}
