/*
 * Merge view that hosts a feedback commit view and ties that child's lifecycle to window
 * attachment. On attach it finds the child by id, makes it visible and calls its onResume. On
 * detach it calls the child's onDestroy. Every method except the constructors first checks whether
 * $surgeonFlag handles its key; if so, it hands the call to surgeon$dispatch instead of running
 * its body, and reLoading has no body beyond that check.
 */
package com.alibaba.wireless.workbench.myali.homepage.view;

import android.content.Context;
import android.util.AttributeSet;

import android.view.View;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.view.mergeview.LinearLayoutMergeView;

public class FeedbackView extends LinearLayoutMergeView {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Holds this class's fully qualified name as a string.
     */
    public static final String FEEDBACK_BASEVIEW_KEY = "com.alibaba.wireless.workbench.myali.homepage.view.FeedbackView";
    private FeedbackCommitView mFeedbackCommitView;

    public FeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int onCreateView() {
        ISurgeon surgeon = $surgeonFlag;
        // Supplies the layout resource id for this merge view, unless the dispatch hook returns an
        // id of its own.
        return InstrumentAPI.support(surgeon, "3") ? ((Integer) surgeon.surgeon$dispatch("3", new Object[]{this})).intValue() : R.layout.v5_myali_setting_feedback_view_layout;
    }

    @Override
    public void onAttachedToWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // initView runs again on every attach, so the field is looked up afresh before onResume is
        // called on it.
        initView();
        FeedbackCommitView feedbackCommitView = this.mFeedbackCommitView;
        if (feedbackCommitView == null) {
            return;
        }
        feedbackCommitView.onResume();
    }

    @Override
    public void onDetachedFromWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        FeedbackCommitView feedbackCommitView = this.mFeedbackCommitView;
        if (feedbackCommitView == null) {
            return;
        }
        // Paired with the onResume in onAttachedToWindow, so each attach and detach cycle resumes
        // and then destroys the same child view.
        feedbackCommitView.onDestroy();
    }

    public void reLoading() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        }
    }

    public void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        this.mFeedbackCommitView = (FeedbackCommitView) findViewById(R.id.myAli_feedback_commit_view);
        this.mFeedbackCommitView.setVisibility(View.VISIBLE);
    }
}
