/*
 * Inflates a layout with a single reminder text view, adds it as this view's child, and lets
 * callers change that text through setBoboRemind.
 */
package com.alibaba.wireless.bobo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import service.ServiceLocator;

public class BoboAnchorSmallRocketView extends ConstraintLayout {

    private TextView mBoboRemind;
    protected ImageService imageService = ServiceLocator.get(ImageService.class);
    private Context mContext;

    private View mContentView;

    public BoboAnchorSmallRocketView(Context context) {
        this(context, null);
    }

    public BoboAnchorSmallRocketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, and the content is inflated straight after the super
     * call.
     */
    public BoboAnchorSmallRocketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.init();
    }

    private void init() {
        // Inflated without attaching, then added by addView below, so the inflated root keeps
        // layout params built for this ConstraintLayout.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.bobo_anchor_coupon_small_rocket, this, false);

        mBoboRemind = (TextView) mContentView.findViewById(R.id.tv_bobo_remind);
        addView(mContentView);
    }

    /**
     * Does nothing when the reminder view was not found in the inflated layout.
     */
    public void setBoboRemind(String text){
        if (mBoboRemind != null){
            mBoboRemind.setText(text);
        }
    }
}
