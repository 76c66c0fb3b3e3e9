/*
 * Text link that shows a WNPrivate's display title. A click forwards to that item's target URL
 * after adding an spm value. The click listener is set in init and again on every attach, and
 * removed on detach. Detaching also drops the data.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.zenlarex.forwing.util.ForwardHelper;
import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.mellerel.model.WNPageSpm;
import com.alibaba.wireless.mellerel.mtop.index.model.base.customer.WNPrivate;

public class WNIndexGradePrivateView extends LinearLayout implements View.OnClickListener{
    private TextView mTextView;
    private WNPrivate mWNPrivate;

    public WNIndexGradePrivateView(Context context) {
        super(context);
        init(context);
    }

    public WNIndexGradePrivateView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNIndexGradePrivateView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Needs both a click on the text view and current data. An empty target URL is ignored, so no
     * navigation happens.
     */
    @Override
    public void onClick(View view) {
        if (view == mTextView && mWNPrivate != null) {
            String targetUrl = mWNPrivate.getTargetUrl();
            if (!TextUtils.isEmpty(targetUrl)) {
                targetUrl = WNPageSpm.getUrlWithSpmValue(targetUrl, "a262gh.10415722.0.0");
                ForwardHelper.forwardWithUrl(null, targetUrl);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTextView != null) {
            mTextView.setOnClickListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mTextView != null) {
            mTextView.setOnClickListener(null);
        }
        // The text view is kept so the view can be reused; the click listener is restored on attach.
        mWNPrivate = null;
        super.onDetachedFromWindow();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_customer_private_layout, this,  true);
        mTextView = (TextView) findViewById(R.id.widget_wn_home_customer_private);
        mTextView.setOnClickListener(this);
    }

    /**
     * Passing null clears the data, so clicks stop, but the previous title text stays displayed.
     */
    public void setWNPrivate(WNPrivate wnPrivate) {
        mWNPrivate = wnPrivate;
        if (mWNPrivate != null) {
            mTextView.setText(mWNPrivate.getDisplayTitle());
        }
    }
}
