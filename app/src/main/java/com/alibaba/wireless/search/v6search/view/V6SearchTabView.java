/*
 * Builds a horizontal, scrollable row of tabs from TabPagerItem objects, tracks which tab is
 * selected and tells registered listeners when the selection changes. The layout comes from
 * onCreateView and onCreateInflateView, and that inflation must finish before setTabList or
 * addFilterBtn adds views. Each tab is tagged with its child position. A click on the current tab
 * within DOUBLE_CLICK_INTERVAL of its last recorded click calls onDoubleClick; any other click
 * selects that tab. Selection flows through setCurrentTab, then notifyTabChange, which scrolls the
 * tab toward the screen centre and then calls each listener.
 */
package com.alibaba.wireless.search.v6search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerExtraItem;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerFragmentView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 自定义TabView
 */
public class V6SearchTabView extends AlibabaViewStub {

    /**
     * Compared against System.currentTimeMillis differences, so 86,400,000 ms is 24 hours; any
     * repeat click on the current tab within that span counts as a double click.
     */
    private static final int DOUBLE_CLICK_INTERVAL = 86400000;

    private HorizontalScrollView mScrollView;
    /**
     * Maps a tab's index to its last click time in milliseconds. Each entry is seeded with the
     * time the tab was added.
     */
    private HashMap<Integer, Long> doubleClickTime = new HashMap<Integer, Long>();
    /**
     * Changed only by setCurrentTab, and only after its bounds check passes.
     */
    private int mCurrentIndex = 0;

    private LinearLayout tabContainer = null; // 包含tab的容器
    /**
     * The tag given in addTabItem is the container's child count. That tag equals the item's
     * position in this list only when tabs are added before any other child.
     */
    private List<TabPagerItem> mItems = new ArrayList<TabPagerItem>();

    /**
     * 页面切换监听者列表
     */
    private List<TabPagerFragmentView.TabChangeListener> tabChangeListeners = Collections.synchronizedList(new ArrayList<TabPagerFragmentView.TabChangeListener>());

    static {
        ReportUtil.addClassCallTime(1244732568);
    }

    public V6SearchTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v6_search_tab_layout;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        // Both lookups need the inflated layout, so they must run after
        // super.onCreateInflateView().
        mScrollView = (HorizontalScrollView) this.findViewByID(R.id.v6_search_tab_scrollView);
        tabContainer = (LinearLayout) findViewByID(R.id.v6_search_tab_container);
    }

    /**
     * 设置tablist
     */
    public void setTabList(List<TabPagerItem> pagerItems) {
        // A null or empty list adds nothing. A second call appends to the existing tabs rather
        // than replacing them.
        if (!CollectionUtil.isEmpty(pagerItems)) {
            for (TabPagerItem item : pagerItems) {
                addTabItem(item);
            }
        }
    }

    private void addTabItem(final TabPagerItem item) {
        View itemView = item.getContentView();
        LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
        // Keeps the item's own params when present, so any existing params must be
        // LinearLayout.LayoutParams or the cast fails.
        if (itemParams == null) {
            itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        // Each tab gets weight 1, so LinearLayout shares any spare width equally among them.
        itemParams.weight = 1;

        // The count is read before the add, so the first tab gets tag 0, the second tag 1, and so
        // on.
        int size = tabContainer.getChildCount();

        itemView.setLayoutParams(itemParams);
        itemView.setTag(size);
        tabContainer.addView(itemView);
        // Seeding with the add time means a tap on the already-selected tab soon after it is added
        // is treated as a double click. For example, after setCurrentTab(0), tapping tab 0 calls
        // onDoubleClick instead of selecting it again.
        doubleClickTime.put(size, System.currentTimeMillis());
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // If the tag cannot be parsed, the index stays 0 and the click acts on tab 0.
                int index = 0;
                try {
                    index = Integer.valueOf(String.valueOf(tag));
                } catch (Exception e) {
                }
                try {
                    Long now = System.currentTimeMillis();
                    // If no time is stored for this index, unboxing null in the subtraction below
                    // throws, and the outer catch silently drops the click.
                    Long last = doubleClickTime.get(index);
                    // Both the index match and the time window must hold. A tap on another tab
                    // always falls through to selection.
                    if (index == mCurrentIndex && (now - last) < DOUBLE_CLICK_INTERVAL) {
                        item.onDoubleClick(v);
                        doubleClickTime.put(index, now);
                    } else {
                        doubleClickTime.put(index, now);
                        // The click time is recorded first, so a following tap on this now-current
                        // tab is measured from this click.
                        setCurrentTab(index);
                    }
                } catch (Exception e) {
                }
            }
        });

        mItems.add(item);
    }

    /**
     * An out-of-range index is ignored and the selection is left unchanged. Otherwise every item
     * is cleared and only the matching one is marked. For example, with 3 tabs, setCurrentTab(2)
     * deselects tabs 0 and 1 and selects tab 2.
     */
    public void setCurrentTab(int index) {
        if (index >= mItems.size() || index < 0) {
            return;
        }

        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setSelectedStatue(false);
            if (i == index) {
                mItems.get(i).setSelectedStatue(true);
            }
        }
        // Updated before notifying, so mCurrentIndex already holds the new value even if a
        // listener throws.
        mCurrentIndex = index;

        try {
            // An exception from the scroll or from any listener stops the remaining listeners and
            // is discarded.
            notifyTabChange(index);
        } catch (Exception e) {

        }
    }

    /**
     * 通知页面切换监听者当前tab索引已经改变
     */
    private void notifyTabChange(int index) {
        // The scroll starts before any listener runs.
        makeItemCenter(index);
        for (TabPagerFragmentView.TabChangeListener listener : tabChangeListeners) {
            listener.onTabChanged(index);
        }
    }

    /**
     * 添加页面切换监听者</br> 由监听者去响应切换事件
     */
    public void addTabChangerListener(TabPagerFragmentView.TabChangeListener listener) {
        // A null listener is ignored. Duplicates are not checked, so a listener added twice is
        // notified twice.
        if (listener == null) {
            return;
        }
        tabChangeListeners.add(listener);
    }

    /**
     * Measures the tab's centre in window coordinates and scrolls by its offset from the screen
     * centre. For example, a tab at x=600 that is 200 px wide has its centre at 700; on a 1080 px
     * screen that gives 700 − 540 = 160 px of scroll to the right.
     */
    private void makeItemCenter(int position) {
        int[] location = new int[2];

        View view = mItems.get(position).getContentView();
        view.getLocationInWindow(location);

        float s = location[0] + view.getWidth() / 2;
        int screenWidth = DisplayUtil.getScreenWidth();
        mScrollView.smoothScrollBy((int) (s - screenWidth / 2), 0);
    }

    /**
     * The extra item fills the full height with weight 1 and is appended after the existing
     * children. It gets no tag, no tab click handler and no place in mItems, so selection and
     * listeners never see it.
     */
    public void addFilterBtn(TabPagerExtraItem extraItem) {
        View view = extraItem.getContentView();
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        itemParams.weight = 1;
        view.setLayoutParams(itemParams);
        // The view is attached only once the container has been inflated.
        if(tabContainer != null && view != null){
            tabContainer.addView(view);
        }
    }
}
