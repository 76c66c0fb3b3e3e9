package com.alibaba.wireless.wangwang.service.msg;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The unread counts of wangwang: new-contact requests and pushed system messages, the latter
 * split into those shown as a number and those shown only as a point.
 */
public class MessageCountService {

    private static final MessageCountService INSTANCE = new MessageCountService();

    private final AtomicInteger wwAddContactUnreadMsgNum = new AtomicInteger();
    private final AtomicInteger sysPushNumberUnreadNum = new AtomicInteger();
    private final AtomicInteger sysPushPointUnreadNum = new AtomicInteger();

    private MessageCountService() {
    }

    public static MessageCountService getInstance() {
        return INSTANCE;
    }

    public int getWWAddContactUnreadMsgNum() {
        return wwAddContactUnreadMsgNum.get();
    }

    public void setWWAddContactUnreadMsgNum(int num) {
        wwAddContactUnreadMsgNum.set(num);
    }

    public void addSysPushNumberUnreadNum(int num) {
        sysPushNumberUnreadNum.addAndGet(num);
    }

    public void addSysPushPointUnreadNum(int num) {
        sysPushPointUnreadNum.addAndGet(num);
    }

    /** The unread messages shown as a number; point-only pushes are not counted. */
    public int getAllUnreadMsgCount() {
        return wwAddContactUnreadMsgNum.get() + sysPushNumberUnreadNum.get();
    }
}
