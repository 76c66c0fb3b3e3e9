package com.alibaba.wireless.im.ui.contact.adapter;

import static androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_DRAGGING;
import static androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_IDLE;
import static androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_SETTLING;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

/**
 * Keeps a TabLayout and a ViewPager2 in sync in both directions. When autoRefresh is on, it also
 * rebuilds the tabs on every change to the pager's adapter.
 */
public class CustomTabLayoutMediator {

    @NonNull
    private final TabLayout tabLayout;

    @NonNull
    private final ViewPager2 viewPager;

    private final boolean autoRefresh;

    /**
     * Each mediator has its own value, set by its constructor. A page drag sets it true and
     * reaching idle sets it false. Tab taps read it at the moment of the tap.
     */
    private boolean smootchScroll;

    @NonNull
    private final TabConfigurationStrategy tabConfigurationStrategy;

    @Nullable private RecyclerView.Adapter<?> adapter;
    private boolean attached;

    @Nullable private CustomTabLayoutMediator.TabLayoutOnPageChangeCallback onPageChangeCallback;
    @Nullable private TabLayout.OnTabSelectedListener onTabSelectedListener;
    @Nullable private RecyclerView.AdapterDataObserver pagerAdapterObserver;

    public CustomTabLayoutMediator(
            @NonNull TabLayout tabLayout,
            @NonNull ViewPager2 viewPager,
            @NonNull TabConfigurationStrategy tabConfigurationStrategy) {
        this(tabLayout, viewPager, true, tabConfigurationStrategy);
    }

