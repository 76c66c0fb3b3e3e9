/*
 * Horizontally scrolling bar that turns a list of BaseMenuItem into a row of SelfHelpMenuItem
 * views. init copies the list, clears the bar and builds a new horizontal LinearLayout as its only
 * child, because a HorizontalScrollView holds a single direct child. The click listener is given
 * to each item as it is built, so setOnMenuItemClickListener must be called before init for items
 * to report clicks.
 */
package com.alibaba.mobileim.ui.selfhelpmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alibaba.mobileim.lib.model.selfhelpmenu.BaseMenuItem;
import com.alibaba.mobileim.utility.DensityUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能问答模块的底部menu
 */
public class SelfHelpMenuBar extends HorizontalScrollView {

	private Context context;
	private LayoutInflater inflater;
	private List<? extends BaseMenuItem> menuItemList;

	private OnMenuItemClickListener onMenuClickListener;

	static {
		ReportUtil.addClassCallTime(-2145776393);
	}

	public SelfHelpMenuBar(Context context) {
		this(context, null);
	}

	public SelfHelpMenuBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SelfHelpMenuBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 初始化menu
	 * @param menuItemInfoList menu的具体内容数据
	 */
	public void init(List<? extends BaseMenuItem> menuItemInfoList) {
		// A copy, so later changes to the caller's list do not affect the stored one.
		this.menuItemList = new ArrayList<>(menuItemInfoList);
		if(menuItemList != null) {
			// Calling init again replaces the old row instead of adding a second child.
			removeAllViews();
			// 对于menu的每一项，都必须要用SelfHelpMenuItem控件来做
			LinearLayout containerLayout = new LinearLayout(context);
			containerLayout.setOrientation(LinearLayout.HORIZONTAL);

			for(int i = 0; i < menuItemList.size(); i++) {
				BaseMenuItem menuItemInfo = menuItemList.get(i);
				SelfHelpMenuItem menuItem = new SelfHelpMenuItem(context);

				menuItem.init(menuItemInfo);
				// The listener held at this moment is captured by the item; changing it later does
				// not reach this item.
				menuItem.setOnMenuItemClickListener(onMenuClickListener);
				containerLayout.addView(menuItem);

				// 除最后一项外设置右侧间隔
				ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) menuItem.getLayoutParams();
				// getLayoutParams is non-null only after addView, which gave the item LinearLayout
				// params that support margins. Every item except the last gets a 10dp gap on its
				// right.
				if(i != menuItemList.size() - 1) {
					layoutParams.setMargins(0, 0, DensityUtil.dip2px(context, 10), 0);
					menuItem.setLayoutParams(layoutParams);
				}

			}
			this.addView(containerLayout);
		}
	}

	/**
	 * 设置item被点击时候的回调
	 * @param listener 底部menu中某一项被点击的时候的回调
	 */
	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		// Only items built by later init calls receive this listener.
		this.onMenuClickListener = listener;
	}

	/**
	 * SelfHelpMenuBar Item被点击时候的回调
	 */
	public interface OnMenuItemClickListener {
		/**
		 * 点击了底部menu某一项的时候会走这个回调
		 * @param menuItem 被点击的menu项
		 */
		void onClick(BaseMenuItem menuItem);
	}

}
