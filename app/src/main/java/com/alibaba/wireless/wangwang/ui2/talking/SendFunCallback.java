package com.alibaba.wireless.wangwang.ui2.talking;

/**
 * Told when the send panel has something to send: its kind (one of SendFunView's SEND_FUN_TYPE_
 * codes) and the item (a picture action, a place, an offer or coupon card).
 */
public interface SendFunCallback {

    void onSend(int type, Object data);
}
