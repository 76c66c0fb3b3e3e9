/*
 * A single tracking hook that records which DispatchType an interception took.
 */
package com.alibaba.wireless.mediabrowser.log

interface IMBInterceptor {
    // 拦截事件，
    fun trackDispatch(type: DispatchType)
}
