package com.taobao.weapp.view;

public interface CycleIconPagerAdapter {

    /**
     * Get the actual number of items in the adapter.
     */
    public int getActualCount();
    
    /**
     * Separate from the actual and page counts; what it counts is not fixed by this interface.
     */
    public int getInstanceCount();
    
    /**
     * Get the number of pages in the adapter.
     */
    public int getCount();
    
}
