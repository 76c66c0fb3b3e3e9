/*
 * Stacks three full-size children in one vertical layout, a no-data panel, a no-network panel and
 * a loading panel, and forwards each interface call to the matching child. Each show method does
 * nothing if that child is already visible. Otherwise it calls the inherited hideAllView and then
 * the child's own show method, which makes the child and its panel visible. The hide methods only
 * delegate to the child and restore nothing at this level. Retry titles and listeners go straight
 * to the child that owns the button.
 */
package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 组合了无网络、无数据、loading界面
 */
public class NoNetNoDataLoadData extends CommonErrorLinearLayout implements NoDataView, LoadDataView, NoNetView {

	public NoNetNoDataLoadData(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public NoNetNoDataLoadData(Context context) {
		this(context, null);
	}

	/**
	 * Set once in the three-argument constructor and not null after it; every interface method
	 * reads one of them.
	 */
	NoDataLinearLayout noData = null;
	NoNetLinearLayout noNet = null;
	LoadDataLinearLayout loadData = null;
	
	
	public NoNetNoDataLoadData(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOrientation(VERTICAL);
		this.setBackgroundColor(0xFFF5F5F5);
		// Each child gets the same attrs as this layout and starts GONE, so nothing is shown until
		// a show method runs.
		noData = new NoDataLinearLayout(context, attrs);
		noData.setVisibility(GONE);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(noData, layoutParams);
		noNet = new NoNetLinearLayout(context, attrs);
		noNet.setVisibility(GONE);
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(noNet, layoutParams);
		loadData = new LoadDataLinearLayout(context, attrs);
		loadData.setVisibility(GONE);
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(loadData, layoutParams);
	}

	@Override
	public void hideLoadingView() {
		loadData.hideLoadingView();
		
	}

	@Override
	public void hideNoNetView() {
		noNet.hideNoNetView();
		
	}

	@Override
	public void hideNodataView() {
		noData.hideNodataView();
		
	}

	@Override
	public void setNoDataRetryBtnTitle(String title) {
		noData.setNoDataRetryBtnTitle(title);
		
	}

	@Override
	public void setNoNetRetryBtnTitle(String title) {
		noNet.setNoNetRetryBtnTitle(title);
		
		
	}

	@Override
	public void setOnNoDataRetryBtnClick(OnClickListener listener) {
		// Calls the inherited setOnBtnClickListener on the child, the same call that the child's
		// own setOnNoDataRetryBtnClick makes.
		noData.setOnBtnClickListener(listener);
		
	}

	@Override
	public void setOnNoNetRetryBtnClick(OnClickListener listener) {
		noNet.setOnBtnClickListener(listener);
	}

	@Override
	public void showLoadingView() {
		// If loading is already shown, a second call returns here without calling hideAllView
		// again.
		if ((loadData.getVisibility() == VISIBLE)){
			return;
		}else{
			hideAllView();
			loadData.showLoadingView();
		}
	}

	@Override
	public void showNoNetView() {
		if ((noNet.getVisibility() == VISIBLE)){
			return;
		}else{
			hideAllView();
			noNet.showNoNetView();
		}
	}

	@Override
	public void showNodataView() {
		if ((noData.getVisibility() == VISIBLE)){
			return;
		}else{
			hideAllView();
			noData.showNodataView();
		}
	}  
}
