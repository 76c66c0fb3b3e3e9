/*
 * Shows a recommendation title from a WNPrivate in a text view and opens the model's target URL
 * when the text is tapped. On detach, the text view reference and the model are both cleared, and
 * ensureTextView looks the view up again. After a reattach, taps do nothing until setWNPrivate
 * supplies a model again.
 */
package com.alibaba.wireless.mellerel.uikit.widget.index;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mellerel.mtop.index.model.base.customer.WNPrivate;

import navigation.Navigator2;

/**
 * 首页，推荐话术
 */
public class WNIndexRecommendView extends LinearLayout implements View.OnClickListener {

    private TextView mTextView;

    private WNPrivate mWNPrivate;

    public WNIndexRecommendView(Context context) {
        super(context);
        init(context);
    }

    public WNIndexRecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNIndexRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_customer_private_layout, this, true);
        mTextView = findViewById(R.id.widget_wn_home_customer_private);
        mTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only taps on the text view navigate, and only when a model with a non-empty URL is held.
        if (v == mTextView) {
            if (null != mWNPrivate) {
                String targetUrl = mWNPrivate.getTargetUrl();
                if (!TextUtils.isEmpty(targetUrl)) {
                    Navigator2.open(null, targetUrl);
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The reference may have been cleared by onDetachedFromWindow, so it is looked up again
        // before the listener is set.
        ensureTextView();
        mTextView.setOnClickListener(this);
    }

    private void ensureTextView() {
        if (null == mTextView) {
            mTextView = findViewById(R.id.widget_wn_home_customer_private);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (null != mTextView) {
            mTextView.setOnClickListener(null);
        }
        // Both fields are cleared on detach; the text view is looked up again when needed.
        mTextView = null;
        mWNPrivate = null;
        super.onDetachedFromWindow();
    }

    /**
     * A null model clears the stored one but leaves the previously shown text in place.
     */
    public void setWNPrivate(WNPrivate wnPrivate) {
        mWNPrivate = wnPrivate;
        if (null != mWNPrivate) {
            ensureTextView();
            mTextView.setText(mWNPrivate.getDisplayTitle());
        }
    }
}
