/*
 * Shows configured cells in a grid by reusing the list component's flow with a grid in place of
 * the list. initDefaultListView or initIndicatorListView builds the grid, and bindingData creates
 * the grid controller once. initAdapter attaches a cell adapter that starts with an empty row
 * list. bindingCSS applies row and column gaps after the inherited style binding, and
 * setListViewHeightBasedOnChildren sets the grid's height to fit all of its rows.
 */
package com.taobao.weapp.component.defaults;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.pnf.dex2jar5;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponentFactory;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.view.WeBasicGridView;
import com.taobao.weapp.view.WeBasicRelativeLayout;
import com.taobao.weapp.view.adapter.ViewAdapter;
import com.taobao.weapp.view.adapter.WeAppCellViewAdapter;
import com.taobao.weapp.view.controller.WeAppGridViewController;

import java.util.ArrayList;
import java.util.Map;

public class WeAppGridView extends WeAppListView {

	public WeAppGridView(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine,Map<String, Object> initData) {
		super(context, configurableViewDO, parentView, engine,initData);
	}

	/**
	 * Points to the grid itself even when view is the wrapping indicator layout, so grid calls go
	 * through this field rather than view.
	 */
	protected WeBasicGridView mGridView ;
	
	@Override
	protected void bindingData() {
		dex2jar5.b(dex2jar5.a() ? 1 : 0);
		// Nothing happens until the grid exists and the config has a data binding.
		if(mGridView != null && configurableViewDO.dataBinding != null){
			if(mViewController == null) { //avoid new listViewController every time
				// An unscrollable grid also loses focusability, and both are set only when the
				// controller is first made.
				if(configurableViewDO.unScroll){//为了避免内部滚动嵌套外部滚动，关闭listview的滚动
					mGridView.setFocusable(false);
					mGridView.setUnScroll(configurableViewDO.unScroll);
				}
				
				mViewController = new WeAppGridViewController(context, mGridView, this, configurableViewDO.cell , engine);
			}
			
			// The next-page flag and empty message are reapplied on every binding, unlike the
			// controller, which is made once.
			mGridView.setNeedNextPage(configurableViewDO.needNextPage);
			mViewController.setDynamicEmptyMsg(configurableViewDO.emptyMsg);
		}
	}

	@Override
	protected void initAdapter() {
		// The adapter is created only once, with an empty row list, and is handed whatever
		// controller exists at that time.
		if(mAdapter == null) {
			mAdapter = new WeAppCellViewAdapter(context, mViewController,configurableViewDO.cell,engine,new ArrayList<Map<String,Object>>());
			mGridView.setAdapter(mAdapter);
		}
	}


	@Override
	public AbsListView getListView() {
		return mGridView;
	}
	

	@Override
	public void showContent() {
		// Nothing is shown until both the controller and the grid exist.
		if(mViewController == null || mGridView == null){
			return;
		}
		
		if(mViewController != null){
			mViewController.showContent();
		}
	}

	/**
	 * The grid has no finishing animation, so this call does nothing.
	 */
	@Override
	public void finishAnimation() {
	}

    @Override
	public void destroy(){
		super.destroy();
		if(null != mGridView){
			mGridView.releaseListeners();
		}
	}
	
	@Override
	protected void initDefaultListView() {
		// Spacing starts at 0 here, and bindingCSS later sets the styled gaps. The column count
		// comes from the style.
		mGridView = new WeBasicGridView(context,configurableViewDO.unScroll);
		mGridView.setNumColumns(mStyleManager.getGridColumn());
		mGridView.setHorizontalSpacing(0);
		mGridView.setVerticalSpacing(0);
		mGridView.setFastScrollEnabled(false);
		setScrollbar(mGridView);
		view = mGridView;
	}
	
	@Override
	protected boolean bindingCSS() {
		if (super.bindingCSS() == false) {
			return false;
		}
		
		setGaps();
		
		return true;
	} 
	
	private void setGaps() {
		dex2jar5.b(dex2jar5.a() ? 1 : 0);
		if (configurableViewDO == null || mStyleManager == null || mGridView == null) {
			return;
		}
		
		mGridView.setHorizontalSpacing(mStyleManager.getlGridColumnGap());
		
		mGridView.setVerticalSpacing(mStyleManager.getGridRowGap());
	}
	
	@Override
	protected void initIndicatorListView() {
		// The grid fills a relative layout, and the indicator component is added on top and hidden
		// at first. The wrapper becomes the component's view while mGridView still points to the
		// grid.
		RelativeLayout indicatorLayout = new WeBasicRelativeLayout(context);
		initDefaultListView();
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		indicatorLayout.addView(mGridView, listParams);
		mIndicatorCom = WeAppComponentFactory.newInstance(context, configurableViewDO.indicatorView, indicatorLayout, engine, null);
		if(mIndicatorCom != null) {
			indicatorLayout.addView(mIndicatorCom.getView());
			mIndicatorCom.getView().setVisibility(View.GONE);
		}
		view = indicatorLayout;
	}
	
	@Override
	public void setListViewHeightBasedOnChildren() {
		dex2jar5.b(dex2jar5.a() ? 1 : 0);
		ViewAdapter listAdapter = getListAdapter();  
        if (listAdapter != null) {
        	int totalHeight = 0;
        	int maxCellHeight = 0;
            // Each cell is built and measured without constraints, and only the tallest height is
            // kept, so every row counts as tall as the tallest cell.
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, mGridView);
                listItem.measure(0, 0);
                if (listItem.getMeasuredHeight() > maxCellHeight) {
                	maxCellHeight = listItem.getMeasuredHeight();
                }
            }    
            
            // number of rows, counting a partly filled last row once
            int count = listAdapter.getCount()/mStyleManager.getGridColumn() + (listAdapter.getCount() % mStyleManager.getGridColumn() > 0 ? 1 : 0);
            // E.g. 7 cells in 3 columns make 3 rows; a tallest cell of 100 gives 300 plus two
            // row gaps. A zero column count would throw here.
            totalHeight = maxCellHeight * count + Math.max(count - 1, 0) * mStyleManager.getGridRowGap();
            
            // The grid must already have layout params here, and only their height is replaced
            // with the computed total.
            ViewGroup.LayoutParams params = mGridView.getLayoutParams();  
            params.height = totalHeight;  
            mGridView.setLayoutParams(params);   
        }    
	}

}
