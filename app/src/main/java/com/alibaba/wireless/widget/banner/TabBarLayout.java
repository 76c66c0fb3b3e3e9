/*
 * Horizontally scrolling strip of text tabs, each a TabView held in one IcsLinearLayout row.
 * setTabList builds one tab per JSON object from its title and icon-URL keys, and addTab fetches
 * each tab's icon asynchronously through ImageService. A click travels from mTabClickListener to
 * onResponseTabClick, which calls setCurrentItem and then the OnTabClickListener callback.
 * setCurrentItem marks the selected child and posts a runnable that scrolls it to the centre,
 * while onMeasure caps each tab's width. Every method apart from the constructors first lets the
 * static $surgeonFlag hook take the call when InstrumentAPI.support accepts that method's key.
 */
package com.alibaba.wireless.widget.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;

import java.util.List;

import logging.AppLog;
import logging.ProcessUtils2;
import service.ServiceLocator;

public class TabBarLayout extends HorizontalScrollView {
	/**
	 * Receives the index of a clicked tab after the strip has already selected it.
	 */
	public interface OnTabClickListener {
		public abstract void onTabClick(int index);
	}

	private static transient ISurgeon $surgeonFlag;

	private static final CharSequence EMPTY_TITLE = "";

	/**
	 * View-tag key under which the debounced click listener stores the time, in milliseconds, of
	 * the last accepted click.
	 */
	private static final int CLICK_TIME = 0xd1b17b24;

	protected IcsLinearLayout mTabLayout;
	protected OnTabClickListener mOnTabClickCallback;
	/**
	 * Listener that addTab attaches to each TabView as it is created, so replacing it later does
	 * not reach tabs already added.
	 */
	protected OnClickListener mTabClickListener;
	/**
	 * Pending centring scroll, or null when none is queued. It is kept across detach so
	 * onAttachedToWindow can post it again.
	 */
	private Runnable mTabSelector;

	private OnClickListener callback;
	protected ImageService imageService;

	public TabBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.imageService = ServiceLocator.get(ImageService.class);
		setHorizontalScrollBarEnabled(false);

