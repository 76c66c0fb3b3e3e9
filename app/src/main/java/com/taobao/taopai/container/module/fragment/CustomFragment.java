/*
 * Base DialogFragment that a CustomModule hands its work to: the module calls the final complete
 * and stateUpdated entries, which run overridable hooks, and calls commit, rollback and the draft
 * hooks directly. Whether it shows as a dialog is fixed in onCreate from useAsDialog, and its
 * enter and exit animations always come from the module. A loading view, created on first use,
 * backs showProgress and dismissProgress.
 */
package com.taobao.taopai.container.module.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.media.task.SequenceBuilder;

/**
 * description：Fragment的基类，具体自定义的行为应该实现子类的相应事件
 */

public class CustomFragment<T extends CustomModule> extends DialogFragment {
    private T mModule;
    private LoadingView mLoadingView;

    public final void setModule(T module) {
        mModule = module;
    }

    public final T getModule() {
        return mModule;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so the choice is set before the fragment decides whether to build a
        // dialog.
        setShowsDialog(useAsDialog());
    }

    /**
     * 是否以对话框形式显示
     */
    public boolean useAsDialog() {
        return false;
    }

    @Nullable
    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Relies on setModule having run first; CustomModule.getFragment calls it right after
        // creating the fragment.
        return enter ? mModule.getEnterAnimation() : mModule.getHideAnimation();
    }

    public final void complete(SequenceBuilder builder) {
        onComplete(builder);
    }

    public final void stateUpdated(String moduleName, Object state) {
        onStateUpdated(moduleName, state);
    }

    public void onStateUpdated(String moduleName, Object state) {
    }

    public void onComplete(SequenceBuilder builder) {

    }

    public void commit() {

    }

    public void rollback() {

    }

    public void saveDraft(DraftHelperV2 draftHelperV2) {

    }

    public void restoreDraft(int seq, Object object) {

    }

    public final void showProgress() {
        showProgress(R.string.taopai_recorder_loading);
    }

    public final void showProgress(int stringRes) {
        // The loading view is created once and reused; getContext needs the fragment to be
        // attached at that point.
        if(mLoadingView == null) {
            mLoadingView = new LoadingView(getContext());
        }
        mLoadingView.show();
        String s = getString(stringRes);
        // An empty string leaves the progress text the view already shows unchanged.
        if(!TextUtils.isEmpty(s)) {
            mLoadingView.updateProgressText(s);
        }
    }

    public final void dismissProgress() {
        if(mLoadingView != null) {
            // Any Throwable from dismissing is swallowed, so the caller never sees a failure here.
            try {
                mLoadingView.dismiss();
            }catch (Throwable t) {
            }
        }
    }
}
