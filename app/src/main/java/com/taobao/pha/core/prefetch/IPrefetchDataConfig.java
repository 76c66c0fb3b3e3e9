package com.taobao.pha.core.prefetch;

/**
 * Per-page switches for receiving prefetched data; urlKey identifies the page being opened.
 */
public interface IPrefetchDataConfig {
    /**
     * setting urlKey can accept prefetching data
     */
    boolean enable(String urlKey);

    /**
     * setting urlKey can accept prefetching data with prefetch navigation
     */
    boolean enablePrefetchWithNav(String urlKey);
}
