/*
 * Lets a container assign page indexes and request early loading by index.
 */
package com.alibaba.wireless.cybertron.bundle.tabpreload;

import java.util.List;

public interface IPreloadFragment {
    void preload(List<Integer> pageIndexList);

    void setPageIndex(int pageIndex);
}
