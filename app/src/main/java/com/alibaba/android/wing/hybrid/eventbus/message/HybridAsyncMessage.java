package com.alibaba.android.wing.hybrid.eventbus.message;

/**
 * 异步线程消息
 */
public interface HybridAsyncMessage extends HybridBaseMessage {

}