    public CustomTabLayoutMediator(
            @NonNull TabLayout tabLayout,
            @NonNull ViewPager2 viewPager,
            boolean autoRefresh,
            @NonNull TabConfigurationStrategy tabConfigurationStrategy) {
        this(tabLayout, viewPager, autoRefresh, false, tabConfigurationStrategy);
    }
    public CustomTabLayoutMediator(
            @NonNull TabLayout tabLayout,
            @NonNull ViewPager2 viewPager,
            boolean autoRefresh,
            boolean smootchScroll,
            @NonNull TabConfigurationStrategy tabConfigurationStrategy) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.autoRefresh = autoRefresh;
        this.smootchScroll = smootchScroll;
        this.tabConfigurationStrategy = tabConfigurationStrategy;
    }

    /**
     * Throws if already attached, or if the pager has no adapter yet. Set the adapter before
     * calling this.
     */
    public void attach() {
        if (attached) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException(
                    "TabLayoutMediator attached before ViewPager2 has an "
                            + "adapter");
        }

        attached = true;
        // Add our custom OnPageChangeCallback to the ViewPager
        onPageChangeCallback = new CustomTabLayoutMediator.TabLayoutOnPageChangeCallback(tabLayout);
        viewPager.registerOnPageChangeCallback(onPageChangeCallback);

        // Now we'll add a tab selected listener to set ViewPager's current item
        onTabSelectedListener = new CustomTabLayoutMediator.ViewPagerOnTabSelectedListener(viewPager, smootchScroll);
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        if (autoRefresh) {
            pagerAdapterObserver = new CustomTabLayoutMediator.PagerAdapterObserver();
            adapter.registerAdapterDataObserver(pagerAdapterObserver);
        }

        // The tabs are built after the callbacks are registered. The indicator is then placed on
        // the pager's current item, so both start out matching.
        populateTabsFromPagerAdapter();
        // Now update the scroll position to match the ViewPager's current item
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0f, true);
    }

    /**
     * Undoes what attach registered and allows attach to be called again.
     */
    public void detach() {
        if (autoRefresh && adapter != null) {
            adapter.unregisterAdapterDataObserver(pagerAdapterObserver);
            pagerAdapterObserver = null;
        }
        tabLayout.removeOnTabSelectedListener(onTabSelectedListener);
        viewPager.unregisterOnPageChangeCallback(onPageChangeCallback);
        onTabSelectedListener = null;
        onPageChangeCallback = null;
        adapter = null;
        attached = false;
    }

    /** Returns whether the {@link TabLayout} and {@link ViewPager2} are currently linked together. */
    public boolean isAttached() {
        return attached;
    }

    void populateTabsFromPagerAdapter() {
        // Every change, even to a single item, discards all tabs and configures each one again.
        tabLayout.removeAllTabs();

        if (adapter != null) {
            int adapterCount = adapter.getItemCount();
            for (int i = 0; i < adapterCount; i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                tabConfigurationStrategy.onConfigureTab(tab, i);
                // Passing false keeps adding a tab from selecting it, which would otherwise move
                // the pager.
                tabLayout.addTab(tab, false);
            }
            // Make sure we reflect the currently set ViewPager item
            if (adapterCount > 0) {
                int lastItem = tabLayout.getTabCount() - 1;
                // Clamped to the last tab. With a current item of 5 and 3 tabs, tab 2 is selected.
                int currItem = Math.min(viewPager.getCurrentItem(), lastItem);
                if (currItem != tabLayout.getSelectedTabPosition()) {
                    tabLayout.selectTab(tabLayout.getTabAt(currItem));
                }
            }
        }
    }

    /** A {@link RecyclerView.AdapterDataObserver} which can update the linked {@link TabLayout}. */
    private class PagerAdapterObserver extends RecyclerView.AdapterDataObserver {
        PagerAdapterObserver() {}

        public void onChanged() {
            populateTabsFromPagerAdapter();
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
            populateTabsFromPagerAdapter();
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            populateTabsFromPagerAdapter();
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
            populateTabsFromPagerAdapter();
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
            populateTabsFromPagerAdapter();
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            populateTabsFromPagerAdapter();
        }
    }

    /** A {@link ViewPager2.OnPageChangeCallback} class which contains the necessary calls back to the
     * provided {@link TabLayout} so that the tab position is kept in sync.
     *
     * <p>This class stores the provided TabLayout weakly, meaning that you can use {@link
     * androidx.viewpager2.widget.ViewPager2#registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback)
     * addOnPageChangeListener(OnPageChangeListener)} without removing the strong reference the
     * ViewPager2 holds to this implementation. It also reaches its mediator, which holds the
     * TabLayout, so remove this listener with detach() when it is no longer needed.
     */
    private class TabLayoutOnPageChangeCallback extends ViewPager2.OnPageChangeCallback {
        private final WeakReference<TabLayout> tabLayoutRef;
        private int previousScrollState;
        private int scrollState;

        TabLayoutOnPageChangeCallback(TabLayout tabLayout) {
            tabLayoutRef = new WeakReference<>(tabLayout);
            reset();
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            // After any swipe comes to rest the flag is false, so later tab taps jump straight to
            // the page until the next drag.
            if (state == SCROLL_STATE_DRAGGING) {
                smootchScroll = true;
            } else if (state == SCROLL_STATE_IDLE){
                smootchScroll = false;
            }
            // The previous state is kept so a settle after a drag can be told apart from a settle
            // started by setCurrentItem.
            previousScrollState = scrollState;
            scrollState = state;
        }

        @Override
        public void onPageScrolled(
                final int position, final float positionOffset, final int positionOffsetPixels) {
            TabLayout tabLayout = tabLayoutRef.get();
            if (tabLayout != null) {
                // Only update the text selection if we're not settling, or we are settling after
                // being dragged
                boolean updateText =
                        scrollState != SCROLL_STATE_SETTLING || previousScrollState == SCROLL_STATE_DRAGGING;
                // Update the indicator if we're not settling after being idle. This is caused
                // from a setCurrentItem() call and will be handled by an animation from
                // onPageSelected() instead.
                boolean updateIndicator =
                        !(scrollState == SCROLL_STATE_SETTLING && previousScrollState == SCROLL_STATE_IDLE);
                tabLayout.setScrollPosition(position, positionOffset, updateText, updateIndicator);
            }
        }

        @Override
        public void onPageSelected(final int position) {
            TabLayout tabLayout = tabLayoutRef.get();
            if (tabLayout != null
                    && tabLayout.getSelectedTabPosition() != position
                    && position < tabLayout.getTabCount()) {
                // Select the tab, only updating the indicator if we're not being dragged/settled
                // (since onPageScrolled will handle that).
                boolean updateIndicator =
                        scrollState == SCROLL_STATE_IDLE
                                || (scrollState == SCROLL_STATE_SETTLING && previousScrollState == SCROLL_STATE_IDLE);
                tabLayout.selectTab(tabLayout.getTabAt(position), updateIndicator);
            }
        }

        /**
         * Both states start as idle, so the first scroll events count as user-driven.
         */
        void reset() {
            scrollState = SCROLL_STATE_IDLE;
            previousScrollState = SCROLL_STATE_IDLE;
        }
    }

    /** A {@link TabLayout.OnTabSelectedListener} class which contains the necessary calls back to the
     * provided {@link ViewPager2} so that the tab position is kept in sync.
     */
    private class ViewPagerOnTabSelectedListener implements TabLayout.OnTabSelectedListener {
        private final ViewPager2 viewPager;

        ViewPagerOnTabSelectedListener(ViewPager2 viewPager, boolean smootchScroll) {
            this.viewPager = viewPager;
        }

        @Override
        public void onTabSelected(@NonNull final TabLayout.Tab tab) {
            // Uses this mediator's flag as it stands at this moment, not the constructor
            // argument.
            viewPager.setCurrentItem(tab.getPosition(), smootchScroll);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // No-op
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // No-op
        }
    }

    /**
     * A callback interface that must be implemented to set the text and styling of newly created
     * tabs.
     */
    public interface TabConfigurationStrategy {
        /** Called to configure the tab for the page at the specified position. */
        void onConfigureTab(@NonNull TabLayout.Tab tab, int position);
    }


}
