/*
 * Declares one method that accepts a string of log content.
 */
package com.alibaba.wireless.belrevia;

public interface RemoteLog {
    public void log(String content);
}
