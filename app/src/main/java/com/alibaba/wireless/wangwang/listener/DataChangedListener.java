package com.alibaba.wireless.wangwang.listener;

/**
 * Told when a service's data changed: refresh with what changed (or null for everything), clear
 * when data under a key was dropped, loadMore when more data was appended. Only refresh must be
 * handled.
 */
public abstract class DataChangedListener {

    public abstract void refresh(Object model);

    public void clear(Object key) {
    }

    public void loadMore(Object obj) {
    }
}
