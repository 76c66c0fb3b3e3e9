package com.alibaba.wireless.widget.banner;

/**
 * This extends for pagers who want to show an icon as well as the title.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
