package com.alibaba.wireless.video.manager.view.page;

/**
 * Supplies an icon resource for each page index from 0 up to getCount() - 1.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
     int getIconResId(int index);

    // From PagerAdapter
     int getCount();
}
