/*
 * Shows an offer card with an image, a count, a price and an ask view, built by inflating a layout
 * and adding it as this view's child. A tap on the card and a tap on the ask view both reach the
 * same OnExplainClickListener, which is read at click time, so it may be registered through
 * setBoboExplainClick after construction. The offer image is loaded through an ImageService
 * obtained from ServiceLocator.
 */
package com.alibaba.wireless.bobo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import service.ServiceLocator;

public class BoboAudienceExplainRemindView extends ConstraintLayout {

    private TextView mBoboAsk;
    private OnExplainClickListener onExplainClickListener;

    /**
     * One callback is shared by the whole card and the ask view.
     */
    public interface OnExplainClickListener {
        void onClick();
    }

    private TextView mBoboOfferNum;
    private ImageView mBoboOffer;
    private TextView mBoboPrice;
    /**
     * Resolved per instance as a field initializer, which runs before the constructor body calls
     * init.
     */
    protected ImageService imageService = ServiceLocator.get(ImageService.class);
    private Context mContext;

    private View mContentView;

    public BoboAudienceExplainRemindView(Context context) {
        this(context, null);
    }

    public BoboAudienceExplainRemindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoboAudienceExplainRemindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.init();
    }

    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.bobo_audience_explain_remind, this, false);

        mBoboOfferNum = (TextView) mContentView.findViewById(R.id.tv_bobo_offer_num);
        mBoboOffer = (ImageView) mContentView.findViewById(R.id.iv_bobo_offer);
        mBoboPrice = (TextView) mContentView.findViewById(R.id.tv_bobo_price);
        mBoboAsk = (TextView) mContentView.findViewById(R.id.bt_bobo_ask);

        // The whole content view is clickable, so a tap anywhere on the card outside the ask view
        // fires the callback.
        mContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onExplainClickListener.onClick();
            }
        });

        // Setting a listener makes the ask view clickable, so its taps stop there; this handler
        // sends them to the same callback as the card.
        mBoboAsk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onExplainClickListener.onClick();
            }
        });

        addView(mContentView);
    }

    public void setBoboPrice(String text){
        if (mBoboPrice != null){
            mBoboPrice.setText(text);
        }
    }

    public void setBoboNum(String num){
        if (mBoboOfferNum != null){
            mBoboOfferNum.setText(num);
        }
    }

    /**
     * Hands loading of url into the image view over to the image service.
     */
    public void setBoboOffer(String url){
        if (mBoboOffer != null){
            imageService.bindImage(mBoboOffer, url);
        }
    }

    public void setBoboExplainClick(OnExplainClickListener onExplainClickListener){
        this.onExplainClickListener = onExplainClickListener;
    }
}
