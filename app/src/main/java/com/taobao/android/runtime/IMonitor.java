/*
 * Callback contract for reporting an operation's outcome with its detail.
 */
package com.taobao.android.runtime;

public interface IMonitor {
    void trace(String typeID, String detail, boolean success);
}
