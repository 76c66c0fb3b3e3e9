/*
 * Merge-style linear layout that hosts the feedback commit view from its layout resource. It
 * forwards window attach to that child as onResume and window detach as onDestroy. The child
 * reference is looked up and made visible on each attach, so mFeedbackCommitView stays null until
 * the first attach.
 */
package com.alibaba.wireless.v5.myali.homepage.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.view.mergeview.LinearLayoutMergeView;

public class FeedbackView extends LinearLayoutMergeView {
    public static final String FEEDBACK_BASEVIEW_KEY = FeedbackView.class.getName();

    private FeedbackCommitView mFeedbackCommitView;

    public FeedbackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initView();
        mFeedbackCommitView.onResume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Relies on onAttachedToWindow having run first to set the child reference.
        mFeedbackCommitView.onDestroy();
    }

    @Override
    public int onCreateView() {
        return R.layout.v5_myali_setting_feedback_view_layout;
    }

    public void reLoading(){

    }

    public void initView() {
        mFeedbackCommitView = (FeedbackCommitView) findViewById(R.id.myAli_feedback_commit_view);
        mFeedbackCommitView.setVisibility(VISIBLE);
    }
}
