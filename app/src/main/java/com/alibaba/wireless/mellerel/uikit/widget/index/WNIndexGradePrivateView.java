/*
 * A single text link for a grade-specific custom entry. setWNPrivate stores a WNPrivate and shows
 * its display title, and a click on that text navigates to the entry's target URL with an spm
 * value appended. On detach the text view reference, its listener and the stored WNPrivate are all
 * dropped. On attach the view is looked up again and its listener reset, but the data must be set
 * again before clicks do anything.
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

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mellerel.mtop.index.model.base.customer.WNPrivate;

import navigation.Navigator2;

import tracking.share.SpmUrlUtil;

/**
 * mellerel  首页  等级 专属定制 view
 *
 */
public class WNIndexGradePrivateView extends LinearLayout implements View.OnClickListener {
    private TextView mTextView;
    private WNPrivate mWNPrivate;

    public WNIndexGradePrivateView(Context context) {
        super(context);
        init(context);
    }

    public WNIndexGradePrivateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNIndexGradePrivateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onClick(View v) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        /* 1 判断是否设置 mWNPrivate and text view */
        if (v != mTextView || mWNPrivate == null) {
            return;
        }
        /* 2 取出目标 url */
        String targetUrl = mWNPrivate.getTargetUrl();
        // A null or empty target URL makes the click a no-op.
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }
        /* 3 跳转到目标界面 */
        Navigator2.navigate(null, SpmUrlUtil.appendSpm(targetUrl, "a262gh.10415722.0.0"));
    }

    private void init(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, context});
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_customer_private_layout, this, true);

        mTextView = (TextView) findViewById(R.id.widget_wn_home_customer_private);

        mTextView.setOnClickListener(this);

    }


    @Override
    public void onDetachedFromWindow() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (mTextView != null) {
            mTextView.setOnClickListener(null);
        }
        // After detaching, mTextView is null until it is looked up again on attach or
        // in setWNPrivate.
        mTextView = null;
        // Clearing the data means a reattached view ignores clicks until setWNPrivate is called
        // again.
        mWNPrivate = null;

        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The child is still inflated inside this view, so the lookup finds it without inflating
        // again; a layout without this id would throw NullPointerException on the next line.
        mTextView = (TextView) findViewById(R.id.widget_wn_home_customer_private);
        mTextView.setOnClickListener(this);
    }

    public void setWNPrivate(WNPrivate wnPrivate) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, wnPrivate});
            return;
        }
        mWNPrivate = wnPrivate;
        // setWNPrivate can be called while detached, when mTextView is null, so it looks the view
        // up itself; the click listener is not set here and returns on attach.
        if (mTextView == null) {
            mTextView = (TextView) findViewById(R.id.widget_wn_home_customer_private);
        }
        // A null value clears the stored data and the shown text.
        if (wnPrivate != null) {
            mTextView.setText(wnPrivate.getDisplayTitle());
        } else {
            mTextView.setText(null);
        }
    }

    private static transient ISurgeon $surgeonFlag;
}
