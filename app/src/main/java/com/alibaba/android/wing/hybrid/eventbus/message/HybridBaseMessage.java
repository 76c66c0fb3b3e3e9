package com.alibaba.android.wing.hybrid.eventbus.message;

/**
 * 所有消息的顶层接口。
 *
 */
public interface HybridBaseMessage {

}
