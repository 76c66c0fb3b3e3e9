/*
 * Declares where formatted messages and formatting failures are written.
 */
package com.alibaba.wireless.toolargetool;

public interface Logger {
    void log(String str);
    void logException(Exception e);
}
