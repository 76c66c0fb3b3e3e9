package com.alibaba.android.wing.hybrid.eventbus.message;

/**
 * 主线程消息
 */
public interface HybridMainThreadMessage extends HybridBaseMessage {

}
