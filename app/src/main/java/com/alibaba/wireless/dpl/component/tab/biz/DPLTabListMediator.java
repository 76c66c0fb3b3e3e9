/*
 * Keeps a tab layout and a RecyclerView in step in both directions. Clicking a tab scrolls the
 * list to the adapter position stored in mIndices at that tab's index. Dragging or flinging the
 * list selects the tab whose mapped position is the first visible item. mTabClickFlag keeps the
 * two directions apart, so a scroll caused by a tab click does not select tabs again. attach
 * checks the setup and installs the composite tab listener and the scroll listener, detach removes
 * them, and updateMediatorWithNewIndices swaps the mapping and reattaches when attached.
 */
package com.alibaba.wireless.dpl.component.tab.biz;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedCompositeListener;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class DPLTabListMediator {
    private final RecyclerView mRecyclerView;
    private final DPLTabLayout mTabLayout;
    private OrientationHelper mOrientationHelper;
    /**
     * Maps an adapter position to the pixel offset passed to scrollToPositionWithOffset on the
     * non-smooth tab-click path.
     */
    private SparseIntArray mAnchorOffset;
    // 是否是tab点击事件触发recyclerview的滑动
    private boolean mTabClickFlag = false;
    /**
     * Set by attach and cleared by detach; updateMediatorWithNewIndices reattaches only while this
     * is set.
     */
    private boolean mIsAttached;
    // smoothScroll模式
    private boolean mIsSmoothScroll = false;
    // 列表的滚动状态
    private int mRecyclerState = RecyclerView.SCROLL_STATE_IDLE;
    // smoothScroll 模式下需要设置SmoothScroller
    private RecyclerView.SmoothScroller mSmoothScroller;
    // tab对应的Item至少可见多少尺寸，才设置为选中
    private int mMinSelectedVisibleSize = 0;

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // In smooth mode the click flag stays set for the whole animated scroll and is cleared
            // only here, once the list comes to rest, so onScrolled ignores every frame of that
            // scroll.
            mRecyclerState = newState;
            if (mIsSmoothScroll && mRecyclerState == RecyclerView.SCROLL_STATE_IDLE) {
                mTabClickFlag = false;
            }

        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 如果是tab点击引起的滚动则不处理
            if (mTabClickFlag) return;
            if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager))
                throw new RuntimeException("No LinearLayoutManager attached to the RecyclerView.");
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Prefers the first fully visible item, and falls back to the first partly visible one
            // when no item is fully visible, for example when a single item is taller than the
            // viewport.
            int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstCompletelyVisibleItemPosition == RecyclerView.NO_POSITION)
                firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            // Only dragging or settling motion selects tabs; scroll callbacks that arrive while
            // the state is idle are ignored.
            if (mRecyclerState == RecyclerView.SCROLL_STATE_DRAGGING || mRecyclerState == RecyclerView.SCROLL_STATE_SETTLING) {
                // 循环indices，比较当前第一个可见item的index，是否有对应的tab
                for (int i = 0; i < mIndices.size(); i++) {
                    int keyView = mIndices.get(i);
                    if (firstCompletelyVisibleItemPosition == keyView) {
                        Tab tab = mTabLayout.getTabAt(i);
                        if (tab != null && !tab.isSelected()) {
                            // 这个tab对应的第一个Item可见尺寸满足最小值时，才设置为选中
                            if (checkMinSelectedVisibleSize(linearLayoutManager, firstCompletelyVisibleItemPosition)) {
                                tab.select();
                            }
                        }
                        // 这里是为了处理，可能会存在第二个、第三个滑动到最下边（且该item是某个tab的索引）都无法像上边一样，保持判定条件，将tab滑至底部
                        int latestKey = mIndices.size() - 1;
                        int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        if (lastCompletelyVisibleItemPosition == mIndices.get(latestKey)) {
                            Tab lastTab = mTabLayout.getTabAt(latestKey);
                            if (lastTab != null && !lastTab.isSelected()) {
                                lastTab.select();
                            }
                            break;
                        }
                    }
                }
            }
        }
    };
    private final OnTabSelectedCompositeListener mTabSelectedCompositeListener = new OnTabSelectedCompositeListener();
    private final OnTabSelectedListener mTabSelectedListener = new OnTabSelectedListener() {
        @Override
        public void onTabClicked(@NonNull Tab tab) {
            // Marks the coming selection as click-driven, so onTabSelected scrolls the list and
            // onScrolled skips its work while the flag is set.
            mTabClickFlag = true;
        }

        @Override
        public void onTabSelected(@NonNull Tab tab) {
            if (!mTabClickFlag) return;
            int selectedTabPos = tab.getPosition();
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager == null) return;
            // The tab position is used as the list index; a tab without an entry in mIndices does
            // not scroll the list.
            if (selectedTabPos >= mIndices.size()) {
                mTabClickFlag = false;
                return;
            }
            // The tab position is used as the index into mIndices; with indices [0, 5, 9], tab 2
            // scrolls to adapter item 9.
            int targetScrollPosition = mIndices.get(selectedTabPos);
            // This path is taken only after setSmoothScroll(true); the constructor's smoothScroll
            // argument only builds mSmoothScroller, and mIsSmoothScroll starts false.
            if (mIsSmoothScroll) {
                mSmoothScroller.setTargetPosition(targetScrollPosition);
                layoutManager.startSmoothScroll(mSmoothScroller);
            } else {
                if (layoutManager instanceof LinearLayoutManager)
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(targetScrollPosition, getAnchorOffset(targetScrollPosition));
                // 这里每次设置后要 重置该变量，因为一是setScrollPosition本身会是一个异步过程
                // 二是，滑动不动也是合法的执行。例如点击位置的tab，index和当前的滚动位置的tab对应index一样
                // 这里的滑动事件并不会触发
                mTabClickFlag = false;
            }
        }

        @Override
        public void onTabUnselected(@NonNull Tab tab) {

        }

        @Override
        public void onTabReselected(@NonNull Tab tab) {
            // Reselecting a tab starts no scroll, so the flag set by the click is dropped here to
            // let later list scrolls select tabs again.
            mTabClickFlag = false;
        }
    };
    
    /**
     * Adapter positions in tab order, so entry i belongs to tab i; attach rejects a list longer
     * than the tab count, and tabs past its end leave the list where it is.
     */
    private final List<Integer> mIndices = new ArrayList<>();

    public DPLTabListMediator(@NonNull RecyclerView recyclerView,
                              @NonNull DPLTabLayout tabLayout,
                              List<Integer> indices,
                              boolean smoothScroll) {
        mRecyclerView = recyclerView;
        mTabLayout = tabLayout;
        if (smoothScroll) {
            // Snaps the target item's start to the top edge of a vertical list, in line with the
            // non-smooth path, which places the item at the start plus its anchor offset.
            mSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }
            };
        }
        // The entries are copied, so later changes to the caller's list do not change the mapping.
        if (indices != null && !indices.isEmpty()) mIndices.addAll(indices);
        addTabSelectedListener(mTabSelectedListener);
    }

    public DPLTabListMediator(@NonNull RecyclerView recyclerView,
                              @NonNull DPLTabLayout tabLayout) {
        // Maps tab i to adapter item i for every item present now, so there is one tab per item;
        // with no adapter set yet, the mapping stays empty.
        this(recyclerView, tabLayout, null, true);
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                mIndices.add(i);
            }
        }
    }

    public DPLTabListMediator(@NonNull RecyclerView recyclerView,
                              @NonNull DPLTabLayout tabLayout,
                              List<Integer> indices) {
        this(recyclerView, tabLayout, indices, true);
    }

    public void attach() {
        // attach needs an adapter, at least one tab and no more indices than tabs, and throws a
        // RuntimeException otherwise.
        if (mRecyclerView.getAdapter() == null) {
            throw new RuntimeException("Cannot attach with no Adapter provided to RecyclerView");
        }
        if (mTabLayout.getTabCount() == 0) {
            throw new RuntimeException("Cannot attach with no tabs provided to TabLayout");
        }
        if (mIndices.size() > mTabLayout.getTabCount()) {
            throw new RuntimeException("Cannot attach using more indices than the available tabs");
        }
        addTabSelectedListener(mTabSelectedListener);
        notifyIndicesChanged();
        mIsAttached = true;
    }

    private void notifyIndicesChanged() {
        // Replaces whatever listener the tab layout had with the composite, through which the
        // internal listener and those given to addTabSelectedListener receive tab events.
        mTabLayout.setOnTabSelectedListener(mTabSelectedCompositeListener);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    public void detach() {
        clearListeners();
        mIsAttached = false;
    }

    private void clearListeners() {
        mTabSelectedCompositeListener.clearTabSelectedListeners();
        mTabLayout.setOnTabSelectedListener(null);
        mRecyclerView.removeOnScrollListener(mOnScrollListener);
    }

    public void reAttach() {
        // Runs the checks in attach again, so reAttach throws if the current indices now outnumber
        // the tabs.
        detach();
        attach();
    }

    /**
     * 设置锚点偏移位置
     */
    public void setAnchorOffset(SparseIntArray offsets) {
        mAnchorOffset = offsets;
    }

    private int getAnchorOffset(int key) {
        // The lookup key is an adapter position, not a tab index; an unset map, an empty map and a
        // missing key all give offset 0.
        if (mAnchorOffset == null || mAnchorOffset.size() == 0) return 0;
        return mAnchorOffset.get(key, 0);
    }

    public void setMinSelectedVisibleSize(int minSelectedVisibleSize) {
        mMinSelectedVisibleSize = minSelectedVisibleSize;
    }

    public DPLTabListMediator updateMediatorWithNewIndices(@NonNull List<Integer> indices) {
        // 清空所有的索引和添加新的indices
        mIndices.clear();
        mIndices.addAll(indices);
        // When detached, the new indices are only stored, and they take effect at the next attach.
        if (mIsAttached) reAttach();
        return this;
    }

    public boolean isIsSmoothScroll() {
        return mIsSmoothScroll;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.mIsSmoothScroll = smoothScroll;
    }

    public void addTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        mTabSelectedCompositeListener.addTabSelectedListener(listener);
    }

    public void removeTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        mTabSelectedCompositeListener.removeTabSelectedListener(listener);
    }

    private OrientationHelper getOrientationHelper(@NonNull LinearLayoutManager layoutManager) {
        // The cached helper is kept while the same layout manager instance is passed and is
        // rebuilt from that manager's orientation only when the instance changes.
        if (mOrientationHelper != null && mOrientationHelper.getLayoutManager() == layoutManager) {
            // 已有对应当前layoutManager的helper，直接复用
        } else if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
            mOrientationHelper = OrientationHelper.createVerticalHelper(layoutManager);
        } else if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
            mOrientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mOrientationHelper;
    }

    private boolean checkMinSelectedVisibleSize(@NonNull LinearLayoutManager layoutManager,
                                                int firstCompletelyVisibleItemPosition) {
        // A threshold of 0 or less turns the check off, and an item with no laid-out view counts
        // as visible enough.
        if (mMinSelectedVisibleSize <= 0) return true;
        View firstAppearItem = layoutManager.findViewByPosition(firstCompletelyVisibleItemPosition);
        if (firstAppearItem == null) return true;
        OrientationHelper orientationHelper = getOrientationHelper(layoutManager);
        int itemOffset = orientationHelper.getStartAfterPadding();
        int itemSize = orientationHelper.getDecoratedMeasurement(firstAppearItem);
        // Visible size is the item's decorated end minus the list's start edge after padding; with
        // start 0 and a 200 px item ending at 150, 150 px are visible, which passes a minimum of
        // 100 but fails 180, while an item showing its full size always passes.
        int visibleSize = orientationHelper.getDecoratedEnd(firstAppearItem) - itemOffset;
        if (visibleSize < itemSize) {
            if (visibleSize >= mMinSelectedVisibleSize) return true;
        } else {
            return true;
        }
        return false;
    }
}
