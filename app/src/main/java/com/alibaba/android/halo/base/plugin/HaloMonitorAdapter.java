/*
 * Records monitoring outcomes per module and point: successes, or failures with an error code and
 * message, each optionally with an extra argument.
 */
package com.alibaba.android.halo.base.plugin;

public interface HaloMonitorAdapter {
    void commitSuccess(String module, String point);

    void commitSuccess(String module, String point, String arg);

    void commitFail(String module, String point, String errorCode, String errorMsg);

    void commitFail(String module, String point, String arg, String errorCode, String errorMsg);
}
