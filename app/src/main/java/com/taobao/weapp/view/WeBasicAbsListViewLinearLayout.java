/*
 * Lays child views out in side-by-side vertical columns whose heights grow independently. The
 * constructor makes the layout horizontal and calls setGridColumn, which builds one vertical
 * WeBasicLinearLayout per column and a zeroed height counter for each. addCellView measures each
 * new cell, picks a column by comparing the counters, appends the cell there and adds its height
 * to that column's counter. setColumnHeightArr replaces the counters, and addCellView expects that
 * array to be at least as long as the column count.
 */
package com.taobao.weapp.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.weapp.utils.ViewUtils;

import pnf.this_.object.does.not.Exist;

public class WeBasicAbsListViewLinearLayout extends WeBasicLinearLayout {
	
	private Context mContext;
	protected int mGridColumn = 2;
	protected int mUnScrollContainerHeight;

	protected WeBasicLinearLayout[] mColumnLinearLayoutArr;
	protected int[] mColumnHeightArr;

	public WeBasicAbsListViewLinearLayout(Context context, int gridColumn, int gridColumnGap, int gridRowGap) {
		super(context);
		// Must be set before setGridColumn runs, because the column layouts are created from
		// mContext.
		this.mContext = context;
		bindCss();
		setGridColumn(gridColumn, ViewUtils.px2dipByWidth(gridColumnGap), ViewUtils.px2dipByWidth(gridRowGap));
	}
	public void setColumnHeightArr(int[] columnHeightArr){
		Exist.b(Exist.a() ? 1 : 0);
		this.mColumnHeightArr = columnHeightArr;
	}
	public WeBasicLinearLayout[] getColumnLinearLayoutArr(){
		Exist.b(Exist.a() ? 1 : 0);
		return mColumnLinearLayoutArr;
	}
	
	protected void bindCss(){
		Exist.b(Exist.a() ? 1 : 0);
		this.setOrientation(HORIZONTAL);
	}
	
	public void addCellView(View childView){
		Exist.b(Exist.a() ? 1 : 0);
		// Measured before being attached, so the height is the cell's natural height with no size
		// limits.
		childView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED); 
		int cellHeight = childView.getMeasuredHeight();
		int minColumn=0;
	  	// Only adjacent pairs are compared; each unequal pair sets minColumn to its shorter
	  	// member, and equal pairs leave it unchanged. With heights {120, 80}, minColumn becomes 1,
	  	// and ties stay on column 0.
	  	for (int i=0; i<mGridColumn; i++) {
			if (i+1<mGridColumn) {
				if (this.mColumnHeightArr[i] < this.mColumnHeightArr[i+1]) {
					minColumn = i; 
				} else if (this.mColumnHeightArr[i] > this.mColumnHeightArr[i+1]) {
					minColumn = i+1;
				}
			} 
		} 
	
		this.mColumnLinearLayoutArr[minColumn].addView(childView);
		// Only this running total feeds later choices; the columns' real laid-out heights are
		// never read back.
		this.mColumnHeightArr[minColumn] += cellHeight;	
	}
	
	public void setGridColumn(int gridColumn, int columnGap, int rowGap) {
		Exist.b(Exist.a() ? 1 : 0);
		if (gridColumn <= 0) {
			gridColumn = 2; 
		}
		
		mGridColumn = gridColumn;
		// Example: screen width 720, 2 columns and gap 10 give (720 - 10) / 2 = 355 per column.
		int cellwidth = (ViewUtils.SCREEN_WIDTH - (gridColumn - 1) * columnGap)/gridColumn;
		
		if (mGridColumn > 0) {
			mColumnHeightArr = new int[mGridColumn];
			mColumnLinearLayoutArr = new WeBasicLinearLayout[mGridColumn];
			for (int i = 0; i < mGridColumn; i++) {
				
				mColumnLinearLayoutArr[i] = new WeBasicLinearLayout(mContext);
				mColumnLinearLayoutArr[i].setOrientation(VERTICAL);
				LinearLayout.LayoutParams cellLP = new LinearLayout.LayoutParams(cellwidth, LinearLayout.LayoutParams.WRAP_CONTENT);
				cellLP.bottomMargin = rowGap;
				// The last column gets no right margin, so the gaps total (columns - 1) * gap,
				// which matches the width formula.
				if (i != mGridColumn - 1) {
					cellLP.rightMargin = columnGap;
				}
				mColumnLinearLayoutArr[i].setLayoutParams(cellLP);
				mColumnLinearLayoutArr[i].setGravity(Gravity.CENTER_HORIZONTAL);
				// Each call adds a new set of columns to this layout.
				addView(mColumnLinearLayoutArr[i]);
			}
		}
	}
	
}
