/*
 * A vertical LinearLayout that rebuilds its XML children after inflation, according to a layout
 * mode read from styled attributes. In list and grid mode, each child that is untagged or tagged
 * "list_head" moves into a header LinearLayout attached to the list or grid. Children tagged
 * "stick_head" or "stick_bottom" stay direct children, and the list or grid is inserted at a
 * position equal to the number of stick_head children. In scroll mode every child moves into a
 * single ScrollView. When a pull-to-refresh mode is set, the list, grid or scroll view is wrapped
 * in the matching pull-to-refresh view, which the public methods drive; those methods do nothing
 * when no wrapper was built.
 */
package com.alibaba.wireless.library.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.layout.HeaderGridView;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshGridView;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshListView;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshScrollView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ROCLayout extends LinearLayout {
    /**
     * Values of the layout mode attribute; 1 is the default when the attribute is missing, and
     * NORMAL leaves the inflated children untouched.
     */
    public static final int ROCLAYOUT_NORMAL = 1;

    public static final int ROCLAYOUT_LIST = 2;

    public static final int ROCLAYOUT_SCROLL = 3;

    public static final int ROCLAYOUT_GRID = 4;
    /**
     * Compared with equals against each child's getTag(); a null tag is treated as TAG_LIST_HEAD,
     * and children with any other tag are not re-added.
     */
    private final static String TAG_LIST_HEAD = "list_head";
    private final static String TAG_STICK_BOTTOM = "stick_bottom";
    private final static String TAG_STICK_HEAD = "stick_head";
    private final static String TAG_GRID_VIEW = "grid_view";
    private Context mContext;
    private int mRoclayoutMode;
    /**
     * Passed to the pull-to-refresh constructors, where 0 means no wrapper is built; values 2 and
     * 3 also get the load-more footer labels.
     */
    private int mPullToRefreashMode;
    private static final int PTR_MODE_NONE = 0;
    /**
     * Set only in onFinishInflate for list, grid or scroll mode with a non-zero pull mode, so it
     * stays null in every other case.
     */
    private PullToRefreshBase mPullToRefreshBase;

    public ROCLayout(Context context) {
        this(context, null);
    }

    public ROCLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ROCLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Vertical stacking keeps sticky views above and below the content, whose weight of 1
        // fills the remaining height.
        this.setOrientation(LinearLayout.VERTICAL);
        initialize(context, attrs, defStyle);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        // Without attrs (built in code) both modes stay 0, a value that matches no ROCLAYOUT_
        // constant, so onFinishInflate changes nothing.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ROCLayout, defStyle, 0);
            // 布局模式属性
            mRoclayoutMode = a.getInteger(0, 1);
            a.recycle();
            // The same TypedArray variable is reused for the PullToRefresh styleable only after
            // the first array has been recycled.
            a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh, defStyle, 0);
            // 下拉刷新模式属性
            mPullToRefreashMode = a.getInteger(4, PTR_MODE_NONE);
            a.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // An empty layout is left as it is; the rearranging below runs once, after XML inflation.
        if (this.getChildCount() > 0) {
            if (mRoclayoutMode == ROCLAYOUT_LIST) {
                // Children are copied out first because removeAllViewsInLayout detaches them, and
                // the loop then re-adds them one by one.
                View[] views = new View[this.getChildCount()];
                for (int i = 0; i < this.getChildCount(); i++) {
                    views[i] = this.getChildAt(i);
                }
                this.removeAllViewsInLayout();
                ListView listView = null;
                LinearLayout headView = null;
                // Counts stick_head children. Example: [stick_head A, untagged B, ListView L,
                // stick_bottom C] puts A at 0 (index 1) and C at 1, and L then goes in at 1, so
                // the order is A, L, C, with B inside L's header.
                int index = 0;
                headView = new LinearLayout(mContext);
                headView.setOrientation(LinearLayout.VERTICAL);
                for (int i = 0; i < views.length; i++) {
                    View itemView = views[i];
                    // If there are several ListViews, the last one is used and the earlier ones
                    // are not re-added.
                    if (itemView instanceof ListView) {
                        listView = (ListView) itemView;
                        continue;
                    }
                    Object tag = itemView.getTag();
                    if (tag == null) {
                        tag = TAG_LIST_HEAD;
                    }
                    if (tag.equals(TAG_STICK_HEAD)) {
                        index++;
                        this.addView(itemView);
                    } else if (tag.equals(TAG_STICK_BOTTOM)) {
                        this.addView(itemView);
                    } else if (tag.equals(TAG_LIST_HEAD)) {
                        // The child keeps its own layout params inside the header container.
                        headView.addView(itemView, itemView.getLayoutParams());
                    }
                }
                // With no ListView, the header children are dropped and only the sticky views
                // remain.
                if (listView != null) {
                    // The header is attached only if it received at least one child.
                    if (headView.getChildCount() > 0) {
                        listView.addHeaderView(headView);
                    }
                    // 初始化PTF
                    if (mPullToRefreashMode != PTR_MODE_NONE) {
                        mPullToRefreshBase = new PullToRefreshListView(mContext, mPullToRefreashMode);
                        mPullToRefreshBase.setBackgroundColor(Color.parseColor("#fff5f5f5"));
                        ((PullToRefreshListView) mPullToRefreshBase).setRefreshableView(listView);
                        // The wrapper takes the ListView's slot with MATCH_PARENT height and
                        // weight 1, so it fills the space the sticky views leave.
                        this.addView(mPullToRefreshBase, index, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    } else {
                        this.addView(listView, index, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    }
                }
            } else if (mRoclayoutMode == ROCLAYOUT_GRID) {
                View[] views = new View[this.getChildCount()];
                for (int i = 0; i < this.getChildCount(); i++) {
                    views[i] = this.getChildAt(i);
                }
                this.removeAllViewsInLayout();
                HeaderGridView listView = null;
                LinearLayout headView = null;
                int index = 0;
                headView = new LinearLayout(mContext);
                headView.setOrientation(LinearLayout.VERTICAL);
                for (int i = 0; i < views.length; i++) {
                    View itemView = views[i];
                    // The same procedure as list mode, except that any GridView child is cast to
                    // HeaderGridView, so it must be one for addHeaderView to be available.
                    if (itemView instanceof GridView) {
                        listView = (HeaderGridView) itemView;
                        continue;
                    }
                    Object tag = itemView.getTag();
                    if (tag == null) {
                        tag = TAG_LIST_HEAD;
                    }
                    if (tag.equals(TAG_STICK_HEAD)) {
                        index++;
                        this.addView(itemView);
                    } else if (tag.equals(TAG_STICK_BOTTOM)) {
                        this.addView(itemView);
                    } else if (tag.equals(TAG_LIST_HEAD)) {
                        headView.addView(itemView, itemView.getLayoutParams());
                    }
                }
                if (listView != null) {
                    if (headView.getChildCount() > 0) {
                        listView.addHeaderView(headView);
                    }
                    // 初始化PTF
                    if (mPullToRefreashMode != PTR_MODE_NONE) {
                        mPullToRefreshBase = new PullToRefreshGridView(mContext, mPullToRefreashMode);
                        mPullToRefreshBase.setBackgroundColor(Color.parseColor("#fff5f5f5"));
                        ((PullToRefreshGridView) mPullToRefreshBase).setRefreshableView(listView);
                        this.addView(mPullToRefreshBase, index, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    } else {
                        this.addView(listView, index, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    }
                }
            } else if (mRoclayoutMode == ROCLAYOUT_SCROLL) {
                View[] views = new View[this.getChildCount()];
                for (int i = 0; i < this.getChildCount(); i++) {
                    views[i] = this.getChildAt(i);
                }
                this.removeAllViewsInLayout();
                // Scroll mode ignores tags: a ScrollView takes a single child, so every original
                // child goes into one vertical LinearLayout in their original order.
                ScrollView sl = new ScrollView(mContext);
                LinearLayout vews = new LinearLayout(mContext);
                vews.setOrientation(LinearLayout.VERTICAL);
                for (int i = 0; i < views.length; i++) {
                    final View itemView = views[i];
                    vews.addView(itemView, itemView.getLayoutParams());
                }
                sl.addView(vews);
                // 初始化PTF
                if (mPullToRefreashMode != PTR_MODE_NONE) {
                    mPullToRefreshBase = new PullToRefreshScrollView(mContext, mPullToRefreashMode);
                    ((PullToRefreshScrollView) mPullToRefreshBase).setRefreshableView(sl);
                    this.addView(mPullToRefreshBase, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT, 1));
                } else {
                    this.addView(sl, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT, 1));
                }
            }

            // 2: 上拉加载, 3: 上下均可
            if (mPullToRefreshBase != null && (mPullToRefreashMode == 2 || mPullToRefreashMode == 3)) {
                // Runs for whichever branch built a wrapper when the mode is 2 or 3; reset() is
                // called after the labels are set.
                mPullToRefreshBase.getFooterLayout().setPullLabel("上拉加载更多");
                mPullToRefreshBase.getFooterLayout().setReleaseLabel("松开加载更多");
                mPullToRefreshBase.setRefreshingLabel("亲~正在加载...", 2);
                mPullToRefreshBase.getFooterLayout().reset();
            }
        }
    }

    /**
     * The wrapper only exists after onFinishInflate, so a listener bound before then, or in NORMAL
     * mode, is silently ignored.
     */
    public void bindOnRefreshListener(PullToRefreshBase.OnRefreshListener2 listener) {
        if (mPullToRefreshBase != null) {
            mPullToRefreshBase.setOnRefreshListener(listener);
        }
    }

    /**
     * 显示刷新头
     */
    public void showPulltoRefresh() {
        if (mPullToRefreshBase != null) {
            // Has no effect when no pull-to-refresh wrapper was built.
            mPullToRefreshBase.setRefreshingInternal(true);
        }
    }

    /**
     * 结束刷新
     */
    public void completePullToRefresh() {
        if (mPullToRefreshBase != null) {
            // Ends the refresh on the wrapper; without one the call does nothing.
            mPullToRefreshBase.onRefreshComplete();
        }
    }

    public void stickTop() {

    }

}
