/*
 * A reusable view stub that shows a list of text items as chips in a wrapping grid and reports
 * which chip was tapped. invalidate(model) copies the model's items into mCurrentDataItems and
 * rebuilds the grid from that copy. The "show another group" button shuffles that same copy in
 * place and rebuilds, so the model's own list keeps its order. Each chip passes its item's obj to
 * the model's ZLayoutInterface. setMaxRow caps the grid's rows and shows the button only when the
 * grid reports a break. mGridLayout is assigned in onCreateInflateView, so every rebuild and
 * setMaxRow depends on inflation having run first.
 */
package com.alibaba.wireless.v5.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.library.widget.InvalidateViewStub;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.search.util.SearchSNUTUtil;
import com.taobao.uikit.component.GridLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Z字行流布局
 */
public class V5ZLayoutView extends InvalidateViewStub {
	private LinearLayout mV5CommonZLayout;
	protected GridLayout mGridLayout;
	private ZLayoutModel mZLayoutModel;

	private TextView mZlayoutTag;
	private View mBaseLine;

	/**
	 * Working copy that the grid is built from: replaced on invalidate, and shuffled in place on
	 * "show another group".
	 */
	protected List<ZLayoutModelItem> mCurrentDataItems = new ArrayList<>();


	public V5ZLayoutView(Activity context) {
		super(context);
	}

	public V5ZLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int onCreateView() {
		return R.layout.v5_common_z_layout;
	}

	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();
		mV5CommonZLayout = (LinearLayout) findViewByID(R.id.v5_common_z_layout);
		mV5CommonZLayout.setBackgroundColor(getResources().getColor(R.color.transparent));

		mGridLayout = (GridLayout) findViewByID(R.id.v5_z_layout);
		// Spacing values go straight to GridLayout and are not converted from dp here.
		mGridLayout.setStandard(false);
		mGridLayout.setVerticalSpace(15);
		mGridLayout.setHorizontalSpace(20);

		// Logs the click first, then reshuffles and redraws the current chips.
		findViewByID(R.id.v5_z_layout_show_another_group).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UTLog.pageButtonClickExt("search_sn_input_change_suggest_list_clicked", SearchSNUTUtil.getUserTrackData(""));
				showAnotherGroup();
			}
		});

		mZlayoutTag = (TextView) findViewByID(R.id.v5_z_layout_tag);
		mBaseLine = findViewByID(R.id.v5_z_layout_baseline);
	}

	@Override
	public void invalidate(Object obj) {
		super.invalidate(obj);
		// A null model is ignored, so the chips already shown stay on screen.
		if (obj != null) {
			mZLayoutModel = (ZLayoutModel) obj;
			validateZLayout(mZLayoutModel.items);
		}
	}

	public void hideTop(){
		findViewByID(R.id.v5_z_layout_top).setVisibility(View.GONE);
	}

	private void showAnotherGroup() {
		// Before the first non-null invalidate there is no model, so the button does nothing.
		if (mZLayoutModel != null) {
			// 重绘数据
			validateZLayout(mCurrentDataItems, true);
		}
	}

	private void validateZLayout(List<ZLayoutModelItem> items) {
		validateZLayout(items, false);
	}

	/**
	 * With isAnotherGroup false the working list is replaced by items, which must be non-null for
	 * addAll; with true the existing list is shuffled and reused.
	 */
	private void validateZLayout(List<ZLayoutModelItem> items, boolean isAnotherGroup) {
		if (!isAnotherGroup) {
			mCurrentDataItems.clear();
			mCurrentDataItems.addAll(items);
		}
		else {
			// 换一组时才允许打散数据（全局重绘不能打乱数据）
			Collections.shuffle(mCurrentDataItems);
		}

		// Every chip is rebuilt from scratch, so old views and their click listeners are dropped
		// each time.
		mGridLayout.removeAllViewsInLayout();
		for (int i = 0; i < mCurrentDataItems.size(); i ++ ) {
			final ZLayoutModelItem item = mCurrentDataItems.get(i);
			// Null entries are skipped and get no chip.
			if (item != null) {
				TextView textView = (TextView)inflate(mContext, R.layout.v5_common_z_layout_item, null);
				textView.setText(item.content);
				mGridLayout.addView(textView);

				textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The model is read when the chip is tapped, not when it was built, so the
						// current model's handler receives the click.
						if (mZLayoutModel.zLayoutInterface != null) {
							mZLayoutModel.zLayoutInterface.handler(item.obj);
						}
					}
				});
			}
		}
	}

	public void setMaxRow(int maxRow){
		mGridLayout.setMaxRow(maxRow);
		// A breakPosition of -1 hides the button; any other value shows it.
		mGridLayout.setOnLayoutListener(new GridLayout.GridLayoutOnLayoutListener() {
			@Override
			public void onLayoutCompleted(int breakPosition) {
				findViewByID(R.id.v5_z_layout_show_another_group).setVisibility(breakPosition == -1 ? View.GONE : View.VISIBLE);
			}
		});
	}

	/**
	 * The outer class reads items and zLayoutInterface directly; items is copied into the working
	 * list on invalidate.
	 */
	public static class ZLayoutModel {
		private List<ZLayoutModelItem> items;

		private ZLayoutInterface zLayoutInterface;

		public ZLayoutModel(List<ZLayoutModelItem> items, ZLayoutInterface zLayoutInterface) {
			this.items = items;
			this.zLayoutInterface = zLayoutInterface;
		}

		public List<ZLayoutModelItem> getItems() {
			return items;
		}

		public void setItems(List<ZLayoutModelItem> items) {
			this.items = items;
		}
	}

	/**
	 * content becomes the chip text; obj is handed unchanged to the click handler.
	 */
	public static class ZLayoutModelItem {
		private String content;
		private Object obj;

		public ZLayoutModelItem(String content, Object obj) {
			this.content = content;
			this.obj = obj;
		}
		public String getContent() {
			return content;
		}
         
		public void setContent(String content) {
			this.content = content;
		}
         
	}

	/**
	 * 条目点击回调
	 */
	public interface ZLayoutInterface {
		public void handler(Object obj);
	}


	/**
	 * Needs onCreateInflateView to have run, since mZlayoutTag is assigned there.
	 */
	public void setZlayoutTag(CharSequence text) {
		mZlayoutTag.setText(text);
	}


	public void hideBaseLine(){
		mBaseLine.setVisibility(View.GONE);
	}
}
