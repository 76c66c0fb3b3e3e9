/*
 * Shows an audit tip banner made of an alert icon, a tip text and a cancel area, all inflated from
 * one layout into this view. Callers pass the text and an audit state string to setTip, which
 * fills the text and picks the icon's visibility from the state. Tapping the cancel area hides the
 * inflated content.
 */
package com.alibaba.wireless.bobo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.bobo.util.AuditStatus;

public class BoboAnchorAuditStateView extends ConstraintLayout {

    private Context mContext;
    private View mContentView;
    private FrameLayout mCancelLayout;
    private ImageView mAlertView;
    private TextView mTipText;

    public BoboAnchorAuditStateView(Context context) {
        this(context, null);
    }

    public BoboAnchorAuditStateView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BoboAnchorAuditStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Inflated with attachToRoot false and added at the end of init, so the layout's root
        // becomes this view's single child.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.bobo_anchor_live_alert_tip,
                this, false);
        mAlertView = mContentView.findViewById(R.id.tip_alert);
        mTipText = mContentView.findViewById(R.id.tip_text);
        mCancelLayout = mContentView.findViewById(R.id.cancel_layout);
        mCancelLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides only the inflated content while this view keeps its place; nothing here
                // sets it VISIBLE again, so a later setTip does not bring it back.
                if(null != mContentView)mContentView.setVisibility(GONE);
            }
        });
        addView(mContentView);
    }

    public void setTip(String tipText,String auditState){
        if(null != mTipText)mTipText.setText(tipText);
        // A state equal to the NOPASS type sets the icon GONE; any other state sets it VISIBLE.
        if(showAlertIcon(auditState)){
            mAlertView.setVisibility(GONE);
        }else{
            mAlertView.setVisibility(VISIBLE);
        }
    }


    //是否显示预警页面
    private boolean showAlertIcon(String auditState){
        // equals is called on auditState, so it must be non-null; the match is exact and
        // case-sensitive.
        return auditState.equals(AuditStatus.NOPASS.getType());
    }


}
