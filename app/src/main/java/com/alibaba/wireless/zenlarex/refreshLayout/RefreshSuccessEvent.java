/*
 * Field-less event whose type alone carries the message that a refresh succeeded.
 */
package com.alibaba.wireless.zenlarex.refreshLayout;

public class RefreshSuccessEvent {
    public RefreshSuccessEvent(){}
}
