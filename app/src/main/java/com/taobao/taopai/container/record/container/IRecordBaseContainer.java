/*
 * Fragment base for containers on the recording screen. TaopaiParams and TPBusinessExtend arrive
 * as serializable fragment arguments under two keys and are read in onCreate. The action callback
 * is set separately through setRecordFragmentCallback. The class also offers a loading view that
 * is created once and reused, and a way for the fragment to remove itself from the activity's
 * support fragment manager. setJoiner, updateState and getExtraBundle are empty defaults for
 * subclasses.
 */
package com.taobao.taopai.container.record.container;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.RecorderComponent2;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.container.record.TPBusinessExtend;
import com.taobao.taopai.media.task.SequenceBuilder;

/**
 * containers the common Controller and logic of business view
 * customs should extends this to create their own view
 */

public class IRecordBaseContainer extends Fragment {
    /**
     * The group and dialog container classes declare these same key strings and read them from the
     * same bundle.
     */
    public static final String KEY_RECORD_FRAGMENT_TAOPAIPARAM = "record_fragment_param";
    public static final String KEY_RECORD_FRAGMENT_EXTEND = "record_fragment_extend";
    private LoadingView mLoadingView;
    protected RecordActionCallback mRecordFragmentCallback;
    protected TaopaiParams mParams;
    protected TPBusinessExtend mExtend;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mParams and mExtend stay null for the rest of the fragment's life.
        if (getArguments() == null) {
            return;
        }
        mParams = (TaopaiParams) getArguments().getSerializable(KEY_RECORD_FRAGMENT_TAOPAIPARAM);
        mExtend = (TPBusinessExtend) getArguments().getSerializable(KEY_RECORD_FRAGMENT_EXTEND);
    }

    /**
     * The host activity must implement ObjectLocator, otherwise the cast throws.
     */
    protected final RecorderComponent2 getComponent() {
        return ((ObjectLocator<?>) getActivity()).locate(null, RecorderComponent2.class);
    }

    public void setJoiner(SequenceBuilder joiner) {
    }

    public void updateState(String key, Object value) {

    }

    public void setRecordFragmentCallback(RecordActionCallback recordActionCallback) {
        mRecordFragmentCallback = recordActionCallback;

    }

    public void showProgress() {
        showProgress(R.string.taopai_recorder_loading);
    }

    public void showProgress(@StringRes int hintId) {
        // One LoadingView is built from the current context and reused, so the first call needs
        // the fragment to be attached.
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(getContext());
        }
        mLoadingView.show();

        final String hint = getString(hintId);
        // An empty hint leaves whatever progress text the view already shows.
        if (!TextUtils.isEmpty(hint)) {
            mLoadingView.updateProgressText(hint);
        }
    }

    public void dismissProgress() {
        // Any Throwable from dismiss is swallowed, so calling this while the view or host is being
        // torn down does not propagate.
        try {
            if (mLoadingView != null) {
                mLoadingView.dismiss();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * finish the current container.
     */
    public void finish() {
        finish(true);
    }

    public void finish(boolean hasAnim) {
        // Needs an attached activity. Only an exit animation is set (enter 0).
        // commitAllowingStateLoss lets the removal run even after the activity has saved its
        // state, but the removal can then be lost if that state is restored.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction beginTransaction = fm.beginTransaction();
        if (hasAnim)
            beginTransaction.setCustomAnimations(0, R.anim.taopai_fragment_out_bottom);
        beginTransaction.remove(this);
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * get extra output bundle
     */
    public Bundle getExtraBundle() {
        // Null means no extra output; IRecordBaseContainerGroup skips null bundles when merging.
        return null;
    }
}
