package com.alibaba.wireless.v5.newhome.component.homebanner;

/**
 * Told when the user pulls the home page's list down to refresh it.
 */
public interface IRefreshListener {
    void onRefresh();
}
