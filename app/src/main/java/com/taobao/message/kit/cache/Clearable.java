package com.taobao.message.kit.cache;

/**
 * A cached value that must release what it holds when a cache drops it (see Cache.ifClearable).
 */
public interface Clearable {

    void onClear();
}
