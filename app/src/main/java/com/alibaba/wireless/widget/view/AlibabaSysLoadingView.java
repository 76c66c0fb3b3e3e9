/*
 * A loading indicator whose layout comes from onCreateView: after child inflation it looks up a
 * spinner and a progress bar, and it changes its own visibility when shown or dismissed. Progress
 * values go only to the second bar, while the title and activity hooks do nothing here.
 */
package com.alibaba.wireless.widget.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.wireless.R;

/**
 * 系统自带的ui界面
 */
public class AlibabaSysLoadingView extends AlibabaInflateView implements IAlibabaLoadingView {
	
	/** 菊花 */
	private ProgressBar mJuhua;
	/** 进度条 */
	private ProgressBar mProgress;

	public AlibabaSysLoadingView(Context context) {
		super(context);
	}

	public AlibabaSysLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlibabaSysLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public int onCreateView() {
		return R.layout.sys_loading;
	}

	@Override
	public void onFinishChildInflate() {
		super.onFinishChildInflate();
		// Both ids must exist in the layout; setProgress uses the second one.
		mJuhua = (ProgressBar) findViewById(R.id.progressBar);
		// setProgress calls this field without a null check, so it must run only after this
		// lookup.
		mProgress = (ProgressBar) findViewById(R.id.progress);
	}

	@Override
	public void dismissView() {
		super.dismissView();
		// GONE, unlike INVISIBLE, also frees the view's space in its parent.
		setVisibility(View.GONE);
	}

	@Override
	public void setProgress(int progress) {
		// The progress bar is shown the first time a value is set.
		mProgress.setVisibility(View.VISIBLE);
		mProgress.setProgress(progress);
	}

	@Override
	public void showTitle(boolean isShow) {
	}

	@Override
	public void setActivity(Activity activity) {}

	@Override
	public void showView() {
		super.showView();
		// Applied after the parent class's showView, so this view itself ends up visible.
		setVisibility(View.VISIBLE);
	}
}
