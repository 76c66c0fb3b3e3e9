package com.taobao.weapp.view;

/**
 * This interface allows for the pager adapter to communicate which icon is associated
 * with each position in the pager.
 */
public interface IconPagerAdapter {

    /**
     * Get the number of pages in the adapter.
     */
    int getCount();

    /**
     * Get the icon resource of the page at {@code index} in the adapter.
     */
    int getIconResId(int index);
}
