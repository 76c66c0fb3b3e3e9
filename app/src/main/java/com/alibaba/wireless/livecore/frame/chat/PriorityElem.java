/*
 * Exposes a rank, a type, and a message count that callers can overwrite.
 */
package com.alibaba.wireless.livecore.frame.chat;

/**
 * 优先级队列元素
 */
public interface PriorityElem {
    int getRank();
    int getType();
    int getMsgCnt();
    void setMsgCnt(int msgCount);
}
