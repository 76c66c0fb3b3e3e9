/*
 * Single-method callback interface that delivers a MsgResultCode to its implementer.
 */
package com.telmemex.msgcentersdk;

/**
 * 返回结果码的回调
 */
public interface ResultCodeFunc {
    void callback(MsgResultCode msgResultCode);
}
