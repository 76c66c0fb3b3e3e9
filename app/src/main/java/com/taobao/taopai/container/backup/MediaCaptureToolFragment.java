/*
 * Base fragment for a tool module's UI. It holds its host module, shows and hides a lazily created
 * loading view, removes itself from the activity, and forwards record completion and actions to
 * subclass hooks or the module's action control.
 */
package com.taobao.taopai.container.backup;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.media.task.SequenceBuilder;

public abstract class MediaCaptureToolFragment<T extends MediaCaptureToolModule> extends Fragment {

	private LoadingView mLoadingView;
	protected T mModule;


	/**
	 * Sets the host module.
	 */
	void setModule(T module) {
		mModule = module;
	}

	protected abstract void onStateUpdated(String key, Object parameters);

	/**
	 * Shows the progress loading view with the default message.
	 */
	public final void showProgress() {
		showProgress(R.string.taopai_recorder_loading);
	}

	/**
	 * Shows the progress loading view.
	 *
	 * @param resId The message resource Id.
	 */
	public final void showProgress(@StringRes int resId) {
		// The loading view is built once and reused by later calls.
		if (null == mLoadingView) {
			mLoadingView = new LoadingView(getContext());
		}
		mLoadingView.show();
		String message = getString(resId);
		// An empty message leaves the view with whatever text it had.
		if (!TextUtils.isEmpty(message)) {
			mLoadingView.updateProgressText(message);
		}
	}

	/**
	 * Dismisses the progress loading view.
	 */
	public final void dismissProgress() {
		if (null != mLoadingView) {
			try {
				// Any error from dismissing is swallowed.
				mLoadingView.dismiss();
			} catch (Throwable t) {}
		}
	}

	protected abstract void onComplete(SequenceBuilder sequenceBuilder);

	public final void finish() {
		// Requires the fragment to be attached to an activity.
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.remove(this);
		ft.commit();
	}

	public final void complete(SequenceBuilder sequenceBuilder) {
		onComplete(sequenceBuilder);
	}

	protected final boolean sendAction(String action, Object parameters) {
		// Needs setModule to have run first; returns false when the module has no action control.
		return mModule.actionControl != null && mModule.actionControl.doAction(action, parameters);
	}
}
