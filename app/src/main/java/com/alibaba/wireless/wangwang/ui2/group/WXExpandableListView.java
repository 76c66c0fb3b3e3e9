/*
 * ExpandableListView that draws a floating group header (the dumy group view) over the top of the
 * list. On each scroll and layout pass it maps the first visible flat position to a group/child
 * pair. getDumyGroupViewState then picks gone, visible or pushed-up, and configureDumyGroupView
 * has the adapter fill the header and positions it. dispatchDraw draws the header after the list's
 * children. The adapter given to setAdapter must also implement WXExpandableListViewAdapter. A tap
 * on the visible header collapses the top group and calls the optional click listener. Scroll
 * events are forwarded to a LocalOnScrollListener together with the group/child pair.
 */
package com.alibaba.wireless.wangwang.ui2.group;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.taobao.message.kit.util.MsgLog;

// 浮动标题的扩展列表
public class WXExpandableListView extends ExpandableListView implements
		AbsListView.OnScrollListener {
	/**
	 * 适配器接口
	 */
	public interface WXExpandableListViewAdapter {
		public int getChildrenCount(int groupPosition);

		/**
		 * 把相关参数传递给Adapter进行实际的绘制
		 * 
		 * @param dumyGroupView
		 *            浮动项视图
		 * @param groupPosition
		 *            浮动项所在组的索引
		 * @param childPosition
		 *            浮动项所在相对于组的偏移
		 * @param show_alpha
		 *            浮动项的透明度设置
		 */
		public void configureDumyGroupView(View dumyGroupView, int groupPosition,
				int childPosition, int show_alpha);
	}

	/**
	 * 逻辑处理接口
	 */
	public interface LocalOnScrollListener {
		public void onScrollStateChanged(AbsListView view, int scrollState);

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount, int groupPos,
				int childPos);
	}
	/**
	 * Alpha sent to the adapter for a fully shown header; 255 is opaque.
	 */
	private static final int MAX_ALPHA = 255;
	// PinnedHeader状态：不显示
	private static final int PINNED_HEADER_GONE = 0;
	// PinnedHeader状态：显示　
	private static final int PINNED_HEADER_VISIBLE = 1;
	// PinnedHeader状态：被顶住　
	private static final int PINNED_HEADER_PUSHED_UP = 2;
	// 外部滚动监听器
	private WXExpandableListView.LocalOnScrollListener mOnScrollListener = null;
	// Adapter
	private WXExpandableListViewAdapter mAdapter;
	// Header视图
	private View mDumyGroupView;
	/**
	 * Filled in onMeasure; used both for laying out the header and as the touch hit area in
	 * onTouchEvent.
	 */
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;
	// Header可见状态
	private boolean mHeaderVisible = false;
	// 点击事件监听器
	private View.OnClickListener mDumyGroupViewClickLisenter;
	// 旧的Header状态
	private int mOldState = -1;
	/**
	 * Recorded at ACTION_DOWN so that ACTION_UP can tell a tap from a drag.
	 */
	private float mDownX;
	private float mDownY;
	/**
	 * Maximum movement in pixels on each axis between down and up for the gesture to count as a
	 * tap.
	 */
	private static final float FINGER_WIDTH = 20;
	/**
	 * Applied after every configure pass, so it overrides whatever state was computed.
	 */
	private boolean mForceHideDumyGroupItem = false; // 强制隐藏mDumyGroupView


	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public WXExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 去除默认图标
		setGroupIndicator(null);
		// 滚动监听
		setOnScrollListener(this);
	}

	public void setOnDumyGroupViewClickLisenter(View.OnClickListener lisenter) {
		mDumyGroupViewClickLisenter = lisenter;
	}

	public void setOnScrollListener(
			WXExpandableListView.LocalOnScrollListener onScrollListener) {
		mOnScrollListener = onScrollListener;
	}

	public void setForceHideDumyGroupItem(boolean hide) {
		mForceHideDumyGroupItem = hide;
	}

	public void setDumyGroupView(View dumyGroupView) {
		mDumyGroupView = dumyGroupView;
		if (mDumyGroupView != null) {
			// The header starts GONE and is only drawn through dispatchDraw; the list's fading
			// edge is turned off.
			mDumyGroupView.setVisibility(View.GONE);
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// The cast throws ClassCastException if the adapter does not also implement
		// WXExpandableListViewAdapter.
		mAdapter = (WXExpandableListViewAdapter) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mDumyGroupView != null) {
			// The header is measured with the list's own specs; its size feeds layout and touch
			// checks.
			measureChild(mDumyGroupView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mDumyGroupView.getMeasuredWidth();
			mHeaderViewHeight = mDumyGroupView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 计算Header中包含的组索引、组偏移
		long packedPos = getExpandableListPosition(getFirstVisiblePosition());
		int curGroupPos = ExpandableListView.getPackedPositionGroup(packedPos);
		int curChildPos = ExpandableListView.getPackedPositionChild(packedPos);
		// A negative group means no item is at the top, for example when the list is empty, so the
		// header is left untouched.
		if (curGroupPos < 0) {
			return;
		}
		// 放置Header视图
		if (mAdapter != null) {
			int curState = getDumyGroupViewState(curGroupPos, curChildPos);
			if (mDumyGroupView != null && mAdapter != null) {
				// 状态改变，重新放置Header视图
				if (curState != mOldState) {
					mOldState = curState;
					mDumyGroupView.layout(0, 0, mHeaderViewWidth,
							mHeaderViewHeight);
				}

			}

			configureDumyGroupView(curGroupPos, curChildPos);
		}
	}

	/**
	 * 
	 * 重置参数
	 * 
	 * @param nGroupPos
	 * @param nChildPos
	 */
	private void configureDumyGroupView(int nGroupPos, int nChildPos) {
		if (mDumyGroupView == null || mAdapter == null) {
			return;
		}
		if (nGroupPos < 0) {
			return;
		}
		int alpha = MAX_ALPHA;
		int state = this.getDumyGroupViewState(nGroupPos, nChildPos);
		switch (state) {
		case PINNED_HEADER_GONE: {
			mHeaderVisible = false;
			break;
		}
		case PINNED_HEADER_VISIBLE: {
			mAdapter.configureDumyGroupView(mDumyGroupView, nGroupPos, nChildPos,
					MAX_ALPHA);
			mDumyGroupView.layout(0, 0, mHeaderViewWidth,
					mHeaderViewHeight);
			mDumyGroupView.requestLayout();
			mDumyGroupView.invalidate();
			mHeaderVisible = true;
			break;
		}
		case PINNED_HEADER_PUSHED_UP: {
			View bottomChild = getChildAt(0);
			if (bottomChild != null) {
				int bottom = bottomChild.getBottom();
				int headerHeight = mDumyGroupView.getHeight();
				int y = 0;
				// Worked example: header height 60, first child's bottom at 20. Then y = -40 and
				// alpha = 255 * 20 / 60 = 85, so the header slides up by 40 and fades.
				if (bottom < headerHeight && headerHeight > 0) {
					y = (bottom - headerHeight);
					alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
				}
				// 重置Adapter，绘制实际的Header
				mAdapter.configureDumyGroupView(mDumyGroupView, nGroupPos,
						nChildPos, alpha);
				// The header is re-laid out only when its vertical offset actually changed.
				if (mDumyGroupView.getTop() != y) {
					mDumyGroupView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
				}
				mHeaderVisible = true;
			}
			break;
		}
		}
		if (mForceHideDumyGroupItem) {
			mHeaderVisible = false;
		}
	}

	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 绘制Header视图
		if (mHeaderVisible) {
			// Drawn after super, so the header covers the top rows.
			drawChild(canvas, mDumyGroupView, getDrawingTime());
		} else {
			if (mDumyGroupView != null) {
				// When hidden, the header is also marked GONE.
				mDumyGroupView.setVisibility(View.GONE);
			}
		}
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeaderVisible) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mDownX = ev.getX();
					mDownY = ev.getY();
					// A press inside the header rectangle is consumed, so the list does not start
					// its own press. The check uses the unshifted 0,0 origin even when the header
					// is pushed up.
					if (mDownX <= mHeaderViewWidth && mDownY <= mHeaderViewHeight) {
						return true;
					}
					break;
				case MotionEvent.ACTION_UP:
					final float mUpX = ev.getX();
					final float mUpY = ev.getY();
					float mOffsetX = Math.abs(mUpX - mDownX);
					float mOffsetY = Math.abs(mUpY - mDownY);
					// Tap test: the release is inside the header and moved at most 20 pixels on
					// each axis. For example, down at (100,30) and up at (110,45) gives offsets of
					// 10 and 15, which counts as a tap.
					if (mUpX <= mHeaderViewWidth && mUpY <= mHeaderViewHeight &&
							mOffsetX <= FINGER_WIDTH && mOffsetY <= FINGER_WIDTH) {
						// 点击浮动项：收起当前组
						long packedPos = getExpandableListPosition(getFirstVisiblePosition());
						int curGroupPos = ExpandableListView.getPackedPositionGroup(packedPos);

						MsgLog.i("Dumy", " onTouchEvent " + curGroupPos);
						// The group is collapsed first, then selected so the list jumps to that
						// group's row.
						collapseGroup(curGroupPos);
						setSelectedGroup(curGroupPos);
						if(mDumyGroupViewClickLisenter != null ) {
							mDumyGroupViewClickLisenter.onClick(mDumyGroupView);
						}

						return true;
					}
					break;
				default:
					break;
			}
		}

		if(ev.getPointerCount() < 1) {
			return false;
		}

		try {
			return super.onTouchEvent(ev);
		} catch(ArrayIndexOutOfBoundsException ae) {
			MsgLog.e("setting", "ArrayIndexOutOfBoundsException");
			return true;
		}
	}

	/**
	 * 根据groupPosition, childPostion计算出Header的状态
	 * 
	 * @param groupPosition
	 * @param childPosition
	 * @return
	 */
	private int getDumyGroupViewState(int groupPosition, int childPosition) {
		if (mAdapter == null) {
			return PINNED_HEADER_GONE;
		}
		// The last child of a group gives pushed-up, because the next group's row follows it. An
		// expanded group with zero children also lands here: its row has child -1, which equals 0
		// - 1.
		if (childPosition == mAdapter.getChildrenCount(groupPosition) - 1) {
			return PINNED_HEADER_PUSHED_UP;
		} else if ((childPosition == -1)
				&& !isGroupExpanded(groupPosition)) {// 收缩的时候
			return PINNED_HEADER_GONE;
		} else {
			return PINNED_HEADER_VISIBLE;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// All zeros occur for an empty list. The listener gets group and child 0, and the header
		// is not reconfigured.
		if (firstVisibleItem == 0 && visibleItemCount == 0 && totalItemCount == 0) {
			if (mOnScrollListener != null) {
				mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount, 0, 0);
			}
			return;
		}
		long flatPos = getExpandableListPosition(firstVisibleItem);
		int curGroupPosition = ExpandableListView
				.getPackedPositionGroup(flatPos);
		int curChildPosition = ExpandableListView
				.getPackedPositionChild(flatPos);
		configureDumyGroupView(curGroupPosition, curChildPosition);
		// With the very first row at the top, that row itself is showing, so the floating header
		// is hidden.
		if (firstVisibleItem == 0) {
			mHeaderVisible = false;
		}
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount, curGroupPosition, curChildPosition);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}
