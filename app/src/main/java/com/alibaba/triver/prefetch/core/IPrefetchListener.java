/*
 * Callback receiving either the prefetched data or a failure signal.
 */
package com.alibaba.triver.prefetch.core;

/*
 * 预加载获取数据监听
 */
public interface IPrefetchListener {
    void onGetDataSuccess(Object data);

    void onGetDataFail();
}
