/*
 * Shows an explain reminder card with a remind text, an offer image and explain and close buttons,
 * inflated from the explain_remind layout. It works like BoboAnchorCouponRocketView: an
 * ImageService from ServiceLocator loads the image, and the offer id is only stored for reading
 * back. Taps on the explain button and on the image both call the listener's onClick, and taps on
 * close call onClose. These handlers do not check for null, so a listener must be set through
 * setBoboExplainClick before the card can be tapped.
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
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import service.ServiceLocator;

public class BoboAnchorExplainRemindView extends ConstraintLayout {

    private Context mContext;
    private View mContentView;
    private ImageView mBoboOffer;
    private TextView mBoboRemind;
    private TextView mBoboClose;
    private TextView mBoboExplain;
    private String offerId;
    /**
     * Resolved once per instance as a field initializer, before the constructor body runs init.
     */
    protected ImageService imageService= ServiceLocator.get(ImageService.class);

    /**
     * onClick serves two views, the explain button and the image, so callers get no hint of which
     * one was tapped.
     */
    public interface OnExplainClickListener {
        void onClick();
        void onClose();
    }

    private OnExplainClickListener onExplainClickListener;


    public BoboAnchorExplainRemindView(Context context) {
        this(context, null);
    }

    public BoboAnchorExplainRemindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoboAnchorExplainRemindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }




    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.bobo_anchor_explain_remind,
                this, false);
        mBoboRemind = mContentView.findViewById(R.id.tv_bobo_remind);
        // Throws ClassCastException during construction unless iv_bobo_offer in the layout is an
        // AlibabaImageView.
        mBoboOffer = (AlibabaImageView) mContentView.findViewById(R.id.iv_bobo_offer);
        mBoboExplain = mContentView.findViewById(R.id.bt_bobo_explain);
        mBoboClose = mContentView.findViewById(R.id.bt_bobo_close);

        mBoboExplain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onExplainClickListener.onClick();
            }
        });
        mBoboClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onExplainClickListener.onClose();
            }
        });
        mBoboOffer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onExplainClickListener.onClick();
            }
        });

        addView(mContentView);
    }





    public void setBoboRemind(String remindText) {
        if(null != mBoboRemind)mBoboRemind.setText(remindText);
    }

    public void setBoboOffer(String url) {
        if(null != mBoboOffer) {
            // The url is passed through unchanged; the only guard is against a missing image view.
            imageService.bindImage(mBoboOffer,url);
        }
    }

    public void setOfferId(String offerId){
        // Kept only for callers, for example inside a listener that needs to know which offer the
        // card shows.
        this.offerId = offerId;
    }
    public String getOfferId(){
        return offerId;
    }

    //弹窗详情点击事件
    public void setBoboExplainClick(OnExplainClickListener listener) {
        // Only one listener is kept; a new call replaces the old one.
        onExplainClickListener = listener;
    }


}
