/*
 * Lists the kinds of report event, from expose to autoDismiss.
 */
package com.alibaba.wireless.rhbinterface.report;

public enum EventType {
    expose,
    click_jump,
    click_only,
    close,
    autoDismiss
}
