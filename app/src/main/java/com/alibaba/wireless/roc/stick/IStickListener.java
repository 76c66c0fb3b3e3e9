/*
 * Single-method callback that receives an IStickComponent through onCreateStick, leaving the
 * reaction to implementers.
 */
package com.alibaba.wireless.roc.stick;

public interface IStickListener {
    void onCreateStick(IStickComponent stickComponent);
}
