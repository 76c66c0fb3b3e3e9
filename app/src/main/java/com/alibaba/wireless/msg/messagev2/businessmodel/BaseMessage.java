/*
 * Common contract for message kinds that expose a typed body.
 */
package com.alibaba.wireless.msg.messagev2.businessmodel;

/**
 * 消息
 */
public interface BaseMessage<T> {
     T getMessageBody();

}
