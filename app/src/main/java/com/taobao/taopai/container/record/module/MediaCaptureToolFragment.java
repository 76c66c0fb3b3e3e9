package com.taobao.taopai.container.record.module;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.media.task.SequenceBuilder;

/**
 * Base fragment for capture modules; it is shown either as a dialog or as an ordinary fragment,
 * depending on useAsDialog.
 */
public abstract class MediaCaptureToolFragment<T extends IMediaCaptureModule> extends DialogFragment {

    private LoadingView mLoadingView;
    protected T mModule;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog mode is fixed at creation from useAsDialog, so that method must return the same
        // value for the fragment's whole life.
        setShowsDialog(useAsDialog());
    }

    /**
     *  关联module
     */
    public void setModule(T module) {
        mModule = module;
    }

    /**
     * 显示默认文案的加载进度
     */
    public final void showProgress() {
        showProgress(R.string.taopai_recorder_loading);
    }

    public final void showProgress(int msgResId) {
        if (mLoadingView == null) {
            // The loading view is created once and reused for later calls.
            mLoadingView = new LoadingView(getContext());
        }
        mLoadingView.show();
        String msg = getString(msgResId);
        // An empty string resource leaves the current progress text unchanged.
        if(!TextUtils.isEmpty(msg)){
            mLoadingView.updateProgressText(msg);
        }
    }

    public final void dismissProgress() {
        if (mLoadingView != null) {
            // Dismiss failures are swallowed, so calling this when the view is not showing has no
            // effect.
            try {
                mLoadingView.dismiss();
            } catch (Throwable throwable){

            }
        }
    }

    /**
     * When not used as a dialog, the fragment is removed through a FragmentTransaction.
     */
    public final void finish() {
        if (useAsDialog()) {
            this.dismiss();
        } else {
            // This needs the fragment to still be attached to a fragment manager; after detaching,
            // getFragmentManager returns null.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commit();
        }
    }

    public final void complete(SequenceBuilder sequenceBuilder) {
        onComplete(sequenceBuilder);
    }

    /**
     * if user want to show this Fragment as a Dialog, this method should return ture.
     */
    public boolean useAsDialog() {
        return false;
    }

    /**
     * when state updated through command, this method will be called.
     *
     * @param key   state update key
     * @param value Need the user to ensure the transfer data and keep the consistency with the key
     */
    @Deprecated
    protected abstract void onStateUpdated(String key, Object value);

    /**
     * This method will be called when the user complete his work.
     *
     * @param sequenceBuilder        Modified taskSequence after editing by user
     */
    @Deprecated
    protected abstract void onComplete(SequenceBuilder sequenceBuilder);

    /**
     * @return fragment tag
     */
    public String getFragmentTag() {
        return null;
    }

}
