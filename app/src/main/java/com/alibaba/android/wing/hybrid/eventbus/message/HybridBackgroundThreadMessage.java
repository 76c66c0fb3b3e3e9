package com.alibaba.android.wing.hybrid.eventbus.message;

/**
 * 后台线程消息
 */
public interface HybridBackgroundThreadMessage extends HybridBaseMessage {

}
