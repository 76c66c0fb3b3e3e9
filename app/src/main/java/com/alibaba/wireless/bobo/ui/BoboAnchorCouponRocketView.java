/*
 * Shows a coupon card with a remind text, an offer image and explain and close buttons, all
 * inflated from one layout. Image loading goes through an ImageService taken from ServiceLocator,
 * and the offer id is only stored for callers to read back. Taps on the explain button or the
 * image go to the listener's onClick, and taps on close go to onClose. Each handler calls the
 * listener without a null check, so setBoboExplainClick has to run before any of these views can
 * be tapped.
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

public class BoboAnchorCouponRocketView extends ConstraintLayout {

    private Context mContext;
    private View mContentView;
    private ImageView mBoboOffer;
    private TextView mBoboRemind;
    private TextView mBoboClose;
    private TextView mBoboExplain;
    private String offerId;
    /**
     * Looked up once per instance as a field initializer, which runs before the constructor body
     * calls init.
     */
    protected ImageService imageService= ServiceLocator.get(ImageService.class);

    /**
     * The explain button and the offer image share onClick, so an implementation cannot tell which
     * of the two was tapped.
     */
    public interface OnExplainClickListener {
        void onClick();
        void onClose();
    }

    private OnExplainClickListener onExplainClickListener;


    public BoboAnchorCouponRocketView(Context context) {
        this(context, null);
    }

    public BoboAnchorCouponRocketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoboAnchorCouponRocketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }




    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.bobo_anchor_coupon_rocket,
                this, false);
        mBoboRemind = mContentView.findViewById(R.id.tv_bobo_remind);
        // The layout must hold an AlibabaImageView at iv_bobo_offer, or this cast throws
        // ClassCastException during construction.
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
            // The url goes to bindImage unchanged; the null check only skips the call when the
            // layout lacks the image view.
            imageService.bindImage(mBoboOffer,url);
        }
    }

    public void setOfferId(String offerId){
        // Not shown anywhere; it only travels with the view so click handlers can read it back
        // through getOfferId.
        this.offerId = offerId;
    }
    public String getOfferId(){
        return offerId;
    }

    //弹窗详情点击事件
    public void setBoboExplainClick(OnExplainClickListener listener) {
        // Holds a single listener, so each call replaces the previous one.
        onExplainClickListener = listener;
    }


}