		// The row is WRAP_CONTENT wide so it can grow past the viewport and scroll; onMeasure
		// turns on fill-viewport when the width is exact.
		mTabLayout = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
		addView(mTabLayout, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public TabBarLayout(Context context) {
		// Only this constructor installs the default listener. A view built with the two-argument
		// constructor needs resetOnTabClickListener before tabs are added, or addTab attaches a
		// null listener.
		this(context, null);
		createOnTabClickListener();
	}

	private void createOnTabClickListener() {
		final ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "5")) {
			surgeon.surgeon$dispatch("5", new Object[] { this });
			return;
		}
		// Default listener: selects the clicked tab with no debounce and no extra callback.
		mTabClickListener = new OnClickListener() {
			private static transient ISurgeon $surgeonFlag;

			@Override
			public void onClick(View view) {
				final ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "1")) {
					surgeon.surgeon$dispatch("1", new Object[] { this, view });
					return;
				}
				onResponseTabClick(view);
			}
		};
	}

	public class TabView extends TextView {
		private static transient ISurgeon $surgeonFlag;
		private int mIndex;

		public TabView(Context context) {
			super(context, null, R.attr.vpiTabPageIndicatorStyle);

			setSingleLine(true);
			// Single-line text with a middle ellipsis lets onMeasure narrow a long title instead
			// of wrapping it.
			setEllipsize(TextUtils.TruncateAt.MIDDLE);
			setGravity(Gravity.CENTER);

			setBackgroundResource(R.drawable.vpi__tab_indicator);
			setPadding(ProcessUtils2.dpToPx(8.0F), 0, ProcessUtils2.dpToPx(8.0F), 0);
			setTextColor(getResources().getColorStateList(R.color.common_tab_selector));
		}

		public int getIndex() {
			final ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "2")) {
				return ((Integer) surgeon.surgeon$dispatch("2", new Object[] { this })).intValue();
			}
			return mIndex;
		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			final ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "1")) {
				surgeon.surgeon$dispatch("1", new Object[] { this, Integer.valueOf(widthMeasureSpec),
						Integer.valueOf(heightMeasureSpec) });
				return;
			}
			// Measures naturally first. When the strip's cap is positive and exceeded, it measures
			// again at exactly the cap: in a 1080 px bar with three tabs the cap is 432, so a 500
			// px tab is forced to 432 and its title is ellipsized.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			// Re-measure if we went beyond our maximum size.
			if (mMaxTabWidth > 0 && getMeasuredWidth() > mMaxTabWidth) {
				super.onMeasure(MeasureSpec.makeMeasureSpec(mMaxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		}
	}

	public OnClickListener getTabClickListener() {
		final ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "7")) {
			return (OnClickListener) surgeon.surgeon$dispatch("7", new Object[] { this });
		}
		return mTabClickListener;
	}

	/**
	 * Replaces the tab click listener with one that ignores clicks within one second
	 * of the previous one and then forwards the click to the given listener.
	 */
	public void resetOnTabClickListener(final OnClickListener listener) {
		final ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "6")) {
			surgeon.surgeon$dispatch("6", new Object[] { this, listener });
			return;
		}
		this.mTabClickListener = new OnClickListener() {
			private static transient ISurgeon $surgeonFlag;

			@Override
			public void onClick(View v) {
				final ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "1")) {
					surgeon.surgeon$dispatch("1", new Object[] { this, v });
					return;
				}
				// The last click time is a tag on the TabBarLayout itself, not on the tab, so the
				// one-second window is shared by all tabs. Clicks at 10,000 and 10,600 ms on
				// different tabs accept only the first, and one at 11,000 ms is accepted. With no
				// tag yet the last time counts as 0, so the first click always passes.
				long now = System.currentTimeMillis();
				Object tag = getTag(CLICK_TIME);
				long lastClickTime = tag == null ? 0 : ((Long) tag).longValue();
				if (now - lastClickTime >= 1000) {
					// Only accepted clicks update the stored time, so ignored clicks do not extend
					// the window.
					setTag(CLICK_TIME, now);
					onResponseTabClick(v);

					// The given listener runs after the strip has selected the tab, so it can read
					// getCurrentItemPosition. A null listener keeps just the debounce and
					// selection.
					if (null != listener) {
						listener.onClick(v);
					}
				} else {
					// 如果两次点击时间间隔小于1秒，忽略
					AppLog.logDebug("TabBarLayout", "ignore click before action manager");
				}
			}
		};
	}

	public void onResponseTabClick(View view) {
		final ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "8")) {
			surgeon.surgeon$dispatch("8", new Object[] { this, view });
			return;
		}
		// 如果回调方法还需要所点击TAB的信息，可以将其传入
		// view可以获取文本、index、style等信息
		TabView tabView = (TabView)view;
		int index = tabView.getIndex();
		setCurrentItem(index);
		if (mOnTabClickCallback != null) {
			mOnTabClickCallback.onTabClick(index);
		}
	}

	public void setOnTabClickCallBackListener(OnTabClickListener onTabClickCallBackListener) {
		final ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "9")) {
			surgeon.surgeon$dispatch("9", new Object[] { this, onTabClickCallBackListener });
			return;
		}
		mOnTabClickCallback = onTabClickCallBackListener;
	}

	public void setCallback(OnClickListener callback) {
		final ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[] { this, callback });
			return;
		}
		this.callback = callback;
	}

	public void setTabList(List<JSONObject> dataList) {
		final ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "15")) {
			surgeon.surgeon$dispatch("15", new Object[] { this, dataList });
			return;
		}
		// Old tabs are removed first, so a null list leaves an empty strip while mSelectedTabIndex
		// keeps its old value.
		mTabLayout.removeAllViews();
		if (dataList == null) {
			return;
		}
		int count = dataList.size();

		for (int i = 0; i < count; i++) {
			// Title and both icon URLs are read through the overridable key getters. A missing
			// title becomes an empty string, and iconResId 0 means no left-side resource icon.
			CharSequence titleSequence = dataList.get(i).getString(getTabNameKey());
			if (null == titleSequence) {
				titleSequence = EMPTY_TITLE;
			}
			addTab(i, titleSequence, 0, dataList.get(i).getString(getTabNormalIconKey()),
					dataList.get(i).getString(getTabSelectedIconKey()));
		}

		// An index at or past count is clamped to the last tab; for an empty list that gives -1,
		// and setCurrentItem then selects no tab.
		if (mSelectedTabIndex >= count) {
			mSelectedTabIndex = count - 1;
		}

		// Reapplies the kept selection to the new children and posts its centring scroll.
		setCurrentItem(mSelectedTabIndex);
		requestLayout();
	}

	/**
	 * Only urls[0], the normal-icon URL in setTabList's call, is downloaded, and TabIconListener
	 * places it above the text once data arrives. A non-zero iconResId is drawn at the left at its
	 * intrinsic size.
	 */
	public void addTab(int index, CharSequence text, int iconResId, String... urls) {
		final ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "14")) {
			surgeon.surgeon$dispatch("14", new Object[] { this, Integer.valueOf(index), text,
					Integer.valueOf(iconResId), urls });
			return;
		}
		TabView tabView = new TabView(getContext());
		// mIndex is set from the argument, not from the child position, so it matches the row
		// position only when tabs are added in index order, as setTabList does.
		tabView.mIndex = index;
		tabView.setFocusable(true);
		tabView.setOnClickListener(mTabClickListener);
		tabView.setText(text);

		if (null != urls && urls.length > 0 && !TextUtils.isEmpty(urls[0])) {
			imageService.asynDownloadImageData(urls[0], new TabIconListener(tabView));
		}
		if (iconResId != 0) {
			tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
		}
		// Zero width with weight 1 lets the tabs split the row's width evenly when the row is
		// stretched to the viewport.
		mTabLayout.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	public void setTabList(List<JSONObject> dataList, int curPosition) {
		final ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "16")) {
			surgeon.surgeon$dispatch("16", new Object[] { this, dataList, Integer.valueOf(curPosition) });
			return;
		}
		// setTabList has already reselected the kept index; curPosition then overrides it without
		// clamping, so a position past the last tab leaves none selected.
		this.setTabList(dataList);
		setCurrentItem(curPosition);
	}

	public void setCurrentItem(int currentItem) {
		final ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "17")) {
			surgeon.surgeon$dispatch("17", new Object[] { this, Integer.valueOf(currentItem) });
			return;
		}
		// The index is stored even when no child has it, such as -1 or one past the end; then no
		// tab is selected and no scroll is posted.
		mSelectedTabIndex = currentItem;
		final int tabCount = mTabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			final View child = mTabLayout.getChildAt(i);
			final boolean isSelected = (i == currentItem);
			child.setSelected(isSelected);
			if (isSelected) {
				animateToTab(currentItem);
			}
		}
	}

	public String getTabNameKey() {
		final ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			return (String) surgeon.surgeon$dispatch("2", new Object[] { this });
		}
		// The key getters are public and non-final, so a subclass can point setTabList at other
		// JSON field names.
		return "tabName";
	}

	public String getTabNormalIconKey() {
		final ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			return (String) surgeon.surgeon$dispatch("3", new Object[] { this });
		}
		return "tabTopIconUrl";

	}

	public String getTabSelectedIconKey() {
		final ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			return (String) surgeon.surgeon$dispatch("4", new Object[] { this });
		}
		return "tabTopIconUrl1";

	}

	public void animateToTab(int position) {
		final ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "11")) {
			surgeon.surgeon$dispatch("11", new Object[] { this, Integer.valueOf(position) });
			return;
		}
		final View tabView = mTabLayout.getChildAt(position);
		// Cancelling the earlier pending scroll means only the latest selection is scrolled to.
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
		mTabSelector = new Runnable() {
			private static transient ISurgeon $surgeonFlag;

			@Override
			public void run() {
				final ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "1")) {
					surgeon.surgeon$dispatch("1", new Object[] { this });
					return;
				}
				// Centres the tab in the bar: a tab at left 600 px and 200 px wide in a 1080 px
				// bar gives 600 - (1080 - 200) / 2 = 160.
				final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
				smoothScrollTo(scrollPos, 0);
				// Clearing the field marks the scroll done, so a later attach does not repeat it.
				mTabSelector = null;
			}
		};
		post(mTabSelector);
	}

	@Override
	public void onAttachedToWindow() {
		final ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "12")) {
			surgeon.surgeon$dispatch("12", new Object[] { this });
			return;
		}
		super.onAttachedToWindow();
		if (mTabSelector != null) {
			// Re-post the selector we saved
			post(mTabSelector);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		final ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "13")) {
			surgeon.surgeon$dispatch("13", new Object[] { this });
			return;
		}
		super.onDetachedFromWindow();
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
	}

	/**
	 * Widest a TabView may measure. It is set on each outer measure pass, and -1 turns the cap
	 * off.
	 */
	private int mMaxTabWidth;
	/**
	 * Index passed to the last setCurrentItem; it may be out of range.
	 */
	private int mSelectedTabIndex;

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "10")) {
			surgeon.surgeon$dispatch("10",
					new Object[] { this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec) });
			return;
		}
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// An exact width makes the row fill the viewport, so tabs stretch when they fit and scroll
		// when they do not.
		final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
		setFillViewport(lockedExpanded);

		final int childCount = mTabLayout.getChildCount();
		// The cap must be set before super.onMeasure, because that pass measures each TabView and
		// they read it. More than two tabs get 40% of the width and two tabs get half: at 1080 px
		// that is 432 and 540. One tab, no tabs or an unspecified width get no cap.
		if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
			if (childCount > 2) {
				mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
			} else {
				mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
			}
		} else {
			mMaxTabWidth = -1;
		}

		final int oldWidth = getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int newWidth = getMeasuredWidth();

		// Only a changed exact width triggers reselection, so ordinary re-measures do not post
		// scrolls.
		if (lockedExpanded && oldWidth != newWidth) {
			// Recenter the tab display if we're at a new (scrollable) size.
			setCurrentItem(mSelectedTabIndex);
		}
	}

	/**
	 * 获取某个位置上的tab
	 */
	public TabView getTabViewByIndex(int Index) {
		final ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "19")) {
			return (TabView) surgeon.surgeon$dispatch("19", new Object[] { this, Integer.valueOf(Index) });
		}
		// getChildAt returns null for an index outside the children.
		return (TabView) mTabLayout.getChildAt(Index);
	}

	public int getCurrentItemPosition() {
		final ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "18")) {
			return ((Integer) surgeon.surgeon$dispatch("18", new Object[] { this })).intValue();
		}
		return mSelectedTabIndex;
	}

	public int getTabTotalWidth() {
		final ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "20")) {
			return ((Integer) surgeon.surgeon$dispatch("20", new Object[] { this })).intValue();
		}
		// measure(0, 0) passes UNSPECIFIED for both axes, so the row reports the natural width of
		// all tabs, which can exceed the bar. It also replaces the row's measured size until the
		// next layout pass.
		mTabLayout.measure(0, 0);
		return mTabLayout.getMeasuredWidth();
	}

}
